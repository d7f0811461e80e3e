/*
 * Holds the child views of one row in the widget list, either a widget item or a section header,
 * depending on the type passed to the constructor. On item rows, touching the drag handle starts a
 * drag in the host fragment. Header rows can be set to zero height or back to list-item height,
 * which hides or shows a section title without removing its row.
 */
package app.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;

import d0.j_2;

public class WidgetViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
    public TextView headerText;
    public View rowView;
    public RelativeLayout dragHandle;
    public ImageView watchAppIcon;
    public RelativeLayout addButton;
    public RelativeLayout deleteButton;
    public SettingDoubleTextItem nameText;
    private RelativeLayout headerLayout;
    private RelativeLayout.LayoutParams headerParams;
    public RelativeLayout dividerView;
    private MyAppsFragment host;

    public WidgetViewHolder(View itemView, MyAppsFragment host, int type) {
        super(itemView);

        rowView = itemView;
        this.host = host;

        watchAppIcon = (ImageView) itemView.findViewById(R.id.watchapp_icon);
        addButton = (RelativeLayout) itemView.findViewById(R.id.icon_add);
        deleteButton =  (RelativeLayout) itemView.findViewById(R.id.icon_delete);
        nameText = (SettingDoubleTextItem) itemView.findViewById(R.id.watchapp_name);
        dividerView = (RelativeLayout)itemView.findViewById(R.id.widget_item_divider);

        // Only item rows get a drag handle. Header holders leave dragHandle null.
        if (type == VIEW_TYPE_ITEM) {
            dragHandle =  (RelativeLayout) itemView.findViewById(R.id.drag_handle);
            dragHandle.setOnTouchListener(this);
        }

        // Both header types share the same header views. Item holders leave headerParams and
        // headerLayout null, so collapseHeader and expandHeader may only be called on a header
        // holder.
        if (type == VIEW_TYPE_HEADER || type == VIEW_TYPE_ADD_HEADER) {
            headerText = (TextView) itemView.findViewById(R.id.header_name);
            headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
        }
    }

    public void collapseHeader() {
        // A height of 0 hides the header, but its row keeps its adapter position.
        headerParams.height = 0;
        headerLayout.setLayoutParams(headerParams);
    }

    public void expandHeader() {
        headerParams.height = host.getResources().getDimensionPixelSize(R.dimen.myapps_list_item_height);
        headerLayout.setLayoutParams(headerParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag starts only when the checked action equals ACTION_DOWN. Returning false leaves
        // the touch unconsumed.
        if (j_2.a(event) == MotionEvent.ACTION_DOWN) {
            host.startDrag(this);
            dragHandle.setBackgroundResource(R.drawable.reorder_holder_ripple_effect);
        }
        return false;
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ADD_HEADER = 2;
}
