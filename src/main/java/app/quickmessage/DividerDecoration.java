/*
 * Draws a horizontal divider drawable across the RecyclerView's content width under its visible
 * children, reading each child's view type from the adapter. The divider's height is the
 * drawable's intrinsic height.
 */
package app.quickmessage;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerDecoration(Drawable divider) {
        super();
        this.divider = divider;
    }

    // draws the divider below each item unless it or the next item has view type 2
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i <= childCount - 1; i++) {

            View child = parent.getChildAt(i);
              int viewType = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(child));

            // The last visible child has no next child to inspect, so it defaults to type 1 and
            // gets a divider unless it is type 2 itself.
            int nextViewType = 1;

            if (i < childCount - 1) {
                nextViewType = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(child) + 1);
            }

            if (viewType != 2 && nextViewType != 2) {

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom();
                // Example: a child bottom of 120 and an intrinsic height of 2 give bounds from 120
                // to 122.
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
