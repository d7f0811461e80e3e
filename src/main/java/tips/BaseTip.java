/*
 * Forms a singly linked chain of tips: showWithFlags asks canShow, displays this tip's content
 * when allowed, and otherwise passes to the next tip via show(); when no next tip is set,
 * onTipsCompleted runs instead.
 */
package tips;

import app.backup.Logger;

public abstract class BaseTip implements Tip {
    private static final String TAG = "a";
    private Tip nextTip = null;

    protected abstract void onTipsCompleted();

    @Override
    public boolean show() {
        return showWithFlags(4);
    }

    /**
     * Defaults to false, so a subclass that does not override it is always skipped.
     */
    protected boolean canShow() {
        return false;
    }

    @Override
    public Tip getNextTip() {
        return this.nextTip;
    }

    @Override
    public boolean showWithFlags(int flags) {
        Logger.d(TAG, "show starts");
        boolean canShow = canShow();
        if (canShow) {
            showTipContent(getDelay(flags));
        } else {
            showNextTip();
        }
        Logger.d(TAG, "show ends [" + canShow + "]");
        return canShow;
    }

    @Override
    public void setNextTip(Tip tip) {
        this.nextTip = tip;
    }

    protected void showTipContent(int delay) {
        Logger.d(TAG, "showTipContent");
    }

    protected void showNextTip() {
        Logger.d(TAG, "doNextTip starts");
        if (this.nextTip != null) {
            this.nextTip.show();
        } else {
            Logger.i(TAG, "doNextTip, finished. Calling onTipsCompletion");
            onTipsCompleted();
        }
        Logger.d(TAG, "doNextTip ends");
    }

    /**
     * Bit 4 set means no delay: flags 4 or 5 give 0 ms, flags 0 or 1 give 500 ms; show() passes 4,
     * so it never waits.
     */
    protected int getDelay(int flags) {
        int delay = (flags & 4) == 4 ? 0 : 500;
        Logger.d(TAG, "get Delay for flags [" + flags + "] is " + delay + " ms");
        return delay;
    }
}
