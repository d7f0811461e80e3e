/*
 * Fills a device information settings screen with details about the current device. On each start
 * it works out a device id through up to three fallback lookups, hands the activity to the host
 * manager instance, and asks that instance for model, software version, serial and battery strings
 * keyed by that id. Each non-empty value is written into its row, and rows with no value keep
 * their layout default. Battery data is parsed as JSON and split into a rated row and a capacity
 * row. The Up action logs an event and then finishes the hosting activity.
 */
package app.velvedex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account3.SafeLog;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;
import app.alreto.connection.BitmapUtils;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInformationFragment extends BaseFragment implements CustomActionBar.ActionCallback {

    private static String logTag = "HMSettingDeviceInformation";

    private SettingDoubleTextItem modelNumberItem = null;
    private SettingDoubleTextItem softwareVersionItem = null;
    private SettingDoubleTextItem bluetoothAddressItem = null;
    private SettingDoubleTextItem serialNumberItem = null;
    private SettingDoubleTextItem fccCertificationItem = null;
    private SettingDoubleTextItem ratedItem = null;
    private SettingDoubleTextItem batteryCapacityItem = null;

    private TextView ratedTextView = null;

    /**
     * Cached on the first onStart and kept afterwards. It is the second source tried for the
     * device id and the activity given to the host manager.
     */
    private Activity activity = null;

    @Override
    protected void onActivated() {
        actionBar.setup();
        actionBar.setTitle(R.string.settings_device_information);
        getActivity().setTitle(R.string.settings_device_information);
    }

    @Override
    public void onAction() {
        // The event is logged even when the fragment is detached. The null check only guards
        // finish, because getActivity returns null when no activity is attached.
        SaLogger.logEventWithValue("259", 1000L, "Up button");
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting_device_information, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home item is logged here. Every item, home included, still goes to the
        // superclass, so its default handling is kept.
        switch (item.getItemId()) {
        case android.R.id.home:
            SafeLog.logDebug(logTag, "onOptionsItemSelected home");
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity == null) {
            activity = getActivity();
        }

        // The device id is resolved in order: from the fragment context, then from the cached
        // activity, then from the plugin device id. Each later lookup runs only if the previous
        // ones gave null. The id can still end up null, and it is passed to the lookups below
        // unchanged.
        String mBTAddress = StatusUtils.getCurrentDeviceId(getContext());
        if (mBTAddress == null) {
            SafeLog.logDebug(logTag, "btAddress == null, from HostManagerUtils.getCurrentDeviceID(getContext())");
            mBTAddress = StatusUtils.getCurrentDeviceId(activity);
        }
        if (mBTAddress == null) {
            SafeLog.logDebug(logTag, "btAddress == null, from HostManagerUtils.getCurrentDeviceID(mContext)");
            mBTAddress = StatusUtils.getModenPluginDeviceId(getContext());
        }
        SafeLog.logDebug(logTag, "mBTAddress : " + mBTAddress);

        // The activity is set on the host manager instance before any of the string lookups below
        // use it.
        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance3();
        mHostManagerInterface.setActivity(activity);

        // Rows are found through the activity's view hierarchy rather than the fragment view. The
        // rated row must be found, because its text view is used straight away.
        modelNumberItem      = (SettingDoubleTextItem)getActivity().findViewById(R.id.modelNumber);
        softwareVersionItem  = (SettingDoubleTextItem)getActivity().findViewById(R.id.modenSWVersion);
        bluetoothAddressItem = (SettingDoubleTextItem)getActivity().findViewById(R.id.bluetoothAddress);
        serialNumberItem     = (SettingDoubleTextItem)getActivity().findViewById(R.id.serialNumber);
        fccCertificationItem = (SettingDoubleTextItem)getActivity().findViewById(R.id.fccCertification);
        ratedItem            = (SettingDoubleTextItem)getActivity().findViewById(R.id.rated);
        // The rated value is always displayed in upper case, whatever case the battery data uses.
        ratedTextView        = ratedItem.getText();
        ratedTextView.setAllCaps(true);
        batteryCapacityItem  = (SettingDoubleTextItem)getActivity().findViewById(R.id.batteryCapacity);

        // Each lookup passes a numeric key together with the device id. A null or empty result
        // leaves that row untouched.
        String modelNumber = mHostManagerInterface.getStringByIdAndKey(2, mBTAddress); // getModelNumber
        if (modelNumber != null && !modelNumber.isEmpty()) {
            SafeLog.logDebug(logTag, "ModelNUmber : " + modelNumber);
            modelNumberItem.setSubText(modelNumber);
            // The certification row is filled for only these two model strings. For example,
            // "SM-R375" shows "A3LSMR375", while any other model leaves the row as laid out.
            if (modelNumber.equals("SM-R370")) {
                fccCertificationItem.setSubText("A3LSMR370");
            } else if (modelNumber.equals("SM-R375")) {
                fccCertificationItem.setSubText("A3LSMR375");
            }
        }

        String softwareVersion = mHostManagerInterface.getStringByIdAndKey(1, mBTAddress); // getSWVersion
        if (softwareVersion != null && !softwareVersion.isEmpty()) {
            // The software version is also sent to the logger as page detail before it is shown.
            SaLogger.logPageWithDetail(activity, "2325", softwareVersion);
            SafeLog.logDebug(logTag, "SWVerision : " + softwareVersion);
            softwareVersionItem.setSubText(softwareVersion);
        }

        // The resolved device id is shown as it is. A null or empty id leaves the row at its
        // default.
        if (mBTAddress != null && !mBTAddress.isEmpty()) {
            bluetoothAddressItem.setSubText(mBTAddress);
        }

        String serialNumber = mHostManagerInterface.getStringByIdAndKey(5, mBTAddress); //getSerialNumber
        if (serialNumber != null && !serialNumber.isEmpty()) {
            // Only the masked form of the serial goes to the log, while the row shows the full
            // value.
            SafeLog.logDebug(logTag, "SerialNumber: " + BitmapUtils.maskString2(serialNumber, serialNumber));
            serialNumberItem.setSubText(serialNumber);
        }

        // The battery string is expected to be a JSON object holding three string fields.
        // getString throws on the first missing key, so fields read before it keep their values
        // and later ones stay null. For example, if batteryAmpere is absent, only the voltage is
        // set, the rated row is skipped, and the capacity row is skipped too.
        String batteryInfo = mHostManagerInterface.getStringByIdAndKey(8, mBTAddress); //getBatteryInfo
        String batteryVoltage = null;
        String batteryAmpere = null;
        String batteryCapacity = null;
        // A null battery string leaves both battery rows untouched.
        if (batteryInfo != null) {
            try {
                JSONObject json = new JSONObject(batteryInfo);
                batteryVoltage = json.getString("batteryVoltage");
                batteryAmpere = json.getString("batteryAmpere");
                batteryCapacity = json.getString("batteryCapacity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String rated = null;
            if ((batteryVoltage != null) && (batteryAmpere != null)) {
                // The rated text joins voltage and ampere with " ; ". For example, "3.85V" and
                // "300mA" become "3.85V ; 300mA".
                rated = batteryVoltage + " ; " + batteryAmpere;
                SafeLog.logDebug(logTag, "rated:" + rated);
                ratedItem.setSubText(rated);
            }
            if (batteryCapacity != null) {
                SafeLog.logDebug(logTag, "batteryCapacity:" + batteryCapacity);
                batteryCapacityItem.setSubText(batteryCapacity);
            }
        }
    }
}
