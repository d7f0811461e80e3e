/*
 * A setup wizard step that asks the user to exempt a fixed package from battery optimization, then
 * moves on to the completion screen. onCreate resolves the device id and name, wires OK and Skip
 * on the bottom layout and picks the body texts, with another set for models where isVZWModel is
 * true. OK opens the system exemption request unless the package is already exempt; the result
 * comes back in onActivityResult. Skip stores a cancel flag in shared preferences and goes
 * straight on. While the screen exists, a registered broadcast receiver and the connection check
 * in onResume both send the user to the welcome screen if the device disconnects.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import app.backup.Logger;

import app.dump.HmLog;

import com.samsung.android.modenplugin.HostManagerInterface;

import com.samsung.android.modenplugin.util.LoggerUtil;
public class SetupWizardBatteryOptimizingActivity extends Activity {
    private static final String TAG = "SetupWizardBatteryOptimizingActivity";
    private static String disconnectAction = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    private Activity activity;
    private Intent intent = null;
    private SetupwizardBottomLayout bottomLayout = null;
    private String deviceId;
    private String deviceName = null;

    /**
     * Reacts only to the disconnect action registered in onCreate; it starts the welcome screen
     * but leaves this activity open.
     */
    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(disconnectAction)) {
                HostManagerUtils.startTUHMWelcomeActivity(
                        SetupWizardBatteryOptimizingActivity.this, deviceId);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Makes sure the host manager is initialized before any of its calls below.
        if (!HostManagerInterface.getInstance().IsAvailable())
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        activity = this;
        intent = getIntent();

        if (intent != null && intent.hasExtra("deviceId")) {
            deviceId = intent.getStringExtra("deviceId");
        }

        if (intent != null && intent.hasExtra("device_name")) {
            deviceName = intent.getStringExtra("device_name");
        }

        if (deviceName == null) {
            deviceName = HostManagerUtils.getBTName(deviceId);
        }

        // A missing or empty "deviceId" extra falls back to the device that is current at the
        // moment.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = HostManagerUtils.getCurrentDeviceID(activity);
        }

        HostManagerUtils.setRequestedOrientation(this,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_battery_optimizing_agree);

        try {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch (Exception ex) {
            Logger.logError(TAG, "adjustLogoMargin " + ex.toString());
        }

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(disconnectAction);
        // The permission argument means only broadcasters holding that permission can reach the
        // receiver; it stays registered until onDestroy.
        registerReceiver(disconnectReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);


        bottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);
        // Index 1 is the OK button, which leads to the battery exemption request.
        bottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            public void onClick(View view) {
                HostManagerInterface.getInstance().logging(TAG, "SCS::CM::Click OK...");
                LoggerUtil.insertLog(activity, "H013", "OK");
                launchOptimizingPermissionPopup();
            }
        });
        // Index 0 is Skip: it stores "isCanceled" true in the "scs_pref_DOZE" preferences before
        // it moves on.
        bottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            public void onClick(View view) {
                HostManagerInterface.getInstance().logging(TAG, "SCS::CM::Click Skip...");
                LoggerUtil.insertLog(activity, "H013", "Skip");

                SharedPreferences.Editor editor = activity.getSharedPreferences(
                        "scs_pref_DOZE", 0).edit();
                editor.putBoolean("isCanceled", true);
                editor.apply();

                launchNextActivity();
            }
        });

        String deviceNameText = activity.getResources().getString(R.string.gearmanager_app_name);
        String contentFirst = activity.getResources().getString(
                R.string.keep_gear_connected_body_first);
        // The second paragraph is formatted with the app name string.
        String contentSecond = activity.getResources().getString(
                R.string.keep_gear_connected_body_second, deviceNameText);

        // On these models both paragraphs and the OK button label are replaced.
        if (HostManagerUtils.isVZWModel(activity)) {
            contentFirst = activity.getResources().getString(
                    R.string.keep_gear_connected_body_first_vzw);
            contentSecond = activity.getResources().getString(
                    R.string.keep_gear_connected_body_second_vzw, deviceNameText);
            bottomLayout
                    .setButtonText(1, activity.getResources().getString(R.string.bnr_yes));
        }

        TextView firstTextView = (TextView) findViewById(R.id.body_message_textview_first);
        firstTextView.setText(contentFirst);

        TextView secondTextView = (TextView) findViewById(R.id.body_message_textview_second);
        secondTextView.setText(contentSecond);

    }

    @Override
    protected void onResume() {
        Logger.e(TAG, "CM::onResume()");
        try {
            // Leaves setup for the welcome screen and finishes this step if the device is not
            // connected on resume; any exception is logged and resume goes on.
            if (!HostManagerInterface.getInstance().isConnected(deviceId)) {
                HostManagerInterface.getInstance()
                        .logging(TAG, "CM::[" + deviceId + "] is not connected...");
                HostManagerUtils.startTUHMWelcomeActivity(this, deviceId);
                finish();
            }
        } catch (Exception ex) {
            Logger.logError(TAG, ex.toString());
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.e(TAG, "CM::onPause()");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.e(TAG, "CM::onDestroy()");
        // Unregisters the receiver registered in onCreate.
        if (disconnectReceiver != null)
            unregisterReceiver(disconnectReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empty, so the back key cannot leave this step.
     */
    @Override
    public void onBackPressed() {
    }

    private void launchOptimizingPermissionPopup() {
        HostManagerInterface.getInstance().logging(TAG, "CM::launchOptimizingPermissionPopup()");
        Intent intent = new Intent();
        String packageName = "com.samsung.accessory";

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // isIgnoringBatteryOptimizations and the request action need API level 23, so this step
        // only acts on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isIgnoreOptimization = pm.isIgnoringBatteryOptimizations(packageName);
            HostManagerInterface.getInstance().logging(TAG,
                    "CM::SCS::isIgnored(" + packageName + ") = " + isIgnoreOptimization);

            // Opens the system dialog for the fixed package with request code 5001, which
            // onActivityResult matches; an already exempt package skips straight to the next
            // screen.
            if (!isIgnoreOptimization) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, 5001);
            } else {
                launchNextActivity();
            }
        }
     
    }

    private void launchNextActivity() {
        HostManagerInterface.getInstance().logging(TAG, "CM::launchNextActivity()");
        launchCompleteActivity();
    }


    private void launchCompleteActivity() {
        Logger.e(TAG, "launchCompleteActivity()");
        // Finishing before starting the next activity takes this step off the back stack, so the
        // user cannot return to it.
        finish();

        Intent intent = new Intent();
        // Same forwarding order as in the auto-backup step: "deviceid", then "device_address",
        // then the resolved deviceId.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the battery optimization permission popup
        if (requestCode == 5001) {
            // Only an accepted request moves on; a cancel is just logged, leaving the user here to
            // press OK or Skip again.
            if (resultCode == Activity.RESULT_OK) {
                HmLog.logDebug(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_OK");
                launchNextActivity();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                HmLog.logDebug(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_CANCEL");
            }
        }
    }
}
