/*
 * Drives a chain of tips one at a time. The constructor walks the linked list that starts at
 * rootTip and wraps each tip in a TipWrapper, keeping the first wrapper as both root and current.
 * Whenever a wrapper's show() runs, it reports itself through the shared listener, so mCurrentTip
 * follows whichever tip was last asked to show. show(), hide() and the getters all act on that
 * current tip. The firstShown flag is shared by every wrapper: it picks the argument passed to
 * each tip's show and is cleared by hide() and reset().
 */
package com.samsung.android.modenplugin.activity.tips.setting;

import com.samsung.android.modenplugin.activity.tips.BaseTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.util.Log;

public class TipsManager {
    private static final String TAG = "TipsManager";
    private TipInterface mRootTip;
    private TipInterface mCurrentTip;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to each wrapper.
     */
    private TipListener mTipInterface = new TipListener(){
        @Override
        public void onChanged(TipInterface tipInterface) {
            Log.d(TAG, "onChanged, tip [" + tipInterface + "]");
            mCurrentTip = tipInterface;
        }
    };
    private boolean firstShown = false;

    public boolean isFirstShown() {
        return firstShown;
    }

    public void setFirstShown(boolean isModenHomeTipShow) {
        this.firstShown = isModenHomeTipShow;
    }

    public TipsManager(TipInterface rootTip) {
        TipWrapper current = null;
        TipInterface next = rootTip;
        int i = 0;
        while (next != null) {
            TipWrapper tip = new TipWrapper(next, mTipInterface);
            if (current == null) {
                mRootTip = tip;
            } else {
                // Links the previous wrapper to this one. TipWrapper.setNext also rewrites the
                // wrapped tip's own next link, so a tip's next link leads to a wrapper. For
                // example, tips A→B become wrappers WA→WB, and A's next becomes WB.
                current.setNext(tip);
            }
            // getNext() is read from the original tip before the following iteration rewrites that
            // tip's link, so the walk still follows the original chain.
            next = next.getNext();
            current = tip;
            i++;
        }
        Log.d(TAG, "No of tips: " + i);
        // With a null rootTip the loop never runs and both root and current stay null. The getters
        // then return -1, null or false, and show() and hide() do nothing to any tip.
        mCurrentTip = mRootTip;
    }

    public void show(){
        Log.d(TAG, "show");
        if(mCurrentTip != null){
            mCurrentTip.show();
        }
    }

    public void hide(){
        Log.d(TAG, "hide");
        if(mCurrentTip != null){
            mCurrentTip.hide();
        }
        firstShown = false;
    }

    public void reset(){
        hide();
        // Rewinds to the first tip so the next show() starts the chain over; hide() has already
        // cleared firstShown.
        mCurrentTip = mRootTip;
        firstShown = false;
    }

    public int getCurrentTipsPriority(){
        if(mCurrentTip != null){
            return mCurrentTip.getPriority();
        }
        return -1;
    }

    public TipInterface getCurrentTips() {
        if (mCurrentTip != null)
            return mCurrentTip.getInstance();
        return null;
    }

    public boolean isShowingCurrentTips() {
        if (mCurrentTip != null) {
            Log.d(TAG, "CurrentTip : " + mCurrentTip.toString() + " , isShown : " + mCurrentTip.isShown());
            return mCurrentTip.isShown();
        }
        return false;
    }

    interface TipListener{
        void onChanged(TipInterface tipInterface);
    }

    private class TipWrapper extends BaseTip {
        private final String TAG = TipWrapper.class.getSimpleName();
        private TipInterface mTip;
        private TipListener mListener;

        TipWrapper(TipInterface tip, TipListener listener){
            mTip = tip;
            mListener = listener;
        }

        @Override
        public void setNext(TipInterface next) {
            mTip.setNext(next);
            super.setNext(next);
        }

        public boolean show() {
            Log.d(TAG, "show starts");
            if(mListener != null){
                mListener.onChanged(this);
            }

            // The argument is 4 until some tip in this manager has shown successfully, and 2
            // afterwards. The listener fires before this attempt, so mCurrentTip moves to this
            // wrapper even when show returns false.
            boolean result = mTip.show(firstShown ? 2 : 4);
            Log.d(TAG, "show result [" + result + "] for tip [" + mTip + "]");
            if (result) {
                if (!firstShown) {
                    Log.d(TAG, "next tips must be non first");
                    firstShown = result;
                }
            }
            Log.d(TAG, "show ends");
            return result;
        }

        public void hide() {
            mTip.hide();
        }

        public int getPriority() {
            return mTip.getPriority();
        }

        /**
         * Returns the wrapped tip rather than the wrapper, which is why getCurrentTips() gives
         * callers the real tip object.
         */
        public TipInterface getInstance(){
            return mTip;
        }

        @Override
        protected void onTipsCompletion(){}

        @Override
        public boolean isShown() {
            return mTip.isShown();
        }
    }
}
