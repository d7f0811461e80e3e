/*
 * Builds a second-depth screen by creating a fragment class by reflection, but only on a fresh
 * start, and links the activity to shared connection state. It subscribes a listener to
 * ConnectionManager, pushes itself onto ActivityStack and registers a receiver for the
 * wearable-reset broadcast, and onDestroy undoes these registrations. The reset broadcast and the
 * stealth message both go through one Handler. The Handler either shows a reset popup, or
 * broadcasts a stealth shutdown, opens the home screen and finishes every stacked activity. When
 * no usable host manager exists at creation, the activity connects first and recreates itself once
 * connected, so onCreate runs again with saved state.
 */
package com.samsung.android.modenplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import app.dialog.UiUtils;
import com.samsung.android.uhm.framework.ui.base.AppCompatBaseFragment;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.alreto.connection.ActivityStack;
import app.alreto.connection.LeaveHintFragment;
import app.alreto.connection.StatusCheck;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.AppCompatGeneralActivity;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

/**
 * Hosts one AppCompatBaseFragment whose class name arrives in the "class" extra. It registers itself in
 * ActivityStack so that the home key can finish every activity at once.
 */
public class AppCompatSecondFragmentActivity extends AppCompatGeneralActivity {

    /**
     * Message codes the handler switches on. The reset receiver sends HANDLER_RESET_GEAR, and
     * HANDLER_STEALTH_MODE runs the same go-home-and-finish-all sequence as the home key.
     */
    private static final int HANDLER_RESET_GEAR = 1;
    private static final int HANDLER_STEALTH_MODE = 10;
    /**
     * Only compared in onActivityResult, where a matching request is logged with its result code
     * and nothing else happens.
     */
    private static final int REQUEST_ID_BATTERY_OPTIMIZING_POPUP = 5001;

    /**
     * Fully qualified fragment class name from the "class" extra; onCreate also builds logTag from
     * its last dot-separated part.
     */
    private String className;
    /**
     * Stays null until onCreate sets it, so anything that logs before then uses a null tag.
     */
    private String logTag = null;

    /**
     * Stays null on a recreated activity (saved state present) and when reflection fails; the
     * StatusCheck and LeaveHintFragment checks are then simply false.
     */
    private AppCompatBaseFragment fragment;

    /**
     * Created in onCreate and subscribed to both ConnectionManager event interfaces; onDestroy
     * must unsubscribe this same instance before setting it to null.
     */
    private HostConnectionListener hostConnectionListener;


    /**
     * Reacts only to the reset action and shows no UI itself. It hands a HANDLER_RESET_GEAR
     * message to handler, which shows the popup when it processes that message.
     */
    private final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                Logger.info(logTag, "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                Message msg = handler.obtainMessage(HANDLER_RESET_GEAR);
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the activity, normally the main thread. The dialog and startActivity calls
     * therefore run on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(logTag, "CM::mHandler() : " + msg.what);
            switch (msg.what) {
                case HANDLER_RESET_GEAR:
                    Logger.debug(logTag, "CM::mResetGearHandler() : " + msg.what);
                    showGearResetPopup();
                    break;
                case HANDLER_STEALTH_MODE:
                    // Same three steps as the home-key branch of dispatchKeyEvent: the helper
                    // first broadcasts the stealth shutdown, then home is started, then every
                    // activity in ActivityStack is finished.
                    Intent homeIntent = createHomeIntent();
                    startActivity(homeIntent);
                    ActivityStack.getInstance().finishAll();
                    break;

            }
        }
    };
    // Broadcasts the stealth shutdown action and returns an intent for the home screen.
    private Intent createHomeIntent() {
        // Every call sends the stealth shutdown broadcast as a side effect, so callers get the
        // broadcast and the home intent together.
        Intent i = new Intent();
        i.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
        sendBroadcast(i);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        return homeIntent;
    }
    //Create the popup and show reset message to the device.
    private void showGearResetPopup() {
        Logger.debug(logTag, "showGearResetPopup()");

        // The dialog is created and given its message here; the OK listener only logs and
        // dismisses it, and no other button listener is set.
        CommonDialog popup = new CommonDialog(this, 0, 0, 1);
        popup.createDialog();
        popup.setMessage(getString(R.string.bnr_reset_your_watch));
        popup.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(logTag, "CM::Reset send Json message for Gear reset");
                popup.dismiss();
            }
        });
    }

    /**
     * Assigns the connect callback before calling init, so the callback is in place whenever the
     * connection completes. On connection it looks up the last disconnected device ID for this
     * package and initialises ConnectionManager. It then sets the connection status from whether
     * the host reports that device as connected, and recreates the activity.
     */
    protected void connectHostManager() {
        Logger.info(logTag, " connectHostManager");
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Logger.info(logTag, " connectHostManager onconnected");
                String lastKnownDevice = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(getApplicationContext(), getPackageName());
                ConnectionManager.getInstance().init();
                ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(lastKnownDevice));
                recreate();
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    /**
     * Serves both subscriptions made in onCreate; only onDisconnected and onStateCanged do
     * anything, and both only log.
     */
    class HostConnectionListener implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {

        /**
         * Copy of the outer className taken at construction, used only in the disconnect log.
         */
        private final String className;

        HostConnectionListener(String className) {
            this.className = className;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            Logger.info(logTag, "onDisconnected mClassName: " + className);
        }

        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onStateCanged(boolean connected) {
             Logger.info(logTag, "ConnectionManager onStateCanged: " + connected);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every branch still passes the event to super, so no key is consumed here. The home
        // branch acts only on ACTION_DOWN, so a single press (down then up) runs the go-home
        // sequence once.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (action == KeyEvent.ACTION_UP) {
                    Logger.info(logTag, "gearoplugin MENU key pressed!!");
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_HOME:
                if (action == KeyEvent.ACTION_DOWN) {
                    Intent i = createHomeIntent();
                    startActivity(i);
                    ActivityStack.getInstance().finishAll();
                }
                return super.dispatchKeyEvent(event);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        HostManagerInterface.getInstance().logging(logTag, "SCS::onActivityResult::requestCode = " + requestCode + ", resultCode = " + resultCode);

        if (requestCode == REQUEST_ID_BATTERY_OPTIMIZING_POPUP) {
            HostManagerInterface.getInstance().logging(logTag, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP");
            switch (resultCode) {
                case RESULT_OK:
                    HostManagerInterface.getInstance().logging(logTag, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::OK");
                    break;

                case RESULT_CANCELED:
                    HostManagerInterface.getInstance().logging(logTag, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::CANCELED");
                    break;

                default:
                    break;
            }
        } else if (requestCode == 9000) {
            Logger.info(logTag, "onActivityResult()");
        }

    }

    @Override
    public void onBackPressed() {
        Logger.debug(logTag, "onBackPressed() - classname : " + className);
        // The fragment can veto leaving: when it implements StatusCheck and isAvailable() returns
        // false, the method returns before super.onBackPressed(), so the back press is swallowed.
        // Any other fragment, or a null one, lets back proceed normally.
        if (fragment instanceof StatusCheck) {
            boolean isFinish = ((StatusCheck) fragment).isAvailable();
            Logger.info(logTag, "isFinish : " + isFinish);
            if (!isFinish) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both displayOption and the optional theme are set before super.onCreate; setTheme has to
        // come before views are inflated for the theme to take effect.
        displayOption = R.drawable.action_bar_button_background_selector;
        // The custom overflow theme applies only when compareUiVersion against 2016 "B" is at most
        // zero and against 2016 "A" is not zero.
        if (UiUtils.compareUiVersion(2016, "B") <= 0 && UiUtils.compareUiVersion(2016, "A") != 0)
            setTheme(R.style.WManagerActionBarWithCustomOverflow);

        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        SystemInfo.configureWindow(this.getWindow());
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        // The "class" extra is required: if it is missing, className is null and the split below
        // throws.
        className = intent.getStringExtra("class");

        // The regex escapes the dot. For example, "com.example.ui.SettingsFragment" splits into
        // four parts, and the last part gives the tag
        // "AppCompatSecondFragmentActivity_SettingsFragment". A name without dots is used whole.
        String[] split = className.split("\\.");
        logTag = "AppCompatSecondFragmentActivity_" + split[split.length - 1];
        Logger.debug(logTag, "onCreate() - classname : " + className);

        // Connects only when there is no host manager object or it reports itself unavailable;
        // otherwise the existing connection is reused and no recreate happens.
        if (BaseHostManagerInterface.getObject() == null || !BaseHostManagerInterface.getObject().IsAvailable()) {
            connectHostManager();
        }

        // Read under the key "fagmentExtra" exactly as spelled, so callers must use the same key.
        // A missing extra passes null to setExtra.
        String fragmentExtra = getIntent().getStringExtra("fagmentExtra");
        // Only a fresh start creates a fragment. After recreate() or a configuration change the
        // saved state is non-null, no new instance is made here, and the fragment field stays
        // null.
        if (savedInstanceState == null) {
            try {
                // The extra must name an AppCompatBaseFragment subclass with an accessible no-arg
                // constructor. On the caught reflection errors the failure is only logged,
                // fragment stays null, and no fragment is shown.
                fragment = (AppCompatBaseFragment) Class.forName(className).newInstance();
                // Marked second-depth and given its extra before showFragment, so both are set
                // before the fragment is shown.
                fragment.setSecondDepth(true);
                Logger.info(logTag, "onCreate() - fragmentExtra : " + fragmentExtra);
                fragment.setExtra(fragmentExtra);
                showFragment(fragment);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                Logger.error(logTag, "onCreate: Error: ", e);
            }
        } else {
            Logger.info(logTag, "onCreate: no need to attach new fragment as savedinstance state is not null");
        }

        hostConnectionListener = new HostConnectionListener(className);
        ConnectionManager.getInstance().subscribe(hostConnectionListener);
        ConnectionManager.getInstance().subscribeupslistener(hostConnectionListener);

        // Pushed so that finishAll from the home key or the stealth message reaches this activity
        // too; onDestroy pops it.
        ActivityStack.getInstance().pushActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        // Only senders holding the named permission can reach resetReceiver, and the null
        // scheduler means onReceive runs on the main thread.
        registerReceiver(resetReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    @Override
    protected void onDestroy() {
        Logger.debug(logTag, "onDestroy()");
        // All cleanup sits in one try block. If a step throws NullPointerException or
        // IllegalArgumentException, the steps after it are skipped and the error is only logged,
        // while super.onDestroy below still runs.
        try {
            ConnectionManager.getInstance().unsubscribe(hostConnectionListener);
            ConnectionManager.getInstance().unsubscribeupslistener(hostConnectionListener);
            hostConnectionListener=null;
            ActivityStack.getInstance().popActivity(this);
            unregisterReceiver(resetReceiver);
        } catch (NullPointerException e) {
            Logger.error(logTag, "HMMainFragmentActivity.getInstance() is null. Error: ", e);
        } catch (IllegalArgumentException e) {
            Logger.error(logTag, "UnregisterReceiver IllegalArgumentException : mReceiver not registered", e);
        }


        super.onDestroy();
    }


    @Override
    protected void onPause() {
        Logger.debug(logTag, "onPause()");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onUserLeaveHint() {
        Logger.info(logTag, "onUserLeaveHint()");
        // Forwards the leave hint to the fragment only when it implements LeaveHintFragment,
        // before calling super.
        if (fragment instanceof LeaveHintFragment) {
            ((LeaveHintFragment) fragment).onLeaveHint();
        }
        super.onUserLeaveHint();
    }
}
