/*
 * Animates a single float from a start value to a target value, using the same ValueAnimator and
 * easing pipeline as MatrixAnimationHelper. Each animator update eases the fraction, and lerp
 * stores the blended result in mValue, which getValue reads. reset sets start, target and current
 * to one value. setValueTo takes the current value as the new start and sets a target, and
 * startAnimation then plays the change.
 */
package com.samsung.td.math_lib.math;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.samsung.td.math_lib.interpolater.EasingLinear;
import com.samsung.td.math_lib.interpolater.IEasing;

public class ValueAnimationHelper implements ValueAnimationHelperBase {
    float mValue;
    float mValueFrom;
    float mValueTo;

    IEasing mAnimationEasingFunction;
    IEasing.EEasing mAnimationEasingGraph;

    /**
     * Holds the eased, trimmed fraction from the last update, not a time in milliseconds.
     */
    float mCurrentAnimatedTime;

    ValueAnimator mVAAnimation;

    ValueAnimator.AnimatorUpdateListener mDefaultUpdateListner;

    public float getValue()
    {
        return mValue;
    }


    public ValueAnimationHelper()
    {
        init();
        reset();
    }

    void init()
    {
        setEasing(EasingLinear.getInstance(), IEasing.EEasing.InOut);

        mVAAnimation = new ValueAnimator();

        mDefaultUpdateListner =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();

                    float trimedValue = mAnimationEasingFunction.ease(value, 0.0f, 1.0f, 1.0f, mAnimationEasingGraph);

                    lerp(trimedValue);
                }
            };

        mVAAnimation.setInterpolator(new LinearInterpolator());
        mVAAnimation.addUpdateListener(mDefaultUpdateListner);

        mValue = 0.0f;
    }


    public ValueAnimationHelper reset()
    {
        reset(0.0f);
        return this;
    }
    public ValueAnimationHelper reset(float value)
    {
        // Stopping first keeps a running animation from overwriting the value that was just set.
        stop();

        mCurrentAnimatedTime = 0.0f;
        mValue = value;
        mValueFrom = value;
        mValueTo = value;

        return this;
    }

    void lerp(float lerpValue)
    {
        mCurrentAnimatedTime = MathUtils.trimValue(lerpValue, 1.0f, 0.0f);
        // For example, going from 0 to 10 with a fraction of 0.3 gives an mValue of 3.
        mValue = MathUtils.lerp(mCurrentAnimatedTime, mValueFrom, mValueTo);
    }


    public ValueAnimationHelper setEasing(IEasing easFunc, IEasing.EEasing easGraph)
    {
        mAnimationEasingGraph = easGraph;
        mAnimationEasingFunction = easFunc;

        return this;
    }

    public ValueAnimationHelper startAnimation(int animationTime, int delayTime, ValueAnimationHelperBase.PlayMode playMode)
    {
        stop();

        switch (playMode)
        {
            case GoAndBack:
                mVAAnimation.setFloatValues(0.0f, 1.0f, 0.0f);
                break;
            default:
                mVAAnimation.setFloatValues(0.0f, 1.0f);
                break;
        }

        mVAAnimation.setDuration(animationTime);
        mVAAnimation.setStartDelay(delayTime);
        mVAAnimation.start();
        return this;
    }
    public ValueAnimationHelper stop()
    {
        if (isRuning())
        {
            // Seeking to time 0 on a running animator fires the update listener with animated
            // value 0, so mValue is recomputed from the start of the curve before cancel freezes
            // it.
            mVAAnimation.setCurrentPlayTime(0);
            mVAAnimation.cancel();
        }
        return this;
    }
    public boolean isRuning()
    {
        return mVAAnimation.isStarted();
    }

    public ValueAnimationHelper setValueTo(float to)
    {
        setFromAsCurrent();
        mValueTo = to;
        return this;
    }

    void setFromAsCurrent()
    {
        // startAnimation always begins at fraction 0, which blends from mValueFrom, so without
        // this step a retarget during an animation would jump back to the old start value.
        mValueFrom = mValue;
    }
}
