/*
 * Shows a non-cancelable progress dialog while a device connects or disconnects, with a rotating
 * progress image, a device image and a title and message built from string resources. createDialog
 * inflates the layout, binds its views through getResourceID, builds and shows the AlertDialog,
 * then fills in the content. For any type but DISCONNECT_DIALOG, the cancel button turns on after
 * 1 second. A tap on it sends message 103 to the caller's Handler, and if the dialog is still
 * showing after 90 seconds, message 101 is sent instead. Pressing Home broadcasts a shutdown
 * action, opens the launcher and finishes every tracked activity.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import broadcast.BroadcastSender;
import connection.DebugUtil2;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import app.alreto.connection.ActivityStack;
public class ConnectDialog extends CommonDialog {
    /**
     * These two constants are the values taken by mConnectOperationType and tested in createDialog
     * and setContent.
     */
    public static final int CONNECT_DIALOG = 0;
    public static final int DISCONNECT_DIALOG = -1;
    private static final String TAG = ConnectDialog.class.getSimpleName();
    private static int COMMONDIALOG_MESSAGE_TYPE_NONE = -1;
    private Context mContext;
    private String mDeviceName;
    private String mDeviceAliasName;
    private Resources resources;
    private String mDeviceId;
    private Handler mCancelHandler;
    private int mConnectOperationType;
    private LinearLayout mCancelBtnLayout;
    private TextView mMessageConnectingTV;
    private LinearLayout mPaddingLayout;
    private ImageView mCircleProgressIV;
    private ImageView mGearIV;

    private ConnectDialog(Context context) {
        // Private, so it is reached only through the public constructors, which set the device
        // fields after CommonDialog is built.
        super(context, 1, COMMONDIALOG_MESSAGE_TYPE_NONE, 3);
    }

    public ConnectDialog(Context context,
                         String deviceName,
                         String deviceAliasName,
                         String deviceId,
                         Handler cancelHandler) {
        this(context);
        this.mContext = context;
        this.mDeviceName = deviceName;
        this.mDeviceAliasName = deviceAliasName;
        this.resources = this.mContext.getResources();
        this.mDeviceId = deviceId;
        this.mCancelHandler = cancelHandler;
        // Defaults to CONNECT_DIALOG; the six-argument constructor overrides it.
        this.mConnectOperationType = 0;
    }

    public ConnectDialog(Context context,
                         String deviceName,
                         String deviceAliasName,
                         String deviceId,
                         Handler cancelHandler,
                         int connectOperationType) {
        this(context, deviceName, deviceAliasName, deviceId, cancelHandler);
        this.mConnectOperationType = connectOperationType;
    }

    @Override
    public void createDialog() {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_connect_popup_progressbar, null);

        this.getResourceID(layout);
        this.makeDialogForm();
        this.mDialog = (new AlertDialog.Builder(this.mContext)).setView(layout).create();

        this.mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // A fully transparent window background leaves only the inflated layout visible.
        this.mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.mDialog.setCancelable(false);
        // The cancel button starts disabled; for connect dialogs a delayed task turns it on after
        // one second.
        this.setCancelBtnEnable(false);

        this.mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On Home, the listener broadcasts the shutdown action, opens the launcher,
                // dismisses the dialog and finishes every activity tracked by
                // ActivityStack.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    Log.i(TAG, "handling KEYCODE_HOME");
                    Intent shutdownIntent = new Intent();
                    shutdownIntent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    BroadcastSender.sendBroadcast(mContext, shutdownIntent);

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    mContext.startActivity(intent);

                    ConnectDialog.this.mDialog.dismiss();
                    ActivityStack.getInstance().finishAll();
                }
                // Returning true for every key consumes it, so Back and all other keys do nothing
                // while the dialog is up.
                return true;
            }
        });
        this.mDialog.show();
        // Content is filled only after show(), and it fills the views found by getResourceID.
        this.setContent();

        // Any type other than -1, including values setContent does not handle, gets the timers and
        // the cancel listener.
        if (this.mConnectOperationType != DISCONNECT_DIALOG) {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    // Both delayed tasks are never removed, so each checks that the dialog still
                    // exists and is showing before it touches it.
                    if (ConnectDialog.this.mDialog != null && ConnectDialog.this.mDialog.isShowing()) {
                        Log.d(TAG, "CM::CONNECTED_ALL timeout for 1 sec. setCancelConnectButton to true...");
                        ConnectDialog.this.setCancelBtnEnable(true);
                    }
                }
            }, 1000L);
            this.handleConnectTimeout();
            this.setCancelBtnListener(this.cancelConnectListener());
        }
    }

    @Override
    protected void getResourceID(View view) {
        this.mTitleTV = (TextView) view.findViewById(R.id.textView_popuptitle);
        this.mMessageConnectingTV = (TextView) view.findViewById(R.id.textView_message);
        this.mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        this.mCancelBtnLayout = (LinearLayout) view.findViewById(R.id.popup_button_layout);
        this.mPaddingLayout = (LinearLayout) view.findViewById(R.id.popup_padding_layout);
        this.mCircleProgressIV = (ImageView) view.findViewById(R.id.imageView_progressbar);
        this.mGearIV = (ImageView) view.findViewById(R.id.imageView_gear);
    }

    /**
     * Before getResourceID has run, the TextView is null and the call is ignored.
     */
    public void setMessage(String message) {
        if (this.mMessageConnectingTV != null) {
            this.mMessageConnectingTV.setText(message);
        }
    }

    private void setContent() {
        if (this.resources == null) {
            this.resources = this.mContext.getResources();
        }
        HostManagerUtils.setImageViewBackground(this.mGearIV, this.mDeviceName);
        this.startConnectUI();
        String RLM_START_KEY = "";
        // In right-to-left layouts the message is wrapped in U+202B (right-to-left embedding) and
        // closed with U+202C (pop directional formatting), so the alias name keeps right-to-left
        // ordering inside the text.
        if (this.resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            RLM_START_KEY = "\u202b";
        }

        // Type 0 hides the padding layout, and -1 hides the cancel button row and falls through to
        // the empty default. Any other type sets no title or message.
        switch (this.mConnectOperationType) {
            case 0:
                this.setTitle(this.resources.getString(R.string.title_activity_connect_popup));
                String connectString = RLM_START_KEY + this.resources.getString(R.string.connect_popup_content, this.mDeviceAliasName) + "\u202c";
                this.setMessage(connectString);
                this.mPaddingLayout.setVisibility(View.GONE);
                break;
            case -1:
                this.setTitle(this.resources.getString(R.string.popupmenu_disconnect));
                String disconnectString = RLM_START_KEY + this.resources.getString(R.string.disconnect_popup_content, this.mDeviceAliasName) + "\u202c";
                this.setMessage(disconnectString);
                this.mCancelBtnLayout.setVisibility(View.GONE);
            default:
        }
    }

    private void startConnectUI() {
        HostManagerInterface.getInstance().logging(TAG, "startConnectUI");
        Animation rotateAnim = AnimationUtils.loadAnimation(this.mContext, R.anim.rotate);

        // fillAfter keeps the final frame if the animation stops, and INFINITE with RESTART keeps
        // the rotation looping from the start.
        if(this.mCircleProgressIV!=null && rotateAnim != null) {
            rotateAnim.setFillAfter(true);
            rotateAnim.setRepeatMode(Animation.RESTART);
            this.mCircleProgressIV.startAnimation(rotateAnim);
            rotateAnim.setRepeatCount(Animation.INFINITE);
        }
    }

    private View.OnClickListener cancelConnectListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // The handler may be null, in which case a tap only disables the button.
                if (ConnectDialog.this.mCancelHandler != null) {
                    ConnectDialog.this.mCancelHandler.sendEmptyMessage(103);
                }
                // Disabling the button after the first tap stops repeated taps from sending 103
                // more than once.
                ConnectDialog.this.setCancelBtnEnable(false);
            }
        };
    }

    private void handleConnectTimeout() {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                if (ConnectDialog.this.mDialog != null && ConnectDialog.this.mDialog.isShowing()) {
                    Log.d(TAG, "handleConnectTimeout()");
                    DebugUtil2.makeToast(mContext,"Dialog Connect Timeout!! Calling disconnect!");
                    if (ConnectDialog.this.mCancelHandler != null) {
                        ConnectDialog.this.mCancelHandler.sendEmptyMessage(101);
                    }
                    ConnectDialog.this.setCancelBtnEnable(false);
                }
            }
        }, 90000L);
    }
}
