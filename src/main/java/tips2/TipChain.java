/*
 * Wraps a linked sequence of tips in ChainLink proxies so the chain can track which tip is current
 * and whether any tip has been shown yet. The constructor walks the original tips through
 * getNextTip, wraps each one and relinks each original tip to the following wrapper, so moving on
 * from a tip passes through a ChainLink. When a ChainLink shows, it reports itself through the
 * listener, which moves currentTip; hide, show and the query methods then act on that link.
 * firstTipShown is shared by all links and cleared by hide and reset.
 */
package tips2;

import app.backup.Logger;

import tips.BaseTip;
import tips.Tip;

public class TipChain {

    private static final String TAG = "b";
    private boolean firstTipShown = false;
    private TipListener listener = new TipListener() {
        @Override
        public void onTipChanged(Tip tip) {
            Logger.log(TAG, "onChanged, tip [" + tip + "]");
            currentTip = tip;
        }
    };
    private Tip firstTip;
    private Tip currentTip;

    public TipChain(Tip tip) {
        int count = 0;
        ChainLink previous = null;
        Tip tp = tip;
        // Each tip's successor is read before that tip is relinked, because setNextTip is applied
        // only to the previous tip; a null start tip leaves firstTip and currentTip null.
        while (tp != null) {
            ChainLink cl = new ChainLink(tp, listener);
            if (previous == null) {
                firstTip = cl;
            } else {

                previous.setNextTip(cl);
            }

            tp = tp.getNextTip();
            count++;
            previous = cl;
        }
        Logger.log(TAG, "No of tips: " + count);
        currentTip = firstTip;
    }

    public Tip getCurrentTip() {
        if (currentTip != null) {
            // currentTip holds a ChainLink, so this returns the wrapped original tip rather than
            // the wrapper.
            return currentTip.getPreviousTip();
        } else {
            return null;
        }
    }

    public int getCurrentTipId() {
        if (currentTip != null) {
            // -1 is returned when the chain is empty.
            return currentTip.getState();
        } else {
            return -1;
        }
    }

    public void hide() {
        Logger.log(TAG, "hide");
        if (currentTip != null) {
            currentTip.hide();
        }
        firstTipShown = false;
    }

    public boolean isCurrentTipShown() {
        if (currentTip != null) {
            Logger.log(TAG, "CurrentTip : " + currentTip.toString() + " , isShown : " + currentTip.isShowing());
            return currentTip.isShowing();
        } else {
            return false;
        }

    }

    public void reset() {
        // Rewinding to the first link makes the next show start over with the first-tip flag.
        hide();
        currentTip = firstTip;
        firstTipShown = false;
    }

    public void show() {
        Logger.log(TAG, "show");
        if (currentTip != null) {
            currentTip.show();
        }

    }

    private class ChainLink extends BaseTip {

        private final String TAG = ChainLink.class.getSimpleName();
        private Tip tip;
        private TipListener listener;

        ChainLink(Tip tp, TipListener listener) {
            tip = tp;
            this.listener = listener;
        }

        @Override
        public Tip getPreviousTip() {
            return tip;
        }

        @Override
        public int getState() {
            return tip.getState();
        }

        @Override
        public void setNextTip(Tip tp) {
            // Updating both the wrapped tip and the BaseTip link keeps the two chains pointing at
            // the same next wrapper.
            tip.setNextTip(tp);
            super.setNextTip(tp);
        }

        @Override
        public void hide() {
            tip.hide();
        }

        @Override
        public boolean isShowing() {
            return tip.isShowing();
        }

        @Override
        protected void onTipsCompleted() {

        }

        @Override
        public boolean show() {
            Logger.log(TAG, "show starts");
            // The listener runs before showing, so currentTip moves to this link even if
            // showWithFlags returns false.
            if (listener != null) {
                listener.onTipChanged(this);
            }
            // flag 4 for the first tip of the chain, 2 once a tip has been shown
            boolean showResult = tip.showWithFlags(firstTipShown ? 2 : 4);
            Logger.log(TAG, "show result [" + showResult + "] for tip [" + tip + "]");
            if (showResult &&  !firstTipShown) {
                Logger.log(TAG, "next tips must be non first");
                firstTipShown = showResult;
            }
            Logger.log(TAG, "show ends");
            return showResult;
        }
    }

    interface TipListener {
        void onTipChanged(Tip tip);
    }


}
