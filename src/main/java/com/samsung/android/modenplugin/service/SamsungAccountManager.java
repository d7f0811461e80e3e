package com.samsung.android.modenplugin.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * Signs the user in to the vendor account for a screen that needs the account (cloud backup,
 * setup wizard) and reports the outcome to that screen once.
 * <p>
 * requestAccessToken answers at once when the account is already signed in; otherwise it starts
 * the sign-in from the given activity as HMSALoginActivity does: the account app on a Samsung
 * phone (request code 1999), SAWebViewActivity elsewhere (request code 1998). The activity hands
 * every result on through onActivityResultCallback, which ignores other request codes. After a
 * sign-in a token is requested for the device. SALoginSuccessCallback, called when the web
 * sign-in's token has been stored, answers a request that is still waiting.
 * <p>
 * The result codes are the activity result codes: -1 (Activity.RESULT_OK) signed in, 0
 * (Activity.RESULT_CANCELED) cancelled, -3 network error, others failed.
 * (Written from its callers; the first commit lacks it.)
 */
public class SamsungAccountManager {

    private static final String TAG = "SamsungAccountManager";

    public static final int REQUEST_SIGN_IN_SAMSUNG = 1999;
    public static final int REQUEST_SIGN_IN_WEB = 1998;

    /** The outcome of one requestAccessToken. */
    public interface ITokenCallback {
        void onResult(int result, Bundle resultData);
    }

    private ITokenCallback pendingCallback = null;

    private SamsungAccountManager() {
    }

    private static class Holder {
        private static final SamsungAccountManager INSTANCE = new SamsungAccountManager();
    }

    public static SamsungAccountManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Answers callback once: at once when signed in, otherwise after the sign-in started from
     * activity. A later request replaces a waiting one, which then gets no answer.
     */
    public synchronized void requestAccessToken(String btAddress, Activity activity, ITokenCallback callback) {
        Log.d(TAG, "requestAccessToken() " + btAddress);
        pendingCallback = callback;
        if (activity == null) {
            deliver(Activity.RESULT_CANCELED, null);
            return;
        }
        if (HostManagerUtils.isSamsungDevice()) {
            if (HostManagerUtils.isSignedIn(activity)) {
                requestToken(btAddress);
                deliver(Activity.RESULT_OK, null);
            } else {
                HostManagerUtils.launchSamsungAccountLogin(activity, REQUEST_SIGN_IN_SAMSUNG);
            }
        } else {
            boolean loggedIn = HostManagerInterface.getInstance()
                    .getPreBooleanWithFilename(btAddress, "scs_pref_HM", "login_condition");
            if (loggedIn) {
                deliver(Activity.RESULT_OK, null);
            } else {
                Intent signIn = new Intent(activity, SAWebViewActivity.class);
                signIn.putExtra(SAWebViewActivity.REQUEST_MODE, SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                activity.startActivityForResult(signIn, REQUEST_SIGN_IN_WEB);
            }
        }
    }

    /** Takes every activity result; only the two sign-in request codes are acted on. */
    public synchronized void onActivityResultCallback(String btAddress, Activity activity, int requestCode,
                                                      int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN_SAMSUNG && requestCode != REQUEST_SIGN_IN_WEB) {
            return;
        }
        Log.d(TAG, "onActivityResultCallback() requestCode : " + requestCode + " resultCode : " + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SIGN_IN_SAMSUNG) {
            requestToken(btAddress);
        }
        deliver(resultCode, data == null ? null : data.getExtras());
    }

    /** The web sign-in's token is stored: a request still waiting is answered as signed in. */
    public synchronized void SALoginSuccessCallback() {
        Log.d(TAG, "SALoginSuccessCallback() waiting : " + (pendingCallback != null));
        deliver(Activity.RESULT_OK, null);
    }

    private void requestToken(String btAddress) {
        HostManagerInterface.getInstance().requestToken(
                SARequestAppInfo.requestInfoToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL,
                        SARequestAppInfo.SERVICE_ID.HM), btAddress);
    }

    private void deliver(int result, Bundle data) {
        ITokenCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(result, data);
        }
    }
}
