/*
 * Holds one particle's state: position, direction, speed, colour index, cycle mode, and a lifetime
 * running from -1 to 2 with per-update steps for its birth, aging and dying phases. Creating one
 * registers it with its ParticleLogicConstructorBase at once, and onRemoveParticle undoes that
 * registration. ParticleEmitterBase advances the lifetime using these steps and writes
 * mPositionTransformed.
 */
package com.samsung.td.particlesystem.particle_core.core_base;

import com.samsung.td.math_lib.math.VECTOR3;

abstract public class ParticlePropertyBase {
	public VECTOR3   mPosition;
	public VECTOR3   mDir;
	/**
	 * Written from mPosition by ParticleEmitterBase.presentParticlesToScreen on each draw.
	 */
	public VECTOR3   mPositionTransformed;
	public float                 mAgingSpeed;
	public float                 mLifeTime;
	public float                 mBirthSpeed;
	public float                 mDyingSpeed;
	public float                 mSpeed;
	public char                  mParticleColorIndex;
	/**
	 * Steers the emitter's handling: 3 restarts on expiry, 2 holds at lifetime 1, and 0 is
	 * excluded from capacity counting; any other value is switched to 0 once dying starts.
	 */
	public char                  mParticleCycleMode;
	ParticleLogicConstructorBase mParticleLogicConstructor;

	public ParticlePropertyBase(ParticleLogicConstructorBase pParticleLogicConstructor) {

		mParticleLogicConstructor = pParticleLogicConstructor;
		// Registration happens before the fields below are set; the particle counts against
		// capacity once its mode becomes 1 at the end.
		pParticleLogicConstructor.getParticlesArray().add(this);

		// -1 marks the particle as waiting until the emitter starts it.
		mLifeTime = -1;
		setAgingSpeedByDuration(1);

		mPosition = new VECTOR3();
		mPositionTransformed = new VECTOR3();
		mDir      = new VECTOR3();
		mSpeed    = 10;
		// Replaces the 1/60 aging step set above and sets all three phase steps to 0.1, so each
		// phase takes about ten updates.
		setLifeTimeSpeed(0.1f);
		mParticleColorIndex = 0;
		setParticleCycleMode((char) 1);
	}

	public ParticlePropertyBase setLifeTime(float pLifeTime) {
		mLifeTime = pLifeTime;
		return this;
	}

	public ParticlePropertyBase addLifeTime(float pLifeTime) {
		mLifeTime += pLifeTime;
		return this;
	}

	public float getLifeTime() {
		return mLifeTime;
	}

	public ParticlePropertyBase setPosition(VECTOR3 pPosition){
		mPosition.copy(pPosition);
		return this;
	}

	public VECTOR3 getPositionRef() {
		return mPosition;
	}

	public VECTOR3 getTransformedPositionRef() {
		return mPositionTransformed;
	}

	public ParticlePropertyBase setAgingSpeedByDuration(
			float pDurationInSeconds,
			float FPS)
	{
		// The step is one over duration times FPS, so 2 seconds at 60 gives 1/120 and aging spans
		// 120 updates. A zero duration or FPS gives Infinity rather than throwing.
		mAgingSpeed = 1.0f / (pDurationInSeconds * FPS);
		return this;
	}

	public ParticlePropertyBase setAgingSpeedByDuration(float pDurationInSeconds) {

		setAgingSpeedByDuration(pDurationInSeconds, 60);
		return this;
	}

	public float getAgingSpeed() {
		return mAgingSpeed;
	}

	public ParticlePropertyBase setLifeTimeSpeed(float pSpeed) {
		mBirthSpeed = pSpeed;
		mAgingSpeed = pSpeed;
		mDyingSpeed = pSpeed;
		return this;
	}

	public ParticlePropertyBase setLifeTimeSpeedByDuration(
			float pAgingDurationInSeconds,
			float FPS)
	{
		// All three phases get the same step, so spawn to expiry takes about three durations; 1
		// second at 60 FPS is about 180 updates.
		mBirthSpeed = 1.0f / (pAgingDurationInSeconds * FPS);
		mAgingSpeed = mBirthSpeed;
		mDyingSpeed = mBirthSpeed;
		return this;
	}

	public ParticlePropertyBase setLifeTimeSpeedByDuration(float pDurationInSeconds) {

		setLifeTimeSpeedByDuration(pDurationInSeconds, 60);
		return this;
	}

	public ParticlePropertyBase setDirection(VECTOR3 pDirection){
		mDir.copy(pDirection);
		return this;
	}

	public VECTOR3 getDirectionRef() {
		return mDir;
	}

	public ParticlePropertyBase setSpeed(float pSpeed){
		mSpeed = pSpeed;
		return this;
	}

	public float getSpeed() {
		return mSpeed;
	}

	public ParticleLogicConstructorBase getparticleLogicConstructor() {
		return mParticleLogicConstructor;
	}

	public ParticlePropertyBase onRemoveParticle() {
		// Leaves the emitter's list untouched; the emitter drops the particle from its own list
		// itself.
		mParticleLogicConstructor.getParticlesArray().remove(this);
		return this;
	}

	public ParticlePropertyBase setParticleCycleMode(char pparticleCycleMode) {

		mParticleCycleMode = pparticleCycleMode;
		return this;
	}

	public int getParticleCycleMode() {
		return mParticleCycleMode;
	}
}
