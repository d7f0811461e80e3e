/*
 * Advances a set of particles through a numeric lifetime on each update and draws them. Particles
 * enter mParticleProperties through addParticles, which asks a ParticleLogicConstructorBase for as
 * many as its capacity allows. Each particle refers back to that constructor, whose hooks run on
 * every update, removal and draw. updateParticles moves lifetimes through their phases and limits
 * spawning with a tic counter that is shared across the whole pass. draw first writes each
 * particle's transformed position, then hands each particle to its constructor for painting.
 */
package com.samsung.td.particlesystem.particle_core.core_base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.samsung.td.math_lib.math.MATRIX;
import com.samsung.td.math_lib.math.VECTOR3;
import com.samsung.td.particlesystem.GL.ParticleDrawer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ParticleEmitterBase {

	/**
	 * Spawn countdown: while it is 0, waiting particles may start; a positive value counts up to
	 * mParticleGenerationTicDelay and then returns to 0.
	 */
	int                           mParticleGenerationTic;
	/**
	 * Upper bound on how many waiting particles can be started in one updateParticles pass.
	 */
	int                           mParticleGenerationNumPerTic;
	int                           mParticleGenerationTicDelay;

	float                         mAlpha;
	MATRIX                        mMatWorld;
	/**
	 * Scratch matrices reused by presentParticlesToScreen, so no MATRIX is allocated per frame;
	 * mMatPool1 holds world times projection and mMatPool2 holds each particle's matrix.
	 */
	MATRIX                        mMatPool1;
	MATRIX                        mMatPool2;
	/**
	 * Particles from several constructors can share this list; each particle reaches its own
	 * constructor through getparticleLogicConstructor.
	 */
	ArrayList<ParticlePropertyBase> mParticleProperties;
	boolean                       mDepthSortingEnable;

	public ParticleEmitterBase(Context pContext) {
		init(pContext);
	}

	protected void init(Context p_Context) {
		Random lRandom = new Random();
		mParticleProperties = new ArrayList<ParticlePropertyBase>();
		// Defaults are an identity world matrix, full alpha, no spawn delay and up to 100 spawns
		// per pass.
		mMatWorld = MATRIX.getIentity();
		setAlpha(1);
		setDepthSortingEnable(true);
		VECTOR3 lTemp = null;
		lTemp = new VECTOR3();
		lTemp = new VECTOR3();
		lTemp = new VECTOR3();
		mMatPool1 = new MATRIX();
		mMatPool2 = new MATRIX();

		setParticleGenerationTicDelay(0);
		setParticleGenerationNumPerTic(100);
	}


	public ParticleEmitterBase setParticleGenerationTicDelay(int pticDelay) {
		mParticleGenerationTicDelay = pticDelay;
		// Resetting the countdown lets the next pass start a waiting particle at once.
		mParticleGenerationTic = 0;
		return this;
	}

	public ParticleEmitterBase setParticleGenerationNumPerTic(
			int pParticleNumPerTic) {
		mParticleGenerationNumPerTic = pParticleNumPerTic;
		return this;
	}


	public ParticleEmitterBase setAlpha(float p_Alpha) {
		// Clamped to [0, 1], so 1.5 becomes 1 and -0.2 becomes 0; an alpha of 0 makes
		// drawParticles skip drawing entirely.
		mAlpha = Math.max(Math.min(p_Alpha, 1), 0);
		return this;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public ParticleEmitterBase setWorldMatrix(MATRIX pMatWorld) {
		mMatWorld.Copy(pMatWorld);
		return this;
	}

	public ParticleEmitterBase setDepthSortingEnable(boolean pIsEnable) {
		mDepthSortingEnable = pIsEnable;
		return this;
	}

	public int addParticles(ParticleLogicConstructorBase pParticleLogicConstructor) {
		// Requests the constructor's full maximum, so the capacity check in the other overload
		// decides the actual count.
		return addParticles(
				pParticleLogicConstructor.getMaxParticleNum(),
				pParticleLogicConstructor);
	}

	public int addParticles(
			int pDesiredSpawnNum,
			ParticleLogicConstructorBase pParticleLogicConstructor) {
		// Capped by free capacity: with a maximum of 10 and 7 counted particles, a request of 5
		// yields 3. A zero or negative result adds nothing but is still returned.
		int lGoalSpawnMum = Math.min(
				pDesiredSpawnNum,
				pParticleLogicConstructor.getEmptyCapacityNum());
		if (lGoalSpawnMum > 0) {
			pParticleLogicConstructor.onAddParticles(
					mParticleProperties,
					lGoalSpawnMum,
					this);
		}
		return lGoalSpawnMum;
	}

	/**
	 * With a delay of 3 the tic runs 1, 2, 3, then 0, so after a spawn sets it to 1, the next
	 * spawn can happen three passes later.
	 */
	void computeParticleTicDelay() {
		if (mParticleGenerationTic != 0) {
			if (mParticleGenerationTic < mParticleGenerationTicDelay) {
				mParticleGenerationTic++;
			}
			else {
				mParticleGenerationTic = 0;
			}
		}
	}

	// Life time phases: <= -1 waiting to spawn, (-1, 0) birth, [0, 1) aging, [1, 2) dying, >= 2 expired.
	public ParticleEmitterBase updateParticles() {
		computeParticleTicDelay();
		Iterator<ParticlePropertyBase> i = mParticleProperties.iterator();
		int lPerTicSpawnCount = 0;
		while (i.hasNext()) {
			ParticlePropertyBase lParticleProperty = i.next();
			ParticleLogicConstructorBase lLogicConstructor = lParticleProperty.getparticleLogicConstructor();
			lLogicConstructor.onPreUpdateEachParticles(lParticleProperty);
			// Sampled once before any change, so the branches below and the final update check
			// both use this pass's starting value.
			float lLifeTime = lParticleProperty.getLifeTime();
			if (lLifeTime >= 2) {
				// Expired: mode 3 restarts the particle as waiting and lets its constructor
				// reinitialise it, and mode 2 keeps it. Any other mode removes it from its
				// constructor's list and from this list.
				switch(lParticleProperty.getParticleCycleMode()) {
				case 3: {
					lParticleProperty.setLifeTime(-1);
					lLogicConstructor.setNewPropertyToParticle(lParticleProperty);
					break;
				}
				case 2: {
					break;
				}
				default : {
					lLogicConstructor.onRemoveParticle(lParticleProperty);
					i.remove();
				}
				};
				// Runs for every expired particle, including one that was just removed.
				lLogicConstructor.onExpiredParticlesLife(lParticleProperty);
			}
			else if (lLifeTime >= 1) {
				// Dying: modes 0 and 3 keep advancing, and mode 2 is held at 1, so it never
				// expires here. Any other mode is first switched to 0, so it stops counting
				// against its constructor's capacity.
				switch (lParticleProperty.getParticleCycleMode()) {
				case 3: {
					lParticleProperty.addLifeTime(lParticleProperty.mDyingSpeed);
					break;
				}
				case 2: {
					lParticleProperty.setLifeTime(1);
					break;
				}
				case 0: {
					lParticleProperty.addLifeTime(lParticleProperty.mDyingSpeed);
					break;
				}
				default : {
					lParticleProperty.setParticleCycleMode((char) 0);
					lParticleProperty.addLifeTime(lParticleProperty.mDyingSpeed);
				}
				};
				if (lLifeTime > 2) {
					lParticleProperty.setLifeTime(2);
				}
			}
			else if (lLifeTime >= 0) {
				lParticleProperty.addLifeTime(lParticleProperty.mAgingSpeed);
				// Clamping at 1 makes dying start from exactly 1.
				if (lParticleProperty.getLifeTime() > 1) {
					lParticleProperty.setLifeTime(1);
				}
			}
			else if (lLifeTime > -1) {
				lParticleProperty.addLifeTime(lParticleProperty.mBirthSpeed);
				// Clamping at 0 makes aging start from exactly 0.
				if (lParticleProperty.getLifeTime() > 0) {
					lParticleProperty.setLifeTime(0);
				}
			}
			else if (mParticleGenerationTic == 0) {
				// With a positive delay, the first waiting particle reached restarts the
				// countdown, so later waiting particles in this pass stay waiting.
				if (mParticleGenerationTicDelay > 0) {
					mParticleGenerationTic = 1;
				}
				if (lPerTicSpawnCount < mParticleGenerationNumPerTic) {
					// Starting is one birth step: from -1 with a birth speed of 0.1 the particle
					// moves to -0.9 and is in the birth phase on the next pass.
					lParticleProperty.addLifeTime(lParticleProperty.mBirthSpeed);
					lPerTicSpawnCount++;
				}
			}
			// Because this uses the lifetime from the start of the pass, a particle started in
			// this pass first reaches onUpdateEachParticles on the next pass.
			if (lLifeTime > -1) {
				lLogicConstructor.onUpdateEachParticles(lParticleProperty);
			}
		}
		return this;
	}

	protected void presentParticlesToScreen(MATRIX pMatProj) {

		// The total transform is mMatWorld multiplied by pMatProj; the constructor's matrix, when
		// not null, is applied in front of it.
		mMatPool1.Copy(mMatWorld);
		mMatPool1.Multiple(pMatProj);
		MATRIX lMatTotal = mMatPool1;

		for (Iterator<ParticlePropertyBase> i = mParticleProperties.iterator(); i.hasNext();) {
			ParticlePropertyBase lProperty = i.next();
			MATRIX lMatBase = lProperty.getparticleLogicConstructor().getMatrixRef();
			MATRIX lMatParticle;
			if (lMatBase == null) {
				// mMatPool2 is overwritten for every particle, so lMatParticle is valid only
				// within this iteration.
				mMatPool2.Copy(lMatTotal);
				lMatParticle = mMatPool2;
			}
			else {
				mMatPool2.Copy(lMatBase);
				mMatPool2.Multiple(lMatTotal);
				lMatParticle = mMatPool2;
			}
			lProperty.mPositionTransformed.copy(lProperty.getPositionRef());
			lProperty.mPositionTransformed.transformCoord(lMatParticle);
		}
	}

	protected void drawParticles(Canvas pCanvas,
			Paint pPaint, ParticleDrawer pParticleDrawer) {
		if (mAlpha > 0) {
			pPaint.setAntiAlias(true);
			// Saving and restoring around the loop undoes canvas state changes left by the
			// constructors' onDrawParticle calls.
			pCanvas.save();
			for (Iterator<ParticlePropertyBase> i = mParticleProperties.iterator(); i.hasNext();) {
				ParticlePropertyBase lParticleProperty = i.next();
				lParticleProperty.getparticleLogicConstructor().onDrawParticle(
						pCanvas, pPaint, pParticleDrawer, this, lParticleProperty);
			}
			pCanvas.restore();
		}
	}

	public ParticleEmitterBase draw(MATRIX pMatProj, Canvas pCanvas,
			Paint pPaint, ParticleDrawer pParticleDrawer) {
		// Transforms run first, so onDrawParticle reads this frame's transformed positions.
		presentParticlesToScreen(pMatProj);
		if (pPaint == null) {
			pPaint = new Paint();
		}
		else{
			// Resetting a supplied Paint keeps settings from an earlier draw from carrying over.
			pPaint.reset();
		}
		drawParticles(pCanvas, pPaint, pParticleDrawer);
		return this;
	}

	public ParticleEmitterBase emplifyingAgingSpeed(float pTimes) {
		// Only particles present now are scaled; particles added later keep their own aging speed.
		for (Iterator<ParticlePropertyBase> i = mParticleProperties.iterator(); i.hasNext();) {
			i.next().mAgingSpeed *= pTimes;
		}
		return this;
	}

	public ParticleEmitterBase clearParticles() {
		ParticlePropertyBase lParticleProperty;
		for (Iterator<ParticlePropertyBase> i = mParticleProperties.iterator(); i.hasNext();) {
			lParticleProperty = i.next();
			// This frees the particle's slot in its constructor's capacity; the iterator then
			// removes it from this list.
			lParticleProperty.getparticleLogicConstructor().onRemoveParticle(lParticleProperty);
			i.remove();
		}
		mParticleProperties.clear();
		return this;
	}
}
