/*
 * A full-screen dialog activity whose text and buttons are chosen by the integer "dialog_mode"
 * intent extra, with an optional "deviceId" extra naming the device to act on. onCreate reads both
 * extras, inflates one shared dialog layout and then configureDialog hides views, fills in the
 * texts and wires the OK button for the chosen mode. The back key is ignored, so the dialog can
 * only be closed through the OK button. Any mode other than the two handled ones leaves the layout
 * unconfigured, and its OK button then has no click listener.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import app.backup.Logger;

import com.samsung.android.modenplugin.HostManagerInterface;

public class SetupWizardAlertDialogActivity extends Activity {
    private static final String TAG = SetupWizardAlertDialogActivity.class.getSimpleName();

    /**
     * Stays -1 when the intent carries no "dialog_mode" extra, which falls to the default branch
     * of configureDialog.
     */
    private int mDialogMode = -1;

    private TextView messageView;
    private TextView titleView;
    private TextView leftButton;
    private TextView okButton;

    private ImageView dialogImage;

    private String deviceId;
    private HostManagerInterface manager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HostManagerUtils.setRequestedOrientation(this,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        manager = HostManagerInterface.getInstance();

        Intent intent = getIntent();
        if(intent.hasExtra("deviceId")) {
            deviceId = intent.getStringExtra("deviceId");
            HostManagerInterface.getInstance().logging(TAG, "onCreate()::mDeviceID = " +deviceId);
        }

        if(intent.hasExtra("dialog_mode")) {
            mDialogMode = intent.getIntExtra("dialog_mode",-1);
            HostManagerInterface.getInstance().logging(TAG, "onCreate()::mDialogMdoe = " + mDialogMode);
        }

        // The layout must be set before the views are bound and before configureDialog fills them.
        setContentView(R.layout.activity_show_on_gear_notify);

        dialogImage = (ImageView) findViewById(R.id.dialogImageLayout);
        leftButton = (TextView) findViewById(R.id.btn_left);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.textView_popuptitle);
        messageView = (TextView) findViewById(R.id.textView_message);

        configureDialog();
    }

    @Override
    protected void onResume() {
        Logger.e(TAG, "onResume starts");
        // Applies a fade whenever the activity comes to the front.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        Logger.e(TAG, "onResume ends");
    }

    @Override
    protected void onDestroy() {
        Logger.e(TAG, "onDestroy starts");
        super.onDestroy();

        Logger.e(TAG, "onDestroy ends");
    }

    /**
     * Empty on purpose: the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Each handled mode hides the image and the left button, so only the OK button remains.
     */
    private void configureDialog() {
        switch (mDialogMode) {
            // show on gear
            case 9001:
                dialogImage.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);

                titleView.setVisibility(View.GONE);
                okButton.setText(getString(R.string.show_on_watch_title));
                messageView.setText(getString(R.string.show_on_watch_body));

                // Lets this mode's dialog appear over the lock screen and wake the display.
                applyWindowFlags();

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HostManagerInterface.getInstance().logging(TAG, "setDialog(DIALOG_MODE_SHOW_ON_GEAR)::onClickOK::mDeviceID = " +deviceId);
                        if(manager != null) {
                            // Posted to run 1000 ms later; the activity finishes at once, so the
                            // Runnable runs after it is gone and uses the manager and deviceId it
                            // captured.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    HostManagerInterface.getInstance().logging(TAG, "setDialog(DIALOG_MODE_SHOW_ON_GEAR)::" +
                                            "disconnect from Gear...Gear is standalone mode...");
                                    manager.manageConnectionInfo(deviceId, 2);
                                }
                            } , 1000L);
                        }
                        finish();
                    }
                });
                break;
        // manual installation warning
        case 8001:
                dialogImage.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);

                // Texts here are fixed strings rather than string resources, so they are not
                // localized.
                titleView.setText("Installation Warning !!");
                messageView.setText("Samsung Gear detected manual installation with apk file directly. " +
                		"Manual installation using apk may cause some operation which we are not supposed to know. " +
                		"Please remove all plugin packages in application setting(Setting > apps), and we recommend you strictly " +
                		"to make installation using \\\"Google Play Store\\\" or \\\"Galaxy apps\\\". ");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Flags that dismiss the keyguard, show the window when locked and turn the screen on.
     */
    private void applyWindowFlags() {
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
