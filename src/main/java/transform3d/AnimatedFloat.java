/*
 * Animates one float from a start value to a target. A ValueAnimator sweeps a linear fraction from
 * 0 to 1, or 0 to 1 and back, and each update eases that fraction and lerps between from and to.
 * setTarget takes the current value as the new start, so a retarget mid-flight carries on from
 * where the value is. start runs the sweep, and resetTo and stop cancel any running one.
 */
package transform3d;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.easing.Easing;
import app.easing.LinearEasing;


public class AnimatedFloat {

    float from;
    float to;

    long elapsedTime;
    float progress;
    float value;

    Easing.EasingType interpolation;
    Easing interpolator;

    PlayMode mode;

    ValueAnimator animator;

    ValueAnimator.AnimatorUpdateListener updateListener;


    /**
     * initAnimator must run before reset, because reset goes through stop, which queries the
     * animator.
     */
    public AnimatedFloat(){
        super();
        initAnimator();
        reset();
    }

    public float getValue(){
        return value;
    }

    void initAnimator(){

        setInterpolation( LinearEasing.getInstance(), Easing.EasingType.InOut );

        animator = new ValueAnimator();
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();

                // Easing is applied here rather than by the ValueAnimator, whose interpolator
                // stays linear so the raw fraction reaches the Easing unchanged.
                t = interpolator.ease(t,0,1,1,interpolation);

                applyProgress(t);

            }
        };

        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
        value = 0;
    }

    public boolean isRunning(){
        return animator.isStarted();
    }


    /**
     * Example: with from=2 and to=10, t=0.25 gives 2+0.25*8=4, while an eased t of 1.3 is clamped
     * to 1 and gives 10.
     */
    void applyProgress( float t ) {
        progress = MathUtil.clamp( t, 1, 0);

        value = MathUtil.lerp( progress, from, to );
    }


    public AnimatedFloat reset(){
        return resetTo( 0 );
    }

    public AnimatedFloat resetTo( float v ){
        stop();
        progress = 0;
        elapsedTime = 0;

        value = v;
        from = v;
        to = v;

        return this;
    }


    public AnimatedFloat setInterpolation(Easing ease, Easing.EasingType interpolation){
        this.interpolation = interpolation;
        this.interpolator = ease;
        return this;
    }


    void captureValue(){
        from = value;
    }


    public AnimatedFloat setTarget(float t){
        captureValue();
        to = t;
        return this;
    }

    public AnimatedFloat start(int duration, int delay, PlayMode mode){
        stop();
        this.mode = mode;
        switch ( mode ){
            case GoAndBack:
                // Values 0,1,0 make progress peak halfway through the duration and fall back to 0,
                // so value ends back at from.
                animator.setFloatValues( 0, 1, 0 );
                break;
            case OneWay:
            default:
                animator.setFloatValues( 0.0f, 1 );
        }


        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
        return this;
    }

    public AnimatedFloat stop(){
        if(isRunning()){
            // Rewinding before cancel pushes one more update through the listener at the start
            // fraction.
            animator.setCurrentPlayTime(0);
            animator.cancel();
        }
        return this;
    }


}
