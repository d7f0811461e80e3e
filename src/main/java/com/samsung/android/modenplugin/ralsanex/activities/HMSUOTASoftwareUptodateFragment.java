/*
 * Shows the connected device's current software version on an "up to date" screen. onCreateView
 * inflates the layout, looks up the current device ID once and keeps the version view. onResume
 * refreshes the text each time the screen returns, so a version that changed while the screen was
 * hidden is picked up. The action bar is reduced to a title.
 */
package com.samsung.android.modenplugin.ralsanex.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSUOTASoftwareUptodateFragment extends BaseFragment {
    private static final String TAG = HMSUOTASoftwareUptodateFragment.class.getSimpleName();
    private Context mContext;
    private String mDeviceID;
    private TextView mVersionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_fota_softwareuptodate, container, false);
        mContext = HostManagerApplication.getAppContext();
        // This is read once per view creation, so a device switch is not reflected until the view
        // is recreated.
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        OTALOG.d(TAG, "onCreateView device bt address: " + mDeviceID);
        mVersionText = rootView.findViewById(R.id.version_text);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCurSWVersionText();
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(getString(R.string.update_band_software));
    }

    /**
     * It prefers the live value from getInfo for this device and falls back to the last stored
     * version when that value is null or empty. Only a null fallback hides the text. Any other
     * value is formatted into current_version, and the view is made visible again, undoing an
     * earlier GONE.
     */
    private void updateCurSWVersionText() {
        String deviceVersion = HostManagerInterface.getInstance().getInfo(1, mDeviceID);
        OTALOG.d(TAG, "updateCurSWVersionText deviceVersion: " + deviceVersion);
        if (TextUtils.isEmpty(deviceVersion)) {
            deviceVersion = HostManagerInterface.getInstance().getLastDeviceSwVersion();
            if (deviceVersion == null) {
                mVersionText.setVisibility(View.GONE);
                return;
            }
        }
        String curVersionStr = getResources().getString(R.string.current_version);
        mVersionText.setText(String.format(curVersionStr, deviceVersion));
        mVersionText.setVisibility(View.VISIBLE);
    }
}
