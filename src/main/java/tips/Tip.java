/*
 * Defines a tip that can be shown, hidden, queried, and chained to neighbours.
 */
package tips;

public interface Tip {
    int getState();

    boolean show();

    boolean showWithFlags(int i);

    void hide();

    Tip getPreviousTip();

    Tip getNextTip();

    void setNextTip(Tip tip);

    boolean isShowing();
}
