/*
 * Keeps a registry of inflated animator sets, keyed by resource id and each bound to its target
 * view, so they can be started or ended together. It also offers stand-alone alpha animations on a
 * view. addAnimation must run before startAnimationAll or endAnimationAll, which walk every
 * registered set. The isPlaying flag only mirrors which of those two was called last. The static
 * flicker animation chains a one-time fade-in into a set that restarts itself from its own end
 * listener.
 */
package com.samsung.android.modenplugin.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;

/*
 * Helper for inflating, starting and stopping view animator sets and for simple alpha animations.
 */
public class AnimationHelper {
    private static final String TAG = AnimationHelper.class.getSimpleName();

    /**
     * One registered animation: the inflated set, the view it targets and the listener added to
     * it, which is null when none was passed.
     */
    private static class AnimationInfo {
        public AnimatorSet mSet = null;
        public View mView = null;
        public Animator.AnimatorListener listener = null;
    }

    /* Registered animations, keyed by their animator resource id */
    private SparseArray<AnimationInfo> data;
    /**
     * Set by startAnimationAll and cleared by endAnimationAll; it does not follow the sets' real
     * running state, so a set that finishes by itself leaves it true.
     */
    private boolean isPlay;

    public AnimationHelper() {
        data = new SparseArray<AnimationInfo>();
        isPlay = false;
    }

    /**
     * Inflates the animator resource, which must inflate to an AnimatorSet for the cast to hold,
     * targets it at the view and stores it under that id; a second call with the same id replaces
     * the earlier entry. Returns false and leaves the registry unchanged when the context or view
     * is null or the resource is not found.
     */
    public boolean addAnimation(Context mContext, int id, View target, Animator.AnimatorListener listener) {
        boolean isSuccess = false;
        if(mContext == null || target == null) {
            Log.d(TAG, "addAnimation() context : " + mContext + " view : " + target+ ", return false");
            return isSuccess;
        }

        try {
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, id);
            set.setTarget(target);
            if (listener != null) {
                set.addListener(listener);
            }

            AnimationInfo info = new AnimationInfo();
            info.mSet = set;
            info.mView = target;
            info.listener = listener;

            data.put(id, info);
            isSuccess = true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "addAnimation() loadAnimator throws resource not found exception, return false");
            return isSuccess;
        }

        return isSuccess;
    }

    public void startAnimationAll() {
        isPlay = true;
        int count = data.size();
        for (int i = 0; i < count; i++) {
            AnimationInfo info = data.valueAt(i);
            info.mSet.start();
        }
    }

    /**
     * end() jumps each registered set to its final values instead of leaving the views
     * mid-animation.
     */
    public void endAnimationAll() {
        isPlay = false;
        int count = data.size();
        for (int i = 0; i < count; i++) {
            AnimationInfo info = data.valueAt(i);
            info.mSet.end();
        }
    }

    public boolean isPlaying() {
        return isPlay;
    }

    /**
     * Fades the view from 0 to 0.85 alpha once, then loops. The loop set holds a fade-out from
     * 0.85 to 0.2 and a fade-in from 0.2 to 0.85, with the fade-in delayed by one duration so it
     * begins as the fade-out ends. With a duration of 500 ms, each cycle lasts 1000 ms. The loop
     * set's end listener starts it again each time it ends, and the caller passes that set in so
     * it keeps a handle on it.
     */
    public static void startFlickeringTextAnimation(final View view,
            final AnimatorSet loopAnimatorSet, int duration) {
        final AnimatorSet firstAnimatorSet = new AnimatorSet();
        ValueAnimator firstFadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0.f, 0.85f);
        firstFadeIn.setInterpolator(new LinearInterpolator());
        firstFadeIn.setDuration(duration);

        ValueAnimator loopFadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 0.85f, 0.2f);
        loopFadeOut.setInterpolator(new LinearInterpolator());
        loopFadeOut.setDuration(duration);

        ValueAnimator loopFadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0.2f, 0.85f);
        loopFadeIn.setInterpolator(new LinearInterpolator());
        loopFadeIn.setDuration(duration);
        loopFadeIn.setStartDelay(duration);

        firstAnimatorSet.play(firstFadeIn);

        firstAnimatorSet.start();
        firstAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                android.util.Log.d(TAG, "onAnimationEnd> ");
                // Hands over to the loop, then drops this set's listeners so the end() and
                // cancel() that follow cannot re-enter this callback and start the loop a second
                // time.
                loopAnimatorSet.start();
                firstAnimatorSet.removeAllListeners();
                firstAnimatorSet.end();
                firstAnimatorSet.cancel();
            }

        });

        loopAnimatorSet.play(loopFadeOut).with(loopFadeIn);
        loopAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                android.util.Log.d(TAG, "onAnimationEnd> ");
                loopAnimatorSet.start();
            }

        });
    }

    /**
     * Fades the view from fully transparent to opaque over duration ms. With bRepeat, the end
     * listener starts the set once more and then removes itself, so the fade plays at most twice.
     */
    public void startAlphaAnimation(final View view, int duration, final boolean bRepeat) {
        final AnimatorSet animationSet = new AnimatorSet();
        ValueAnimator bFadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0.f, 1.f);
        bFadeIn.setInterpolator(new LinearInterpolator());
        bFadeIn.setDuration(duration);

        animationSet.play(bFadeIn);

        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.d(TAG, "onAnimationEnd> ");
                if (bRepeat == true) {
                    animationSet.start();
                    animationSet.removeAllListeners();
                }
            }

        });
    }
}
