/*
 * A custom View that draws a thick ring: a full background circle, plus a foreground arc whose
 * length shows a score from 0 to 100, or, while scanning, two rotating quarter-arcs in fixed green
 * and blue. Three ValueAnimators drive it. The score animator eases the arc from empty to the
 * score, the progress animator moves it from the previous score to a new one, and the scan
 * animator turns the scan arcs through half a turn. Each animator only updates the sweep or angle
 * field and calls invalidate, and onDraw reads those fields. When the scan animator ends, it sends
 * message 1 to the handler given to startScan, once.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;

public class Circle extends View {
    public static final String TAG = Circle.class.getSimpleName();

    private final Paint bgPaint;
    private final Paint fgPaint;
    protected final RectF bounds;

    protected float bgStrokeWidth;
    protected float fgStrokeWidth;
    protected int ringColor;

    private ValueAnimator scoreAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator scanAnimator;

    /**
     * True from startScan until the next setScore or setDeltaScore; while set, onDraw ignores
     * sweep and draws the rotating scan arcs instead.
     */
    private boolean scanning = false;

    private int alpha = 255;
    /**
     * Target score, already clamped to 0 to 100. The score animator reads it on every frame, so
     * changing it mid-animation changes the arc on the next frame.
     */
    private int score = 0;
    /**
     * Receives message 1 when the scan animation ends; it is cleared afterwards so that a later
     * scan end does not notify it again.
     */
    private Handler doneHandler = null;
    /**
     * Arc length in degrees for the non-scanning foreground, set only through setProgress.
     */
    private float sweep;
    /**
     * Rotation offset in degrees, 0 to 180, added to the start angle of both scan arcs.
     */
    private float angle;
    /**
     * Pixels between the view edge and the outer edge of the foreground stroke.
     */
    private int inset;

    /**
     * The container passes half its size minus the circle radius as the inset, so the ring is
     * drawn at that radius. Stroke widths and colours are read from resources once, and the round
     * cap gives the foreground arc rounded ends.
     */
    Circle(Context context, int insets) {
        super(context);

        this.inset = insets;

        bgStrokeWidth = context.getResources().
                getDimensionPixelSize(R.dimen.circle_bg_ring_thickness);
        fgStrokeWidth = context.getResources().
                getDimensionPixelSize(R.dimen.circle_fg_ring_thickness);

        ringColor = getResources().getColor(R.color.score_state_warning_color_gm);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);

        bgPaint.setColor(getResources().getColor(R.color.circle_bg_paint_color));
        bgPaint.setStrokeWidth(bgStrokeWidth);

        fgPaint = new Paint();
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setAntiAlias(true);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);

        fgPaint.setColor(ringColor);
        fgPaint.setAlpha(alpha);
        fgPaint.setStrokeWidth(fgStrokeWidth);

        bounds = new RectF();

        initAnimators();
    }

    private void initAnimators() {
        scoreAnimator = ValueAnimator.ofFloat(0, 1);

        scoreAnimator.setInterpolator(new SineInOut60());

        scoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // Runs from 0 to 1, and each frame multiplies the eased fraction by score, so the
                // arc grows from 0 to the score along the SineInOut60 curve.
                setProgress((float) valueAnimator.getAnimatedValue() * score);
            }
        });

        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // The values are already in score units, because setDeltaScore sets the start and
                // end to scores.
                setProgress((float) valueAnimator.getAnimatedValue());
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            // Keep animating until the shown progress reaches the latest score.
            @Override
            public void onAnimationEnd(final Animator animation) {
                // The restart is posted to a Handler, so it runs after this end callback returns
                // rather than inside it. The new run starts from the last shown value and reuses
                // the last duration.
                final float current = (float) progressAnimator.getAnimatedValue();
                if (current != score) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            progressAnimator.setFloatValues(current, score);
                            progressAnimator.start();
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        // One pass turns the scan arcs half a turn over 1667 milliseconds, with no repeat.
        scanAnimator = ValueAnimator.ofFloat(0, 180);
        scanAnimator.setDuration(1667);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {

            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // Message 1 is the one CircleContainer's handler turns into a listener onDone
                // call.
                if (doneHandler != null) {
                    doneHandler.sendEmptyMessage(1);
                }
                doneHandler = null;
            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        });
    }

    private void setProgress(float progress) {
        // Maps a percent to degrees: 50 gives 180, and 100 gives a full 360.
        sweep = 360 * progress / 100;
        invalidate();
    }

    /**
     * Returns the score animator's eased fraction, 0 to 1, while it is started; returns -1 when it
     * is not.
     */
    public float getScoreAnimProgress() {
        if (scoreAnimator.isStarted()) {
            return (float) scoreAnimator.getAnimatedValue();
        }
        return -1f;
    }

    public int getScore() {
        return score;
    }

    /**
     * Switches onDraw to the scan arcs and starts the half-turn rotation; the handler is kept
     * until the animation ends.
     */
    public void startScan(Handler doneHandler) {
        Logger.log(TAG, "startScanAnim");
        scanning = true;
        this.doneHandler = doneHandler;
        scanAnimator.start();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The stroke is centred on the bounds, so insetting by half its width keeps the thick
        // stroke inside the view; with inset 10 and stroke 8 the left edge is 14.
        float width = fgStrokeWidth / 2;
        float insetLeft = inset + width;

        // Right and bottom come from the canvas size while top reuses the left inset, so a
        // non-square view gives an oval.
        float insetRight = canvas.getWidth() - inset - width;
        float insetBottom = canvas.getHeight() - inset - width;

        bounds.set(insetLeft, insetLeft, insetRight, insetBottom);

        // The background ring is drawn first so the foreground arcs paint over it.
        canvas.drawArc(bounds, 0, 360, false, bgPaint);
        if (scanning) {
            fgPaint.setColor(getResources().getColor(R.color.circle_ripple_green));
            // The green arc starts at the top (-90) and the blue one at the bottom (90), each
            // spanning 90 degrees; adding angle rotates both clockwise together.
            canvas.drawArc(bounds, -90 + angle, 90, false, fgPaint);
            fgPaint.setColor(getResources().getColor(R.color.circle_ripple_blue));
            canvas.drawArc(bounds, 90 + angle, 90, false, fgPaint);
        } else {
            // Starts at twelve o'clock and runs clockwise for sweep degrees.
            canvas.drawArc(bounds, -90, sweep, false, fgPaint);
        }
    }

    /**
     * Out-of-range scores become 0. The new score is stored even while an animation runs, but then
     * the method returns before setting the colour or duration. A running score animator reads the
     * new score on its next frame, and a running progress animator restarts toward it when it
     * ends. Otherwise the arc animates from the previously stored score, for example from 40 to
     * 75, over the given duration.
     */
    public void setDeltaScore(int score, int color, int duration) {
        Logger.log(TAG, "setDeltaScore");
        if (score < 0 || score > 100) {
            score = 0;
        }
        scanning = false;
        float prev = this.score;
        this.score = score;
        if (progressAnimator.isRunning() || scoreAnimator.isRunning()) {
            return;
        }
        // A value of -1 means keep the current colour; ColorStateManager.getColor returns -1 for
        // an unregistered role and level.
        if (color != -1) {
            fgPaint.setColor(color);
        }
        progressAnimator.setFloatValues(prev, this.score);
        progressAnimator.setDuration(duration).start();
    }

    public void setRingColor(int color) {
        Logger.log(TAG, "setRingColor");
        if (color != -1) {
            fgPaint.setColor(color);
        }
    }

    /**
     * With animate set and no positive duration, the time scales with the score: 80 gives 1667 *
     * 80 / 100 = 1333 ms, so every score fills at the same average rate. Without animate, the arc
     * jumps straight to the score.
     */
    public void setScore(int score, int color, boolean animate, int animDuration) {
        if (score < 0 || score > 100) {
            score = 0;
        }
        scanning = false;
        this.score = score;
        if (color != -1) {
            fgPaint.setColor(color);
        }
        if (animate) {
            if (animDuration > 0) {
                scoreAnimator.setDuration(animDuration);
            } else {
                scoreAnimator.setDuration(1667 * this.score / 100);
            }
            scoreAnimator.start();
        } else {
            setProgress(this.score);
        }
    }
}
