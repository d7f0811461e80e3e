/*
 * Shows a connection progress popup on top of PopupDialog, with a spinning progress image, a
 * device image, and a title and message chosen by connectState. Outcomes go back to the caller as
 * empty messages on resultHandler: 103 when cancel is clicked and 101 when 90 seconds pass while
 * the dialog is still showing. showDialog inflates and binds the views, so setMessage and
 * updateTexts have nothing to write to until it has run. Pressing the home key broadcasts a
 * shutdown action, opens the home screen, dismisses the dialog and finishes every activity in
 * ActivityStack.
 */
package app.alreto.connection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.resources5.HostManagerInterface;
import broadcast.BroadcastSender;
import connection.DebugUtil2;

public class ConnectDialog extends PopupDialog {
    private static final String TAG = "g";
    /**
     * Static and never changed here, so every instance passes -1 to the PopupDialog constructor.
     */
    private static int connectStatus = -1;
    private Context context;
    private String deviceName;
    private String hostName;
    private Resources resources;
    private Handler resultHandler;
    /**
     * Starts at 0; updateTexts reads -1 as the disconnect layout and 0 as the connect layout, and
     * showDialog starts no timers for -1.
     */
    private int connectState;
    private TextView messageView;
    private ImageView iconView;
    private ImageView spinnerView;
    private LinearLayout cancelButtonLayout;
    private LinearLayout buttonLayout;
    private String message;

    private ConnectDialog(Context context) {
        super(context, 1, connectStatus, 3);
    }

    public ConnectDialog(Context context, String deviceName, String hostName, String message, Handler resultHandler) {
        this(context);
        this.context = context;
        this.deviceName = deviceName;
        this.hostName = hostName;
        this.resources = context.getResources();
        this.message = message;
        this.resultHandler = resultHandler;
        this.connectState = 0;
    }

    private View.OnClickListener createCancelListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (resultHandler != null) {
                    // The caller learns of the cancel first, then setCancelConnectButton(false) is
                    // applied to the popup.
                    resultHandler.sendEmptyMessage(103);
                }
                setCancelConnectButton(false);
            }
        };
    }

    private void scheduleConnectTimeout() {
        // The no-argument Handler posts to the looper of the calling thread, so this must be
        // called from a looper thread such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dismissing the dialog within the 90 seconds turns the timeout into a no-op.
                if (dialog != null && dialog.isShowing()) {
                    Logger.debug(TAG, "handleConnectTimeout()");
                    DebugUtil2.makeToast(context, "Dialog Connect Timeout!! Calling disconnect!");
                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(101);
                    }
                    setCancelConnectButton(false);
                }

            }
        }, 90000L);
    }

    private void updateTexts() {
        if (this.resources == null) {
            this.resources = this.context.getResources();
        }

        StatusUtils.setImageViewBackground2(this.iconView, this.deviceName);
        this.startConnectAnimation();
        // Right-to-left embedding mark for RTL layouts, closed by a pop directional formatting mark
        String rtlMark = "";
        // 1 is the right-to-left layout direction.
        if (this.resources.getConfiguration().getLayoutDirection() == 1) {
            rtlMark = "" + (char) 8235;
        }

        // No default case: any other state leaves the title and message as they were. -1 hides the
        // cancel button row, and 0 hides the padding row.
        switch (this.connectState) {
            case -1:
                this.setTitle(this.resources.getString(R.string.popupmenu_disconnect));
                this.setMessage(rtlMark + this.resources.getString(R.string.disconnect_popup_content, new Object[]{this.hostName}) + (char) 8236);
                this.cancelButtonLayout.setVisibility(View.GONE);
                break;
            case 0:
                this.setTitle(this.resources.getString(R.string.title_activity_connect_popup));
                this.setMessage(rtlMark + this.resources.getString(R.string.connect_popup_content, new Object[]{this.hostName}) + (char) 8236);
                this.buttonLayout.setVisibility(View.GONE);
        }

    }

    private void startConnectAnimation() {
        HostManagerInterface.getInstance3().printLog(TAG, "startConnectUI");
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(this.context, R.anim.rotate);
        if (this.spinnerView != null && animation != null) {
            animation.setFillAfter(true);
            // Mode 1 restarts each cycle, and the repeat count of -1 set just after makes the spin
            // endless.
            animation.setRepeatMode(1);
            this.spinnerView.startAnimation(animation);
            animation.setRepeatCount(-1);
        }

    }

    @Override
    public void setMessage(String text) {
        // Before bindViews has run the text is dropped.
        if (this.messageView != null) {
            this.messageView.setText(text);
        }
    }

    @Override
    public void showDialog() {
        View dialogView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_connect_popup_progressbar, null);
        this.bindViews(dialogView);
        this.setupViews();
        this.dialog = (new AlertDialog.Builder(this.context)).setView(dialogView).create();
        // 256 is the layout-in-screen window flag, and ColorDrawable(0) on the next line makes the
        // window background fully transparent.
        this.dialog.getWindow().setFlags(256, 256);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setCancelable(false);
        setCancelConnectButton(false);
        // The listener returns true for every key, so the back key and all others are consumed, on
        // top of setCancelable(false).
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    Logger.error(ConnectDialog.TAG, "handling KEYCODE_HOME");
                    Intent shutdownIntent = new Intent();
                    shutdownIntent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    BroadcastSender.sendBroadcast(context, shutdownIntent);
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(homeIntent);
                    dialog.dismiss();
                    // Runs last, after the home screen has been started and the dialog dismissed.
                    ActivityStack.getInstance().finishAll();
                }
                return true;
            }
        });
        this.dialog.show();
        // The texts are filled only after the dialog is shown, once bindViews has set the view
        // fields.
        this.updateTexts();
        // The disconnect layout gets no one-second step, no timeout and no cancel listener.
        if (this.connectState == -1) {
            return;
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        Logger.debug(TAG, "CM::CONNECTED_ALL timeout for 1 sec. setCancelConnectButton to true...");
                        setCancelConnectButton(true);
                    }
                }
            }, 1000L);
            this.scheduleConnectTimeout();
            this.setCancelClickListener(this.createCancelListener());
        }
    }

    /**
     * Besides its own fields, this fills titleView and cancelButton inherited from PopupDialog.
     */
    @Override
    protected void bindViews(View view) {
        this.titleView = (TextView) view.findViewById(R.id.textView_popuptitle);
        this.messageView = (TextView) view.findViewById(R.id.textView_message);
        this.cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        this.cancelButtonLayout = (LinearLayout) view.findViewById(R.id.popup_button_layout);
        this.buttonLayout = (LinearLayout) view.findViewById(R.id.popup_padding_layout);
        this.spinnerView = (ImageView) view.findViewById(R.id.imageView_progressbar);
        this.iconView = (ImageView) view.findViewById(R.id.imageView_gear);
    }

}
