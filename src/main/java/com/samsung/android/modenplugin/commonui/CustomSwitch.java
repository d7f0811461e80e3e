package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Switch;

import app.backup.Logger;

public class CustomSwitch extends Switch {
    // android.R.attr.state_checked
    private static final int[] CHECKED_STATE_SET = {16842912};
    private static final String TAG = CustomSwitch.class.getSimpleName();
    private int activePointerId = 0;
    private int downPosition = 0;
    private int switchWidth;
    private final Rect thumbPadding = new Rect();
    private float thumbPosition;
    private Drawable thumbDrawable;
    private int thumbWidth;
    private Drawable trackDrawable;
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();

    public CustomSwitch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private boolean getTargetCheckedState() {
        if (getLayoutDirection() == 1) {
            if (this.thumbPosition <= ((float) getThumbScrollRange()) / 2.0f) {
                return true;
            }
            return false;
        } else if (this.thumbPosition >= ((float) getThumbScrollRange()) / 2.0f) {
            return true;
        } else {
            return false;
        }
    }

    private int getThumbScrollRange() {
        if (this.thumbDrawable == null) {
            return 0;
        }
        this.thumbDrawable.getPadding(this.thumbPadding);
        int i = (this.switchWidth - this.thumbWidth) - this.thumbPadding.left;
        Rect rect = this.thumbPadding;
        return i - rect.right;
    }

    private void setThumbPosition(boolean z) {
        float f = 0.0f;
        if (getLayoutDirection() == 1) {
            z = !z;
        }
        if (z) {
            f = (float) getThumbScrollRange();
        }
        this.thumbPosition = f;
    }

    @Override
    protected void drawableStateChanged() {
        Logger.verbose(TAG, "drawableStateChanged()");
        super.drawableStateChanged();
    }

    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft();
    }

    @Override
    public int getCompoundPaddingRight() {
        return super.getCompoundPaddingRight();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
    }

    @Override
    public void onAttachedToWindow() {
        Logger.verbose(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    protected int[] onCreateDrawableState(int i) {
        return super.onCreateDrawableState(i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public void onMeasure(int i, int i2) {
        Logger.verbose(TAG, "onMeasure()");
        super.onMeasure(i, i2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setChecked(boolean z) {
        super.setChecked(z);
    }

    @Override
    public void setClickable(boolean z) {
        if (!z || !isEnabled()) {
            z = false;
        }
        super.setClickable(z);
    }

    @Override
    public void setThumbDrawable(Drawable drawable) {
        Logger.verbose(TAG, "setThumbDrawable()");
        super.setThumbDrawable(drawable);
    }

    @Override
    public void setThumbResource(int i) {
        Logger.verbose(TAG, "setThumbResource()");
        super.setThumbResource(i);
    }

    @Override
    public void setTrackDrawable(Drawable drawable) {
        Logger.verbose(TAG, "setTrackDrawable()");
        super.setTrackDrawable(drawable);
    }

    @Override
    public void setTrackResource(int i) {
        Logger.verbose(TAG, "setTrackResource()");
        super.setTrackResource(i);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        super.verifyDrawable(drawable);
        return super.verifyDrawable(drawable) || drawable == this.trackDrawable || drawable == this.thumbDrawable;
    }
}
