/*
 * Computes horizontal gaps for a grid of fixed-width cells so leftover screen width is split into
 * equal gaps at both edges and between columns. Each cell's left and right insets are derived from
 * its column, found from its adapter position.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private Context context;
    public SpacesItemDecoration(Context context, int numcolumns) {
        spanCount = numcolumns;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state){
        super.getItemOffsets(outRect, view,parent, state);
        Resources r=context.getResources();
        DisplayMetrics displayMetrics=r.getDisplayMetrics();
        int itemwidth=context.getResources().getDimensionPixelSize(R.dimen.watchface_grid_item_width);
        // Leftover width is split into spanCount+1 equal gaps using integer division, and each
        // column takes its share from both sides. For example, a 1080 px width, 300 px cells and 3
        // columns give 180/4 = 45. Column 0 gets 45 on the left and 15 on the right, column 1 gets
        // 30 and 30, and column 2 gets 15 and 45. Neighbours therefore sum to 45.
        int spacing=displayMetrics.widthPixels-(spanCount*itemwidth);
        spacing=spacing/(spanCount+1);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;


    }

}
