/*
 * Shows a one-button notice with the message R.string.nomarketapp_notice and finishes the activity
 * when the notice closes. The OK button dismisses the dialog, and the dismiss listener then calls
 * finish, so the activity stays open only while the notice is up.
 */
package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class InstallMarketAppNoticeActivity extends Activity {

    private static final String TAG = InstallMarketAppNoticeActivity.class.getSimpleName();

    private Context mContext = null;

    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(TAG, "onCreate()");
		mContext = this;

		showInstallMarketAppNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* Shows Popup Dialog */
    public void showInstallMarketAppNotice() {

        Log.d(TAG, "showDisableSamsungappsPopup()");
        commonDialog = new CommonDialog(mContext, 0, 0, 1);
        commonDialog.createDialog();

		commonDialog.setMessage(getString(R.string.nomarketapp_notice));

        commonDialog.setTextToOkBtn(getString(R.string.ok));

		// Outside touches are ignored, leaving OK as the way to close the notice from the screen.
		commonDialog.setCanceledOnTouchOutside(false);

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    commonDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    commonDialog.dismiss();
                }
            }
        });

        // Every dismissal reaches this listener and finishes the activity.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
    }
}
