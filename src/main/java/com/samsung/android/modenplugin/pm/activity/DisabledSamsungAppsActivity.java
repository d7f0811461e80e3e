/*
 * Shows one dialog with the message R.string.disable_samsungapps and a Settings button that opens
 * the application settings list. Both buttons dismiss the dialog, and the dismiss listener
 * finishes the activity, so the activity lasts only as long as the dialog.
 */
package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class DisabledSamsungAppsActivity extends Activity {

    private static final String TAG = DisabledSamsungAppsActivity.class.getSimpleName();

    private Context mContext = null;

    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(TAG, "onCreate()");
		mContext = this;
		showDisableSamsungappsPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* Shows Popup Dialog */
    public void showDisableSamsungappsPopup() {

        Log.d(TAG, "showDisableSamsungappsPopup()");
        commonDialog = new CommonDialog(mContext, 0, 0, 3);
        commonDialog.createDialog();
		commonDialog.setMessage(getString(R.string.disable_samsungapps));

        commonDialog.setTextToOkBtn(getString(R.string.settings));
		// Outside touches are ignored, leaving the two buttons as the way to close the dialog from
		// the screen.
		commonDialog.setCanceledOnTouchOutside(false);

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_SETTINGS);
                    // setFlags replaces any existing flags with NEW_TASK alone; if no settings
                    // activity exists, the exception is printed and the dialog still closes in
                    // finally.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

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
			}
		});

        // Every dismissal, from either button, reaches this listener, so finish runs once the
        // dialog closes, including after settings was launched.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
    }
}
