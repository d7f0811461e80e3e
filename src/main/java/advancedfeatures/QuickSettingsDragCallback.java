package advancedfeatures;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.QuickSettingsAdapter;

public class QuickSettingsDragCallback extends f_2.e_2 {

    private final QuickSettingsAdapter adapter;
    /**
     * -1 means no move has happened yet in the current drag.
     */
    private int dragFromPosition = -1;
    private int dragToPosition = -1;

    public QuickSettingsDragCallback(QuickSettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.r0_2 viewHolder) {
        int swipeFlags;
        int dragFlags;
        // grid: drag in all four directions; list: drag up/down, swipe start/end
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            dragFlags = 3;
            swipeFlags = 48;
        }
        return f_2.e_2.t(dragFlags, swipeFlags);
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.r0_2 source, RecyclerView.r0_2 target) {
        // Items move only between holders whose o() values match; other targets are refused.
        if (source.o() != target.o()) {
            return false;
        }
        int sourcePos = source.l();
        int targetPos = target.l();
        // The first source is kept for the whole drag while the target tracks the latest move.
        if (dragFromPosition == -1) dragFromPosition = sourcePos;
        dragToPosition = targetPos;

        adapter.moveItem(source.l(), target.l());
        return true;
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.r0_2 viewHolder) {
        super.c(recyclerView, viewHolder);

        // Called once per drag, only if at least one move happened, with the final position.
        if (dragFromPosition != -1 && dragToPosition != -1) {
            adapter.onReorderFinished(dragToPosition);
        }
        // Reset so the next drag starts clean.
        dragFromPosition = dragToPosition = -1;
    }

    @Override
    public void B(RecyclerView.r0_2 viewHolder, int actionState) {
    }

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.r0_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public boolean q() {
        return false;
    }
}
