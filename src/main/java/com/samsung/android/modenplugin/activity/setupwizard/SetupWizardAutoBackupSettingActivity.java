/*
 * A setup wizard step that lets the user switch automatic cloud backup on or off for the device
 * named by the "deviceId" extra. onResume reads the stored "auto_cloud_backup" preference, sets
 * the switch and background to match, and wires the toggle row and the Next button. Each toggle
 * writes the new value to the preference and to the host manager at once. Next records the choice
 * in analytics, finishes this step and starts the completion screen, forwarding one device
 * identifier.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;

import org.json.JSONObject;

import com.samsung.android.modenplugin.HostManagerInterface;

public class SetupWizardAutoBackupSettingActivity extends Activity {
	private static String TAG = "SetupWizardAutoBackupSettingActivity";
	private static String deviceAddressKey = "device_address";
    private String deviceId;
    private Activity hostActivity;
    private SetupwizardBottomLayout bottomLayout;
    private RelativeLayout autoBackupLayout;
    private CustomSwitchCompat autoBackupSwitch;
    /**
     * The backup choice itself; the switch only displays it.
     */
    private boolean enabled = false;
    private boolean ready = false;
    private TextView description;
    private HostManagerInterface manager;
    private String deviceAddress = "";

    public void onCreate(Bundle bundle) {
        Logger.e(TAG, "oncreate()");
        super.onCreate(bundle);

        hostActivity = this;
        deviceId = getIntent().getStringExtra("deviceId");
        deviceAddress = getIntent().getStringExtra(deviceAddressKey);
        HostManagerUtils.setRequestedOrientation(this,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_autobackup_setting);
        try {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        description = (TextView) findViewById(R.id.auto_backup_description_no_backup_found);
        bottomLayout = (SetupwizardBottomLayout)findViewById(R.id.layout_bottom_button);
        autoBackupLayout = (RelativeLayout)findViewById(R.id.auto_backup_layout);
        autoBackupSwitch = (CustomSwitchCompat)findViewById(R.id.switch_autobackup);
        manager = HostManagerInterface.getInstance();


        // Lays the content out behind the status bar, which is made transparent below.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
    }

    protected void onDestroy() {
        Logger.e(TAG, "RL::onDestroy()");
        super.onDestroy();
    }

    protected void onPause() {
        Logger.e(TAG, "RL::onPause()");
        super.onPause();
    }

    /**
     * Listeners are assigned again on every resume, which replaces the earlier ones.
     */
    protected void onResume() {
        manager = HostManagerInterface.getInstance();

        bottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            public void onClick(View v) {
                // Records the final choice as "On" or "Off" in analytics.
                SALogUtil.insertSALog("741", 7402L, "Select_AutoBackup", enabled ? "On" : "Off");
                Logger.e(TAG, "click next - " + deviceId);
                finish();
                launchCompleteActivity();
            }
        });

        String autobackupValue = manager.getPreference(deviceId, "auto_cloud_backup");
        Logger.e(TAG, "autobackupValue =" + autobackupValue);
        // Only a value that Boolean.valueOf reads as true, such as "true" in any case, turns the
        // switch on; other values leave the current state untouched.
        if (autobackupValue != null && Boolean.valueOf(autobackupValue)) {
            autoBackupSwitch.setChecked(true);
            enabled = true;
            updateBackgroundDrawable();
        }

        autoBackupLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                // Flips the flag first so that the switch, the stored preference and the host
                // manager all receive the new value.
                enabled = !enabled;
                autoBackupSwitch.setChecked(enabled);
                manager.updatePreference(deviceId, "auto_cloud_backup", String.valueOf(enabled));
                HostManagerInterface.getInstance().setCloudBNRAutobackup(enabled);
                updateBackgroundDrawable();
            }
        });

        super.onResume();

    }

    /**
     * Shows the highlighted rounded background while backup is enabled and the plain one
     * otherwise.
     */
    private void updateBackgroundDrawable() {
        autoBackupLayout.setBackground(getResources().getDrawable(
                enabled ? R.drawable.rounded_corner_ripple_effect_enabled
                        : R.drawable.rounded_corner_ripple_effect));
    }

    /**
     * Empty, so the back key cannot leave this step.
     */
    public void onBackPressed() {
    }

    /**
     * Forwards exactly one identifier: a lowercase "deviceid" extra if present, else
     * "device_address", else the "deviceId" read in onCreate.
     */
    private void launchCompleteActivity() {
        Intent intent = new Intent();
        if (getIntent().hasExtra("deviceid")) {
            String extraDeviceId = getIntent().getStringExtra("deviceid");
            intent.putExtra("deviceid", extraDeviceId);
        } else if (getIntent().hasExtra("device_address")) {
            intent.putExtra("device_address", getIntent().getStringExtra("device_address"));
        } else {
            intent.putExtra("deviceid", deviceId);
        }
        intent.setClass(this, SetupWizardCompleteActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
