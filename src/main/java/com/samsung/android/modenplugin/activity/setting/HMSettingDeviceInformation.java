/*
 * Fills a read-only device information screen for the connected wearable. onStart resolves the
 * device address through a chain of fallbacks, initialises the shared HostManagerInterface with
 * the activity, then asks it for values by numeric key with that address. Each non-empty result
 * goes into a SettingDoubleTextItem row's subtext. Key 8 returns a JSON string whose voltage,
 * ampere and capacity fields fill the rated and battery capacity rows. Rows without a value keep
 * what the layout shows by default. closeScreen logs an event and finishes the activity.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class HMSettingDeviceInformation extends BaseFragment implements ActionBarHelper.ActionBarListener {
    private static String TAG = HMSettingDeviceInformation.class.getSimpleName();
    private Activity mContext = null;
    /**
     * Model numbers compared against the getInfo key 2 result to choose which FCC ID constant is
     * shown.
     */
    private static final String MODEN = "SM-R370";
    private static final String MODEN_LITE = "SM-R375";
    private static final String MODEN_FCC_ID = "A3LSMR370";
    private static final String MODEN_LITE_FCC_ID = "A3LSMR375";
    private TextView mRatedTextView;

    private LinearLayout mBatteryProperties;

    private SettingDoubleTextItem mModelNumber;
    private SettingDoubleTextItem mModenSWVersion;
    private SettingDoubleTextItem mBluetoothAddressLayout;
    private SettingDoubleTextItem mSerialNumberLayout;
    private SettingDoubleTextItem mfccCertificationLayout;
    private SettingDoubleTextItem mRated;
    private SettingDoubleTextItem mBatteryCapacity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting_device_information, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Kept from the first start, so later starts reuse the same activity reference.
        if (mContext == null) {
            mContext = getActivity();
        }

        // Tries getCurrentDeviceID with the fragment context, then with the activity, then falls
        // back to getLastLaunchedWearableDeviceID; the address can still be null after all three.
        String mBTAddress = HostManagerUtils.getCurrentDeviceID(getContext());
        if (mBTAddress == null) {
            Log.d(TAG, "btAddress == null, from HostManagerUtils.getCurrentDeviceID(getContext())");
            mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        if (mBTAddress == null) {
            Log.d(TAG, "btAddress == null, from HostManagerUtils.getCurrentDeviceID(mContext)");
            mBTAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(getContext());
        }
        Log.d(TAG, "mBTAddress : " + mBTAddress);
        HostManagerInterface hmIntf = HostManagerInterface.getInstance();
        hmIntf.init(mContext);

        mModelNumber = (SettingDoubleTextItem) getActivity().findViewById(R.id.modelNumber);
        mModenSWVersion = (SettingDoubleTextItem) getActivity().findViewById(R.id.modenSWVersion);
        mBluetoothAddressLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.bluetoothAddress);
        mSerialNumberLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.serialNumber);
        mfccCertificationLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.fccCertification);
        mRated = (SettingDoubleTextItem) getActivity().findViewById(R.id.rated);
        mRatedTextView = mRated.getText();
        mRatedTextView.setAllCaps(true);
        mBatteryCapacity = (SettingDoubleTextItem) getActivity().findViewById(R.id.batteryCapacity);

        String mModelNUmber = hmIntf.getInfo(2, mBTAddress);
        if (mModelNUmber != null && !mModelNUmber.isEmpty()) {
            Log.d(TAG, "ModelNUmber : " + mModelNUmber);

            mModelNumber.setSubText(mModelNUmber);

            // Only the two known model numbers set an FCC ID; any other model leaves that row as
            // the layout has it.
            if (mModelNUmber.equals(MODEN)) {
                mfccCertificationLayout.setSubText(MODEN_FCC_ID);
            } else if (mModelNUmber.equals(MODEN_LITE)) {
                mfccCertificationLayout.setSubText(MODEN_LITE_FCC_ID);
            }
        }

        String mSWVersion = hmIntf.getInfo(1, mBTAddress);
        if (mSWVersion != null && !mSWVersion.isEmpty()) {
            // The software version is also reported through SALogUtil, but only when it is
            // non-empty.
            SALogUtil.registerPrefDetailSALog(mContext, "2325", mSWVersion);
            Log.d(TAG, "SWVerision : " + mSWVersion);
            mModenSWVersion.setSubText(mSWVersion);
        }

        if (mBTAddress != null && !mBTAddress.isEmpty()) {
            mBluetoothAddressLayout.setSubText(mBTAddress);
        }

        String mSerialNumber = hmIntf.getInfo(5, mBTAddress);
        if (mSerialNumber != null && !mSerialNumber.isEmpty()) {
            Log.d(TAG, "SerialNumber:" + mSerialNumber);
            mSerialNumberLayout.setSubText(mSerialNumber);
        }

        String InfoBatteryHealthStatus = hmIntf.getInfo(8, mBTAddress);
        // Unlike the other rows, only null is checked here; an empty or malformed string makes the
        // JSONObject constructor throw, leaving all three values null so neither battery row
        // changes.
        if (InfoBatteryHealthStatus != null) {
            String voltage = null;
            String ampere = null;
            String rated = null;
            String capacity = null;
            try {
                // All three keys are read in one try block and getString throws on a missing key,
                // so a missing batteryVoltage also leaves ampere and capacity null even when they
                // are present.
                JSONObject jsonObj = new JSONObject(InfoBatteryHealthStatus);
                voltage = jsonObj.getString("batteryVoltage");
                ampere = jsonObj.getString("batteryAmpere");
                capacity = jsonObj.getString("batteryCapacity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Voltage and ampere are joined by " ; ", so "3.85V" and "300mA" show as "3.85V ;
            // 300mA"; if either is missing the rated row is left as is.
            if (voltage != null && ampere != null) {
                rated = voltage + " ; " + ampere;
                Log.d(TAG, "rated:" + rated);
                mRated.setSubText(rated);
            }
            if (capacity != null) {
                Log.d(TAG, "batteryCapacity:" + capacity);
                mBatteryCapacity.setSubText(capacity);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only logs here; the event is still passed to the base class, which decides whether
        // it is consumed.
        if (item.getItemId() == android.R.id.home
                ) {
            Log.d(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.settings_device_information);
        getActivity().setTitle(R.string.settings_device_information);
    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("259", 1000L, "Up button");
        // The activity can already be gone when this runs, so finish is only called while one is
        // attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
