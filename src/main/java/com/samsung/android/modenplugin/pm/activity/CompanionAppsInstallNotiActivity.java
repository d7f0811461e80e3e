/*
 * Shows a popup saying an install was blocked and offers a way to the security settings, then
 * reports back by broadcast. onCreate stores the file path, package name and app name from the
 * launching intent. It then registers a ContentObserver on the secure non-market-apps setting and
 * builds the dialog. The result broadcast echoes those three values and finishes the activity. It
 * is sent when the setting turns to 1, when the user cancels, or when the activity resumes with no
 * dialog showing. The observer is registered in onCreate and removed in onDestroy.
 */
package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;

/**
 * show popup to guide to allow installing non market apps in security tab of settings.
 */
public class CompanionAppsInstallNotiActivity extends Activity {
    /**
     * These fields are static, so every instance shares them and a newer launch overwrites what an
     * older one stored; an extra missing from the intent stays null and is sent as null.
     */
    private static String mfilePath = null;
    private static String mpackageName = null;
    private static String mappName = null;

    private static final String TAG = CompanionAppsInstallNotiActivity.class.getSimpleName();

    private Context mContext = null;
    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(TAG, "onCreate()");
        mContext = this;

        // Read before the observer is registered, so any broadcast the observer triggers already
        // carries these values.
        mfilePath = getIntent().getStringExtra("filePath");
        mpackageName = getIntent().getStringExtra("packageName");
        mappName = getIntent().getStringExtra("appName");

        // the setting is read from Settings.Secure, so observe its secure URI
        Uri setting = Settings.Secure.getUriFor(Settings.Secure.INSTALL_NON_MARKET_APPS);
		getContentResolver().registerContentObserver(setting, false, observer);

        CompanionAppsInstallNotiPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Covers the return from settings: the Settings button dismisses the dialog without
        // finishing, so the next resume finds no dialog showing and sends the result.
        if (commonDialog == null || !commonDialog.isShowing()) {
            sendBroadcastResultIntent();
        }
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        Log.d(TAG, "unregisterContentObserver");
        getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * The Handler is created while the activity is being constructed, so callbacks run on that
     * thread's looper, the main thread.
     */
    ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Log.d(TAG, "onChange() -  ContentObserver observer call");
			boolean isNonPlayAppAllowed = false;
			// If the setting is absent, the exception leaves the flag false and this path sends no
			// result.
			try {
				if (android.provider.Settings.Secure.getInt(
						getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1) {
					isNonPlayAppAllowed = true;
				} else {
					isNonPlayAppAllowed = false;
				}
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			Log.d(TAG, "onChange :" + isNonPlayAppAllowed);

            // Only a change to 1 sends the result; any other value leaves the dialog and activity
            // in place.
            if(isNonPlayAppAllowed) {
                sendBroadcastResultIntent();
            } 
		}

		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}
    };

    /* Shows Popup Dialog */
    public void CompanionAppsInstallNotiPopup() {
        Log.d(TAG, "CompanionAppsInstallNotiPopup()");
        commonDialog = new CommonDialog(mContext, 1, 0, 3);

		commonDialog.createDialog();
		
		commonDialog.setTitle(getString(R.string.install_blocked));
		commonDialog.setMessage(getString(R.string.install_blocked_content_text));
		commonDialog.setTextToOkBtn(getString(R.string.settings));

		commonDialog.setCanceledOnTouchOutside(false);

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    // If no activity handles the security settings action, the exception is
                    // printed and the dialog still closes in finally.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    commonDialog.dismiss();
                }
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                sendBroadcastResultIntent();
            }
        });
    }

    /**
     * Finishing right after sending ends the flow, so callers do not finish the activity
     * themselves.
     */
    private void sendBroadcastResultIntent() {
        Intent unknownSourceResultIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
        unknownSourceResultIntent.putExtra("filePath", mfilePath);
        unknownSourceResultIntent.putExtra("packageName", mpackageName);
        unknownSourceResultIntent.putExtra("appName", mappName);
        sendBroadcast(unknownSourceResultIntent);
        finish();
    }
}
