/*
 * A FrameLayout that hosts a score ring and three ripple images and maps score states to colours
 * through ColorStateManager. setCircle must run first, because it builds the ripples, the animator
 * set and the Circle, and startAnimation reads that animator set. Score and colour calls take a
 * state level such as 1, 2 or 3 rather than a colour. They resolve the CIRCLE_PROGRESS colour for
 * that level and hand it to Circle. The end of a scan reaches the registered CircleListener
 * through messageHandler.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.modenplugin.R;

import androidx.core.content.ContextCompat;
import app.dialog.UiUtils;

public class CircleContainer extends FrameLayout {
    private final float[] scalesA = {0, 1.231f, 1.173f, 1.106f};
    private final float[] scalesB = {0, 1.328f, 1.196f, 1.108f};
    private final float[] scalesC = {0, 1.512f, 1.292f, 1.144f};
    private ImageView ripple1;
    private ImageView ripple2;
    private ImageView ripple3;
    private Circle circle;
    private AnimatorSet animatorSet;
    private CircleListener listener;
    private Context context;
    /**
     * Runs on the looper of the thread that constructs the container. Message 1 is the one Circle
     * sends when its scan ends, and any other message is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1 && listener != null) {
                listener.onDone();
            }
        }
    };

    public CircleContainer(final Context context) {
        super(context);
        setContext(context);
    }

    public CircleContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public CircleContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * Scores below 50 give state 3, scores from 50 to 69 give 2, and 70 and above give 1; for
     * example, 65 gives 2. These are the levels ColorStateManager registers colours for.
     */
    private int stateForScore(int score) {
        byte state;
        if (score < 50) {
            state = 3;
        } else if (score < 70) {
            state = 2;
        } else {
            state = 1;
        }

        return state;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns at once while the animator set is running. When scan is set, the circle starts its
     * scan and reports its end through messageHandler to the listener.
     */
    public void startAnimation(int score, boolean scan, boolean animate) {

        if (this.animatorSet.isRunning()) {
            return;
        }

        if (scan) {
            this.circle.startScan(messageHandler);
        }

    }

    /**
     * Falls back to state 1 before setCircle has created the circle.
     */
    public int getCurrentCircleColorState() {
        int state;
        if (this.circle != null) {
            // The state follows the circle's score, during its animation and after it.
            state = this.stateForScore(this.circle.getScore());
        } else {
            state = 1;
        }
        return state;
    }

    /**
     * Each ripple is a square the size of the circle's diameter, centred in the container, and is
     * tinted with its role's state-1 colour on a mutated drawable, so the tint stays off other
     * users of that drawable resource. The ripples start invisible, and the Circle is added last
     * so it draws above them. Its inset is half the container size minus the radius, so a
     * container of 300 and a radius of 120 give an inset of 30.
     */
    public void setCircle(int containerSize, int circleRadius) {
        int ripple1Tint = R.drawable.circle_ripple_drawable;
        LayoutParams ref = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        LayoutParams params = ref;
        params.height = params.width = (circleRadius * 2);
        params.gravity = Gravity.CENTER;

        this.ripple1 = new ImageView(this.context);
        this.ripple1.setImageDrawable(ContextCompat.getDrawable(this.context, ripple1Tint));
        UiUtils.applyColorFilter(ColorStateManager.getColor(this.context,
                ColorStateManager.ColorRole.RIPPLE1, 1), this.ripple1.getDrawable().mutate());
        this.ripple1.setTag(ColorStateManager.ColorRole.RIPPLE1);

        this.addView(this.ripple1, params);

        this.ripple2 = new ImageView(this.context);
        this.ripple2.setImageDrawable(ContextCompat.getDrawable(this.context, ripple1Tint));
        UiUtils.applyColorFilter(ColorStateManager.getColor(this.context,
                ColorStateManager.ColorRole.RIPPLE2, 1), this.ripple2.getDrawable().mutate());
        this.ripple2.setTag(ColorStateManager.ColorRole.RIPPLE2);

        this.addView(this.ripple2, params);

        this.ripple3 = new ImageView(this.context);
        this.ripple3.setImageDrawable(ContextCompat.getDrawable(this.context, ripple1Tint));
        UiUtils.applyColorFilter(ColorStateManager.getColor(this.context,
                ColorStateManager.ColorRole.RIPPLE3, 1), this.ripple3.getDrawable().mutate());
        this.ripple3.setTag(ColorStateManager.ColorRole.RIPPLE3);

        this.addView(this.ripple3, params);

        this.ripple1.setVisibility(INVISIBLE);
        this.ripple2.setVisibility(INVISIBLE);
        this.ripple3.setVisibility(INVISIBLE);

        this.animatorSet = new AnimatorSet();
        this.circle = new Circle(this.context, containerSize / 2 - circleRadius);
        addView(this.circle);
    }

    /**
     * Recolours only the ring; the ripples keep the tint they got in setCircle.
     */
    public void setCircleColor(int state) {
        if (this.circle != null) {
            this.circle.setRingColor(ColorStateManager.getColor(this.context,
                    ColorStateManager.ColorRole.CIRCLE_PROGRESS, state));
        }
    }

    public void setCircleListener(CircleListener listener) {
        this.listener = listener;
    }

    /**
     * A state with no registered progress colour resolves to -1, which makes Circle keep its
     * current colour.
     */
    public void setDeltaScore(int value, int state, int duration) {
        if (this.circle != null) {
            this.circle.setDeltaScore(value, ColorStateManager.getColor(this.context,
                    ColorStateManager.ColorRole.CIRCLE_PROGRESS, state), duration);
        }
    }

    public void setScore(int score, int state, boolean animate) {
        // A duration of -1 makes Circle derive the animation time from the score.
        setScore(score, state, animate, -1);
    }

    public void setScore(int score, int state, boolean animate, int duration) {
        if (this.circle != null) {
            this.circle.setScore(score, ColorStateManager.getColor(this.context,
                    ColorStateManager.ColorRole.CIRCLE_PROGRESS, state), animate, duration);
        }
    }

    /**
     * Called on messageHandler's thread after a scan ends.
     */
    public interface CircleListener {
        void onDone();
    }
}
