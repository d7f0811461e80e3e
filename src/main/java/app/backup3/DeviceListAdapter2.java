/*
 * Binds a list of DeviceItem backups to list rows, showing each device's name as a scrolling
 * marquee, its formatted backup date and its localized size. Rows are recycled through a
 * ViewHolder kept as the view's tag. Each row's background shape depends on where it sits in the
 * list. In multi-select mode every row shows a checkbox whose state is read from checkedStates by
 * position.
 */
package app.backup3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import app.backup.BackupUtils;
import app.backup.StatusUtils;

import java.util.List;

public class DeviceListAdapter2 extends BaseAdapter {

    /**
     * Static, so all adapter instances share one inflater, and each constructor replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater;
    private List<DeviceItem> items;
    private Context context;
    public int selectedPosition = -1;
    public boolean multiSelectMode = false;
    /**
     * One flag per row, indexed by position and sized from the list at construction; getView reads
     * checkedStates[position], so there must be an entry for every position shown.
     */
    public boolean[] checkedStates;

    public DeviceListAdapter2(Context context, List<DeviceItem> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new boolean[items.size()];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in a ViewHolder tag so reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cloud_device_list, null);

            holder = new ViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.device_item_layout);
            holder.nameView = convertView.findViewById(R.id.backup_device_name);
            holder.dateView = convertView.findViewById(R.id.backup_date);
            holder.sizeView = convertView.findViewById(R.id.deviceBackupSize);
            holder.checkBox = convertView.findViewById(R.id.item_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceItem item = items.get(position);

        holder.nameView.setText(item.name);
        // The marquee scrolls only while the TextView is selected, a repeat limit of -1 keeps it
        // scrolling indefinitely, and single-line mode lets long names overflow sideways.
        holder.nameView.setSelected(true);
        holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.nameView.setMarqueeRepeatLimit(-1);
        holder.nameView.setSingleLine(true);

        holder.dateView.setText("" + StatusUtils.getFormattedDateTime(this.context, item.timestamp));
        holder.sizeView.setText(BackupUtils.formatSizeLocalized(this.context, item.totalSize));

        // Checkbox display + state
        holder.checkBox.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(checkedStates[position]);

        // The background follows the row's place in the group, e.g. with three items position 0 is
        // top-rounded, 1 plain and 2 bottom-rounded, while a lone item is rounded on all sides;
        // every branch sets it because recycled rows keep their old background.
        if (items.size() == 1) {
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
        } else if (position == 0) {
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
        } else if (position == items.size() - 1) {
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        } else {
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
        }

        return convertView;
    }

    public static class ViewHolder {
        private RelativeLayout itemLayout;
        private TextView nameView;
        private TextView dateView;
        private TextView sizeView;
        private CheckBox checkBox;
    }
}
