/*
 * Callback reporting whether a list view is scrolling.
 */
package listener;

import android.widget.AbsListView;

public interface ScrollListener {
    void onScrollingChanged(AbsListView absListView, boolean scrolling);
}
