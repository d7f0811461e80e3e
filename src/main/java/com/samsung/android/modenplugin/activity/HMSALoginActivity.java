/*
 * Samsung Account login step for the host manager: it gets a request code and device ID from its
 * intent, then asks the host manager for a token or an auth code. If the host manager is not yet
 * available, onCreate registers a connect callback and calls init, and login starts only once that
 * callback fires. On a Samsung device that is already signed in, the request is sent and the
 * activity finishes at once. Otherwise it starts the account login (1999) or a web view login
 * (1998), and onActivityResult completes or abandons the request.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMSALoginActivity extends Activity {

    private String tag = HMSALoginActivity.class.getSimpleName();

    private Context context = null;
    private String deviceId = null;
    private int requestCode = 0;
    /**
     * Derived from the requestCode extra in onCreate. It is left null if that extra is missing.
     */
    private SARequestAppInfo.REQUEST_MODE requestMode;
    private HostManagerInterface deviceManager = null;
    CommonDialog errorDialog;


    private void startLoginFlow() {
        // Maps the request mode to a type. Type 0 requests a token, type 1 an auth code; any other
        // value sends nothing but still finishes.
        int suffix = SARequestAppInfo.getTypeFromReqMode(requestMode);
        if (HostManagerUtils.isSamsungDevice()) {
            if (HostManagerUtils.isSignedIn(context)) {
                switch (suffix) {
                    case 0:
                        deviceManager.requestToken(requestCode, deviceId);
                        break;
                    case 1:
                        deviceManager.requestAuthCode(requestCode, deviceId, null);
                        break;
                    default:
                        break;
                }
                finish();
            } else {
                // Request code 1999 brings the sign-in result back to onActivityResult, which then
                // requests the token.
                HostManagerUtils.launchSamsungAccountLogin((Activity) context, 1999);
            }
        } else {
            // On other devices login goes through SAWebViewActivity with request code 1998. An OK
            // result for it finishes without any further request here.
            Intent i = new Intent(context, SAWebViewActivity.class);
            i.putExtra("requestMode",requestMode);
            startActivityForResult(i, 1998);
        }
    }

    private void initLogin() {
        Logger.log(tag, "init()");
        deviceManager = HostManagerInterface.getInstance();
        // A device ID from the intent wins. Otherwise the connected wearable's ID is used.
        if (deviceId == null) {
            deviceId = HostManagerUtils.getConnectedWearableDeviceID(context);
        }
        startLoginFlow();
    }

    /**
     * Leaves the activity open while the error is shown. OK dismisses the dialog and finishes the
     * activity.
     */
    private void showNetworkErrorDialog() {
        Logger.log(tag, "GS::showNetworkErrorDialog() Network Error case, show dialog and send failure message(4:SA Login Failed)");
        errorDialog = new CommonDialog(context, 1, 0, 1);
        errorDialog.createDialog();
        errorDialog.setTitle(getResources().getString(R.string.title_dialog_pm_error));
        errorDialog.setMessage(getResources().getString(R.string.sa_network_error_text));
        errorDialog.setOkBtnListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        errorDialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Any Home key-down ends the flow. The event still goes on to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            Logger.log(tag, "dispatchKeyEvent :: KEYCODE_HOME");
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.log(tag, "GS::onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        // Only an OK result for the sign-in (1999) sends a request. The original code is derived
        // back from requestMode, and then the activity finishes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1999) {
                Logger.log(tag, "SA::GS::onActivityResult() Success To SignIn for Samsung device, request Token process");
                int originRequestCode = SARequestAppInfo.requestModeToCode(requestMode);
                deviceManager.requestToken(originRequestCode, deviceId);
            }
        } else {
            // A result code of -3 shows the network error dialog and returns without finishing.
            // The dialog's OK button finishes the activity later.
            if (resultCode == -3) {
                showNetworkErrorDialog();
                return;
            } else {
                // Cancel and every other non-OK result are only logged before the finish below.
                Logger.log(tag, (resultCode == Activity.RESULT_CANCELED)
                        ? "GS::onActivityResult() user cancel, send failure message(2:SA Login is cancelled)"
                        : "GS::onActivityResult() not normal case(not cancel and not Success), send failure message(4:SA Login Failed)");
            }
        }
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Logger.log(tag, "GS::onCreate");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent i = getIntent();
        if (i != null) {
            // requestCode defaults to 0, and requestMode stays null, when the extra is absent.
            if (i.hasExtra("requestCode")) {
                requestCode = i.getIntExtra("requestCode", 0);
                requestMode = SARequestAppInfo.requestModeFromCode(requestCode);
            }
            if (i.hasExtra("deviceId")) {
                deviceId = i.getStringExtra("deviceId");
            }
        }
        if (getWindow() != null) {
            // Lets the login screen appear over the lock screen and dismiss the keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Assigned before either path below runs, since initLogin and the login flow use context.
        context = this;
        BaseHostManagerInterface bHMI = BaseHostManagerInterface.getObject();

        // If the host manager is ready, login starts at once. Otherwise the OnConnectedCb set
        // below starts it once init has connected.
        if (bHMI != null && bHMI.IsAvailable()) {
            initLogin();
        } else {
            // Replaces any callback already set on the shared HostManagerInterface instance.
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    initLogin();
                }
            };
            HostManagerInterface.getInstance().init(this);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.log(tag, "GS::onDestroy()");
        super.onDestroy();
    }
}
