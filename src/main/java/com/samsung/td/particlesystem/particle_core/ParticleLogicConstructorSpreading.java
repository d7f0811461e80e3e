package com.samsung.td.particlesystem.particle_core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.samsung.td.math_lib.interpolater.EasingSineFunc;
import com.samsung.td.math_lib.math.MathUtils;
import com.samsung.td.math_lib.math.VEC3_Calc;
import com.samsung.td.math_lib.math.VECTOR3;
import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleLogicConstructorBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticlePropertyBase;

public class ParticleLogicConstructorSpreading extends ParticleLogicConstructorBase {

	public ParticleLogicConstructorSpreading() {

		setEmitterRadial(5.f);

		setParticleGenSize(100.f, 200.f);

		mParticleAlpha = new float[] { 1f, 1f };
		mParticleSpeed = new float[] { 0.4f, 0.7f };
		mParticleDurationSec = new float[] { 0.4f, 0.6f };

		mVec3Pool1 = new VECTOR3();
		VECTOR3 vector3Pool2 = new VECTOR3();
		VECTOR3 resultPnt = new VECTOR3();
		mEmitterCenter = new VECTOR3();
	}

	// default setting for animation of each particle.
	protected float mEmitterRadialMaximum;
	protected float mEmitterRadialMinimum;
	protected float mParticleSizeMaximum;
	protected float mParticleSizeMinimum;
	protected float mParticleAlpha[];
	protected float[] mParticleSpeed;
	protected float[] mParticleDurationSec;

	// temporally declared object variables.
	protected VECTOR3 mVec3Pool1;
	protected VECTOR3 mEmitterCenter;

	public ParticleLogicConstructorSpreading setEmitterRadial(float radial) {
		setEmitterRadial(radial, 0.f);
		return this;
	}

	public ParticleLogicConstructorSpreading setEmitterRadial(float maximum, float minimum) {
		mEmitterRadialMaximum = maximum;
		mEmitterRadialMinimum = minimum;
		return this;
	}

	public float getEmitterRadialMaximum() {
		return mEmitterRadialMaximum;
	}

	public float getEmitterRadialMinimum() {
		return mEmitterRadialMinimum;
	}

	public ParticleLogicConstructorSpreading setParticleGenSize(float minimum, float maximum) {
		mParticleSizeMinimum = minimum;
		mParticleSizeMaximum = maximum;
		return this;
	}

	public ParticleLogicConstructorSpreading setParticleSpeed(float min_speed, float max_speed) {
		mParticleSpeed[0] = min_speed;
		mParticleSpeed[1] = max_speed;
		return this;
	}

	public ParticleLogicConstructorSpreading setParticleDuration(float dur_min, float dur_max) {
		mParticleDurationSec[0] = dur_min;
		mParticleDurationSec[1] = dur_max;
		return this;
	}

	@Override
	public void onDrawParticle(Canvas canvas, Paint paint, ParticleDrawer pd, ParticleEmitterBase emitter, ParticlePropertyBase base_property) {

		final float screen_unit = (float) canvas.getWidth();

		ParticlePropertyNormal property = (ParticlePropertyNormal) base_property;
		VECTOR3 pos3d = property.getTransformedPositionRef();

		final float upd_pos_z = pos3d.z;
		final float lifetime = property.getLifeTime();
		float particle_life_progressed = (lifetime);
		int cur_color = MathUtils.lerpColor(particle_life_progressed, property.mColorStart, property.mColorEnd);
		paint.setColor(cur_color);

		float interpolation_val = 1.f;
		float extra_sharp_paint = 0f;
		// intro animation for paint. - alpha stage - ----
		if (particle_life_progressed < 0)
			interpolation_val = particle_life_progressed + 1f;
		else if (particle_life_progressed < 1.0f) {
			// fully visible stage, nothing to adjust
		} else {
			extra_sharp_paint = particle_life_progressed - 1f;
			interpolation_val = 1f;
		}

		particle_life_progressed = Math.max(Math.min(particle_life_progressed, 1f), 0f);

		final float alpha_protect_fli = 0.00393f;
		float alpha = Color.alpha(cur_color) * alpha_protect_fli * Math.min(upd_pos_z + 0.8f, 1f) * emitter.getAlpha()
				* interpolation_val * (1f - extra_sharp_paint);

		if (alpha > 0) {
			paint.setAlpha((int) (alpha * 255));

			float emitting_size = MathUtils.lerp(particle_life_progressed, property.mSizeStart, property.mSizeEnd) * upd_pos_z
					* EasingSineFunc.getInstance().easeOut(extra_sharp_paint, 1f, -0.5f, 1f);

			Paint colorPaint = mColorPntPresetArray[property.mParticleColorIndex];
			colorPaint.setAlpha(paint.getAlpha());
			pd.drawBitmapBasedParticle(canvas, colorPaint, pos3d, emitting_size * 0.08f);

		}
	}

	@Override
	public void onUpdateEachParticles(ParticlePropertyBase property) {
		VECTOR3 position_add = VEC3_Calc.mul(property.getDirectionRef(), property.getSpeed());
		property.getPositionRef().addition(position_add);
	}

	@Override
	public void onPreUpdateEachParticles(ParticlePropertyBase property) {
	}

	@Override
	public ParticlePropertyBase setNewPropertyToParticle(ParticlePropertyBase to_renew_particles) {

		final MathUtils random_util = MathUtils.getInstance();
		ParticlePropertyNormal new_property;

		if (to_renew_particles == null) {
			new_property = new ParticlePropertyNormal(this);
		} else {
			new_property = (ParticlePropertyNormal) to_renew_particles;
		}

		final float radial_maximum = getEmitterRadialMaximum();
		final float radial_minimum = getEmitterRadialMinimum();
		final int color_index = random_util.getRangedVal(0, mParticleColorSet.length - 1);
		float invoked_particle_alpha = (float) mParticleColorSet[color_index][3]
				* (random_util.getRangedVal(mParticleAlpha[0], mParticleAlpha[1]));
		int particle_color = Color.argb((int) invoked_particle_alpha, mParticleColorSet[color_index][0], mParticleColorSet[color_index][1],
				mParticleColorSet[color_index][2]);

		new_property.mParticleColorIndex = (char) color_index;
		new_property.setParticleProgressSize(random_util.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum));
		new_property.setColor(particle_color);

		// random start position on a shell around the emitter center
		VECTOR3 vec1 = mVec3Pool1;
		vec1.setValue(random_util.getRangedVal(-1f, 1f), random_util.getRangedVal(-1f, 1f), random_util.getRangedVal(-1f, 1f));
		vec1.Normalize();
		vec1.multiple(random_util.getRangedVal(radial_minimum, radial_maximum));
		vec1.addition(mEmitterCenter);
		new_property.setPosition(vec1);

		final float lifetime_speed = random_util.getRangedVal(mParticleDurationSec[0], mParticleDurationSec[1]);
		new_property.setLifeTimeSpeedByDuration(lifetime_speed);
		vec1.setValue(random_util.getRangedVal(-1f, 1f), random_util.getRangedVal(-1f, 1f), random_util.getRangedVal(-1f, 1f));
		vec1.Normalize();
		new_property.setDirection(vec1);

		float rand_val = random_util.getRangedVal(mParticleSpeed[0], mParticleSpeed[1]);
		new_property.setSpeed(rand_val);

		new_property.setParticleCycleMode('\u0003');

		return new_property;
	}

	@Override
	public void onExpiredParticlesLife(ParticlePropertyBase expered_property) {
	}

	public class ParticlePropertyNormal extends ParticlePropertyBase {

		protected int mColorStart;
		protected int mColorEnd;

		protected float mSizeStart;
		protected float mSizeEnd;

		public ParticlePropertyNormal(ParticleLogicConstructorBase enclosingClass) {
			super(enclosingClass);

			init();
		}

		// default variable setting
		protected ParticlePropertyNormal init() {
			return this;
		}

		public ParticlePropertyNormal setParticleProgressSize(float start_size) {
			mSizeStart = start_size;
			mSizeEnd = start_size;
			return this;
		}

		public ParticlePropertyNormal setColor(int color) {
			mColorStart = color;
			mColorEnd = color;
			return this;
		}
	}

}
