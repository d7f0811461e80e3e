/*
 * Tracks one drag gesture over the widget list and forwards its moves and final drop to the
 * adapter. y moves items as the drag crosses holders and remembers the first source and the latest
 * target position. clearView then reports the drop, or only refreshes when nothing moved, and
 * resets both positions to -1 for the next drag.
 */
package app.widgets;

import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayoutAdapter;
import android.graphics.Canvas;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.Logger;

public class WidgetTouchHelperCallback
        extends ItemTouchHelper.Callback {
    /**
     * Receives the moves and the drop; its addedCount bounds where y lets an item go.
     */
    private final HMWidgetsLayoutAdapter adapter;
    /**
     * Both are -1 while no drag is in progress; y sets them and clearView resets them.
     */
    private int fromPosition = -1;
    private int toPosition = -1;

    public WidgetTouchHelperCallback(HMWidgetsLayoutAdapter paramWidgetsLayoutAdapter) {
        adapter = paramWidgetsLayoutAdapter;
    }

    @Override
    public void B(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
    }

    /**
     * Runs when a drag ends, with adapter interaction disabled while the drop is handled and
     * enabled again afterwards. With no move recorded, only a full refresh happens; otherwise the
     * adapter gets the last target. Example: a drag from 2 over 3 to 4 calls onItemDropped(4).
     */
    @Override
    public void clearView(RecyclerView paramRecyclerView, RecyclerView.ViewHolder paramViewHolder) {
        super.clearView(paramRecyclerView, paramViewHolder);
        Logger.debug("WidgetsTouchHelperCallback", "clearView " + toPosition);
        adapter.setInteractionEnabled(false);
        try {
            if (fromPosition == -1 && toPosition == -1) {
                adapter.notifyDataSetChanged();
            }
            if ((fromPosition != -1) && (toPosition != -1)) {
                adapter.onItemDropped(toPosition);
            }
        } catch (Exception e) {
            // On a failure the message is logged and a refresh is posted 500 ms later; the
            // positions are still reset below.
            Logger.debug("WidgetsTouchHelperCallback", e.getMessage());
            // Refresh the list again shortly after a failed drop
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 500L);
        }
        adapter.setInteractionEnabled(true);
        toPosition = -1;
        fromPosition = -1;
    }

    /**
     * The arguments passed to t depend only on whether the list uses a GridLayoutManager.
     */
    @Override
    public int k(RecyclerView paramRecyclerView, RecyclerView.ViewHolder paramViewHolder) {
        if ((paramRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return ItemTouchHelper.Callback.t(15, 0);
        }
        return ItemTouchHelper.Callback.t(3, 48);
    }

    @Override
    public boolean q() {
        return false;
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public void u(Canvas paramCanvas, RecyclerView paramRecyclerView, RecyclerView.ViewHolder paramViewHolder, float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean) {
        super.u(paramCanvas, paramRecyclerView, paramViewHolder, paramFloat1, paramFloat2, paramInt, paramBoolean);
    }

    /**
     * Accepts a move only when both holders give the same o() and the target's l() is at most
     * adapter.addedCount. fromPosition keeps the drag's first source, toPosition the latest
     * target, and each accepted step is applied to the adapter at once.
     */
    @Override
    public boolean y(RecyclerView paramRecyclerView, RecyclerView.ViewHolder paramViewHolder1, RecyclerView.ViewHolder paramViewHolder2) {
        if ((paramViewHolder1.o() == paramViewHolder2.o()) && (paramViewHolder2.l() <= adapter.addedCount)) {
            int i = paramViewHolder1.l();
            int j = paramViewHolder2.l();
            if (fromPosition == -1) {
                fromPosition = i;
            }
            toPosition = j;
            adapter.moveItem(paramViewHolder1.l(), paramViewHolder2.l());
            return true;
        }
        return false;
    }
}
