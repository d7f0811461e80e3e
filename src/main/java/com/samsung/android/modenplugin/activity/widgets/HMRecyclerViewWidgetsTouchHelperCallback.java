/*
 * Lets widget items in a RecyclerView be reordered by dragging, through ItemTouchHelper.
 * Long-press drag and swipe are both disabled, so a drag has to be started explicitly. During a
 * drag, onMove forwards each accepted step to the adapter and records the first source and the
 * latest target position. When the item is released, clearView either drops it at the final target
 * or refreshes the whole list. It then clears that state for the next drag.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.graphics.Canvas;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.util.Log;

public class HMRecyclerViewWidgetsTouchHelperCallback extends ItemTouchHelper.Callback {
    private static String TAG = HMRecyclerViewWidgetsTouchHelperCallback.class.getSimpleName();
    private final HMWidgetsLayoutAdapter mAdapter;
    private int dragFrom = -1;
    private int dragTo = -1;

    public HMRecyclerViewWidgetsTouchHelperCallback(HMWidgetsLayoutAdapter adapter) {
        this.mAdapter = adapter;
    }

    public boolean isLongPressDragEnabled() {
        return false;
    }

    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * A grid may drag in all four directions with no swipe. Other layouts get vertical drag plus
     * horizontal swipe flags, which have no effect while swiping is disabled.
     */
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            dragFlags = 3;
            swipeFlags = 48;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    public void onSwipeFailed(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        boolean moved = false;
        // A move is accepted only between items of the same view type, and only onto a position no
        // greater than numaddedWidgets. With numaddedWidgets at 3, a target at position 4 is
        // rejected and onMove returns false.
        if (source.getItemViewType() == target.getItemViewType() && target.getAdapterPosition() <= this.mAdapter.numaddedWidgets) {
            int src = source.getAdapterPosition();
            int trg = target.getAdapterPosition();
            // Only the first accepted step sets dragFrom, so the moves 2→3 and then 3→4 leave
            // dragFrom at 2 and dragTo at 4.
            if (this.dragFrom == -1) {
                this.dragFrom = src;
            }

            this.dragTo = trg;
            this.mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            moved = true;
        }

        return moved;
    }

    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Runs once the drag ends. Scrolling is turned off while the result is applied and turned back
     * on afterwards.
     */
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.d("WidgetsTouchHelperCallback", "clearView " + this.dragTo);
        this.mAdapter.setScroll(false);
        boolean isNotifyRequired = false;

        try {
            // No accepted move happened, so the list is simply redrawn.
            if (this.dragFrom == -1 && this.dragTo == -1) {
                this.mAdapter.notifyDataSetChanged();
            }

            if (this.dragFrom != -1 && this.dragTo != -1) {
                this.mAdapter.drop(this.dragTo);
            }
        } catch (Exception e) {
            Log.d("WidgetsTouchHelperCallback", e.getMessage());
            isNotifyRequired = true;
        } finally {
            if (isNotifyRequired) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        if (HMRecyclerViewWidgetsTouchHelperCallback.this.mAdapter != null) {
                            HMRecyclerViewWidgetsTouchHelperCallback.this.mAdapter.notifyDataSetChanged();
                        }

                    }
                }, 500L);
            }

        }
        this.mAdapter.setScroll(true);
        // Resetting both markers makes the next drag start from a clean state.
        this.dragTo = -1;
        this.dragFrom = -1;
    }
}
