/*
 * Supplies the rows of a list of devices, each row showing a display name, a last backup time and
 * a radio button. The radio button is checked only for the row at selectedIndex. Names that start
 * with SM are shortened to a family label. The full name is added in brackets unless the static
 * count for that family, filled by setDeviceNames, is exactly 1. Rows reuse views through
 * ViewHolder, and when the HostManagerUtils device check is false, padding is set in density
 * pixels.
 */
package app.backup3;

import com.samsung.android.modenplugin.activity.backuprestore.DeviceItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter
{
    public static final String TAG = "[R]" + DeviceListAdapter.class.getSimpleName();
    /**
     * These counts are static, so every adapter instance shares them. The constructor resets them
     * and setDeviceNames adds to them. getView reads them to choose between the short and the full
     * label.
     */
    private static int gearS2Count = 0;
    private static int gearS3Count = 0;
    /**
     * Static, and set only by a constructor that receives a non-null context. getView inflates new
     * rows with it.
     */
    private static LayoutInflater inflater = null;

    private Context context = null;
    private List<DeviceItem> devices = new ArrayList<DeviceItem>();
    private int selectedIndex = 0;
    private ArrayList<String> mCDRDeviceNames;

    /**
     * With a null context the early return leaves inflater, selectedIndex and the counts as they
     * were, although devices has already been stored.
     */
    public DeviceListAdapter(Context context, List<DeviceItem> devices, int selectedIndex) {
        super();

        this.devices = devices;
        this.context = context;

        if (context == null) {
            Logger.warning(TAG, "BackupDeviceListAdapter context is null!!");
            return;
        }

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedIndex = selectedIndex;
        gearS2Count = 0;
        gearS3Count = 0;
    }

    /**
     * Each call adds to the counts without resetting them, so passing the same list twice doubles
     * them. The counts come from this list, not from devices, and must be set before rows are
     * drawn to take effect.
     */
    public void setDeviceNames(ArrayList<String> list) {
        this.mCDRDeviceNames = list;
        Logger.info(TAG, "setCDRDeviceList before GearS3count : " + gearS3Count + " GearS2count : " + gearS2Count);
        for (String deviceName : this.mCDRDeviceNames) {
            // Any name without these prefixes is counted under gearS2Count, even one that does not
            // start with SM.
            if (deviceName.startsWith("SM-R76") || deviceName.startsWith("SM-R77")) {
                gearS3Count++;
            } else {
                gearS2Count++;
            }
        }
        Logger.info(TAG, "setCDRDeviceList GearS3count : " + gearS3Count + " GearS2count : " + gearS2Count);
    }

    /**
     * Converts 20 dp left and 24 dp right to pixels. For example, a density of 2.625 gives
     * round(52.5) = 53 and 63. The view must contain main_layout.
     */
    public void setLayoutPadding(View view) {
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        float px = displayMetrics.density;

        int paddingPx = Math.round(20f * px);
        int paddingPxRight = Math.round(24f * px);
        RelativeLayout mainLayout = (RelativeLayout)view.findViewById(R.id.main_layout);
        mainLayout.setPadding(paddingPx, 0, paddingPxRight, 0);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated only when no recycled view is offered. A recycled view keeps its
        // ViewHolder in the tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_list, null);

            holder = new ViewHolder();

            holder.deviceNameView = (TextView)convertView.findViewById(R.id.backup_dev_name);
            holder.backupTimeView = (TextView)convertView.findViewById(R.id.last_backup_time);
            holder.radioButton = (RadioButton)convertView.findViewById(R.id.radio_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        DeviceItem info = devices.get(position);
        // For example, SM-R770 takes the S3 label. If gearS3Count is 1, only the label is shown.
        // Otherwise the row shows the label followed by (SM-R770). Names without SM are shown
        // unchanged.
        if (info.mDeviceName.startsWith("SM")) {
            String deviceName = null;
            if (info.mDeviceName.startsWith("SM-R76") || info.mDeviceName.startsWith("SM-R77")) {
                deviceName = " Gear S3"; } else {
                    deviceName = " Gear S2";
                }
                // The label strings start with a space, and trimming here keeps it out of the
                // shown text and the comparisons below.
                deviceName = deviceName.trim();

            Logger.info(TAG, "getView gearName : " + deviceName + " GearS3count : " + gearS3Count + " GearS2count : " + gearS2Count);
            if((deviceName.equalsIgnoreCase("Gear S3") ) && (gearS3Count == 1)) {
                Logger.info(TAG,"getView only 1 S3");
                holder.deviceNameView.setText(deviceName);
            }else if ((deviceName.equalsIgnoreCase("Gear S2") ) && (gearS2Count == 1)) {
                Logger.info(TAG,"getView only 1 S2");
                holder.deviceNameView.setText(deviceName);
            } else {
                holder.deviceNameView.setText(deviceName + "(" + info.mDeviceName + ")");
            }
        } else {
            holder.deviceNameView.setText(info.mDeviceName);
        }

        // Every branch sets the name, time and checked state, so nothing shown by a recycled row
        // carries over.
        holder.backupTimeView.setText(HostManagerUtils.getStringTime(this.context, info.mTimeStamp));

        if (selectedIndex == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        if (!HostManagerUtils.isSamsungDevice()) {
            setLayoutPadding(convertView);
        }

        return convertView;
    }

    /**
     * Caches the three child views of one row, so that a recycled row skips the lookups.
     */
    public static class ViewHolder
    {
        private RadioButton radioButton;
        private TextView deviceNameView;
        private TextView backupTimeView;
    }
}
