package app.cards.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds space between Cards.
 */
public class CardSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;
    public CardSpacingDecoration(final int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void getItemOffsets(
            final Rect outRect,
            final View view,
            final RecyclerView parent,
            final RecyclerView.State state) {

        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        // Every item, including the last, gets only bottom spacing. The value is in pixels, as
        // supplied by the caller.
        outRect.bottom = bottomSpacing;

        // Only the first item queries the adapter; the result is not used
        if(parent.getChildAdapterPosition(view) == 0) {
            parent.getAdapter().getItemViewType(0);
        }
    }
}
