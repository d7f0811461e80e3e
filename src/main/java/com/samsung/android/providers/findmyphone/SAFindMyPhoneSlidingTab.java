/*
 * A swipe-to-dismiss control: a RelativeLayout holding one inner Handle that draws a center tab, a
 * red tab circle, a larger target ring and two rows of pulsing arrows. onInterceptTouchEvent
 * hit-tests every touch against the tab circle. An ACTION_DOWN there vibrates, starts tracking,
 * makes the handle ACTIVE so the ring grows in, and reports LEFT_HANDLE to the listener. Moves
 * reach Handle.processMoveEvent through onTouchEvent; it brightens the ring with distance and
 * fires onTrigger once the touch reaches 95% of the ring radius, while up or cancel returns the
 * handle to NORMAL. Arrow pulses run as self-rescheduling message chains on two Handlers, which
 * showArrow, hideArrow and the pause, resume and stop calls start and cancel.
 */
package com.samsung.android.providers.findmyphone;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

import app.resources3.DrawableIds;
import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class SAFindMyPhoneSlidingTab extends RelativeLayout {

    private final String LOG_TAG = "SlidingTab";
    public static final String TAG = SAFindMyPhoneSlidingTab.class.getSimpleName();

    /**
     * Vibration length in milliseconds played on a grab, that is an ACTION_DOWN inside the tab
     * circle.
     */
    private final long VIBRATE_SHORT = 30;

    /**
     * Vibration length in milliseconds played when a drag triggers, before the listener is called.
     */
    private final long VIBRATE_LONG = 40;

    /**
     * The value of the reflected Configuration field that isMobileKeyBoardCovered treats as
     * covered; any other value, or no such field, counts as not covered.
     */
    private static final int MOBILE_KEYBOARD_COVERED_YES = 1;

    /**
     * The only handle. It is created in init and used by every touch, layout and animation entry
     * point, so it must exist before the first layout or touch.
     */
    private Handle mLeftHandle = null;

    /**
     * The last grab state reported to the listener; setGrabbedState compares against it, so
     * repeated calls with the same state notify nothing.
     */
    private int mGrabbedState = OnTriggerListener.NO_HANDLE;

    /**
     * Set from an ACTION_DOWN inside the tab circle until up, cancel, a trigger or inactiveHandle.
     * While it is set, onInterceptTouchEvent claims every event and onTouchEvent consumes it.
     */
    private boolean mIsTracking;

    private OnTriggerListener mOnTriggerListener;
    /**
     * Screen metrics shared with Handle. They are filled in init before the Handle is built,
     * because its sizing branches on densityDpi, and refreshed on every hit test in
     * isHandleSelected; makeLayout reads widthPixels from them.
     */
    private DisplayMetrics mDisplayMetrics = null;

    private boolean bMakeAlarmArrowView = false;
    private Vibrator mVibrator;
    private Context mContext;

    private String mDeviceType;

    /**
     * Callbacks for a host; the handle values passed are NO_HANDLE or LEFT_HANDLE, the only two
     * defined.
     */
    public interface OnTriggerListener {
        int NO_HANDLE = 0;

        int LEFT_HANDLE = 1;

        /**
         * Called from setGrabbedState only when the grabbed state changes: LEFT_HANDLE on a grab,
         * NO_HANDLE on release, trigger or inactiveHandle.
         */
        void onGrabbedStateChange(View v, int handle);

        /**
         * Called once per completed drag, after the long vibration, with the type of the handle
         * that triggered.
         */
        void onTrigger(View v, int handle);
    }

    /**
     * Vibrates first, so feedback is given even when no listener is set.
     */
    private void dispatchTriggerEvent(int whichHandle) {
        vibrate(VIBRATE_LONG);
        if (mOnTriggerListener != null) {
            mOnTriggerListener.onTrigger(this, whichHandle);
        }
    }

    public void log(String string) {
        Log.i(LOG_TAG, string);
    }

    /**
     * Reads a string resource and parses it as a float; a non-numeric string throws
     * NumberFormatException. It supplies stroke widths and radius divisors.
     */
    public Float getFloatFromXml(int id) {
        return Float.parseFloat(getResources().getString(id));
    }

    public Integer getIntegerFromXml(int id) {
        return getResources().getInteger(id);
    }

    /**
     * Owns every child view of the control, its state machine (NORMAL, ACTIVE, INACTIVE, STOP) and
     * the arrow-pulse Handlers. As an inner class it reads the outer mDisplayMetrics and calls the
     * outer getResources and getMeasuredHeight.
     */
    private class Handle {
        /**
         * A message code on mRightHandler, kept apart from START_WAVE (100) and STOP_THREAD (101)
         * because all three share that handler.
         */
        protected static final int REMOVE_CIRCLE = 4;
        public static final int STATE_STOP = 3;

        public static final int STATE_NORMAL = 0;

        public static final int STATE_ACTIVE = 1;

        public static final int STATE_INACTIVE = 2;

        /**
         * Separate from the outer mContext, so resetContext on the outer view leaves this one in
         * place.
         */
        private Context mContext = null;
        private ViewGroup mParent = null;
        private FrameLayout mContainer = null;

        /**
         * Pixels subtracted from the on-screen y when hit-testing. It is set in isHandleSelected
         * and read by both circle tests, so their screen-based centers line up with view-relative
         * touch coordinates.
         */
        private int mTopOffset;
        private int mCurrentState;
        private FrameLayout mTab = null;
        private LinearLayout mArrowContainer;
        /**
         * Milliseconds to wait after the last arrow of a wave before the next tick;
         * SECOND_WAVE_DELAY is the gap between arrows inside a wave.
         */
        private final int FIRST_WAVE_DELAY = 900;

        private final int SECOND_WAVE_DELAY = 150;
        private final int START_WAVE = 100;
        private final int STOP_THREAD = 101;
        private final int ARROW_ANI_DURATION = 900;

        /**
         * The right-hand arrow row; its index order runs opposite to its screen order, as
         * makeArrowViews shows.
         */
        private ImageView[] mArrowImageViews;
        final int ARROW_COUNT = 3;
        /**
         * Paint color for both circles. It must be set before the circles are built, because their
         * init copies it; only LEFT_HANDLE sets it, to red.
         */
        private int mCircleColor;
        private LinearLayout mLeftArrowContainer = null;
        private ImageView[] mLeftArrowImageViews = null;
        private TabCircle mTabCircle = null;
        private TargetCircle mTargetCircle = null;
        private int mHandleType = 0;

        /**
         * Builds the views at once, so the parent must be ready to receive the container and the
         * outer mDisplayMetrics must already be filled.
         */
        public Handle(Context context, ViewGroup parent, int handleType) {
            this.mContext = context;
            this.mHandleType = handleType;
            this.mParent = parent;
            init();
        }

        /**
         * Builds the first view tree: center tab, tab circle, right arrows and target ring,
         * stacked in a square FrameLayout aligned to the parent bottom. reInit later replaces this
         * container.
         */
        private void init() {
            mCurrentState = STATE_NORMAL;
            // The arrow pulses follow window visibility, so the handler chains stop while the
            // window is hidden and restart when it is shown.
            mContainer = new FrameLayout(mContext) {
                @Override
                protected void onWindowVisibilityChanged(int visibility) {
                    super.onWindowVisibilityChanged(visibility);
                    if (visibility != View.VISIBLE) {
                        hideArrow();
                    } else {
                        showArrow();
                    }
                }
            };
            DisplayMetrics displayMetrics = mContext.getResources()
                    .getDisplayMetrics();
            int width;
            int height;
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            // The container side is four fifths of the shorter screen edge; a 1080x1920 screen
            // gives 1080*4/5 = 864 pixels.
            int _dimen = Math.min(width, height);
            _dimen = 4 * _dimen / 5;
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    _dimen, _dimen);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            FrameLayout.LayoutParams tabLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
            mTab = new FrameLayout(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mTab.setLayoutParams(params);
            mTab.setBackgroundResource(DrawableIds.manager_tab_center_circle);
            ImageView image = new ImageView(mContext);
            image.setBackgroundResource(SAFindMyPhoneUtils.isTablet(mContext) ? DrawableIds.manager_device_accept_close
                    : DrawableIds.ic_jog_dismiss);
            FrameLayout.LayoutParams testparam = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            mTab.addView(image, testparam);
            mTab.setVisibility(View.VISIBLE);
            mContainer.addView(mTab, tabLayoutParams);
            // Must run before the circles are created, since they copy mCircleColor into their
            // paints.
            if (mHandleType == OnTriggerListener.LEFT_HANDLE) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mCircleColor = Color.RED;
            }
            // Extra-high density uses its own radius fractions. With _dimen 864 the tab circle
            // gets 3*864/20 = 129 and the ring 864/3+30 = 318 before each divides by its resource
            // factor; other densities get 9*864/55 = 141 and 864/2-9 = 423.
            if (mDisplayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                mTabCircle = new TabCircle(mContext, (float) (3 * _dimen
                        / 20));

                mTargetCircle = new TargetCircle(mContext, (float) (_dimen
                        / 3 + 30));
            } else {
                mTabCircle = new TabCircle(mContext, (float) (9 * _dimen
                        / 55));

                mTargetCircle = new TargetCircle(mContext, (float) (_dimen
                        / 2 - 9));
            }
            mTabCircle.setVisibility(View.VISIBLE);
            // A paint alpha of 0 leaves the circle in place for the geometric test in isInCircle
            // while drawing nothing.
            mTabCircle.setAlpha(0);
            mContainer.addView(mTabCircle, tabLayoutParams);

                // The arrows are added after the tab circle and before the ring, so the ring draws
                // above them.
                makeArrowViews(mContainer, _dimen);

            // The ring stays invisible until showTarget runs on a grab.
            mTargetCircle.setVisibility(View.INVISIBLE);
            mContainer.addView(mTargetCircle, tabLayoutParams);
            mContainer.setLayoutParams(layoutParams);
            mParent.addView(mContainer);
        }

        /**
         * Builds the left arrow row, which only reInit uses. The loop fills indexes 2, 1, 0 and
         * follows each arrow with a spacer, so the screen order from the left edge is arrow[2],
         * arrow[1], arrow[0].
         */
        private void makeAlarmLeftArrowViews(FrameLayout fl, int _dimen) {

            mLeftArrowContainer = new LinearLayout(mContext);
            mLeftArrowImageViews = new ImageView[ARROW_COUNT];

            LinearLayout.LayoutParams arrowLayoutParam;
                // A square spacer whose side is 3*_dimen divided by a resource integer; a resource
                // value of 0 would throw ArithmeticException.
                arrowLayoutParam = new LinearLayout.LayoutParams(
                        3 * _dimen
                                / getIntegerFromXml(R.integer.padding_lp_width),
                        3 * _dimen
                                / getIntegerFromXml(R.integer.padding_lp_width),
                        0.0f);

            int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            for (int i = ARROW_COUNT - 1; i >= 0; i--) {
                mLeftArrowImageViews[i] = new ImageView(mContext);
                int imageResource = 0;
                int alpha = 255;
                int alpha_value = 20;
                // Fades by 20% per index: i=0 gives 255, i=1 gives 204 and i=2 gives 153, so the
                // arrow nearest the center tab is the brightest.
                alpha = (int) (255 * (1.0 - (double) (i * alpha_value)
                        / 100));
                imageResource = SAFindMyPhoneUtils.isTablet(mContext) ? DrawableIds.manager_arrow_l
                        : DrawableIds.arrow_left;
                mLeftArrowContainer.addView(mLeftArrowImageViews[i]);
                if (i != ARROW_COUNT) {

                    mLeftArrowContainer
                        .addView(new View(mContext),arrowLayoutParam);
                }
                mLeftArrowImageViews[i].setImageResource(imageResource);
                mLeftArrowImageViews[i].setAlpha(alpha);
            }
            FrameLayout.LayoutParams mLeftArrowLayoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    gravity);

            fl.addView(mLeftArrowContainer, mLeftArrowLayoutParams);
            // Reads back the params that FrameLayout attached during addView so a margin can be
            // set; the cast works because FrameLayout.LayoutParams extends MarginLayoutParams.
            MarginLayoutParams para = (MarginLayoutParams) mLeftArrowContainer
                    .getLayoutParams();
            para.leftMargin = getIntegerFromXml(R.integer.lp_left_margin);

            mLeftArrowContainer.setLayoutParams(para);

        }

        /**
         * One pulse fades an arrow from full to 60% over 900 ms. No fill-after is set, so the
         * arrow snaps back to its own alpha when the pulse ends.
         */
        private AlphaAnimation makeArrowAnimation() {
            AlphaAnimation animation = new AlphaAnimation(1, 0.6f);
            animation.setDuration(ARROW_ANI_DURATION);
            animation.setInterpolator(AnimationUtils.loadInterpolator(
                    mContext, android.R.anim.accelerate_interpolator));
            return animation;
        }

        /**
         * Builds the right arrow row. For LEFT_HANDLE each pass adds a spacer and then an arrow
         * for i = 2, 1, 0, so the screen order from the left is arrow[2], arrow[1], arrow[0], and
         * the row is pinned right with a margin taken from a resource.
         */
        private void makeArrowViews(FrameLayout fl, int _dimen) {

            mArrowContainer = new LinearLayout(mContext);
            mArrowImageViews = new ImageView[ARROW_COUNT];

            LinearLayout.LayoutParams arrowLayoutParam;
            // At extra-high density the spacer is 3*_dimen/80 on both sides (864 gives 32 pixels);
            // otherwise its width divisor comes from a resource integer and its height stays
            // 3*_dimen/80.
            if (mDisplayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                int padding = _dimen * 11 / 70;

                arrowLayoutParam = new LinearLayout.LayoutParams(3 * _dimen
                        / 80,
                        3 * _dimen
                                / 80, 0.0f);
            } else {
                int padding = _dimen * 17 / 180;

                arrowLayoutParam = new LinearLayout.LayoutParams(3 * _dimen
                        / getIntegerFromXml(R.integer.padding_lp_value),
                        3 * _dimen
                                / 80,
                        0.0f);
            }
            int gravity;
            int imageResource = 0;
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            for (int i = ARROW_COUNT - 1; i >= 0; i--) {
                mArrowImageViews[i] = new ImageView(mContext);
                int alpha = 255;
                if (mHandleType == OnTriggerListener.LEFT_HANDLE) {
                    imageResource = SAFindMyPhoneUtils.isTablet(mContext) ? DrawableIds.manager_arrow_r
                            : DrawableIds.arrow_right;
                    int alpha_value = 20;
                    // index = 2 - i, so the leftmost arrow[2] gets 255, arrow[1] gets 204 and the
                    // rightmost arrow[0] gets 153, brightest beside the center tab.
                    int index = ARROW_COUNT - i - 1;
                    alpha = (int) (255 * (1.0 - (double) (index * alpha_value)
                            / 100));
                    if (i != ARROW_COUNT) {
                        mArrowContainer
                                .addView(new View(mContext), arrowLayoutParam);
                    }
                    mArrowContainer.addView(mArrowImageViews[i]);
                    // The last assignment wins, so the final loop pass decides the gravity of the
                    // row.
                    gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                } else {
                    // Other handle types reverse both the order and the fade; this class only
                    // constructs LEFT_HANDLE.
                    int alpha_value = 20;

                        alpha = (int) (255 * (1.0 - (double) (i * alpha_value)
                                / 100));
                    gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    mArrowContainer.addView(mArrowImageViews[i]);
                    if (i != 0) {
                        mArrowContainer
                            .addView(new View(mContext), arrowLayoutParam);
                    }
                }
                mArrowImageViews[i].setImageResource(imageResource);
                mArrowImageViews[i].setAlpha(alpha);
            }

            FrameLayout.LayoutParams mArrowLayoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    gravity);

            fl.addView(mArrowContainer, mArrowLayoutParams);
            MarginLayoutParams para = (MarginLayoutParams) mArrowContainer
                    .getLayoutParams();
            if (mHandleType == OnTriggerListener.LEFT_HANDLE) {
                para.rightMargin = getIntegerFromXml(R.integer.lp_right_margin);
            }

            mArrowContainer.setLayoutParams(para);

        }

        /**
         * The outer ring the tab must be dragged to. As a bare View with wrap-content params
         * inside a FrameLayout, it is measured to the container size, so its center is the
         * container center.
         */
        public class TargetCircle extends View {

            private Paint mLinePaint;
            private float mRadius;

            public TargetCircle(Context context, float radius) {
                super(context);
                init(radius);
            }

            /**
             * radius = (given radius - 4 * stroke width) / resource factor; with 432 and a stroke
             * of 3 that is 420 before the division.
             */
            private void init(float radious) {
                mLinePaint = new Paint();
                mLinePaint.setAntiAlias(true);
                mLinePaint.setColor(mCircleColor);
                mLinePaint.setStyle(Paint.Style.STROKE);
                mLinePaint.setStrokeWidth(getFloatFromXml(StringResources.paint_stroke_width_3));
                radious = radious - ((float) 4 * mLinePaint.getStrokeWidth());
                mRadius = radious
                        / getFloatFromXml(StringResources.Tabcircle_radius_factor);
            }

            /**
             * Returns the distance from the touch to the ring center divided by the ring radius: 0
             * at the center, 1 on the ring. The center comes from screen coordinates with y
             * shifted up by mTopOffset, while x is used unshifted; with a radius of 400, a touch
             * 300 px away gives 0.75.
             */
            public double getTargetProximityRatio(float x, float y) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                final float viewCenterX = location[0] + getWidth() / 2;
                final float viewCenterY = location[1] + getHeight() / 2
                        - mTopOffset;
                double dx = Math.abs(x - viewCenterX);
                double dy = Math.abs(y - viewCenterY);
                double dist = Math.sqrt(dx * dx + dy * dy);
                return dist / mRadius;
            }

            /**
             * A ratio of 0.95 or more counts as reached, so with a radius of 400 a touch 380 px
             * from the center triggers.
             */
            public boolean isThresholdReached(float x, float y) {
                double distance = getTargetProximityRatio(x, y);
                if (distance >= 0.95) {
                    return true;
                }
                return false;
            }

            @Override
            public void onDraw(Canvas canvas) {
                canvas.drawCircle((int) (getWidth() / 2.0),
                        (int) (getHeight() / 2.0), mRadius, mLinePaint);
            }

            /**
             * Changes only the paint alpha; the caller must invalidate for the change to show, as
             * processMoveEvent does.
             */
            public void setAlpha(int alphaValue) {
                if (mLinePaint != null)
                    mLinePaint.setAlpha(alphaValue);
            }

        }

        /**
         * The inner circle around the center tab that decides where a grab may start. Its paint
         * alpha is only ever set to 0, so it acts as a hit area rather than something seen.
         */
        public class TabCircle extends View {

            private Paint mLinePaint;
            private float mRadius;

            public TabCircle(Context context, float radius) {
                super(context);
                init(radius);
            }

            private void init(float radious) {
                mLinePaint = new Paint();
                mLinePaint.setAntiAlias(true);
                mLinePaint.setColor(mCircleColor);

                mLinePaint.setStyle(Paint.Style.STROKE);
                // The stroke width comes from one of two string resources: one for default (160
                // dpi) density and the other for every other density.
                if (mDisplayMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
                    mLinePaint.setStrokeWidth(getFloatFromXml(StringResources.paint_stroke_width_1));
                } else {
                    mLinePaint.setStrokeWidth(getFloatFromXml(StringResources.paint_stroke_width_2));
                }
                mRadius = radious
                        / getFloatFromXml(StringResources.TargetCircle_radious_factor);
            }

            /**
             * True when the touch lies within 1.3 radii of the center, using the same
             * screen-to-view shift as TargetCircle; with a radius of 100, a touch 129 px away
             * still counts.
             */
            public boolean isInCircle(float x, float y) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                final float viewCenterX = location[0] + getWidth() / 2;
                final float viewCenterY = location[1] + getHeight() / 2
                        - mTopOffset;
                double dx = Math.abs(x - viewCenterX);
                double dy = Math.abs(y - viewCenterY);
                double dist = Math.sqrt(dx * dx + dy * dy);
                double distance = dist / mRadius;
                if(distance < 1.3)
                    return true;
                return false;
            }

            @Override
            public void onDraw(Canvas canvas) {
                canvas.drawCircle((int) (getWidth() / 2.0),
                        (int) (getHeight() / 2.0), mRadius, mLinePaint);
            }
            public void setAlpha(int alphaValue) {
                if (mLinePaint != null)
                    mLinePaint.setAlpha(alphaValue);
            }

        }

        /**
         * Repositions the container after the parent has laid it out. It offsets left and top from
         * the RelativeLayout position, then lays the container out mirrored across the screen
         * width at its current height.
         */
        public void makeLayout() {
            int left = 0;
            int top = 0;
            Resources res = getResources();
            int orientation = SAFindMyPhoneSlidingTab.this.getResources()
                    .getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // These four exact screen sizes use a top offset of height/16; other portrait
                // sizes move down by a quarter of the current top.
                if ((res.getDisplayMetrics().widthPixels == 720
                        && res.getDisplayMetrics().heightPixels == 1280)
                        || (res.getDisplayMetrics().widthPixels == 1280 && res
                                .getDisplayMetrics().heightPixels == 720)
                        || (res.getDisplayMetrics().widthPixels == 960 && res
                                .getDisplayMetrics().heightPixels == 540)
                        || (res.getDisplayMetrics().widthPixels == 540 && res
                                .getDisplayMetrics().heightPixels == 960)) {
                    // For 720x1280 the container side is 576, so top moves down by 576/16 = 36.
                    top = mContainer.getTop() + (mContainer.getHeight() / 16);
                } else {
                    top = mContainer.getTop()
                            + (mContainer.getTop() * 2 / 8);
                }

                // In portrait, a container 576 wide at left 0 gives left 72 and right 720-72 =
                // 648, so the laid-out width stays 576.
                left = (mContainer.getLeft()) + (mContainer.getWidth() / 8);
            } else {
                // Landscape shifts left by half the container width and top by an eighth of its
                // height.
                left = (mContainer.getLeft())
                        + (mContainer.getWidth() * 8 / 16);
                top = (mContainer.getTop())
                        + (mContainer.getHeight() * 1 / 8);
            }

            int width = mContainer.getWidth();
            int right = (mDisplayMetrics.widthPixels - left);
            int bottom = top + mContainer.getHeight();
            Log.d(TAG, "Total width :" + mDisplayMetrics.widthPixels
                    + "containerWidth :" + width + " left : " + (left)
                    + " top : " + top + " right : " + (right) + " Bottom : "
                    + (bottom));
            // The right edge mirrors left across the screen width, so the box is centered
            // horizontally on screen; right, width and bottom above only feed the log.
            mContainer.layout(left, top,
                    mDisplayMetrics.widthPixels - (left),
                    (mContainer.getHeight() + top));
        }

        public int getState() {
            return mCurrentState;
        }

        /**
         * Refreshes the shared metrics from the Activity's display, sets mTopOffset to the screen
         * height minus this control's measured height, clamps it at 0 and tests the touch against
         * the tab circle. The context must be an Activity, or the cast throws ClassCastException;
         * a 1920 screen and an 1800 measured height give an offset of 120.
         */
        public boolean isHandleSelected(float x, float y) {
            Display mDisplay = ((Activity) mContext).getWindowManager()
                    .getDefaultDisplay();
            mDisplay.getMetrics(mDisplayMetrics);
            int offset = 0;
            // When the reflected keyboard flag is set, a further 808 pixels come off the offset,
            // which the clamp below may then raise to 0.
            if (!isMobileKeyBoardCovered(mContext)) {
                offset = mDisplayMetrics.heightPixels
                        - getMeasuredHeight();
            } else {
                offset = mDisplayMetrics.heightPixels
                        - (getMeasuredHeight() + 808);
            }
            mTopOffset = (offset);
            log("mTopOffset : " + mTopOffset);
            // A negative offset would move the computed centers below their real position, so it
            // is clamped to 0.
            if (mTopOffset < 0) {
                mTopOffset = 0;
            }
            return mTabCircle.isInCircle(x, y);
        }


        /**
         * Applies a state and runs the matching transition. Moving to NORMAL acts only when coming
         * from ACTIVE (reset) or INACTIVE (setEnable), so NORMAL to NORMAL does nothing.
         */
        public void setState(int state) {
            int oldState = mCurrentState;
            mCurrentState = state;
            switch (mCurrentState) {
            case STATE_NORMAL:
                if (oldState == STATE_ACTIVE) {
                    reset();
                } else if (oldState == STATE_INACTIVE) {

                    setEnable();
                }
                break;
            case STATE_ACTIVE:
                showTarget();
                break;
            case STATE_INACTIVE:
                setDisable();
               break;
            // Stops both pulse chains: queued START_WAVE ticks are dropped, STOP_THREAD clears the
            // running arrow animation, and the handlers are nulled so that showArrow, hideArrow,
            // pause and resume skip them from then on.
            case STATE_STOP:
                if (mRightHandler != null) {
                    mRightHandler.removeMessages(START_WAVE);
                    mRightHandler.sendEmptyMessage(STOP_THREAD);
                    mRightHandler = null;
                }
                if (mLeftHandler != null) {
                    mLeftHandler.removeMessages(START_WAVE);
                    mLeftHandler.sendEmptyMessage(STOP_THREAD);
                    mLeftHandler = null;
                }
                 break;
            }
        }

        /**
         * Handles a drag while ACTIVE. Reaching the ring hides both circles, ends tracking, fires
         * the trigger and clears the grab, then 500 ms later REMOVE_CIRCLE restores the tab circle
         * and arrows; the handle's own state is left unchanged. Otherwise the arrows show only
         * while the touch stays inside the tab circle, and the ring alpha rises with distance.
         */
        public void processMoveEvent(MotionEvent event) {
            if (mCurrentState == STATE_ACTIVE) {
                final float x = event.getX();
                final float y = event.getY();
                if (mTargetCircle.isThresholdReached(x, y)) {
                    mTargetCircle.clearAnimation();
                    mTabCircle.clearAnimation();
                    mTargetCircle.setAlpha(0);
                    mTabCircle.setAlpha(0);
                    mTargetCircle.invalidate();
                    mTabCircle.invalidate();
                    // Cleared before dispatching, so later moves of the same gesture are not
                    // tracked and onTouchEvent stops consuming them.
                    mIsTracking = false;
                    dispatchTriggerEvent(mHandleType);
                    setGrabbedState(OnTriggerListener.NO_HANDLE);
                    mRightHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log("Crossed Boundary-->");
                           mRightHandler.sendEmptyMessage(REMOVE_CIRCLE);

                        }
                    }, 500);
                } else {
                    if (mTabCircle.isInCircle(x, y)) {
                        showArrow();
                    } else {
                        hideArrow();
                    }
                    double distance = mTargetCircle.getTargetProximityRatio(x,
                            y);
                    mTabCircle.setAlpha(0);
                    // Ring alpha = 158 * ratio + 97: 97 at the center (matching showTarget), 176
                    // halfway out and 247 at 0.95, just as the drag triggers.
                    mTargetCircle.setAlpha((int) (158 * distance) + 97);
                    mTabCircle.invalidate();
                    mTargetCircle.invalidate();

                }
            }
        }

        /**
         * Brings the tab back from its dimmed 35% look over 200 ms; fill-after holds the final
         * full opacity.
         */
        private void setEnable() {

            AlphaAnimation animation = new AlphaAnimation(0.35f, 1);
            animation.setDuration(200);
            animation.setFillAfter(true);
            mTab.startAnimation(animation);
            mTabCircle.setVisibility(View.VISIBLE);
            showArrow();
        }

        /**
         * Dims the tab to 35% with fill-after so it stays dimmed, and hides the tab circle and
         * arrows; a change from INACTIVE to NORMAL undoes this through setEnable.
         */
        private void setDisable() {
            AlphaAnimation animation = new AlphaAnimation(1, 0.35f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            mTab.startAnimation(animation);
            mTabCircle.setVisibility(View.INVISIBLE);
            hideArrow();

        }

        /**
         * Replaces the first container built by init with the final layout. It removes the old
         * container from the parent, rebuilds the tab, and adds the left arrow row, a tab circle
         * of _dimen/6, the right arrow row and a ring of _dimen/2, in that order. The outer init
         * calls it once.
         */
        private void reInit() {

            mParent.removeView(mContainer);
            mTab = null;
            mContainer = null;
            mLeftArrowContainer = null;
            mLeftArrowImageViews = null;
            mContainer = new FrameLayout(mContext) {
                @Override
                protected void onWindowVisibilityChanged(int visibility) {
                    super.onWindowVisibilityChanged(visibility);
                    if (visibility != View.VISIBLE) {
                        hideArrow();
                    } else {
                        // Start Animation

                        showArrow();
                    }
                }
            };
            DisplayMetrics displayMetrics = mContext.getResources()
                    .getDisplayMetrics();
            int width;
            int height;
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            int _dimen = Math.min(width, height);
            _dimen = 4 * _dimen / 5;
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    _dimen, _dimen);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            FrameLayout.LayoutParams tabLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            mTab = new FrameLayout(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mTab.setLayoutParams(params);
            mTab.setBackgroundResource(DrawableIds.manager_tab_center_circle);
            ImageView image = new ImageView(mContext);
            image.setBackgroundResource(DrawableIds.ic_jog_dismiss);
            FrameLayout.LayoutParams testparam = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            mTab.addView(image, testparam);
            mTab.setVisibility(View.VISIBLE);
            mContainer.addView(mTab, tabLayoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            makeAlarmLeftArrowViews(mContainer, _dimen);
            // These fractions are fixed whatever the density: with _dimen 864 the tab circle
            // starts at 144 and the ring at 432, before their resource divisors.
            mTabCircle = new TabCircle(mContext, (float) (_dimen / 6));
            mTabCircle.setVisibility(View.VISIBLE);
            mTabCircle.setAlpha(0);
            mContainer.addView(mTabCircle, tabLayoutParams);
            makeArrowViews(mContainer, _dimen);
            mTargetCircle = new TargetCircle(mContext, (float) (_dimen / 2));
            mTargetCircle.setVisibility(View.INVISIBLE);
            mContainer.addView(mTargetCircle, tabLayoutParams);
            mContainer.setLayoutParams(layoutParams);
            mParent.addView(mContainer);

        }

        /**
         * Plays the ring shrinking to half size and fading out over 400 ms, pivoting on its
         * center, then brings back the tab circle and arrows.
         */
        private void reset() {
            AnimationSet set = new AnimationSet(true);
            float radious = (float) (mTargetCircle.getWidth() / 2);
            set.addAnimation(new ScaleAnimation((float) 1.0, (float) 0.5,
                    (float) 1.0, (float) 0.5, radious, radious));

            set.addAnimation(new AlphaAnimation(1, 0));
            set.setDuration(400);
            set.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.anim.accelerate_interpolator));
            mTargetCircle.clearAnimation();
            mTargetCircle.startAnimation(set);

            // Visibility changes at once, but a ViewGroup still draws a child with a running
            // animation, so the shrink stays visible until it ends.
            mTargetCircle.setVisibility(View.INVISIBLE);
            mTabCircle.setAlpha(0);
            mTabCircle.setVisibility(View.VISIBLE);
            showArrow();
        }

        /**
         * Pulses the right arrow row one arrow per message. START_WAVE picks the first arrow in
         * wave order whose animation is absent or not started, schedules the next START_WAVE and
         * animates that arrow. For LEFT_HANDLE the wave order is arrow[2], arrow[1], arrow[0],
         * left to right and away from the center tab.
         */
        private Handler mRightHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case START_WAVE:
                    for (int i = 0; i < ARROW_COUNT; i++) {
                        int arrowLocation = i;
                        if (mHandleType == OnTriggerListener.LEFT_HANDLE) {
                            arrowLocation = ARROW_COUNT - arrowLocation - 1;
                        }
                        arrowImage_right = mArrowImageViews[arrowLocation];
                        Animation anim = arrowImage_right.getAnimation();
                        // The next tick comes 150 ms later, or 900 ms after the last arrow, so a
                        // wave starts arrows at 0, 150 and 300 ms. If every arrow already has a
                        // started animation, the loop schedules nothing, the chain stops and the
                        // last arrow examined is animated again.
                        if (anim == null || !anim.hasStarted()) {
                            int delay = FIRST_WAVE_DELAY;
                            if (ARROW_COUNT != i + 1) {
                                delay = SECOND_WAVE_DELAY;
                            }
                            sendEmptyMessageDelayed(START_WAVE, delay);
                            break;
                        }
                    }
                    mTabCircle.setVisibility(View.VISIBLE);

                    arrowImage_right.startAnimation(makeArrowAnimation());

                    break;
                // Stops the arrow this handler last animated and forgets it; queued START_WAVE
                // ticks must be removed separately, as every caller does.
                case STOP_THREAD:
                    if (arrowImage_right != null) {

                        arrowImage_right.clearAnimation();

                        arrowImage_right = null;
                    }
                    break;
                // Posted 500 ms after a trigger to bring back the idle look: tab circle visible,
                // ring hidden, arrows restarted.
                case REMOVE_CIRCLE: {
                    mTabCircle.setVisibility(View.VISIBLE);
                    mTargetCircle.setVisibility(View.INVISIBLE);
                    showArrow();
                    log("REMOVE CIRLCE-->");
                }
                    break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Starts each chain only when no START_WAVE is already queued, so resuming twice does not
         * run two interleaved chains.
         */
        private void resumeArrowAnimation() {
            if (mRightHandler != null && !mRightHandler.hasMessages(START_WAVE)) {
                mRightHandler.sendEmptyMessage(START_WAVE);
            }
            if (mLeftHandler != null && !mLeftHandler.hasMessages(START_WAVE)) {
                mLeftHandler.sendEmptyMessage(START_WAVE);
            }

        }

        /**
         * Drops queued ticks and stops the running pulse but keeps the handlers, so
         * resumeArrowAnimation can restart them, unlike STATE_STOP.
         */
        private void pauseArrowAnimation() {
          if (mRightHandler != null) {
                mRightHandler.removeMessages(START_WAVE);
                mRightHandler.sendEmptyMessage(STOP_THREAD);
            }
            if (mLeftHandler != null) {
                mLeftHandler.removeMessages(START_WAVE);
                mLeftHandler.sendEmptyMessage(STOP_THREAD);
            }
        }

        /**
         * Removes only queued ticks; no STOP_THREAD is sent, so a pulse that is already running
         * plays to its end.
         */
        private void onRecycle() {
            if (mRightHandler.hasMessages(START_WAVE)) {
                mRightHandler.removeMessages(START_WAVE);
            }
            if (mLeftHandler.hasMessages(START_WAVE)) {
                mLeftHandler.removeMessages(START_WAVE);
            }
        }

        /**
         * The arrow last picked by START_WAVE on mRightHandler; STOP_THREAD clears its animation
         * and resets the field to null.
         */
        ImageView arrowImage_right = null;

        ImageView arrowImage_left = null;

        /**
         * The same chain for the left row. It walks arrow[0], arrow[1], arrow[2], which on screen
         * runs right to left, again away from the center tab. mLeftArrowImageViews is null until
         * reInit builds the row, so START_WAVE must not reach this handler before then.
         */
        private Handler mLeftHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                case START_WAVE:
                    for (int i = 0; i < ARROW_COUNT; i++) {

                        arrowImage_left = mLeftArrowImageViews[i];

                        Animation anim = arrowImage_left.getAnimation();
                        if (anim == null || !anim.hasStarted()) {
                            int delay = FIRST_WAVE_DELAY;
                            // Pre-increment followed by break makes the test equal to ARROW_COUNT
                            // != i + 1 in the right handler: 150 ms after arrow[0] and arrow[1],
                            // 900 ms after arrow[2].
                            if (ARROW_COUNT != ++i) {
                                delay = SECOND_WAVE_DELAY;
                            }
                            sendEmptyMessageDelayed(START_WAVE, delay);
                            break;
                        }
                    }
                    mTabCircle.setVisibility(View.VISIBLE);

                        arrowImage_left.startAnimation(makeArrowAnimation());

                    break;
                case STOP_THREAD:
                    if (arrowImage_left != null) {
                        arrowImage_left.clearAnimation();
                        arrowImage_left = null;
                    }

                    break;

                }
                super.handleMessage(msg);
            }
        };
        /**
         * Does nothing while the container is not shown, for example before attachment. Otherwise
         * it shows both rows and starts each chain unless a tick is already queued.
         */
        private void showArrow() {
            if (mContainer.isShown()) {
                if (mLeftArrowContainer != null) {
                    mLeftArrowContainer.setVisibility(View.VISIBLE);
                }
                mArrowContainer.setVisibility(View.VISIBLE);
                if (mRightHandler != null && !mRightHandler.hasMessages(START_WAVE)) {
                    mRightHandler.sendEmptyMessage(START_WAVE);
                }
                if (mLeftHandler != null && !mLeftHandler.hasMessages(START_WAVE)) {
                    mLeftHandler.sendEmptyMessage(START_WAVE);
                }
            }
        }

        /**
         * Cancels queued ticks and clears every arrow's animation, so the next START_WAVE finds
         * them unstarted and restarts the wave from its first arrow; mArrowContainer always exists
         * here, because makeArrowViews runs in both init and reInit.
         */
        private void hideArrow() {
            if (mRightHandler != null) {
                mRightHandler.removeMessages(START_WAVE);
            }
            if (mLeftHandler != null) {
                mLeftHandler.removeMessages(START_WAVE);
            }
                    if (mLeftArrowContainer != null) {
                        mLeftArrowContainer.setVisibility(View.INVISIBLE);
                        if (mLeftArrowImageViews != null) {
                            for (ImageView arrow : mLeftArrowImageViews) {
                                arrow.clearAnimation();
                            }
                        }
                    }

                mArrowContainer.setVisibility(View.INVISIBLE);
                for (ImageView arrow : mArrowImageViews) {
                    arrow.clearAnimation();
                }
        }

        /**
         * Grows the ring from half size and fades it in over 400 ms around its center, and
         * fill-after holds the full-size result. The paint alpha of 97 is the starting level that
         * processMoveEvent then raises with distance.
         */
        private void showTarget() {

            AnimationSet set = new AnimationSet(true);

            float radiousX = (float) (mTargetCircle.getWidth() / 2);
            float radiousY = radiousX;
            set.addAnimation(new ScaleAnimation((float) 0.5, (float) 1,
                    (float) 0.5, (float) 1, radiousX, radiousY));
            set.addAnimation(new AlphaAnimation(0, 1));

            set.setDuration(400);
            set.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.anim.decelerate_interpolator));

            set.setFillAfter(true);
            mTargetCircle.startAnimation(set);
            mTargetCircle.setAlpha(97);
            mTargetCircle.setVisibility(View.VISIBLE);

        }
    }

    public SAFindMyPhoneSlidingTab(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SAFindMyPhoneSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * The metrics must be read before the Handle is constructed, because Handle.init branches on
     * densityDpi, and the context must be an Activity. The Handle builds a first layout that
     * reInit replaces at once with the final one carrying both arrow rows.
     */
    private void init() {

        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        mLeftHandle = new Handle(mContext, this, OnTriggerListener.LEFT_HANDLE);

        mLeftHandle.reInit();

    }

    /**
     * Notifies only on a real change; calling inactiveHandle while nothing is grabbed, for
     * example, sends nothing.
     */
    private void setGrabbedState(int newState) {
        Log.e("Test", "---setGrabbedState--");
        if (newState != mGrabbedState) {
            mGrabbedState = newState;
            if (mOnTriggerListener != null) {
                mOnTriggerListener.onGrabbedStateChange(this, mGrabbedState);
            }
        }
    }

    /**
     * Runs the hit test on every event, which also refreshes mTopOffset. Returning true while
     * tracking, or when the touch is inside the tab circle, takes the gesture from the children
     * and sends it to onTouchEvent; only an ACTION_DOWN inside the circle starts a grab.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        boolean handled = false;
        boolean leftHandle = mLeftHandle.isHandleSelected(x, y);
        if (mIsTracking || (leftHandle)) {
            if (action == MotionEvent.ACTION_DOWN) {
                vibrate(VIBRATE_SHORT);
                mIsTracking = true;
                if (leftHandle) {
                    mLeftHandle.setState(Handle.STATE_ACTIVE);
                    setGrabbedState(OnTriggerListener.LEFT_HANDLE);
                }
            }

            handled = true;
        }
        return handled;
    }

    /**
     * The parent lays out the container first and makeLayout then moves it from that position, so
     * this order matters.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mLeftHandle.makeLayout();
    }

    /**
     * While tracking, every event is consumed. Moves reach the handle only while it is ACTIVE, and
     * up, cancel or pointer-up end the grab and return the handle to NORMAL, which plays reset.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsTracking) {
            final int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (mLeftHandle.getState() == Handle.STATE_ACTIVE) {
                    mLeftHandle.processMoveEvent(event);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mIsTracking = false;
                mLeftHandle.setState(Handle.STATE_NORMAL);
                setGrabbedState(OnTriggerListener.NO_HANDLE);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                mIsTracking = false;
                mLeftHandle.setState(Handle.STATE_NORMAL);
                setGrabbedState(OnTriggerListener.NO_HANDLE);
                break;
            }
            return true;
        }
        // Reached only when not tracking, so this falls through to the default View handling.
        return mIsTracking || super.onTouchEvent(event);
    }

    /**
     * Pauses the pulses without stopping the handlers; pair it with resumeAnimation.
     */
    public void pauseAnimation() {
        mLeftHandle.pauseArrowAnimation();
    }

    /**
     * Drops queued pulse ticks only.
     */
    public void recycle() {
        mLeftHandle.onRecycle();
    }

    /**
     * Greys the handle out and stops tracking a drag, as when the alert screen is paused.
     */
    public void inactiveHandle() {
        mIsTracking = false;
        mLeftHandle.setState(Handle.STATE_INACTIVE);
        setGrabbedState(OnTriggerListener.NO_HANDLE);
    }

    /**
     * Only the outer field is cleared. The Handle keeps its own context and vibrate uses
     * getContext, so neither depends on this field.
     */
    public void resetContext() {
        if (mContext != null) {
            mContext = null;
        }
    }

    public void resumeAnimation() {
        mLeftHandle.resumeArrowAnimation();
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    /**
     * Triggers haptic feedback.
     */
    private synchronized void vibrate(long duration) {
        // The service is looked up once and cached; the method is synchronized, so the lazy lookup
        // and the vibration run under the view's lock.
        if (mVibrator == null) {
            mVibrator = (android.os.Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
        }
        mVibrator.vibrate(duration);
    }

    /**
     * Reads an int field named mobileKeyboardCovered from the Configuration by reflection. A null
     * context, a missing field or an access failure all give false, and only the value 1 gives
     * true.
     */
    public static boolean isMobileKeyBoardCovered(Context context) {
        boolean mobileKeyBoardCovered = false;

        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            Class<?> classConfiguration = config.getClass();

            try {
                Field field = classConfiguration.getDeclaredField("mobileKeyboardCovered");
                int mobileKeyBoardCoveredValue = field.getInt(config);
                Log.d(TAG, "isMobileKeyBoardCovered() value:" + mobileKeyBoardCoveredValue);

                mobileKeyBoardCovered = (mobileKeyBoardCoveredValue == MOBILE_KEYBOARD_COVERED_YES) ? true
                        : false;
            } catch (NoSuchFieldException nsfe) {
                Log.d(TAG, "isMobileKeyBoardCovered() NoSuchFieldException");
            } catch (IllegalAccessException iae) {
                Log.d(TAG, "isMobileKeyBoardCovered() IllegalAccessException");
            }
        }

        Log.d(TAG, "isMobileKeyBoardCovered() return :" + mobileKeyBoardCovered);
        return mobileKeyBoardCovered;
    }

}
