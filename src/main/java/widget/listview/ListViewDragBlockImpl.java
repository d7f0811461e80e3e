package widget.listview;

import android.widget.AbsListView;

import listener.ScrollListener;

/**
 * Forwards each scroll-state change directly to the list view's drag-block flag.
 */
public class ListViewDragBlockImpl implements ScrollListener {

  @Override
  public void onScrollingChanged(AbsListView absListView, boolean dragEnable) {
    absListView.setEnableDragBlock(dragEnable);
  }
}
