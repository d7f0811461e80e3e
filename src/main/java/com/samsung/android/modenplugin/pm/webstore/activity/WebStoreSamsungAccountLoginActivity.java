package com.samsung.android.modenplugin.pm.webstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.appicon.WebStoreHelper;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * Signs the user in to the vendor account for the web store, then opens the web store.
 * WebStoreSigninReceiver starts it with the extras "deviceId" and "bundle" (the web store's
 * bundle, with its "config"), which go on to WebStoreWebViewActivity. A signed-in Samsung phone
 * goes straight on; otherwise the sign-in runs as in HMSALoginActivity (the account app on a
 * Samsung phone, SAWebViewActivity elsewhere). On success the web store's signing flag is set, so
 * that MobileWebStoreConfig waits for the token, and a token is requested for the device.
 * (Written for its one caller, WebStoreSigninReceiver; the first commit lacks it.)
 */
public class WebStoreSamsungAccountLoginActivity extends Activity {

    private static final String TAG = "PM:" + WebStoreSamsungAccountLoginActivity.class.getSimpleName();

    private static final int REQUEST_SIGN_IN_SAMSUNG = 1999;
    private static final int REQUEST_SIGN_IN_WEB = 1998;

    private String deviceId = null;
    private Bundle webStoreBundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        if (intent != null) {
            deviceId = intent.getStringExtra("deviceId");
            webStoreBundle = intent.getBundleExtra("bundle");
        }
        Log.d(TAG, "onCreate()");
        if (savedInstanceState != null) {
            // A sign-in started before a re-creation reports to onActivityResult.
            return;
        }
        if (HostManagerUtils.isSamsungDevice()) {
            if (HostManagerUtils.isSignedIn(this)) {
                onSignedIn();
            } else {
                HostManagerUtils.launchSamsungAccountLogin(this, REQUEST_SIGN_IN_SAMSUNG);
            }
        } else {
            Intent signIn = new Intent(this, SAWebViewActivity.class);
            signIn.putExtra(SAWebViewActivity.REQUEST_MODE, SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(signIn, REQUEST_SIGN_IN_WEB);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            onSignedIn();
        } else {
            finish();
        }
    }

    private void onSignedIn() {
        WebStoreHelper.setProgressSigning(true);
        HostManagerInterface.getInstance().requestToken(
                SARequestAppInfo.requestInfoToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL,
                        SARequestAppInfo.SERVICE_ID.HM), deviceId);
        Intent store = new Intent(this, WebStoreWebViewActivity.class);
        if (webStoreBundle != null) {
            store.putExtra("bundle", webStoreBundle);
        }
        store.putExtra("mBTAddress", deviceId);
        store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(store);
        finish();
    }
}
