/*
 * Holds the views of one quick settings row for a RecyclerView, in one of two layouts chosen by
 * viewIdentifier. It starts a drag on HMQuickSettingsFragment as soon as the drag handle is
 * pressed.
 */
package advancedfeatures;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMQuickSettingsFragment;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;

import androidx.core.view.MotionEventCompat;

public class QuickSettingViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
    public ImageView icon;
    public SettingSingleTextItem text;
    public RelativeLayout minusContainer;
    public RelativeLayout itemLayout;
    public RelativeLayout addContainer;
    private ImageView dragHandle;

    private HMQuickSettingsFragment fragment;

    public QuickSettingViewHolder(View itemView, HMQuickSettingsFragment fragment, int viewIdentifier) {
        super(itemView);
        this.fragment = fragment;
        // A value of 0 binds a reorderable item with a drag handle, leaving addContainer null. Any
        // other value binds an add row, where itemLayout and dragHandle stay null and
        // minusContainer holds the plus container.
        if (viewIdentifier == 0) {
            itemLayout = itemView.findViewById(R.id.quick_settings_item_layout);
            icon = itemView.findViewById(R.id.watchapp_icon);
            text = itemView.findViewById(R.id.quick_settings_text);
            minusContainer = itemView.findViewById(R.id.minus_image_container);
            dragHandle = itemView.findViewById(R.id.quick_settings_text_drag);
            dragHandle.setOnTouchListener(this);
        } else {
            addContainer = itemView.findViewById(R.id.add_quick_settings_item);
            icon = itemView.findViewById(R.id.watchapp_icon);
            text = itemView.findViewById(R.id.setting_name);
            minusContainer = itemView.findViewById(R.id.plus_image_container);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getActionMasked drops the pointer index, so only the first finger's touch-down starts
        // the drag. Returning false leaves the event unconsumed.
        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            fragment.startDrag(this);
        }
        return false;
    }
}
