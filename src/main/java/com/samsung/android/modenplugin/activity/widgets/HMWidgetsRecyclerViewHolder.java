/*
 * Holds the views of one row in the widget list. Header rows get the header text and a layout that
 * can be collapsed to zero height or restored. Item rows get a drag handle whose touch starts a
 * drag through the owning HMWidgetsLayout.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;

public class HMWidgetsRecyclerViewHolder extends  RecyclerView.ViewHolder implements View.OnTouchListener
{
    private HMWidgetsLayout mHMWidgetsLayout;
    public ImageView appImage;
    public SettingDoubleTextItem appName;
    public TextView headertv;
    public View viewItem;
    /**
     * The row type passed to the constructor decides which views are looked up; any other value
     * gets neither a drag handle nor header views.
     */
    public static final int TYPE_ADDED_WIDGETS_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_NOT_ADDED_WIDGETS_HEADER = 2;
    public RelativeLayout itemDivider;
    public RelativeLayout itemDragHandle;
    public RelativeLayout addIcon;
    public RelativeLayout deleteIcon;
    private RelativeLayout headerLayout;

    /**
     * Set only for header types, and layout_hide and layout_show reuse and reassign this one
     * object. On item holders it and headerLayout are null, so those two methods need a header
     * holder.
     */
    private RelativeLayout.LayoutParams mParams;

    public HMWidgetsRecyclerViewHolder(View itemView,HMWidgetsLayout fragment, int type) {
        super(itemView);
        viewItem = itemView;
        mHMWidgetsLayout = fragment;
        appImage = (ImageView)itemView.findViewById(R.id.watchapp_icon);
        addIcon = (RelativeLayout)itemView.findViewById(R.id.icon_add);
        deleteIcon = (RelativeLayout)itemView.findViewById(R.id.icon_delete);
        appName = (SettingDoubleTextItem)itemView.findViewById(R.id.watchapp_name);
        itemDivider = (RelativeLayout) itemView.findViewById(R.id.widget_item_divider);

        if (type == TYPE_ITEM) {
            itemDragHandle = (RelativeLayout)itemView.findViewById(R.id.drag_handle);
            itemDragHandle.setOnTouchListener(this);
        }

        if (type == TYPE_ADDED_WIDGETS_HEADER || type == TYPE_NOT_ADDED_WIDGETS_HEADER) {
            headertv = (TextView)itemView.findViewById(R.id.header_name);
            mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a touch down on the handle starts the drag and sets the ripple background.
        // Returning false leaves the event unconsumed, so the handle's own touch handling still
        // runs.
        if (MotionEventCompat.getActionMasked(motionEvent) ==
                MotionEvent.ACTION_DOWN) {
            mHMWidgetsLayout.onStartDrag(this);
            itemDragHandle.setBackgroundResource(R.drawable.reorder_holder_ripple_effect);

        }
        return false;
    }

    public void layout_hide() {
        mParams.height = 0;
        headerLayout.setLayoutParams(mParams);
    }

    public void layout_show() {
        // Restores the header to the list item height in pixels, read through the fragment's
        // resources; the width stays MATCH_PARENT from construction.
        mParams.height = mHMWidgetsLayout.getResources().getDimensionPixelSize(R.dimen.myapps_list_item_height);
        headerLayout.setLayoutParams(mParams);
    }


}
