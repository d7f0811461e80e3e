/*
 * Animates a transform's position, scale and rotation angle from a start pose to a target pose,
 * and rebuilds the inherited world matrix on every frame. A ValueAnimator with a linear
 * interpolator emits a fraction. The update listener eases that fraction, and lerp blends the from
 * and to fields into the inherited position, scale and angle before calling updateWorldMat. The
 * reset overloads set start, target and current to one pose. setPosTo and setScaleTo take the
 * current pose as the start and set a target, and startAnimation then plays the move.
 */
package com.samsung.td.math_lib.math;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.samsung.td.math_lib.interpolater.EasingLinear;
import com.samsung.td.math_lib.interpolater.IEasing;

public class MatrixAnimationHelper extends MatrixHelper implements ValueAnimationHelperBase {
    ValueAnimator mVAAnimation;
    /**
     * Scratch vector that reset(pos, scaleAll, axis, angle) reuses to build a uniform scale.
     */
    VECTOR3 mVecBuf;

    VECTOR3 mPosFrom;
    VECTOR3 mPosTo;
    VECTOR3 mScaleFrom;
    VECTOR3 mScaleTo;
    /**
     * Within this class only reset_3 sets mAngleTo, so after setPosTo or setScaleTo the angle
     * animates from its wrapped current value toward the angle given at the last reset.
     */
    float mAngleFrom;
    float mAngleTo;

    IEasing mAnimationEasingFunction;
    IEasing.EEasing mAnimationEasingGraph;

    ValueAnimator.AnimatorUpdateListener mDefaultUpdateListner;

    public MatrixAnimationHelper()
    {
        init();
        reset();
    }

    @Override
    public MatrixHelper reset()
    {
        reset_2();
        return this;
    }
    @Override
    void init()
    {
        super.init();
        mVecBuf = new VECTOR3();
        mPosFrom = new VECTOR3();
        mPosTo = new VECTOR3();
        mScaleFrom = new VECTOR3();
        mScaleTo = new VECTOR3();
        // Linear easing with InOut stays the default until setEasing is called.
        setEasing(EasingLinear.getInstance(), IEasing.EEasing.InOut);

        mVAAnimation = new ValueAnimator();

        mDefaultUpdateListner =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();

                    // The raw fraction is eased here, so lerp receives the eased value and not the
                    // elapsed fraction.
                    float trimedValue = mAnimationEasingFunction.ease(value, 0.0f, 1.0f, 1.0f, mAnimationEasingGraph);

                    lerp(trimedValue);
                }
            };

        // The linear interpolator leaves the animator's timing neutral, so the shape of the motion
        // comes only from the IEasing function.
        mVAAnimation.setInterpolator(new LinearInterpolator());
        mVAAnimation.addUpdateListener(mDefaultUpdateListner);
    }

    public MatrixAnimationHelper reset_2()
    {
        reset_3(
                MathUtils.VECTOR3_ZERO,
                MathUtils.VECTOR3_ONE,
                MathUtils.VECTOR3_Y,
                0.0f
                );
        return this;
    }
    public MatrixAnimationHelper reset(VECTOR3 pos, float scaleAll, VECTOR3 axis, float angle)
    {
        // For example, a scaleAll of 2 becomes (2, 2, 2).
        mVecBuf.setValue(scaleAll, scaleAll, scaleAll);
        reset_3(
                pos,
                mVecBuf,
                axis,
                angle
        );
        return this;
    }
    public MatrixAnimationHelper reset_3(VECTOR3 pos, VECTOR3 scale, VECTOR3 axis, float angle)
    {
        // Sets the current pose and world matrix through the base class, then makes the from and
        // to fields equal to that pose, so lerp at any fraction gives this pose until a target
        // changes.
        super.reset(pos, scale, axis, angle);
        mPosFrom.copy(pos);
        mPosTo.copy(pos);
        mScaleFrom.setValue(scale);
        mScaleTo.setValue(scale);
        mAngleFrom = angle;
        mAngleTo = angle;
        return this;
    }

    void lerp(float lerpValue)
    {
        lerpValue = MathUtils.trimValue(lerpValue, 1.0f, 0.0f);

        // Each component starts again from its from value before it is interpolated toward its
        // target, so the result depends only on the fraction and not on earlier frames.
        mPos.copy(mPosFrom);
        mPos.interpolation(mPosTo, lerpValue);

        mScale.copy(mScaleFrom);
        mScale.interpolation(mScaleTo, lerpValue);

        mAngle = MathUtils.lerp(lerpValue, mAngleFrom, mAngleTo);
        // The matrix is rebuilt on every frame so that getMatWorldRef reflects the blended pose.
        updateWorldMat();
    }


    public MatrixAnimationHelper setEasing(IEasing easFunc, IEasing.EEasing easGraph)
    {
        mAnimationEasingGraph = easGraph;
        mAnimationEasingFunction = easFunc;

        return this;
    }

    public MatrixAnimationHelper startAnimation(int animationTime, int delayTime, ValueAnimationHelperBase.PlayMode playMode)
    {
        // A running animation is cancelled first, so only one run drives the pose; cancelling
        // leaves the pose where the last update put it.
        stop();

        switch (playMode)
        {
            case GoAndBack:
                // GoAndBack plays 0 to 1 to 0 within one duration. With 1000 ms, the linear
                // fraction is 0.5 at 250 ms, 1 at 500 ms and 0 again at 1000 ms.
                mVAAnimation.setFloatValues(0.0f, 1.0f, 0.0f);
                break;
            default:
                // Every other play mode runs 0 to 1 once.
                mVAAnimation.setFloatValues(0.0f, 1.0f);
                break;
        }

        mVAAnimation.setDuration(animationTime);
        mVAAnimation.setStartDelay(delayTime);
        mVAAnimation.start();
        return this;
    }
    public MatrixAnimationHelper stop()
    {
        if (isRuning())
        {
            mVAAnimation.cancel();
        }
        return this;
    }
    public boolean isRuning()
    {
        // isStarted is also true during the start delay, so stop cancels a run that has not yet
        // produced updates.
        return mVAAnimation.isStarted();
    }

    public MatrixAnimationHelper setPosTo(VECTOR3 to)
    {
        // The scale target keeps its previous value, so scale still animates from its current
        // value toward that old target.
        setFromAsCurrent();
        mPosTo.copy(to);
        return this;
    }

    public MatrixAnimationHelper setScaleTo(VECTOR3 to)
    {
        setFromAsCurrent();
        mScaleTo.copy(to);
        return this;
    }

    /**
     * Copies the current pose into the from fields, so a retarget during an animation continues
     * from where the transform is now instead of jumping back.
     */
    void setFromAsCurrent()
    {
        mPosFrom.copy(mPos);
        mScaleFrom.copy(mScale);

        // Wrap the angle into one full turn before using it as the start value
        if(mAngle >= (float)(Math.PI * 2.0))
        {
            // Only angles at or above one full turn are reduced. For example, 7.0 becomes about
            // 0.717; negative angles are left unchanged.
            mAngle = mAngle % (float) (Math.PI * 2.0);
        }

        mAngleFrom = mAngle;
        updateWorldMat();
    }
}
