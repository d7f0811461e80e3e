/*
 * Switch subclass that logs several lifecycle and drawable calls at verbose level and otherwise
 * hands them to Switch. It also refuses to become clickable while disabled. Its private helpers
 * track a thumb offset in thumbPosition, measured from 0 to getThumbScrollRange and mirrored for
 * right-to-left layouts. setThumbPosition puts the offset at the end that matches a checked state,
 * and getTargetCheckedState reads the state back from which half of the range the offset lies in.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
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
    /**
     * Obtained once for each instance when it is constructed.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();

    public CustomSwitch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * In left-to-right layouts, offsets at or past half the range mean checked; in right-to-left
     * layouts, offsets at or below half mean checked. With a range of 40, left-to-right gives true
     * at 20 and false at 19, while right-to-left gives true at 20 and false at 21.
     */
    private boolean getTargetCheckedState() {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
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

    /**
     * Range is the switch width minus the thumb width and the thumb drawable's left and right
     * padding. For example, 100 - 50 - 5 - 5 = 40. It is 0 when there is no thumb drawable.
     */
    private int getThumbScrollRange() {
        if (this.thumbDrawable == null) {
            return 0;
        }
        // Fills thumbPadding in place, so the rectangle always holds the latest padding.
        this.thumbDrawable.getPadding(this.thumbPadding);
        int range = (this.switchWidth - this.thumbWidth) - this.thumbPadding.left;
        return range - this.thumbPadding.right;
    }

    /**
     * Checked goes to the far end of the range and unchecked to 0. Right-to-left flips this, so a
     * checked right-to-left switch sits at 0, which getTargetCheckedState reads back as checked.
     */
    private void setThumbPosition(boolean checked) {
        float position = 0.0f;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            checked = !checked;
        }
        if (checked) {
            position = (float) getThumbScrollRange();
        }
        this.thumbPosition = position;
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
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.verbose(TAG, "onMeasure()");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    /**
     * The switch becomes clickable only if the caller asks for it and the switch is enabled.
     * Enabling it later does not restore clickability by itself.
     */
    @Override
    public void setClickable(boolean clickable) {
        if (!clickable || !isEnabled()) {
            clickable = false;
        }
        super.setClickable(clickable);
    }

    @Override
    public void setThumbDrawable(Drawable drawable) {
        Logger.verbose(TAG, "setThumbDrawable()");
        super.setThumbDrawable(drawable);
    }

    @Override
    public void setThumbResource(int resId) {
        Logger.verbose(TAG, "setThumbResource()");
        super.setThumbResource(resId);
    }

    @Override
    public void setTrackDrawable(Drawable drawable) {
        Logger.verbose(TAG, "setTrackDrawable()");
        super.setTrackDrawable(drawable);
    }

    @Override
    public void setTrackResource(int resId) {
        Logger.verbose(TAG, "setTrackResource()");
        super.setTrackResource(resId);
    }

    /**
     * Also accepts this class's own track and thumb drawables, so invalidation requests from them
     * are honoured.
     */
    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        super.verifyDrawable(drawable);
        return super.verifyDrawable(drawable) || drawable == this.trackDrawable || drawable == this.thumbDrawable;
    }
}
