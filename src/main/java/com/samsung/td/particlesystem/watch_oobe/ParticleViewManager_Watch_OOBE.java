package com.samsung.td.particlesystem.watch_oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Holds the particle view of the watch setup screen, centred, at the size the screen gives it.
 */
public class ParticleViewManager_Watch_OOBE extends FrameLayout {
    private final ParticleView_Watch_OOBE_Base mParticleView;

    public ParticleViewManager_Watch_OOBE(Context context) {
        this(context, null);
    }

    public ParticleViewManager_Watch_OOBE(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParticleView = new ParticleView_Watch_OOBE_Base(context);
        addView(mParticleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ParticleView_Watch_OOBE_Base getParticleView() {
        return mParticleView;
    }

    public void setViewSize(int width, int height) {
        mParticleView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
        requestLayout();
    }

    public void release() {
        mParticleView.release();
    }
}
