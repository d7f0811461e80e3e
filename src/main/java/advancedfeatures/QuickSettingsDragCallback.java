/*
 * Reorders quick settings items through ItemTouchHelper. onMove forwards each step to the adapter
 * and records the first source and the latest target position. clearView, called when the gesture
 * ends, reports the final position to onReorderFinished once and resets both. Long-press drag and
 * swipe are off, so a drag starts only when started explicitly, as the view holder's handle does
 * through the fragment.
 */
package advancedfeatures;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.QuickSettingsAdapter;

public class QuickSettingsDragCallback extends ItemTouchHelper.Callback {

    private final QuickSettingsAdapter adapter;
    /**
     * -1 means no move has been accepted in the current gesture.
     */
    private int dragFromPosition = -1;
    private int dragToPosition = -1;

    public QuickSettingsDragCallback(QuickSettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags;
        int dragFlags;
        // grid: drag in all four directions; list: drag up/down, swipe start/end
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            dragFlags = 3;
            // Swipe flags are set for lists, but with isItemViewSwipeEnabled false and an empty
            // onSwiped, touch never triggers a swipe action.
            swipeFlags = 48;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items move only between holders whose view types match; other targets are refused.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int sourcePos = source.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        // Only the first move sets the start. For example, dragging from 2 to 5 through 3 and 4
        // keeps the start at 2 while the target goes 3, 4, 5.
        if (dragFromPosition == -1) dragFromPosition = sourcePos;
        dragToPosition = targetPos;

        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // A gesture with no accepted move leaves both positions at -1, so nothing is reported. In
        // the example above, onReorderFinished gets 5.
        if (dragFromPosition != -1 && dragToPosition != -1) {
            adapter.onReorderFinished(dragToPosition);
        }
        dragFromPosition = dragToPosition = -1;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
