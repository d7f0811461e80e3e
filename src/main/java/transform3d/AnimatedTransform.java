/*
 * Animates a Transform between a start and a target position, scale vector and angle. A
 * ValueAnimator's linear fraction is eased and passed to applyProgress, which interpolates each
 * part and rebuilds the matrix. setTransform pins start and target to the same values.
 * setToPosition and setToRotation first snapshot the current state as the start and then replace
 * one target. start runs the sweep once or there and back.
 */
package transform3d;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.easing.Easing;
import app.easing.LinearEasing;


public class AnimatedTransform extends Transform{

    Easing.EasingType interpolation;
    Easing interpolator;

    Vector3 scaleVector;

    Vector3 fromPosition;
    Vector3 toPosition;

    Vector3 fromRotation;
    Vector3 toRotation;

    float startAngle;
    float endAngle;

    float progress;

    ValueAnimator animator;
    ValueAnimator.AnimatorUpdateListener updateListener;


    PlayMode mode;


    /**
     * Transform's constructor already dispatches to these overrides, so initFields and reset run a
     * second time here, replacing every field object and the animator.
     */
    public AnimatedTransform(){
        super();
        initFields();
        reset();
    }

    @Override
    void initFields(){
        super.initFields();

        scaleVector = new Vector3();
        fromPosition = new Vector3();
        toPosition = new Vector3();
        fromRotation = new Vector3();
        toRotation = new Vector3();



        setInterpolator( LinearEasing.getInstance(), Easing.EasingType.InOut);

        animator = new ValueAnimator();

        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();
                t = interpolator.ease(t,0,1,1,interpolation);
                applyProgress( t );
            }
        };
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
    }

    public boolean isRunning(){
        return animator.isStarted();
    }

    void applyProgress( float t ){

        // progress is clamped to [0,1], but position, scale and angle below are interpolated with
        // t as given.
        progress = MathUtil.clamp( t,1,0);

        position.set( fromPosition );
        position.lerp( toPosition, t );



        // Scale is interpolated between fromRotation and toRotation, which setTransform and
        // snapshot fill from the scale vector, so a vector passed to setToRotation becomes the
        // scale target.
        scale.set( fromRotation );
        scale.lerp( toRotation, t );



        angle = MathUtil.lerp(t, startAngle, endAngle);
        updateMatrix();
    }


    @Override
    public AnimatedTransform reset(){
        // This resets to the origin, unit scale, rotation axis (0,1,0) and angle 0, and the shared
        // constants are copied component by component, not aliased.
        return setTransform( MathUtil.ZERO, MathUtil.ONE, MathUtil.GREEN,0 );
    }

    public AnimatedTransform setScaledTransform(Vector3 position, float scale, Vector3 rotationAxis, float angle){
        scaleVector.setComponents(scale, scale, scale);

        setTransform( position, scaleVector, rotationAxis, angle);
        return this;
    }


    public AnimatedTransform setTransform(Vector3 position, Vector3 scale, Vector3 rotationAxis, float angle){
        super.assign(position, scale, rotationAxis, angle);

        progress = 0;

        fromPosition.set( position );
        toPosition.set( position );

        fromRotation.copy( scale );
        toRotation.copy( scale );

        startAngle = angle;
        endAngle = angle;




        return this;
    }

    public AnimatedTransform setInterpolator(Easing ease, Easing.EasingType interpolation){
        this.interpolation = interpolation;
        this.interpolator = ease;
        return this;
    }

    void snapshot(){
        progress = 0;

        fromPosition.set( position );
        fromRotation.set( scale );

        // Angles at or above 2*PI are wrapped, and endAngle is shifted by the same amount so the
        // remaining sweep is kept. Angle 7.0 becomes about 0.717 and endAngle drops by about
        // 6.283, while negative angles are left as they are.
        if( angle >= (float)(2*Math.PI) ){
            float wrapped = angle % (float)(2*Math.PI);
            endAngle -= angle - wrapped;
            angle = wrapped;
        }
        startAngle = angle;
        updateMatrix();
    }


    public AnimatedTransform setToPosition(Vector3 position){
        snapshot();
        toPosition.set( position );
        return this;
    }

    public AnimatedTransform setToRotation(Vector3 axis){
        snapshot();
        toRotation.set( axis );
        return this;
    }

    public AnimatedTransform start(int duration, int delay, PlayMode mode){
        stop();
        this.mode = mode;
        switch ( mode ){
            case GoAndBack:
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

    public AnimatedTransform stop(){
        // Unlike AnimatedFloat.stop, this cancels without rewinding, so the transform keeps the
        // state from the last update.
        if(isRunning())animator.cancel();
        return this;
    }

}
