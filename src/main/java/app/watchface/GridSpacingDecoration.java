/*
 * Spaces the cells of a fixed-width grid evenly across the screen: the width left over after
 * spanCount items is split into spanCount + 1 equal gaps, and each column's share is divided
 * between its left and right offsets.
 */
package app.watchface;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private Context context;

    public GridSpacingDecoration(Context ctx, int spancnt) {
        this.spanCount = spancnt;
        this.context = ctx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int dimen = context.getResources().getDimensionPixelSize(R.dimen.watchface_grid_item_width);
        int mSpacing = (widthPixels - spanCount * dimen) / (spanCount + 1);
        int column = parent.getChildAdapterPosition(view) % spanCount;

        // Example: screen 1080, item 300 and 3 columns give spacing 45; the columns get left/right
        // 45/15, 30/30 and 15/45, so both edges and each gap between columns come to 45.
        outRect.left = mSpacing - column * mSpacing / spanCount;
        outRect.right = (column + 1) * mSpacing / spanCount;
    }
}
