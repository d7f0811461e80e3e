/*
 * Binds a list of devices that hold cloud backups to reusable rows showing the device name as a
 * scrolling marquee, the last backup time and the total backup size. A public selectionEnabled
 * flag decides whether rows show a delete checkbox, and a boolean array parallel to the device
 * list gives each checkbox's state by position. Recycled rows keep their child views in a holder
 * stored as the view tag, and each row's background shape depends on its position.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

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
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.List;

/**
 * A BaseAdapter extension to manage the back and Restore related items set as content for the
 * ListView by the current activity
 */
public class HMManageCloudStorageListAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by all instances and overwritten by each constructor.
     */
    private static LayoutInflater layoutInflater = null;
    public int mSelectedIndex = -1;
    /**
     * Read on every bind, so changing it only affects rows drawn afterwards.
     */
    public boolean selectionEnabled = false;
    private List<DeviceItem> mDeviceList;
    private Context mContext;
    public boolean[] selectedList;

    public HMManageCloudStorageListAdapter(Context context, List<DeviceItem> bItemList) {
        mDeviceList = bItemList;
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sized once from the initial list, with every entry false; the list must not grow past
        // this length.
        this.selectedList = new boolean[bItemList.size()];
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackupDeviceHolder holder;

        // New rows are inflated and their child views cached in the tag; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_cloud_device_list, null);
            holder = new BackupDeviceHolder();

            holder.layout = (RelativeLayout) convertView.findViewById(R.id.device_item_layout);
            holder.devNameandIdView = (TextView) convertView.findViewById(R.id.backup_device_name);
            holder.lastBackupTimeView = (TextView) convertView.findViewById(R.id.backup_date);
            holder.backupSizeView = (TextView) convertView.findViewById(R.id.deviceBackupSize);
            holder.selectToDeleteView = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (BackupDeviceHolder) convertView.getTag();
        }

        DeviceItem item = mDeviceList.get(position);
        /**show device name*/
        holder.devNameandIdView.setText(item.mDeviceName);
        // A marquee only scrolls while its view is selected, and a repeat limit of -1 makes it
        // loop without end.
        holder.devNameandIdView.setSelected(true);
        holder.devNameandIdView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.devNameandIdView.setMarqueeRepeatLimit(-1);
        holder.devNameandIdView.setSingleLine(true);

        /**show last backup time stamp*/
        holder.lastBackupTimeView.setText("" + HostManagerUtils.getStringTime(mContext, item.mTimeStamp));
        /**show Backup size details*/
        holder.backupSizeView.setText(BackupUtils.getBackupSizeString(mContext, item.mTotalSize));
        /**show or hide selectToDeleteView checkbox*/
        if (selectionEnabled) {
            // The checked state below is still applied when the checkbox is hidden, so selections
            // survive toggling selection mode.
            holder.selectToDeleteView.setVisibility(View.VISIBLE);
        } else {
            holder.selectToDeleteView.setVisibility(View.GONE);
        }

        /**Mark selectToDeleteView checkbox as checked*/
        holder.selectToDeleteView.setChecked(selectedList[position]);

        // Example: with 4 devices, position 0 is top-rounded, positions 1 and 2 use the plain
        // shape and position 3 is bottom-rounded; a single device is rounded on all sides.
        if (mDeviceList.size() == 1) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
        } else if (0 == position) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
        } else if (position == mDeviceList.size() - 1) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        } else {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
        }

        return convertView;
    }

    public static class BackupDeviceHolder {
        private RelativeLayout layout;
        private TextView devNameandIdView;
        private TextView lastBackupTimeView;
        private TextView backupSizeView;
        private CheckBox selectToDeleteView;
    }
}
