/*
 * NestedScrollView that, on every measure pass, resizes a child layout found by id according to
 * its own measured height. When that height exceeds a threshold plus a reserved height, both read
 * from XML attributes, the child gets a fixed height that leaves the reserved space free, and
 * nested scrolling is enabled on a second view. Otherwise the child matches the parent and nested
 * scrolling is disabled.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.modenplugin.R;

public class ClockMainScrollView extends NestedScrollView {
    public static final String TAG = ClockMainScrollView.class.getSimpleName();

    /**
     * Starts true and is flipped only to log transitions between the two branches of onMeasure.
     */
    private boolean largeScreen = true;
    private int smallScreenThreshold = 0;
    private int reservedHeight = 0;
    private int scrollableLayoutId = -1;
    private int nestedScrollViewId = -1;

    public ClockMainScrollView(Context context) {
        this(context, null);
    }

    public ClockMainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(attrs, 0, 0);
    }

    public ClockMainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Attribute indices 0 to 3 are the threshold, nested scroll view id, scrollable layout id and
     * reserved height. The dimensions are kept as raw complex data and converted to pixels in
     * onMeasure, and missing ids stay -1.
     */
    private void readStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ClockMainScrollView, defStyleAttr, defStyleRes);
        Log.d(TAG, "setTypedArray()");
        try {
            TypedValue outValue = new TypedValue();

            if (a.getValue(3, outValue)) {
                reservedHeight = outValue.data;
            }

            if (a.getValue(0, outValue)) {
                smallScreenThreshold = outValue.data;
            }

            scrollableLayoutId = a.getResourceId(2, -1);
            nestedScrollViewId = a.getResourceId(1, -1);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both views are looked up on every measure pass, so the ids must refer to descendants of
        // this view. A missing nested scroll view is tolerated.
        View scrollableLayout = findViewById(scrollableLayoutId);
        View nestedScrollView = findViewById(nestedScrollViewId);

        if (scrollableLayout == null) {
            Log.e(TAG, "onMeasure() - cannot find scrollableLayout.");
            return;
        }

        int parent_height = getMeasuredHeight();

        int reservedHeightPx = TypedValue.complexToDimensionPixelSize(
                reservedHeight, getResources().getDisplayMetrics());

        // Example: a 400dp threshold and 100dp reserved height at density 2 give 800 + 200 = 1000
        // px. A measured height of 1200 sets the child to 1000 px, while 1000 or less falls back
        // to MATCH_PARENT.
        if (parent_height > TypedValue.complexToDimensionPixelSize(smallScreenThreshold,
                getResources().getDisplayMetrics()) + reservedHeightPx) {
            scrollableLayout.getLayoutParams().height = (parent_height - reservedHeightPx);

            if (largeScreen) {
                Log.d(TAG, "onMeasure() - changed to large size screen.");
                largeScreen = false;
            }

            if (nestedScrollView != null)
                nestedScrollView.setNestedScrollingEnabled(true);
        } else {
            scrollableLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            if (!largeScreen) {
                Log.d(TAG, "onMeasure() - changed to small size screen.");
                largeScreen = true;
            }

            if (nestedScrollView != null)
                nestedScrollView.setNestedScrollingEnabled(false);
        }
        // The new child height takes effect only in a later layout pass, which requestLayout
        // schedules.
        scrollableLayout.requestLayout();
    }
}
