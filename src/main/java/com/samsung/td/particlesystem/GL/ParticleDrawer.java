/*
 * Draws single bitmap particles onto a Canvas. The particle image is loaded once. A base matrix
 * that centres the image on the origin and scales it by 0.08 times the extra size is rebuilt each
 * time that size is set. Each draw call then adds a per-particle weight scale and a move to the
 * particle's x and y.
 */
package com.samsung.td.particlesystem.GL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.samsung.td.math_lib.math.VECTOR3;
import com.samsung.td.particlesystem.R;

public class ParticleDrawer {
	Bitmap mBitmapParticle;
	Matrix mMatrixParticle;
	Matrix mMatPool1, mMatPool2;
	float mExtraParticleSize;
	GLParticleRenderer mGlParticleRenderer;

	public ParticleDrawer(Context context) {
		init(context);
	}

	public void setExtraParticleSize(float particle_size) {
		mExtraParticleSize = particle_size;
		calculateBasicParticleMatrix();
	}

	public float getExtraParticleSize() {
		return mExtraParticleSize;
	}

	void init(Context context) {
		mMatPool1 = new Matrix();
		mMatPool2 = new Matrix();
		Matrix mat_pool3 = new Matrix();
		VECTOR3 vec3pool1 = new VECTOR3();

		// load the particle image unscaled, independent of screen density
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		mBitmapParticle = BitmapFactory.decodeResource(context.getResources(), R.drawable.particle, opt);

		mGlParticleRenderer = null;
		// Setting the size here builds mMatrixParticle, which every draw needs. It must run after
		// the bitmap is decoded, because the matrix uses the bitmap's width and height.
		setExtraParticleSize(1.f);
	}

	void calculateBasicParticleMatrix() {
		Matrix tempMatrix = new Matrix();
		mMatrixParticle = new Matrix();
		mMatrixParticle.reset();

		// center the bitmap on the origin, then apply the base particle scale
		tempMatrix.setTranslate(-mBitmapParticle.getWidth() / 2, -mBitmapParticle.getHeight() / 2);
		// setConcat(temp, m) applies temp after m, so the centring translate runs first and the
		// scale second. For a 64-pixel bitmap at size 1, the corner at 0 moves to -32 and then to
		// -2.56.
		mMatrixParticle.setConcat(tempMatrix, mMatrixParticle);

		tempMatrix.setScale(0.08f * mExtraParticleSize, 0.08f * mExtraParticleSize);
		mMatrixParticle.setConcat(tempMatrix, mMatrixParticle);
	}

	public ParticleDrawer drawBitmapBasedParticle(Canvas canvas, Paint paint, VECTOR3 pos, float weight) {
		// Canvas drawing only happens while no GL renderer is attached, and init leaves it null.
		if (mGlParticleRenderer == null) {
			// The two pool matrices are reused on every call, so nothing is allocated per
			// particle. Scaling by weight after the base matrix and then translating puts the
			// bitmap centre at (pos.x, pos.y); pos.z is not used.
			mMatPool2.setScale(weight, weight);
			mMatPool1.setConcat(mMatPool2, mMatrixParticle);
			mMatPool2.setTranslate(pos.x, pos.y);
			mMatPool1.setConcat(mMatPool2, mMatPool1);
			canvas.drawBitmap(mBitmapParticle, mMatPool1, paint);
		}
		return this;
	}

}
