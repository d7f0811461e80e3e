/*
 * Binds a list of backup items to reusable list rows, each showing the item's display name, icon,
 * last-backup status, an optional size line and a selection checkbox. Selection lives in a boolean
 * array parallel to the item list, indexed by row position, which callers read or swap through the
 * public field or the getter and setter and which getView reads each time a row is bound. Recycled
 * rows keep their child views in a holder stored as the view tag. Each row's background shape and
 * divider depend on where the row sits in the list, and its spoken description is built from the
 * texts just bound.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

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

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

/**
 * A BaseAdapter extension to manage the back and Restore related items set as content for the
 * ListView by the current activity
 */
public class HMDeviceBackedupItemsAdapter extends BaseAdapter {
    private static String TAG = HMDeviceBackedupItemsAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every adapter instance and reassigned each time any instance is
     * constructed.
     */
    private static LayoutInflater layoutInflater = null;
    private List<BackupItem> mBackupItems;
    private Context mContext;
    private boolean mIsOOBE;
    /**
     * One flag per item, true meaning checked; entry i belongs to the item at position i.
     */
    public boolean[] selectedList;

    private boolean setWhileRefreshing = false;

    /**
     * The selection array is sized from the list here and nowhere else in this class, so the list
     * must not grow afterwards unless a long enough array is supplied through setSelectedList.
     */
    public HMDeviceBackedupItemsAdapter(Context context, List<BackupItem> bItemList, boolean isOOBE) {
        mBackupItems = bItemList;
        this.mContext = context;
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedList = new boolean[mBackupItems.size()];
        this.mIsOOBE = isOOBE;
    }

    @Override
    public int getCount() {
        return mBackupItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mBackupItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BackupAppHolder holder = null;

        // Looking up child views only on first inflation and caching them in the tag lets recycled
        // rows skip every findViewById call except the divider lookup.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_device_backedup_list, null);
            holder = new BackupAppHolder();

            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.backupAppName = (TextView) convertView.findViewById(R.id.backup_app_name);
            holder.appBackupStatus = (TextView) convertView.findViewById(R.id.backup_state);
            holder.appBackupSize = (TextView) convertView.findViewById(R.id.backup_size);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_image);

            convertView.setTag(holder);
        } else {
            holder = (BackupAppHolder) convertView.getTag();
        }

        // Only first and middle rows set the divider visible; it is hidden beforehand so the
        // other branches leave it hidden.
        RelativeLayout divider = (RelativeLayout) convertView.findViewById(R.id.backup_item_divider);
        // Every field of the holder is overwritten below, so no value from the previously bound
        // item survives in a recycled row.
        BackupItem item = mBackupItems.get(position);
        /**Display item name*/
        holder.backupAppName.setText(BackupUtils.getDisplayString(mContext, item.itemName));
        /**display item icon*/
        holder.itemIcon.setImageResource(BackupUtils.getItemIcon(mContext, item.itemName));
        /**Display item backup timestamp*/
        String backupInfo = "";
        // A timestamp of 0 or less counts as having no backup and shows the no-history text; any
        // positive value is formatted as the last backup time.
        if (item.lastBackupTimeStamp > 0) {
            backupInfo = mContext.getResources().getString(R.string.status_last_backedup,
                    HostManagerUtils.getStringTime(mContext, item.lastBackupTimeStamp));
        } else {
            backupInfo = mContext.getResources().getString(R.string.no_backup_history);
        }

        holder.appBackupStatus.setText(backupInfo);

        /**Display backup item size */
        if (!item.itemName.equalsIgnoreCase("Settings, apps, and watch faces")) {
            // Every item except the one whose name matches that literal (ignoring case) gets a
            // size sub-line; that item clears the text and hides the view, so its spoken
            // description carries an empty size part.
            String subStatusTxt = BackupUtils.getDisplaySubTextForApp(mContext, item.itemName,
                    BackupUtils.getBackupSizeString(mContext, item.backupSize));
            holder.appBackupSize.setText(subStatusTxt);
            holder.appBackupSize.setVisibility(View.VISIBLE);
        } else {
            holder.appBackupSize.setText("");
            holder.appBackupSize.setVisibility(View.GONE);
        }

        // mIsOOBE is fixed per adapter, so either all rows get the one-line ellipsized size or
        // none do.
        if (mIsOOBE) {
            holder.appBackupSize.setMaxLines(1);
            holder.appBackupSize.setEllipsize(TextUtils.TruncateAt.END);
        }

        /**Select the list item*/
        holder.selectCheckBox.setChecked(selectedList[position]);
        /**If item state checked , then set focused content description as checked */
        if (selectedList[position]) {
            convertView.setBackgroundResource(R.color.list_selected_color);
            setWhileRefreshing = true;
            // Reads the texts bound above, so it must run after them; the order spoken is checked
            // state, name, status, size, then the checkbox label.
            convertView.setContentDescription(mContext.getResources().getString(R.string.checked_tts) + ", " +
                    holder.backupAppName.getText().toString() + ", " + holder.appBackupStatus.getText().toString() + ", " +
                    holder.appBackupSize.getText() + ", " + mContext.getResources().getString(R.string.check_box_tts));
        } else {
            /** If item state is unchecked set focused content description as unchecked*/
            convertView.setBackgroundResource(0);
            // Resetting to resource 0 clears any highlight a recycled row kept from a checked
            // item.
            setWhileRefreshing = true;
            convertView.setContentDescription(mContext.getResources().getString(R.string.not_checked_tts) + ", " +
                    holder.backupAppName.getText().toString() + ", " + holder.appBackupStatus.getText().toString() + ", " +
                    holder.appBackupSize.getText() + ", " + mContext.getResources().getString(R.string.check_box_tts));
        }
        holder.backupAppName.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupStatus.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupSize.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Log.d(TAG, "getView() mBackupItems.size() : " + mBackupItems.size() + " position : " + position);

        divider.setVisibility(View.GONE);
        // Example: with 3 items, position 0 gets the top-rounded shape and a divider, position 1
        // the plain shape and a divider, position 2 the bottom-rounded shape and no divider; a
        // single item gets the all-rounded shape and no divider.
        if (mBackupItems.size() == 1) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
        } else if (0 == position) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
            divider.setVisibility(View.VISIBLE);
        } else if (position == mBackupItems.size() - 1) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        } else {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
            divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public boolean[] getSelectedList() {
        return selectedList;
    }

    /**
     * The array replaces the current one as is, so it needs at least getCount() entries, and the
     * list only shows the new state once the adapter is notified.
     */
    public void setSelectedList(boolean[] selectedList) {
        this.selectedList = selectedList;
    }


    public static class BackupAppHolder {
        private LinearLayout layout;
        private TextView backupAppName;
        private TextView appBackupStatus;
        private TextView appBackupSize;
        private CheckBox selectCheckBox;
        private ImageView itemIcon;
    }
}
