/*
 * Draws a set of bitmaps on a canvas, each fading and easing in a little later than the one
 * before, all driven by one ValueAnimator. Frames are either rendered through a RenderPipeline or
 * decoded from numbered drawables. start runs the animator forward or back from its current value,
 * possibly after a Handler delay. draw only reads that value, so the caller must keep redrawing
 * while it runs.
 */
package graphics.animation;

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

import app.easing.Easing;
import app.easing.QuadEasing;
import pipeline.RenderPipeline;
import effect.FrameEffect;
import transform3d.MathUtil;
import transform3d.Matrix4;

public class BitmapSequenceAnimator {

    Bitmap[] frames;
    Canvas[] canvases;
    int frameCount;
    float startRotation;
    float startScale;
    float stagger;
    float alpha;
    float scale;
    Easing.EasingType easingMode;
    Easing easing;
    float[] offset;
    boolean reversed;
    ValueAnimator animator;
    Handler handler;
    boolean restart;
    boolean referenceWidthScaling;

    /**
     * Shared setup for both constructors. The Handler binds to the calling thread's Looper, so
     * construction needs a thread that has one.
     */
    void initialize(int frameCount) {
        reversed = false;
        scale = 1.0f;
        stagger = 0.2f;
        alpha = 1.0f;
        animator =  ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        startRotation = 0;
        startScale = 1;
        // Starts the animator once the delayed message arrives.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                animator.start();
                return false;
            }
        });

        this.frameCount = frameCount;
        frames = new Bitmap[frameCount];
        this.restart = false;

        offset = new float[] {0,0};
        setEasing(QuadEasing.getInstance(), Easing.EasingType.Out);
    }

    public BitmapSequenceAnimator(int width, int height, int frameCount, RenderPipeline pipeline, FrameEffect effect, TimeWindow tw, Matrix4 matrix, boolean horizontal) {

        initialize(frameCount);
        this.referenceWidthScaling = false;

        int i;

        canvases = new Canvas[frameCount];
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // With frameCount 4, d is 0.25 and frame i passes d*(i+0.5) and d to setRange: 0.125,
        // 0.375, 0.625 and 0.875, the midpoints of four equal slices of 0 to 1.
        float d = 1.0f / frameCount;
        for(i = 0; i < frameCount; ++i) {
            pipeline.begin(tw);

            frames[i] = Bitmap.createBitmap(width, height, config);
            canvases[i] = new Canvas(frames[i]);
            if (horizontal) {
                tw.setRange(d * (i + 1) - .5f * d, d);
            } else {
                tw.setRange(.5f, 1);
            }

            pipeline.getRenderer()
                    .render(matrix, canvases[i], null, effect);

            pipeline.end();
        }
    }

    public BitmapSequenceAnimator(int frameCount, String format, Context context) {

        initialize(frameCount);
        this.referenceWidthScaling = true;

        Resources res = context.getResources();
        canvases = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        for(int i = 0; i < frameCount; ++i) {
            // Names are format plus a 1-based index, so format "f" with 3 frames looks up f1, f2
            // and f3. inScaled false skips density scaling when decoding.
            String uri = (format + (i + 1));
            int imageResource = res.getIdentifier(uri, "drawable", context.getPackageName());
            frames[i] = BitmapFactory.decodeResource(res, imageResource, opt);
        }
    }

    public void draw(Canvas canvas, Paint p) {

        float f = (float)animator.getAnimatedValue();

        float widthScale = 1.0f;
        if (this.referenceWidthScaling ) {
            // Resource frames scale by 1440 over the canvas width, so a 720-pixel-wide canvas
            // gives 2.
            widthScale = 1440.f/canvas.getWidth();
        }

        float cx = canvas.getWidth() / 2;
        float cy =  canvas.getHeight() / 2;
        float scale = this.startScale;
        float rotation = this.startRotation;

        // At value 0 nothing is drawn, unless reset set restart, which allows one draw at the
        // starting state.
        boolean draw = f > 0 || this.restart;
        if (!draw) {
            return;
        }

        this.restart = false;

        for(int i = 0; i < frames.length; ++i) {

            Bitmap bmp = frames[i];

            Paint paint = p;

            // Each frame starts later by the stagger; the last one ends with the animation.
            float n = frames.length - 1;
            // With 3 frames and stagger 0.2, a is 1.4. At f 0.5, frame 0 is at 0.7 and frame 2 at
            // 0.3; at f 1, frame 2 reaches exactly 1.
            float a = n * stagger + 1.0f;
            float g = (i * stagger);
            float b = f * a - g;

            // Frames not yet started stay at 0 and finished ones at 1.
            b = Math.min(Math.max(b, 0), 1);

            float v = easing
                    .ease(b, 0, 1, 1, easingMode);

            float alphaScale = QuadEasing.getInstance().easeIn(b, 0, 1, 1f);

            float iw = bmp.getWidth() * 0.5f;
            float ih = bmp.getHeight() * 0.5f;

            float z0 = (MathUtil.lerp(v, scale, 1));

            z0 = z0 * widthScale * this.scale;

            float internalAlpha = MathUtil.lerpInt(alphaScale, 0, 255);
            // The caller's Paint is changed in place, so after draw it keeps the last frame's
            // alpha.
            paint.setAlpha( (int) (internalAlpha * this.alpha) );

            if (this.alpha > 0) {
                canvas.save();

                // Centers the bitmap, then shifts it by offset as a fraction of the canvas size;
                // rotate and scale pivot on the bitmap's center.
                float tx = cx - iw + this.offset[0]* canvas.getWidth();
                float ty = cy - ih + this.offset[1] * canvas.getHeight();
                canvas.translate(tx, ty);
                canvas.rotate(MathUtil.lerp(v, rotation, 0), iw, ih);

                canvas.scale(z0, z0, iw, ih);

                canvas.drawBitmap(bmp, 0, 0, paint);

                canvas.restore();
            }
        }
    }

    public void recycle() {

        if (frames == null) {
            return;
        }
        for(Bitmap bmp : frames) {
            bmp.recycle();
        }
    }

    public void reset() {
        // Drops any pending delayed start, so the animator cannot begin after the reset.
        this.handler.removeCallbacksAndMessages(null);
        this.animator.cancel();
        this.animator.setFloatValues(0, 1);
        this.animator.setCurrentPlayTime(0);
        this.restart = true;
    }

    public BitmapSequenceAnimator setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public BitmapSequenceAnimator setEasing(Easing instance, Easing.EasingType type) {
        this.easingMode = type;
        this.easing = instance;
        return this;
    }

    public BitmapSequenceAnimator setStartRotation(float rotation) {
        this.startRotation = rotation;
        return this;
    }

    public BitmapSequenceAnimator setStartScale(float scale) {
        this.startScale = scale;
        return this;
    }

    public BitmapSequenceAnimator setStagger(float stagger) {
        this.stagger = stagger;
        return this;
    }

    public BitmapSequenceAnimator setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public void start(long duration, long delay, boolean reversed) {
        long t = animator.getCurrentPlayTime();
        // The new run starts from the current value, so reversing midway continues from there
        // instead of jumping.
        float f = (float) animator.getAnimatedValue();
        long d = animator.getDuration();

        animator.cancel();
        this.reversed = reversed;

        float to = reversed ? 0 : 1;
        float from = f;

        animator.setDuration(duration);

        handler.removeCallbacksAndMessages(null);
        animator.setFloatValues(from, to);

        // A negative delay starts at once; otherwise a message is posted, so even a delay of 0
        // starts on a later loop pass.
        if (delay < 0) {
            animator.start();
        } else {
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }
}
