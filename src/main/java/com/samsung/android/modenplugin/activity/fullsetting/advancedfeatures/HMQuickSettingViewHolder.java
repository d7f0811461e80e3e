/*
 * Holds the views of one quick-setting row in either of the adapter's two layouts. For reorder
 * rows it starts a drag through the fragment when the drag handle is touched. Only reorder rows
 * set layout and only add rows set container; the other stays null.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;

public class HMQuickSettingViewHolder extends RecyclerView.ViewHolder
        implements View.OnTouchListener {
    /**
     * TYPE_REORDER and TYPE_ADD are the values the adapter's getItemViewType returns and the
     * constructor switches on.
     */
    public static final int TYPE_REORDER = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ITEM = 2;

    private ImageView mItemDragHandle;
    private HMQuickSettingsFragment mHMQuickSettingsFragment;

    /**
     * The adapter reads these public fields directly; name, appImage and button exist in both
     * layouts but are found by different view ids.
     */
    public RelativeLayout layout;
    public ImageView appImage;
    public SettingSingleTextItem name;
    public RelativeLayout button;
    public RelativeLayout container;

    /**
     * Any type other than TYPE_REORDER is bound as an add row. Only reorder rows get the handle
     * listener, so add rows never start a drag.
     */
    public HMQuickSettingViewHolder(View view, HMQuickSettingsFragment itemDragListener, int viewType) {
        super(view);
        mHMQuickSettingsFragment = itemDragListener;
        if (viewType == TYPE_REORDER) {
            layout = (RelativeLayout) view.findViewById(R.id.quick_settings_item_layout);
            appImage = (ImageView) view.findViewById(R.id.watchapp_icon);
            name = (SettingSingleTextItem) view.findViewById(R.id.quick_settings_text);
            button = (RelativeLayout) view.findViewById(R.id.minus_image_container);
            mItemDragHandle = (ImageView) view.findViewById(R.id.quick_settings_text_drag);
            mItemDragHandle.setOnTouchListener(this);
        } else {
            container = (RelativeLayout) view.findViewById(R.id.add_quick_settings_item);
            appImage = (ImageView) view.findViewById(R.id.watchapp_icon);
            name = (SettingSingleTextItem) view.findViewById(R.id.setting_name);
            button = (RelativeLayout) view.findViewById(R.id.plus_image_container);
        }
    }

    /**
     * Passes this holder to the fragment's startDrag as soon as the handle is pressed, with no
     * long press. Returning false leaves the touch unconsumed for other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            mHMQuickSettingsFragment.startDrag(this);
        }

        return false;
    }
}
