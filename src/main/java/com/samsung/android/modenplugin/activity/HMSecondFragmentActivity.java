/*
 * Hosts one BaseFragment whose class name comes in the "class" intent extra: onCreate builds it by
 * reflection, marks it as second depth, hands it the "fagmentExtra" string and shows it. Back,
 * finish and leave-hint events are passed to the fragment when it implements StatusCheck,
 * HMVelveDexActivity or LeaveHintFragment. A ConnectionManager listener closes the activity when
 * the connection drops or changes state, unless the hosted class was registered as excluded. A
 * reset broadcast goes through messageHandler to a popup, and the Home key sends a shutdown
 * broadcast, opens the launcher and finishes every activity in ActivityStack. The subscriptions,
 * stack entry and receiver set up in onCreate are released in onDestroy.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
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

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import com.samsung.android.modenplugin.activity.setting.HMVelveDexActivity;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import app.dialog.UiUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.alreto.connection.ActivityStack;
import app.alreto.connection.LeaveHintFragment;
import app.alreto.connection.StatusCheck;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.ralsanex.activities.HMSUOTAProgressFragment;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMSecondFragmentActivity extends GeneralActivity {

    /**
     * Set in onCreate from the simple class name, so anything logged before that gets a null tag.
     */
    private String logTag = null;
    /**
     * Fully qualified name of the hosted fragment class; it is used for reflection and for the
     * disconnect exclusion check.
     */
    private String className;
    private String fragmentArgument;
    /**
     * Stays null if reflection in onCreate fails, and every instanceof check below then simply
     * fails.
     */
    BaseFragment fragment;
    private Class<?> fragmentClass;
    private String simpleClassName;

    public static boolean isVisible = false;
    public static boolean isResumed = false;
    public static int instanceCount = 0;
    public static boolean isReadLocally = false;
    public static int notificationListCount = 0;
    public static boolean isSelectAllNotificationSwitchClicked = false;

    private ConnectionListenerImpl connectionListener;

    /**
     * Reacts only to the reset action and hands the work to messageHandler instead of opening the
     * dialog inside onReceive.
     */
    private final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                Logger.debug(logTag, "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");

                Message msg = messageHandler.obtainMessage(MESSAGE_UHM_RESET_NEEDED);
                messageHandler.sendMessage(msg);
            }
        }
    };

    private static final int MESSAGE_UHM_RESET_NEEDED = 1;
    private static final int MESSAGE_HOME_KEY_PRESSED = 10;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so both
     * cases run on that thread.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Logger.info(logTag, "CM::mHandler() : " + msg.what);
            switch (msg.what) {
                case MESSAGE_UHM_RESET_NEEDED: {
                    Logger.info(logTag, "CM::mResetGearHandler() : " + msg.what);
                    showGearResetPopup();
                    break;
                }
                case MESSAGE_HOME_KEY_PRESSED: {

                    HMFindMyWearableActivity.class.getName().equals(className);
                    // Same sequence as the Home key in dispatchKeyEvent: broadcast shutdown, bring
                    // up the launcher, then close every activity pushed onto ActivityStack.
                    Intent shutdownIntent = new Intent();
                    shutdownIntent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    HMSecondFragmentActivity.this.sendBroadcast(shutdownIntent);

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    ActivityStack.getInstance().finishAll();
                    break;
                }
            }
        }
    };

    /**
     * The popup only offers an OK button, and pressing it logs and dismisses without sending
     * anything.
     */
    private void showGearResetPopup() {
        Logger.info(logTag, "showGearResetPopup()");
        final CommonDialog popup = new CommonDialog(this, 0, 0, 1);
        popup.createDialog();
        popup.setTitle(getString(R.string.bnr_reset_your_watch));
        popup.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug(logTag, "CM::Reset send Json message for Gear reset");
                popup.dismiss();
            }
        });
    }

    /**
     * Keeps its own copy of the class name from construction; inside these methods that copy hides
     * the outer field of the same name.
     */
    class ConnectionListenerImpl
            implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {
        private final String className;

        ConnectionListenerImpl(String className) {
            this.className = className;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            Logger.debug(logTag, "onDisconnected mClassName: " + this.className + " FOTA Class name: "
                    + HMSUOTAProgressFragment.class.getName());
            // Any match keeps the activity open. For example, after
            // addExcludedClassForDisconnection(HMSUOTAProgressFragment.class), a screen hosting
            // that class survives a disconnect, while any other screen finishes. Null entries are
            // skipped.
            for (Class temp : excludedClasses) {
                Logger.debug(logTag, "onDisconnected()::skip finish() : temp = " + temp);
                if ((temp != null) && (temp.getName().equals(className))) {
                    return;
                }
            }
            finish();
        }

        @Override
        public void onReceived(Intent data) {
        }

        /**
         * Finishes whatever the value of bNewState, and the exclusion list is not consulted here.
         */
        @Override
        public void onStateCanged(boolean bNewState) {
            Logger.debug(logTag, "ConnectionManager onStateCanged: " + bNewState);
            finish();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Home acts on ACTION_DOWN only, and Menu only logs on ACTION_UP; super is called in every
        // case, so normal dispatch still goes on.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    HMFindMyWearableActivity.class.getName().equals(className);
                    Intent shutdownIntent = new Intent();
                    shutdownIntent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    HMSecondFragmentActivity.this.sendBroadcast(shutdownIntent);

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    ActivityStack.getInstance().finishAll();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.debug(logTag, "gearoplugin MENU key pressed!!");
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Gives an HMVelveDexActivity fragment its onFinish callback before the activity closes,
        // including closes started by the connection listener.
        if (this.fragment != null && this.fragment instanceof HMVelveDexActivity) {
            final HMVelveDexActivity abF = (HMVelveDexActivity) this.fragment;
            abF.onFinish();
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is sent to the account manager with the current device ID first, whatever
        // the request code.
        SamsungAccountManager.getInstance().onActivityResultCallback(HostManagerUtils.getCurrentDeviceID(this), this, requestCode,
                resultCode, data);

        HostManagerInterface.getInstance().logging(logTag, "SCS::onActivityResult::requestCode = " + requestCode + ", resultCode = "
                + resultCode);

        // Results for request codes 5001 and 9000 are only logged; no other action follows.
        if (requestCode == 5001) {
            HostManagerInterface.getInstance().logging(logTag,
                    "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP");
            if (resultCode == Activity.RESULT_OK) {
                HostManagerInterface.getInstance().logging(logTag,
                        "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::OK");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                HostManagerInterface.getInstance().logging(logTag,
                        "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::CANCELED");
            }
        } else if (requestCode == 9000) {
            Logger.debug(logTag, "onActivityResult()");
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info(logTag, "onBackPressed() - classname : " + className);

        // Fragments that do not implement StatusCheck always allow back, and a StatusCheck
        // fragment returning false from isAvailable swallows the key.
        boolean isFinish = true;
        if (fragment instanceof StatusCheck) {
            isFinish = ((StatusCheck) fragment).isAvailable();
            Logger.debug(logTag, "isFinish : " + isFinish);
        }

        if (!isFinish) {
            return; // case Ignore
        }

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and display option are set before super.onCreate so they apply when the window is
        // built. The custom overflow theme is used only when compareUiVersion(2016, "B") is at
        // most zero and compareUiVersion(2016, "A") is non-zero.
        displayOption = R.drawable.action_bar_button_background_selector;
        if ((UiUtils.compareUiVersion(2016, "B") <= 0) && (
                UiUtils.compareUiVersion(2016, "A")
                        != 0)) {
            setTheme(R.style.WManagerActionBarWithCustomOverflow);
        }

        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        SystemInfo.configureWindow(getWindow());

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The "class" extra is required, because split throws if it is missing.
        this.className = getIntent().getStringExtra("class");
        getIntent().getAction();
        // For "a.b.HMFoo", sArray is ["a","b","HMFoo"], simpleClassName becomes "HMFoo" and logTag
        // becomes "HMSecondFragmentActivity_HMFoo".
        String[] sArray = this.className.split("\\.");
        simpleClassName = sArray[(sArray.length - 1)];
        logTag = new String("HMSecondFragmentActivity_" + simpleClassName);

        Logger.info(logTag, "onCreate() - classname : " + this.className);

        // Connects only when there is no host manager object or it reports itself unavailable;
        // once connected, the callback recreates this activity.
        if ((BaseHostManagerInterface.getObject() == null) || (!BaseHostManagerInterface.getObject().IsAvailable())) {
            connectHostManager();
        }

        fragmentArgument = getIntent().getStringExtra("fagmentExtra");

        // Needs a class with an accessible no-argument constructor that extends BaseFragment. The
        // three caught failures are only printed, so the activity carries on with no fragment,
        // while a ClassCastException is not caught here.
        try {
            this.fragmentClass = Class.forName(this.className);

            this.fragment = ((BaseFragment) this.fragmentClass.newInstance());
            this.fragment.setSecondDepth(true);
            Logger.debug(logTag, "onCreate() - fragmentExtra : " + fragmentArgument);
            this.fragment.setExtra(fragmentArgument);
            showFragment(this.fragment);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // One object serves both listener interfaces, and onDestroy removes it from both.
        connectionListener = new ConnectionListenerImpl(this.className);

        ConnectionManager.getInstance().subscribe(connectionListener);
        ConnectionManager.getInstance().subscribeupslistener(connectionListener);

        // Pushed so the Home path's finishAll can close this activity too.
        ActivityStack.getInstance().pushActivity(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        // H.M. sends broadcast that requires using permission.
        registerReceiver(resetReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    protected void onDestroy() {
        Logger.info(logTag, "onDestroy()");

        // The calls run in order inside one try, so a throw at any step skips the ones after it;
        // for example, an exception from unsubscribe leaves the activity on the stack and the
        // receiver registered.
        try {
            ConnectionManager.getInstance().unsubscribe(connectionListener);
            ConnectionManager.getInstance().unsubscribeupslistener(connectionListener);
            connectionListener = null;
            ActivityStack.getInstance().popActivity(this);
            unregisterReceiver(resetReceiver);
        } catch (NullPointerException e) {
            Logger.debug(logTag, "HMMainFragmentActivity.getInstance() is null");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Logger.debug(logTag, "UnregisterReceiver IllegalArgumentException : mReceiver not registered");
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.info(logTag, "onPause()");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Logger.info(logTag, "onResume()");
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(logTag, "onStart()");
    }

    @Override
    public void onUserLeaveHint() {
        Logger.debug(logTag, "onUserLeaveHint()");
        // The fragment is told before super so it can react while the activity is going to the
        // background.
        if (this.fragment instanceof LeaveHintFragment) {
            ((LeaveHintFragment) this.fragment).onLeaveHint();
        }
        super.onUserLeaveHint();
    }

    /**
     * Filled through addExcludedClassForDisconnection and read only in the listener's
     * onDisconnected; duplicates are allowed and do no harm.
     */
    private ArrayList<Class> excludedClasses = new ArrayList<Class>();

    public void addExcludedClassForDisconnection(Class c) {
        Logger.debug(logTag, "addExcludedClassForDisconnection()::" + c);
        excludedClasses.add(c);
    }

    protected void connectHostManager() {
        Logger.debug(logTag, " connectHostManager");
        // The callback is set before init so it is in place when the connection completes.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Logger.debug(logTag, " connectHostManager onconnected");
                // The connection status comes from whether the last disconnected device stored in
                // the database is connected now, after ConnectionManager is initialized.
                String addr = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(getApplicationContext(), getPackageName());
                ConnectionManager.getInstance().init();
                boolean connected = HostManagerInterface.getInstance().isConnected(addr);
                ConnectionManager.getInstance().setConnectionStatus(connected);

                if (!connected) {
                    messageHandler.sendEmptyMessage(14);
                }
                // Recreating runs onCreate again with the host manager available, so the fragment
                // and the subscriptions are built afresh.
                recreate();
            }

        };

        HostManagerInterface.getInstance().init(this);
    }

}
