package app.ui;

import android.widget.AbsListView;

import listener.ScrollListener;

public class ListDragBlocker implements ScrollListener {

    /**
     * Drag blocking follows the scroll state: on while scrolling, off once it stops.
     */
    @Override
    public void onScrollingChanged(AbsListView view, boolean isScrolling) {
        view.semSetDragBlockEnabled(isScrolling);
    }
}
