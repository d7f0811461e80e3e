package app.itemtouch;

import androidx.recyclerview.widget.RecyclerView;

import app.backup.ReorderCallback;

/**
 * Drag-to-reorder as in ReorderCallback, plus swipe to remove: a swiped item goes to the
 * listener's onItemDismiss.
 */
public class GuidelineSwipeCallback extends ReorderCallback {
    private final ItemMoveListener listener;

    public GuidelineSwipeCallback(ItemMoveListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
