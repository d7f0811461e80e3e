/*
 * Shows the connected device's current software version on the screen that FotaSettingsFragment
 * opens for message 6. onCreateView resolves the device id and the text view, and onResume
 * refreshes the version each time the screen returns to the front.
 */
package fota.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import logging.FotaLogger;

public class FotaSoftwareUpToDateFragment extends BaseFragment {

    private static final String TAG = FotaSoftwareUpToDateFragment.class.getSimpleName();
    private Context context;
    private String deviceAddress;
    private TextView versionContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fota_softwareuptodate, viewGroup, false);
        // The device id is resolved with the application context, not the fragment's own context.
        this.context = HostManagerApplication.getAppContext();
        this.deviceAddress = StatusUtils.getCurrentDeviceId(this.context);
        FotaLogger.logInfo(TAG, "onCreateView device bt address: " + this.deviceAddress);
        this.versionContent = (TextView) view.findViewById(R.id.version_text);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSwVersionText();
    }

    @Override
    protected void onActivated() {
        this.activeComponent.resetActionBar();
        this.activeComponent.setTitle(getString(R.string.update_band_software));
    }

    private void updateSwVersionText() {
        String version = HostManagerInterface.getInstance().getStringByIdAndKey(1, this.deviceAddress);
        FotaLogger.logInfo(TAG, "updateCurSWVersionText deviceVersion: " + version);
        // A null or empty lookup falls back to getCurrentDeviceSetupText. Only a null fallback
        // hides the text, so an empty fallback still shows the formatted string with an empty
        // version.
        if (TextUtils.isEmpty(version)) {
            version = HostManagerInterface.getInstance().getCurrentDeviceSetupText();
            if (version == null) {
                this.versionContent.setVisibility(View.GONE);
                return;
            }
        }
        this.versionContent.setText(String.format(getResources().getString(R.string.current_version), new Object[]{version}));
        this.versionContent.setVisibility(View.VISIBLE);
    }
}
