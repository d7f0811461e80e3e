package com.samsung.td.particlesystem.watch_oobe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.td.math_lib.math.MATRIX;
import com.samsung.td.math_lib.math.VECTOR3;
import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.samsung.td.particlesystem.particle_core.ParticleLogicConstructorSpreading;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;

/**
 * The particle animation of the watch setup screen: particles spread from the centre, drawn on a
 * Canvas frame by frame while a state is set (0 when the screen starts, 1 once its layout
 * animation has ended) and until release. The listener hears each state change and the progress
 * of the current state (0 to 1 over its first STATE_DURATION_MS).
 */
public class ParticleView_Watch_OOBE_Base extends View {

    public interface ParticleListener {
        void onParticleStyleChanged(int particleStyle);

        void onProgressChanged(float progress);

        void onStateChanged(int state);

        void onScaleChanged(float scale);
    }

    private static final int MAX_PARTICLES = 150;
    private static final long STATE_DURATION_MS = 1000L;
    /** Emitter space: particles spread within about this radius of the centre. */
    private static final float EMITTER_SPACE_RADIUS = 10.0f;
    private static final int[][] COLORS = {
            {255, 255, 255, 255},
            {120, 180, 255, 200},
            {80, 120, 255, 160},
    };

    private final ParticleEmitterBase mEmitter;
    private final ParticleLogicConstructorSpreading mSpreading;
    private final ParticleDrawer mDrawer;
    private final MATRIX mProjection = new MATRIX();
    private final Paint mPaint = new Paint();

    private ParticleListener mListener;
    private int mState = -1;
    private long mStateStartTime;
    private float mProgress;
    private boolean mRunning;

    public ParticleView_Watch_OOBE_Base(Context context) {
        this(context, null);
    }

    public ParticleView_Watch_OOBE_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawer = new ParticleDrawer(context);
        mEmitter = new ParticleEmitterBase(context);
        mSpreading = new ParticleLogicConstructorSpreading();
        mSpreading.setColorArray(COLORS);
        mSpreading.setMaxParticleNum(MAX_PARTICLES);
    }

    public void setListener(ParticleListener listener) {
        mListener = listener;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        mStateStartTime = System.currentTimeMillis();
        mProgress = 0.0f;
        mRunning = true;
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
        postInvalidateOnAnimation();
    }

    public void release() {
        mRunning = false;
        mEmitter.clearParticles();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Emitter space to view pixels: scale to the smaller side, centre on the view.
        float scale = Math.min(w, h) / (2.0f * EMITTER_SPACE_RADIUS);
        MATRIX translation = new MATRIX().Translation(new VECTOR3(w / 2.0f, h / 2.0f, 0.0f));
        mProjection.Scale(scale, scale, scale).Multiple(translation);
        if (mListener != null) {
            mListener.onScaleChanged(scale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        mEmitter.addParticles(mSpreading);
        mEmitter.updateParticles();
        mEmitter.draw(mProjection, canvas, mPaint, mDrawer);

        if (mProgress < 1.0f) {
            mProgress = Math.min(1.0f, (System.currentTimeMillis() - mStateStartTime) / (float) STATE_DURATION_MS);
            if (mListener != null) {
                mListener.onProgressChanged(mProgress);
            }
        }
        postInvalidateOnAnimation();
    }
}
