package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.GalaxyApps;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * The popup that MasterAppNotiReceiver starts when a wearable app needs its phone ("master") app:
 * it names the app and, on OK, opens the app's deep link, or else its store page.
 * (Written for MasterAppNotiReceiver, the one caller; the first commit lacks it. The extras are
 * read under the names that the host manager keeps for a master app: master_app_name,
 * master_app_packagename and master_app_deeplink; the intent's data is the fallback link.)
 */
public class MasterAppDialogActivity extends Activity {

    private static final String TAG = "PM:" + MasterAppDialogActivity.class.getSimpleName();

    private static final String EXTRA_MASTER_APP_NAME = "master_app_name";
    private static final String EXTRA_MASTER_APP_PACKAGE = "master_app_packagename";
    private static final String EXTRA_MASTER_APP_DEEPLINK = "master_app_deeplink";

    private Context mContext = null;

    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;

        Intent intent = getIntent();
        Log.d(TAG, "onCreate() action : " + (intent == null ? null : intent.getAction()));
        if (intent == null) {
            finish();
            return;
        }
        String appName = intent.getStringExtra(EXTRA_MASTER_APP_NAME);
        String packageName = intent.getStringExtra(EXTRA_MASTER_APP_PACKAGE);
        String deepLink = intent.getStringExtra(EXTRA_MASTER_APP_DEEPLINK);
        if (TextUtils.isEmpty(deepLink) && intent.getData() != null) {
            deepLink = intent.getDataString();
        }
        showMasterAppPopup(TextUtils.isEmpty(appName) ? packageName : appName, packageName, deepLink);
    }

    private void showMasterAppPopup(String appName, final String packageName, final String deepLink) {
        Log.d(TAG, "showMasterAppPopup() " + packageName);
        commonDialog = new CommonDialog(mContext, 1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.attention_popup_title));
        commonDialog.setMessage(getString(R.string.attention_popup_body_app_is_not_installed, appName, appName));
        commonDialog.setTextToOkBtn(getString(R.string.ok));
        commonDialog.setTextToCancelBtn(getString(R.string.cancel));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMasterApp(packageName, deepLink);
                commonDialog.dismiss();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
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

    private void openMasterApp(String packageName, String deepLink) {
        if (!TextUtils.isEmpty(deepLink)) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(link);
                return;
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "openMasterApp() no activity for the link : " + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(packageName)) {
            new GalaxyApps(mContext, 0, "samsungapps://ProductDetail/", packageName, null);
        }
    }
}
