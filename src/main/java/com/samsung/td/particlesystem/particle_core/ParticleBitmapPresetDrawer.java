/*
 * Holds a sequence of particle frame bitmaps and draws them stacked at the canvas centre, all
 * driven by one linear 0-to-1 ValueAnimator. Frames either come from drawable resources named by a
 * prefix and index, or are pre-rendered by running an emitter once per frame into offscreen
 * bitmaps. draw reads the animator's current value and gives each frame a staggered progress,
 * which sets its alpha, scale and rotation through easing functions. startAnimation and reset
 * steer the animator, the setters tune the look, and release recycles the bitmaps.
 */
package com.samsung.td.particlesystem.particle_core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import com.samsung.td.math_lib.interpolater.EasingQuadratic;
import com.samsung.td.math_lib.interpolater.IEasing;
import com.samsung.td.math_lib.math.MATRIX;
import com.samsung.td.math_lib.math.MathUtils;
import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;

public class ParticleBitmapPresetDrawer {

	public ParticleBitmapPresetDrawer(int frames, String prefix, Context context) {
		init(frames);

		// Preloaded presets are scaled in draw by the canvas width relative to 1440.
		mIsUsingPreloadedParticlePreset = true;

		Resources resources = context.getResources();
		mCanvasArray = null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;

		// drawable resources are named <prefix>1 .. <prefix>frames
		for (int i = 0; i < frames; i++) {
			int id = resources.getIdentifier(prefix + (i + 1), "drawable", context.getPackageName());
			mBitmapArray[i] = BitmapFactory.decodeResource(context.getResources(), id, opt);
		}
	}

	public ParticleBitmapPresetDrawer(int bitmap_width, int bitmap_height, int frames, ParticleEmitterBase emitter,
			ParticleDrawer pd, ParticleLogicConstructorForming particle_logic, MATRIX capture_matrix, boolean captureProgress) {
		init(frames);

		mIsUsingPreloadedParticlePreset = false;
		mCanvasArray = new Canvas[frames];
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// Each frame covers an equal slice of capture progress; with 4 frames the unit is 0.25.
		final float preset_progress_unit = 1f / (float) frames;

		for (int frame = 0; frame < frames; frame++) {
			// For each frame the emitter spawns particles, updates once, draws into that frame's
			// bitmap, and is then cleared, so no particle carries over into the next frame.
			emitter.addParticles(particle_logic);
			final int idx = frame;

			mBitmapArray[idx] = Bitmap.createBitmap(bitmap_width, bitmap_height, config);
			mCanvasArray[idx] = new Canvas(mBitmapArray[idx]);

			// With captureProgress, frame k is centred at (k+1)*unit - unit/2: with 4 frames that
			// gives 0.125, 0.375, 0.625 and 0.875, each 0.25 wide. Otherwise every frame uses
			// centre 0.5 and width 1.
			if (captureProgress == true)
				particle_logic.setCapturingFormedShapeMode((frame + 1) * preset_progress_unit - preset_progress_unit * 0.5f,
						preset_progress_unit);
			else
				particle_logic.setCapturingFormedShapeMode(0.5f, 1f);

			emitter.updateParticles();
			emitter.draw(capture_matrix, mCanvasArray[idx], null, pd);
			emitter.clearParticles();
		}
	}

	Bitmap[] mBitmapArray;
	IEasing mAnimationEasingFunction;
	IEasing.EEasing mAnimationEasingGraph;
	ValueAnimator mValueAnimtor;

	Canvas[] mCanvasArray;
	Handler mHandlerDelayStart;

	float[] mOffset;
	float mScale;
	float mAlpha;
	float mImageFrameDelayValue;
	float mFadeScaleFrom, mFadeAngleFrom;
	boolean mIsUsingPreloadedParticlePreset;
	boolean mUpdateScreenFlag;

	void init(int frames) {
		mScale = 1f;
		mImageFrameDelayValue = 0.2f;
		mAlpha = 1f;

		mValueAnimtor = ValueAnimator.ofFloat(0f, 1f);
		mValueAnimtor.setInterpolator(new LinearInterpolator());

		mFadeAngleFrom = 0;
		mFadeScaleFrom = 1;

		// The Handler is bound to the constructing thread's looper, and its only job is to start
		// the animator once the delay has passed.
		mHandlerDelayStart = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				mValueAnimtor.start();
				return false;
			}
		});
		mBitmapArray = new Bitmap[frames];
		mUpdateScreenFlag = false;
		mOffset = new float[] { 0f, 0f };

		setEasing(EasingQuadratic.getInstance(), IEasing.EEasing.Out);
	}

	public void startAnimation(long duration, long delay, boolean reverse) {
		long current_time = mValueAnimtor.getCurrentPlayTime();
		// Restarting from the current animated value lets a reversed call continue from where the
		// animation stands instead of jumping. The full duration is used whatever distance is
		// left.
		final float current_progress = (Float) mValueAnimtor.getAnimatedValue();
		long loop_time = mValueAnimtor.getDuration();

		mValueAnimtor.cancel();

		final float animation_destination = reverse == false ? 1f : 0f;
		mValueAnimtor.setDuration(duration);
		// Dropping any pending delayed start means only the latest call takes effect.
		mHandlerDelayStart.removeCallbacksAndMessages(null);

		mValueAnimtor.setFloatValues(current_progress, animation_destination);
		mValueAnimtor.setStartDelay(0l);

		// A negative delay starts at once; otherwise the start is posted after the delay and the
		// animator starts without a further delay of its own.
		if (delay < 0l)
			mValueAnimtor.start();
		else
			mHandlerDelayStart.sendEmptyMessageDelayed(0, delay);

	}

	/**
	 * Returns the animator to 0-to-1 at time 0 and flags one repaint. Without the flag, draw would
	 * skip painting at progress 0.
	 */
	public void reset() {
		mHandlerDelayStart.removeCallbacksAndMessages(null);
		mValueAnimtor.cancel();
		mValueAnimtor.setFloatValues(0f, 1f);
		mValueAnimtor.setCurrentPlayTime(0l);
		
		mUpdateScreenFlag = true;
	}

	public ParticleBitmapPresetDrawer setScale(float scale) {
		mScale = scale;
		return this;
	}

	public ParticleBitmapPresetDrawer setFadeScale(float fade_scale) {
		mFadeScaleFrom = fade_scale;
		return this;
	}

	public ParticleBitmapPresetDrawer setFadeAngle(float angle) {
		mFadeAngleFrom = angle;
		return this;
	}

	public ParticleBitmapPresetDrawer setAlpha(float alpha) {
		mAlpha = alpha;
		return this;
	}

	/**
	 * Sets the animation progress offset between consecutive image frames.
	 */
	public ParticleBitmapPresetDrawer setImageFrameDelayuValue(float delay) {
		mImageFrameDelayValue = delay;
		return this;
	}

	/**
	 * This easing shapes scale and rotation only; alpha always uses quadratic ease-in.
	 */
	public ParticleBitmapPresetDrawer setEasing(IEasing func, IEasing.EEasing easing_type) {
		mAnimationEasingGraph = easing_type;
		mAnimationEasingFunction = func;
		return this;
	}

	public void draw(Canvas canvas, Paint paint) {
		float preset_draw_size_ratio = 1f;
		if (mIsUsingPreloadedParticlePreset == true) {
			// Ratio is canvas width over 1440; width 720 gives 0.5.
			preset_draw_size_ratio = (float) canvas.getWidth() / 1440.f;
		}

		final int canvas_center_x = canvas.getWidth() / 2;
		final int canvas_center_y = canvas.getHeight() / 2;

		final float animation_progress = (Float) mValueAnimtor.getAnimatedValue();

		final float current_scale_from = mFadeScaleFrom;
		final float current_angle_from = mFadeAngleFrom;

		// Frames are painted only while progress is above 0, or once right after reset, since the
		// flag is cleared on that pass.
		boolean use_fade = animation_progress > 0f;

		if (use_fade || mUpdateScreenFlag) {
			mUpdateScreenFlag = false;
			for (int i = 0; i < mBitmapArray.length; i++) {
				Bitmap bitmap = mBitmapArray[i];
				// each frame starts mImageFrameDelayValue later than the previous one
				final float image_delay_extra = (float) (mBitmapArray.length - 1) * mImageFrameDelayValue;
				// Stretching progress by 1 + (n-1)*delay makes the last frame reach exactly 1 when
				// progress does. With 3 frames and delay 0.2, progress 0.5 gives 0.7, 0.5 and 0.3,
				// and progress 1 gives 1.4, 1.2 and 1.0, which the next line clamps to 1.
				final float particle_animation_progress_offseted = animation_progress * (1 + image_delay_extra)
						- i * mImageFrameDelayValue;
				final float particle_animation_progress = Math.min(Math.max(particle_animation_progress_offseted, 0), 1);

				final float function_progress = mAnimationEasingFunction.ease(particle_animation_progress, 0f, 1f, 1f,
						mAnimationEasingGraph);
				final float function_progress_trans = EasingQuadratic.getInstance().easeIn(particle_animation_progress, 0f,
						1f, 1f);

				final int alpha = (int) (MathUtils.lerp(function_progress_trans, 0, 255) * mAlpha);

				final float scale = MathUtils.lerp(function_progress, current_scale_from, 1f) * preset_draw_size_ratio
						* mScale;

				paint.setAlpha(alpha);

				// When mAlpha is 0 the paint alpha is still changed, but nothing is drawn.
				if (mAlpha > 0f) {
					final float x = bitmap.getWidth() * 0.5f;
					final float y = bitmap.getHeight() * 0.5f;

					// save and restore keep each frame's transform from leaking into the next
					// frame.
					canvas.save();

					// The bitmap's top-left is placed so its centre sits at the canvas centre,
					// shifted by mOffset as a fraction of canvas size. Rotation and scale pivot on
					// the bitmap centre.
					final float canvas_offset_x = canvas_center_x - x + mOffset[0] * canvas.getWidth();
					final float canvas_offset_y = canvas_center_y - y + mOffset[1] * canvas.getHeight();
					canvas.translate(canvas_offset_x, canvas_offset_y);
					canvas.rotate(MathUtils.lerp(function_progress, current_angle_from, 0), x, y);
					canvas.scale(scale, scale, x, y);
					canvas.drawBitmap(bitmap, 0, 0, paint);
					canvas.restore();
				}
			}
		}
	}

	public void release() {
		// Recycled bitmaps can no longer be drawn, so draw must not be called after this.
		if (mBitmapArray != null) {
			for (Bitmap bmp : mBitmapArray)
				bmp.recycle();
		}
	}
}
