package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * The alert that PMErrorNotiReceiver starts for a package manager error: a titled one-button
 * popup; the activity finishes when the popup closes.
 * (Written for PMErrorNotiReceiver, the one caller; the first commit lacks it. The receiver passes
 * the broadcast's extras on, but the first commit names none of them, so none is read here.)
 */
public class PMErrorNotiActivity extends Activity {

    private static final String TAG = "PM:" + PMErrorNotiActivity.class.getSimpleName();

    private Context mContext = null;

    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d(TAG, "onCreate()");
        mContext = this;

        showErrorPopup();
    }

    private void showErrorPopup() {
        Log.d(TAG, "showErrorPopup()");
        commonDialog = new CommonDialog(mContext, 1, 0, 1);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.title_dialog_pm_error));
        commonDialog.setMessage(getString(R.string.error_occurred));
        commonDialog.setTextToOkBtn(getString(R.string.ok));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
