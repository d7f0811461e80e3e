/*
 * Draws section headers and dividers for a RecyclerView, working from adapter positions.
 * getItemOffsets adds topOffset of space above every item the SectionCallback marks as a section
 * start. onDraw draws the header into that space, and draws a divider under each item whose
 * position is below pageCount - 1. One header view is inflated and measured on the first onDraw.
 * It is reused for every section, with its title text reset before each draw. reorderSize is only
 * logged.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.backup.Logger;

import com.samsung.android.modenplugin.R;

public class PageDividerDecorator extends RecyclerView.ItemDecoration {

    private final static String TAG = "b";
    /**
     * Height in pixels added above each section-start item; the header's bottom is drawn at the
     * child's top, so the header sits inside this gap only if it is no taller than this value.
     */
    private final int topOffset;
    private final SectionCallback adapter;
    /**
     * Created together with headerView on the first onDraw and overwritten with each section's
     * title just before that section's header is drawn.
     */
    private TextView headerText;
    private View headerView;
    private Drawable divider;
    private int reorderSize;
    /**
     * Items at adapter positions below pageCount - 1 get a divider; with pageCount 5, positions 0
     * to 3 get one and position 4 does not.
     */
    private int pageCount;

    public interface SectionCallback {
        boolean isSectionStart(int position);
        CharSequence getSectionTitle(int position);
    }

    public PageDividerDecorator(int topOffset, Drawable divider, SectionCallback sectionCallback, int reorderSize, int pageCount) {
        super();
        this.topOffset = topOffset;
        this.adapter = sectionCallback;
        this.divider = divider;
        this.reorderSize = reorderSize;
        this.pageCount = pageCount;
        Logger.d(TAG, "PageDividerDecorator mReorderSize: " + this.reorderSize);

    }

    /**
     * Moves the canvas so the header's bottom edge lands on the child's top: a child top of 200
     * and a header height of 48 draw the header from y 152. save/restore keeps the shift from
     * affecting later draws.
     */
    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        c.translate(0, child.getTop() - headerView.getHeight());
        headerView.draw(c);
        c.restore();
    }

    /**
     * The header is never attached to a window, so it must be measured and laid out by hand before
     * draw can give it a size. The width limit is the parent's width minus horizontal padding, the
     * height is left open, and the header's layout params pick the final spec within those limits.
     */
    private void measureHeader(
            View headerView, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);

        headerView.measure(childWidth, childHeight);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private View inflateHeader(RecyclerView parent) {
        // Passing the parent with attachToRoot false keeps the XML layout params that
        // measureHeader reads, without adding the header to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_setting_header,
                parent, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);

        // Only section starts get a top inset; other items keep the offsets set by super.
        if (adapter.isSectionStart(pos)) {
            outRect.top = topOffset;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Inflated lazily because it needs the parent's context and width; it is measured only on
        // this first pass, using the parent's width at that time.
        if (headerView == null) {
            headerView = inflateHeader(parent);
            headerText = (TextView) headerView.findViewById(R.id.text);
            measureHeader(headerView, parent);
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();
            int dividerTop = child.getBottom();
            // The divider spans the padded width and hangs below the child's bottom edge by its
            // intrinsic height.
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            // Because a single view renders every title, the text must be set right before each
            // drawHeader call.
            if (adapter.isSectionStart(position)) {
                CharSequence sectionText = adapter.getSectionTitle(position);
                headerText.setText(sectionText);
                drawHeader(c, child, headerView);
            }

            if(position < pageCount - 1) {
                divider.draw(c);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
