/*
 * Links tips into a chain through the next field. show(flags) displays a tip only if canShow
 * allows it; otherwise it hands over to the next tip. When no next tip exists, onTipsCompletion
 * runs. The base canShow returns false and showTipContent only logs, so subclasses override both.
 */
package com.samsung.android.modenplugin.activity.tips;

import com.samsung.android.modenplugin.util.Log;

public abstract class BaseTip implements TipInterface {
    private static final String TAG = BaseTip.class.getSimpleName();

    private TipInterface next;

    /**
     * Sets the same field as setNext.
     */
    public void setNextTip(TipInterface nextTip) {
        this.next = nextTip;
    }

    protected void doNextTip() {
        Log.d(TAG, "doNextTip starts");
        if (next != null) {
            // Continues with the no-argument show, so each later tip uses SHOW_LONG_DELAY and
            // therefore a 0 ms delay.
            next.show();
        } else {
            Log.e(TAG, "doNextTip, finished. Calling onTipsCompletion");
            onTipsCompletion();
        }
        Log.d(TAG, "doNextTip ends");
    }

    /**
     * Displays tip
     */
    @Override
    public boolean show(int flags) {
        Log.d(TAG, "show starts");

        boolean willShow = canShow();
        if (willShow) {
            showTipContent(getDelay(flags));
        } else {
            doNextTip();
        }
        Log.d(TAG, "show ends [" + willShow + "]");
        return willShow;
    }

    @Override
    public boolean show() {
        return show(IFlags.SHOW_LONG_DELAY);
    }

    @Override
    public TipInterface getNext() {
        return next;
    }

    @Override
    public void setNext(TipInterface tipInterface) {
        next = tipInterface;
    }

    protected void showTipContent(int delayMs) {
        Log.d(TAG, "showTipContent");
    }

    protected int getDelay(int flags) {
        // Only bit SHOW_LONG_DELAY matters. Flags 4 or 6 give 0 ms. Flags 2, or 0, give 500 ms.
        int delay = ((flags & IFlags.SHOW_LONG_DELAY) == IFlags.SHOW_LONG_DELAY) ? 0 : 500;
        Log.d(TAG, "get Delay for flags [" + flags + "] is " + delay + " ms");
        return delay;
    }

    protected boolean canShow() {
        return false;
    }

    /**
     * Called when there is no further tip left to show.
     */
    protected abstract void onTipsCompletion();
}
