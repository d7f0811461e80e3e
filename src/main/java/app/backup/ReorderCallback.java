/*
 * Drives long-press drag reordering of RecyclerView items through ItemTouchHelper. onMove reports
 * each step to listener.onItemMove and records the first source position in dragFrom and the
 * latest target in dragTo. clearView runs when the gesture ends, passes that span once to
 * listener.drop and resets both fields to -1. Swiping from touch is off, and onChildDraw pins the
 * dragged item's vertical offset at the list edges.
 */
package app.backup;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.itemtouch.ClearableHolder;
import app.itemtouch.ItemMoveListener;

public class ReorderCallback extends ItemTouchHelper.Callback {
	/**
	 * Receives every step of a drag and one drop when the drag ends.
	 */
	private final ItemMoveListener listener;
	/**
	 * -1 means no accepted move in the current drag. Only the first accepted onMove sets it, so it
	 * keeps the starting position across steps.
	 */
	private int dragFrom = -1;
	private int dragTo = -1;

	public ReorderCallback(ItemMoveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// A non-zero state means a drag or swipe has begun (0 is idle), so the holder is told
		// before the default handling runs.
		if (actionState != 0) {
			if (viewHolder instanceof ClearableHolder) {
				ClearableHolder holder = (ClearableHolder) viewHolder;
				holder.onItemSelected();
			}
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		Logger.debug("clearView", "dragFrom  " + dragFrom + "  dragTo  " + dragTo);
		// Both fields must be set, so a drag released without any accepted move sends no drop. For
		// example, steps 2→3 then 3→4 yield drop(2, 4).
		if (dragFrom != -1 && dragTo != -1) {
			listener.drop(dragFrom, dragTo);
		}

		// Resetting here makes the next drag start with no recorded span.
		dragFrom = dragTo = -1;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		// Touch swipes are disabled, so the swipe flags that getMovementFlags returns for non-grid
		// layouts do not start swipes from touch.
		return false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		Logger.debug("onMove", "source" + source.getAdapterPosition() + "  target" + target.getAdapterPosition());
		// A move between holders whose view types differ is refused and leaves dragFrom and dragTo
		// unchanged.
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		} else {
			final int fromPos = source.getAdapterPosition();
			final int toPos = target.getAdapterPosition();
			if (dragFrom == -1) {
				dragFrom = fromPos;
			}
			dragTo = toPos;
			// onItemMove gets each adjacent step, while dragFrom and dragTo build up the whole
			// span.
			listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
			return true;
		}
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags;
		int swipeFlags;
		// A grid may drag in all four directions; other layouts drag only up and down.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			swipeFlags = 0;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
		}
		return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		float dY1 = dY;
		float top;
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
			// When getChildAt(0) returns a view, its height is subtracted from the dragged item's top
			// before the edge check.
			if (recyclerView.getLayoutManager().getChildAt(0) != null) {
				// Example: with an item top of 300, dY of -250 and a first child 100 tall, top is
				// -50, so the vertical offset is pinned at 0.
				top = (viewHolder.itemView.getTop() + dY) - recyclerView.getLayoutManager().getChildAt(0).getHeight();
			} else {
				top = viewHolder.itemView.getTop() + dY;
			}
			int bottom = viewHolder.itemView.getBottom();
			// Stop the vertical movement once the dragged item reaches the list edges.
			if (top < 0) {
				dY1 = 0;
			} else if (bottom == recyclerView.getHeight() && dY > 0) {
				dY1 = 0;
			}
		}
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY1, actionState, isCurrentlyActive);
	}
}
