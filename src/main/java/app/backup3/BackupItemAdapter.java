/*
 * Binds a list of BackupItem rows to recycled item views, with one check flag per row kept in
 * checkedStates. getView shows each row's name, icon, last-backup time and size, draws its checked
 * state as a background colour, and builds a spoken description from the same texts. The row
 * background is rounded on top, bottom or both depending on where the row sits, so the rows form
 * one card. Callers read or replace the check flags through getCheckedStates and setCheckedStates;
 * the adapter itself never changes them.
 */
package app.backup3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.backup.BackupUtils;
import app.backup.Logger;
import app.backup.StatusUtils;

import com.samsung.android.modenplugin.R;

import java.util.List;

public class BackupItemAdapter extends BaseAdapter {
    private static String TAG = BackupItemAdapter.class.getSimpleName();
    /**
     * The inflater is static, so every new adapter overwrites it with one taken from its own
     * context, and all instances then share the last one created.
     */
    private static LayoutInflater inflater = null;
    private boolean bound = false;
    private List<BackupItem> backupItems = null;
    private Context context = null;
    /**
     * The array is sized to the list when the adapter is constructed. getView indexes it by
     * position, so it must stay at least as long as backupItems whenever the list grows or the
     * array is replaced.
     */
    public boolean[] checkedStates = null;
    private boolean singleLine;

    public static class ViewHolder {
        private LinearLayout itemLayout;
        private TextView nameView;
        private TextView stateView;
        private TextView sizeView;
        private CheckBox checkBox;
        private ImageView iconView;
    }

    public BackupItemAdapter(Context context, List<BackupItem> items, boolean singleLine) {
        this.backupItems = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new boolean[this.backupItems.size()];
        this.singleLine = singleLine;
    }

    public boolean[] getCheckedStates() {
        return this.checkedStates;
    }

    /**
     * The given array is stored as is, not copied. Later writes by the caller therefore show up on
     * the next getView, and a shorter array makes getView fail for the higher positions.
     */
    public void setCheckedStates(boolean[] checkedStates) {
        this.checkedStates = checkedStates;
    }

    @Override 
    public int getCount() {
        return this.backupItems.size();
    }

    @Override 
    public Object getItem(int position) {
        return this.backupItems.get(position);
    }

    @Override 
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return (long) position;
    }

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are cached in a ViewHolder stored as the tag.
        // Recycled rows reuse that holder and skip the findViewById lookups. The divider is still
        // looked up on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_backedup_list, (ViewGroup) null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.backup_app_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.backup_state);
            holder.sizeView = (TextView) convertView.findViewById(R.id.backup_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelativeLayout dividerLayout = (RelativeLayout) convertView.findViewById(R.id.backup_item_divider);
        BackupItem item = this.backupItems.get(position);
        holder.nameView.setText(BackupUtils.getDisplayString(this.context, item.name));
        holder.iconView.setImageResource(BackupUtils.getItemIcon(this.context, item.name));
        // A timestamp of zero or less means the item has never been backed up. It then shows
        // no_backup_history instead of a formatted last-backup date.
        boolean hasBackupHistory = item.timestamp > 0;
        String stateText = hasBackupHistory ? this.context.getResources().getString(R.string.status_last_backedup, StatusUtils.getFormattedDateTime(this.context, item.timestamp)) : this.context.getResources().getString(R.string.no_backup_history);
        holder.stateView.setText(stateText);
        // The name is matched case-insensitively. Only the item with this exact name hides its
        // size, which is set to empty and made GONE (8); every other row makes the size visible
        // again, which matters for recycled views.
        if (!item.name.equalsIgnoreCase("Settings, apps, and watch faces")) {
            holder.sizeView.setText(BackupUtils.getSizeText(this.context, item.name, BackupUtils.formatSizeLocalized(this.context, item.size)));
            holder.sizeView.setVisibility(View.VISIBLE);
        } else {
            holder.sizeView.setText("");
            holder.sizeView.setVisibility(8);
        }
        // Single-line mode truncates the size text with an ellipsis. It is never undone, which is
        // consistent because singleLine is fixed for the adapter's lifetime.
        if (this.singleLine) {
            holder.sizeView.setMaxLines(1);
            holder.sizeView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The checkbox and the highlight background both come from the flag. Resource 0 clears the
        // background of a recycled row that was checked before.
        holder.checkBox.setChecked(this.checkedStates[position]);
        if (this.checkedStates[position]) {
            convertView.setBackgroundResource(R.color.list_selected_color);
        } else {
            convertView.setBackgroundResource(0);
        }
        String state = this.checkedStates[position] ? this.context.getResources().getString(R.string.checked_tts) : this.context.getResources().getString(R.string.not_checked_tts);
        this.bound = true;
        // The spoken label joins the check state, name, status, size (empty for the settings item)
        // and the checkbox label with commas. It is set after all texts, so it matches what the
        // row shows.
        convertView.setContentDescription(state + ", " + ((Object) holder.nameView.getText()) + ", " + ((Object) holder.stateView.getText()) + ", " + ((Object) holder.sizeView.getText()) + ", " + this.context.getResources().getString(R.string.check_box_tts));
        // Layer type 2 is View.LAYER_TYPE_HARDWARE, so each text view is rendered into a hardware
        // layer.
        holder.nameView.setLayerType(2, null);
        holder.stateView.setLayerType(2, null);
        holder.sizeView.setLayerType(2, null);
        Logger.e(TAG, "getView() mBackupItems.size() : " + this.backupItems.size() + " position : " + position);
        // Position picks the card shape. A single row is rounded on all corners with no divider.
        // With three rows, position 0 is top-rounded with a divider, 1 is plain with a divider,
        // and 2 is bottom-rounded without one, so no divider follows the last row.
        if (this.backupItems.size() == 1) {
            holder.itemLayout.setBackground(this.context.getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
            dividerLayout.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.itemLayout.setBackground(this.context.getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
            dividerLayout.setVisibility(View.VISIBLE);
        } else if (position == this.backupItems.size() - 1) {
            holder.itemLayout.setBackground(this.context.getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
            dividerLayout.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setBackground(this.context.getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
            dividerLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
