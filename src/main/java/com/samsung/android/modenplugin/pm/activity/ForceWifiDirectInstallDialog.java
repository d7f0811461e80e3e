/*
 * Asks the user to confirm an install over Wi-Fi Direct and returns the answer in a broadcast with
 * the action FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION. The package name, device id and origin
 * arrive as extras and are echoed back unchanged. The result is YES (1) from the install button,
 * or NO (2) from cancel, the home key or back. prepareIntent builds every result intent, so all
 * four paths send the same shape. A launch without extras or without a package name finishes at
 * once and sends nothing.
 */
package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class ForceWifiDirectInstallDialog extends Activity {
    /**
     * These key names are used both to read the launching extras and to write the result extras.
     */
    public static final String PACKAGE_NAME = "consumer_package_name";
    public static final String DEVICE_ID = "force_wifi_install_deviceId";
    public static final String FROM = "from";
    private static final String FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION = "com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT";
    private static final String RESULT_VALUE = "result";
    private static final int YES = 1;
    private static final int NO = 2;

    private String mPackageName;
    private String mDeviceId;
    private int mFrom;

    protected static final String TAG = ForceWifiDirectInstallDialog.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "onCreate()");
		// This must come before setContentView below, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            mPackageName = bun.getString(PACKAGE_NAME);
            mDeviceId = bun.getString(DEVICE_ID);
            // Bundle.getInt returns 0 when the key is absent, so a missing origin is echoed back
            // as 0.
            mFrom = bun.getInt(FROM);
            // An empty string is treated like null: both finish without a broadcast.
            if (mPackageName == null || mPackageName.length() <= 0) {
                Log.e(TAG, "No PackageName is delivered!");
                finish();
            } else {
                setContentView(R.layout.dialog_pm_wifi_direct);

                TextView title = (TextView) findViewById(R.id.textPmTitle);
                title.setText(getResources().getString(R.string.force_wifi_direct_title));
                TextView tv = (TextView) findViewById(R.id.contentPmView);
                tv.setText(getResources().getString(R.string.force_wifi_direct_msg));
                // Only phones cap the message height, at 7 lines in landscape and 16 in portrait;
                // tablets keep the layout's own limit, and the scrolling movement method lets
                // longer text scroll within that height.
                if (!SystemInfo.isTabletDevice()) {
                    int ori = getResources().getConfiguration().orientation;
                    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                        tv.setMaxLines(7);
                    } else {
                        tv.setMaxLines(16);
                    }
                }
                tv.setMovementMethod(new ScrollingMovementMethod());

                TextView okButton = (TextView) findViewById(R.id.btn_pm_install);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, YES));
                        Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - install confirmed");
                        finish();
                    }
                });

                TextView cancelButton = (TextView) findViewById(R.id.btn_pm_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, NO));
                        Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
                        finish();
                    }
                });
            }
        } else {
            Log.e(TAG, "Dialog created without Extras!");
            finish();
        }

        // These window settings run on every path, including those that already called finish,
        // because finish does not return early.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    private Intent prepareIntent(String packageName, String deviceId, int from, int yerOrNo) {
        Intent intent = new Intent();
        intent.setAction(FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION);
        intent.putExtra(PACKAGE_NAME, packageName);
        intent.putExtra(DEVICE_ID, deviceId);
        intent.putExtra(FROM, from);
        intent.putExtra(RESULT_VALUE, yerOrNo);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, so any home key event sends NO and finishes; every event,
        // home or not, still goes to the default dispatch.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_HOME: {
            sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, NO));
            Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
            finish();
            break;
        }
        default: {
            Log.d(TAG, "User pressed some key other than home key.");
            break;
        }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    /*
     * the back key event Actions 1. dismiss 2. go back to the previous
     * activity.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, NO));
        Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
        super.onBackPressed();
    }
}
