/*
 * Contract for chained tips with priority, show and hide, shown state, and next links; flags pick
 * the show delay.
 */
package com.samsung.android.modenplugin.activity.tips;

public interface TipInterface {
    int getPriority();

    boolean show(int flags);

    boolean show();

    void hide();

    boolean isShown();

    TipInterface getInstance();

    TipInterface getNext();

    void setNext(TipInterface tip);

    interface IFlags {
        int SHOW_LONG_DELAY = 1 << 2;
        int SHOW_SHORT_DELAY = 1 << 1;
    }
}
