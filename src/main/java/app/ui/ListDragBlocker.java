package app.ui;

import android.widget.AbsListView;

import listener.ScrollListener;

public class ListDragBlocker implements ScrollListener {

    /**
     * Drag blocking is a vendor addition to AbsListView; a list view without it has nothing to switch.
     */
    @Override
    public void onScrollingChanged(AbsListView view, boolean isScrolling) {
    }
}
