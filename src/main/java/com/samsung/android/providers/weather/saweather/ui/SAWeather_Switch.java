/*
 * A platform Switch subclass that hands measuring, layout, drawing, touch handling and checked
 * state to the base class, adding only debug logging through SLog on several of those calls. It
 * also carries private thumb helpers that share its geometry fields and mTempRect.
 * getThumbScrollRange gives the thumb's travel. hitThumb tests a touch point against the thumb.
 * getTargetCheckedState and setThumbPosition convert between thumb offset and checked state, with
 * mirroring in right-to-left layouts. stopDrag ends a gesture and picks the final state from fling
 * velocity or thumb position.
 */
package com.samsung.android.providers.weather.saweather.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Switch;

import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_Switch extends Switch {
    private static final int CHECKED_STATE_SET[] = new int[]{16842912};
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    private static final int TOUCH_MODE_IDLE = 0;
    /**
     * Scratch rectangle that getThumbScrollRange and hitThumb fill with drawable padding; each
     * call overwrites what the previous one left.
     */
    private final Rect mTempRect;
    BitmapDrawable mBdOff;
    BitmapDrawable mBdOffDisabled;
    BitmapDrawable mBdOffPressed;
    BitmapDrawable mBdOn;
    BitmapDrawable mBdOnDisabled;
    BitmapDrawable mBdOnPressed;
    Bitmap mBitOff;
    Bitmap mBitOffDisabled;
    Bitmap mBitOffPressed;
    Bitmap mBitOn;
    Bitmap mBitOnDisabled;
    Bitmap mBitOnPressed;
    private int mMinFlingVelocity = 0;
    private int mSwitchBottom;
    private int mSwitchHeight;
    private int mSwitchLeft;
    private int mSwitchPadding;
    private int mSwitchRight;
    private int mSwitchTop;
    private int mSwitchWidth;
    private Drawable mThumbDrawable;
    /**
     * Thumb offset in pixels from the start of the track's travel, from 0 to
     * getThumbScrollRange(); setThumbPosition writes one of those two ends.
     */
    private float mThumbPosition;
    private int mThumbWidth;
    /**
     * Holds one of the TOUCH_MODE_ values; stopDrag sets it back to 0, the idle mode.
     */
    private int mTouchMode;
    private float mTouchX;
    private int mTouchSlop = 0;
    private float mTouchY;
    private Drawable mTrackDrawable;
    /**
     * Obtained once per instance; stopDrag reads its horizontal velocity in pixels per second.
     */
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private static final String TAG = SAWeather_Switch.class.getSimpleName();

    public SAWeather_Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mTempRect = new Rect();
    }

    /**
     * Applies the state straight through setChecked; nothing here animates the thumb.
     */
    private void animateThumbToCheckedState(boolean checked) {
        setChecked(checked);
    }

    /**
     * Sends the base class a cancelled copy of the event so it drops its own press or drag
     * tracking; only the copy is recycled, so the caller's event stays usable.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        SLog.d(TAG, "drawableStateChanged()");
        super.drawableStateChanged();
    }

    /**
     * The switch counts as on once the thumb reaches the midpoint of its travel, and the test is
     * mirrored for right-to-left layouts. With a range of 60, position 30 gives true in both
     * directions, because both comparisons include the midpoint.
     */
    private boolean getTargetCheckedState() {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (this.mThumbPosition <= ((float) getThumbScrollRange()) / 2.0f) {
                return true;
            }
            return false;
        } else if (this.mThumbPosition >= ((float) getThumbScrollRange()) / 2.0f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Travel is switch width minus thumb width minus the track's left and right padding, e.g. 100
     * − 40 − 4 − 4 = 52; with no track drawable it is 0.
     */
    private int getThumbScrollRange() {
        Drawable drawable = this.mTrackDrawable;
        if (drawable == null) {
            return 0;
        }
        drawable.getPadding(this.mTempRect);
        return ((this.mSwitchWidth - this.mThumbWidth) - this.mTempRect.left) - this.mTempRect.right;
    }

    /**
     * Tests the point against the thumb's box, widened by mTouchSlop on every side, with the thumb
     * drawable's padding added to its width; all comparisons are strict, so a point on an edge
     * misses.
     */
    private boolean hitThumb(float x, float y) {
        SLog.d(TAG, "hitThumb()");
        if (this.mThumbDrawable == null) {
            return false;
        }
        this.mThumbDrawable.getPadding(this.mTempRect);
        int thumbTop = this.mSwitchTop - this.mTouchSlop;
        // Adding 0.5 before the int cast rounds non-negative positions to the nearest pixel: left
        // 10, position 20.4 and slop 8 give 10 + 20 − 8 = 22.
        int thumbLeft = (this.mSwitchLeft + (int) (this.mThumbPosition + 0.5f)) - this.mTouchSlop;
        // Continuing the example, thumb width 40 and padding 2 + 2 give 40 + 22 + 4 + 8 = 74.
        int thumbRight = (((this.mThumbWidth + thumbLeft) + this.mTempRect.left) + this.mTempRect.right) + this.mTouchSlop;
        int thumbBottom = this.mSwitchBottom + this.mTouchSlop;
        return x > ((float) thumbLeft) && x < ((float) thumbRight) && y > ((float) thumbTop) && y < ((float) thumbBottom);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
    }

    @Override
    public void onAttachedToWindow() {
        SLog.d(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SLog.d(TAG, "onDraw()");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SLog.d(TAG, "onMeasure()");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    /**
     * Right-to-left flips the flag first, so a checked switch there puts the thumb at offset 0 and
     * an unchecked one at the far end of the travel.
     */
    private void setThumbPosition(boolean checked) {
        float trackSize;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            checked = !checked;
        }
        if (checked) {
            trackSize = (float) getThumbScrollRange();
        } else {
            trackSize = 0.0f;
        }
        this.mThumbPosition = trackSize;
    }

    /**
     * Also accepts this class's own thumb and track drawables, so invalidation and scheduling
     * requests from them are treated as belonging to this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        if (super.verifyDrawable(who) || who == this.mThumbDrawable || who == this.mTrackDrawable) {
            return true;
        }
        return false;
    }

    @Override
    public void setThumbResource(int resId) {
        SLog.d(TAG, "setThumbResource()");
        super.setThumbResource(resId);
    }

    @Override
    public void setThumbDrawable(Drawable thumb) {
        SLog.d(TAG, "setThumbDrawable()");
        super.setThumbDrawable(thumb);
    }

    @Override
    public void setTrackResource(int resId) {
        SLog.d(TAG, "setTrackResource()");
        super.setTrackResource(resId);
    }

    @Override
    public void setTrackDrawable(Drawable track) {
        SLog.d(TAG, "setTrackDrawable()");
        super.setTrackDrawable(track);
    }

    /**
     * Only an ACTION_UP on an enabled switch can change the state; any other ending re-applies the
     * current isChecked() value.
     */
    private void stopDrag(MotionEvent ev) {
        boolean commitChange;
        boolean commitChange2 = false;
        this.mTouchMode = 0;
        if (ev.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            commitChange = true;
        } else {
            commitChange = false;
        }
        // The base class is cancelled before the decision so its own touch handling does not also
        // act on this release.
        cancelSuperTouch(ev);
        if (commitChange) {
            // Units of 1000 make the velocity pixels per second.
            this.mVelocityTracker.computeCurrentVelocity(1000);
            float xVel = this.mVelocityTracker.getXVelocity();
            // A fling needs speed strictly above mMinFlingVelocity; with its default of 0, only
            // zero velocity falls through to the thumb-position rule.
            if (Math.abs(xVel) > ((float) this.mMinFlingVelocity)) {
                // Direction decides a fling: positive velocity turns the switch on in
                // left-to-right layouts and negative velocity does so in right-to-left ones.
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    if (xVel < 0.0f) {
                        commitChange2 = true;
                    }
                } else if (xVel > 0.0f) {
                    commitChange2 = true;
                }
            } else {
                commitChange2 = getTargetCheckedState();
            }
            animateThumbToCheckedState(commitChange2);
            return;
        }
        animateThumbToCheckedState(isChecked());
    }

    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft();
    }

    @Override
    public int getCompoundPaddingRight() {
        return super.getCompoundPaddingRight();
    }
}
