/*
 * Base class for the logic that creates, updates and draws one kind of particle for an emitter. It
 * keeps the particles registered with it and a capacity limit that counts only particles whose
 * cycle mode is not 0. It also holds an optional matrix applied before the emitter's transform,
 * plus colour presets. ParticleEmitterBase calls getEmptyCapacityNum and onAddParticles when
 * adding, the update and expiry hooks during updateParticles, and onDrawParticle while drawing;
 * subclasses supply setNewPropertyToParticle and those hooks.
 */
package com.samsung.td.particlesystem.particle_core.core_base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.samsung.td.math_lib.math.MATRIX;
import com.samsung.td.particlesystem.GL.ParticleDrawer;

import java.util.ArrayList;

public abstract class ParticleLogicConstructorBase {

	/**
	 * Optional matrix applied before the emitter's world and projection matrices; null means none
	 * is applied.
	 */
	protected MATRIX                       mMat;
	protected int                          mMaxParticleNum;
	protected ArrayList<ParticlePropertyBase>   mParticlesArray;
	protected Matrix                       mMatPool1;
	protected Matrix                       mMatPool3;
	protected int[][]                      mParticleColorSet;
	protected Paint[]                      mColorPntPresetArray;

	public ParticleLogicConstructorBase() {
		mMat = null;
		// No limit by default.
		mMaxParticleNum = Integer.MAX_VALUE;
		mParticlesArray = new ArrayList<ParticlePropertyBase>();
		mMatPool1 = new Matrix();
		mMatPool1.reset();
		Matrix lTemp = new Matrix();
		mMatPool1.reset();
		mMatPool3 = new Matrix();
		mMatPool3.reset();
	}

	public ParticleLogicConstructorBase setMaxParticleNum(int pMaxParticleNum) {

		mMaxParticleNum = pMaxParticleNum;
		// Lowering the limit switches surplus particles, first in list order, to mode 0 instead of
		// removing them; for example, a maximum of 5 with 8 counted particles switches three.
		// Those particles live on and are dropped when they expire, because mode 0 takes the
		// removal branch.
		int lEmptyParticleNum = getEmptyCapacityNum();

		if (lEmptyParticleNum < 0) {
			for (ParticlePropertyBase lParticle : mParticlesArray) {
				if (lEmptyParticleNum >= 0) {
					break;
				}
				if (lParticle.getParticleCycleMode() != 0) {
					lParticle.setParticleCycleMode((char) 0);
					lEmptyParticleNum++;
				}
			}
		}
		return this;
	}

	public int getMaxParticleNum() {
		return mMaxParticleNum;
	}

	public ArrayList<ParticlePropertyBase> getParticlesArray() {
		return mParticlesArray;
	}

	public ParticleLogicConstructorBase setColorArray(int[][] pColorArray) {

		// Each row needs at least four entries. All four are copied, but only the first three,
		// read as red, green and blue in 0 to 255, build the preset Paint.
		mParticleColorSet = new int[pColorArray.length][];
		for (int i = 0; i < pColorArray.length; i++) {
			mParticleColorSet[i] = new int[4];
			for (int j = 0; j < 4; j++) {
				mParticleColorSet[i][j] = pColorArray[i][j];
			}
		}

		mColorPntPresetArray = new Paint[pColorArray.length];
		for (int i = 0; i < pColorArray.length; i++)
		{
			mColorPntPresetArray[i] = new Paint();
			int color = Color.argb(
					255,
					pColorArray[i][0],
					pColorArray[i][1],
					pColorArray[i][2]
							);
			// SRC_IN keeps the drawn shape's coverage and replaces its colour with this opaque
			// colour, so the row {255, 0, 0, 128} gives solid red, and the 128 is kept only in
			// mParticleColorSet.
			PorterDuffColorFilter lFilter = new PorterDuffColorFilter(
					color,
					PorterDuff.Mode.SRC_IN);
			mColorPntPresetArray[i].setColorFilter(lFilter);
		}
		return this;
	}

	public MATRIX getMatrixRef() {
		return mMat;
	}

	abstract public void onExpiredParticlesLife(ParticlePropertyBase pParticle);
	abstract public void onUpdateEachParticles(ParticlePropertyBase pParticle);
	abstract public void onPreUpdateEachParticles(ParticlePropertyBase pParticle);
	abstract public void onDrawParticle(Canvas pCanvas, Paint pPaint,
			ParticleDrawer pParticleDrawer,
			ParticleEmitterBase pParticleEmitter, ParticlePropertyBase pParticleProperty);

	public void onRemoveParticle(ParticlePropertyBase pParticle) {
		// Removes the particle only from this constructor's list; the emitter removes it from its
		// own list separately.
		pParticle.onRemoveParticle();
	}

	// Particles in cycle mode 0 do not count against the capacity.
	public int getEmptyCapacityNum() {
		int lEmpryNum = 0;
		for (ParticlePropertyBase lParticle : mParticlesArray) {
			if (lParticle.getParticleCycleMode() == 0) {
				lEmpryNum++;
			}
		}
		// Example: 12 particles with 3 in mode 0 and a maximum of 10 leave 10 - 9 = 1 free; a
		// negative result means the limit is exceeded.
		lEmpryNum = mParticlesArray.size() - lEmpryNum;
		return getMaxParticleNum() - lEmpryNum;
	}

	public abstract ParticlePropertyBase setNewPropertyToParticle(ParticlePropertyBase pParticle);

	public void onAddParticles(ArrayList<ParticlePropertyBase> pParticles,
			int pParticleCount, ParticleEmitterBase pParticleEmitter) {
		for (int i = 0; i < pParticleCount; i++) {
			// Each particle added here comes from setNewPropertyToParticle(null); the emitter
			// calls the same method with an existing particle when it restarts one in mode 3.
			ParticlePropertyBase lNewPopertyToAdd = setNewPropertyToParticle(null);
			pParticles.add(lNewPopertyToAdd);
		}
	}
}
