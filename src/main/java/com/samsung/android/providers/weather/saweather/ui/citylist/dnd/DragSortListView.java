package com.samsung.android.providers.weather.saweather.ui.citylist.dnd;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.samsung.android.modenplugin.R;

/**
 * A ListView whose rows can be reordered by dragging their drag handle (the row's view with id
 * drag_handle, while it is shown). The dragged row follows the finger; on release the
 * DropListener gets the row's old and new adapter positions (header rows not counted).
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private int mDragPosition = INVALID_POSITION;
    private View mDragView;
    private float mDownY;
    private final Rect mHitRect = new Rect();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragView.setTranslationY(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getX(), ev.getY(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev.getX(), ev.getY(), false);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || !isItemPosition(position)) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        handle.getHitRect(mHitRect);
        offsetDescendantRectToMyCoords((View) handle.getParent(), mHitRect);
        if (!mHitRect.contains(x, y)) {
            return false;
        }
        mDragPosition = position;
        mDragView = row;
        mDownY = ev.getY();
        return true;
    }

    private void finishDrag(float x, float y, boolean drop) {
        View dragged = mDragView;
        int from = mDragPosition;
        mDragView = null;
        mDragPosition = INVALID_POSITION;
        dragged.setTranslationY(0);
        if (!drop || mDropListener == null) {
            return;
        }
        int to = pointToPosition((int) x, (int) y);
        int headers = getHeaderViewsCount();
        int last = getAdapter().getCount() - getFooterViewsCount() - 1;
        if (to == INVALID_POSITION) {
            to = y < 0 ? headers : last;
        }
        to = Math.max(headers, Math.min(to, last));
        if (to != from) {
            mDropListener.drop(from - headers, to - headers);
        }
    }

    private boolean isItemPosition(int position) {
        int headers = getHeaderViewsCount();
        return position >= headers && position < getAdapter().getCount() - getFooterViewsCount();
    }
}
