package widget.listview;

import android.widget.AbsListView;

import app.reflection.ReflectionUtils;
import listener.ScrollListener;

/**
 * Forwards each scroll-state change to the list view's drag-block flag, a vendor AbsListView
 * method reached by reflection (this class is chosen only on the vendor platform).
 */
public class ListViewDragBlockImpl implements ScrollListener {

  @Override
  public void onScrollingChanged(AbsListView absListView, boolean dragEnable) {
    ReflectionUtils.invoke(absListView, "setEnableDragBlock", dragEnable);
  }
}
