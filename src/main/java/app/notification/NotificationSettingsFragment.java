/*
 * Shows and edits the notification settings that a connected device keeps through a shared
 * NotificationServiceClient, keyed by the device id read when the view is created. The view is
 * inflated in onCreateView, but rows get no listeners until processOnResume2 runs, and that
 * happens only once the client is connected and reports capability for the device. When it is not
 * ready, onResume shows a waiting dialog, then either the connection callback or a capability or
 * connect broadcast calls checkAndProceedForResume2. That method dismisses the dialog and loads
 * the screen. Each switch routes through SwitchChangeListener to a handler that writes the new
 * value back to the client. Static click locks, released by a main-looper handler, stop repeated
 * taps from opening detail screens twice.
 */
package app.notification;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.fragment.BaseFragment;
import app.provider2.FeatureProvider;
import app.provider3.ManagerProvider;
import app.rating.AppRatingManager;
import app.resources5.NotificationServiceClient;
import app.sysinfo.SystemInfo;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;
import tips2.TipManager;

import java.util.ArrayList;

/**
 * Acts as the click listener for every settings row and as the action bar callback, whose onAction
 * closes the hosting activity.
 */
public class NotificationSettingsFragment extends BaseFragment implements View.OnClickListener, CustomActionBar.ActionCallback {

    private RelativeLayout masterSwitchContainer;
    private TextView masterSwitchText;
    /**
     * Log tag taken from the simple class name. It is shared by every log call here except the
     * hidden-menu listener.
     */
    private static final String TAG12 = NotificationSettingsFragment.class.getSimpleName();
    private CustomSwitchCompat masterSwitch;
    private SettingDoubleTextWithSwitchItem showWhileWearingItem;
    private SettingDoubleTextWithSwitchItem showWhileUsingPhoneItem;
    private SettingDoubleTextWithSwitchItem turnScreenOnItem;
    private SettingDoubleTextWithSwitchItem gestureDetailsItem;
    private SettingDoubleTextWithSwitchItem indicatorItem;
    private SettingDoubleTextWithSwitchItem silentPhoneAlertItem;
    private SettingDoubleTextItem manageItem;
    /**
     * Device id read once in onCreateView and passed to every client read and write. It is set to
     * null in onDestroy.
     */
    private String deviceId;
    private Context mContext;
    private FragmentActivity activity;
    private View indicatorDivider;
    private View gestureDetailsDivider;
    private View belowSilentPhoneDivider;
    private View silentPhoneDivider;
    /**
     * Records whether updateIndicatorVisibility last found the indicator supported (true) or hid
     * it (false). It starts as true before the first check.
     */
    private boolean indicatorEnabled = true;

    // Releases the click guards that debounce taps on the detail items.
    private static final Handler clickGuardHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message codes match the ones onClick sends with a 1000 ms delay: 1 unlocks the
            // manage row, 2 the indicator row and 3 the silent-phone row. Any other code is
            // ignored.
            switch (msg.what) {
                case 1:
                    manageClickLocked = false;
                    break;
                case 2:
                    indicatorClickLocked = false;
                    break;
                case 3:
                    silentPhoneClickLocked = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These locks are static, so they are shared by every instance of this fragment and outlive
     * any one of them. That is why onDestroy removes pending unlock messages and resets all three.
     */
    private static boolean manageClickLocked = false;
    private static boolean indicatorClickLocked = false;
    private static boolean silentPhoneClickLocked = false;
    /**
     * Dialog shown when the user tries to turn off showing notifications while using the phone in
     * lock-none mode. A new one is built each time, and it is dismissed in onDestroy.
     */
    private PopupDialog usingPhoneDialog = null;
    /**
     * Progress dialog shown while the client connects or capability is pending. It is non-null
     * only while showing, because dismissWaitingDialog clears it after dismissing.
     */
    private PopupDialog waitingDialog = null;
    /**
     * Singleton client used for all settings reads and writes. onDestroy sets it to null, so the
     * methods that check for null stop writing after teardown, and getNotificationSettings falls
     * back to defaults.
     */
    private NotificationServiceClient notificationHost = NotificationServiceClient.getInstance();
    /**
     * True once processOnResume2 has run for the current resume; onPause resets it. onResume's
     * second connection check uses it so the screen is not set up twice when the callback has
     * already done it.
     */
    private boolean isResumed = false;
    private View waitingDialogBg = null;
    /**
     * Set when the launching intent's "from" extra equals "tutorial", ignoring case. It lets the
     * screen load even when the client reports the band as not connected.
     */
    private boolean launchedFromTutorial = false;
    /**
     * Notification-access prompt. It is reused while non-null and set back to null when either
     * button is pressed or in onDestroy.
     */
    PopupDialog notificationAccessDialog = null;
    /**
     * Set just before the system notification-listener settings are opened. On the next onResume,
     * the screen closes if listener access is still not enabled, and otherwise the flag is
     * cleared.
     */
    boolean openedNotificationSettings = false;
    private View hiddenMenuView = null;
    /**
     * Hidden-menu tap state. It is written from the click listener and from the delayed reset
     * runnable, which is why both fields are volatile.
     */
    private volatile boolean hiddenMenuArmed = false;
    private volatile int hiddenClickCount = 0;
    private Handler mHandler = null;

    /**
     * Sets up the shared action bar: it removes earlier views, sets the notification title and
     * registers this fragment so the action button reaches onAction.
     */
    @Override
    protected void onActivated() {
        Logger.e(TAG12, "customizeActionBar: ");
        activeComponent.clearViews();
        activeComponent.setTitle(R.string.menu_notification);
        activeComponent.setCallback(this);
    }

    /**
     * Does nothing before the container has been found in onCreateView. The text colour update
     * that follows reads masterSwitch's own checked state, not the argument, so the text colour
     * can differ from the background if the two disagree.
     */
    public void updateMasterSwitchBackground(boolean isChecked) {
        if (masterSwitchContainer != null) {
            if (isChecked) {
                masterSwitchContainer.setBackground(getResources()
                        .getDrawable(R.drawable.master_switch_ripple_effect));
            } else {
                masterSwitchContainer.setBackground(getResources()
                        .getDrawable(R.drawable.master_switch_ripple_effect_off));
            }
            updateMasterSwitchTextColor();
        }
    }

    /**
     * Logs an event with a fixed value, then finishes the hosting activity. getActivity() must be
     * non-null here.
     */
    @Override
    public void onAction() {
        Logger.e(TAG12, "closeScreen");
        SaLogger.logEventWithValue("666", 1000L, "");
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case com.samsung.android.modenplugin.R.id.switch_container:
                Logger.e(TAG12, "manageMasterSwitch onClick()");
                // With true, toggleMasterSwitch flips the switch from its current on-screen state,
                // enables or disables every row to match, and writes the new on/off value to the
                // client.
                toggleMasterSwitch(true);
                break;
            case com.samsung.android.modenplugin.R.id.ManageLinear:
                Logger.e(TAG12, "notificationManage onClick()");
                // Debounce: the first tap sets the lock and schedules message 1 for 1000 ms later.
                // A tap at 400 ms returns here, and a tap at 1100 ms goes through again.
                if (manageClickLocked) {
                    return;
                }
                manageClickLocked = true;
                clickGuardHandler.sendEmptyMessageDelayed(1, 1000L);
                SaLogger.logEventWithValue("666", 6600L,
                        "Manage notifications");
                // Opens the app-selection screen in the second-fragment activity. Its subtext
                // count is refreshed on the next processOnResume2.
                SecondFragmentLauncher.startHMFragment(getActivity(),
                        NotificationManageFragment.class);
                break;
            case com.samsung.android.modenplugin.R.id.ShowWhileWearingGearLinear:
                Logger.e(TAG12, "showWhileWearingGearLayout onClick()");
                // Tapping the row hands off to the item's toggleSwitch instead of writing to the
                // client here. Any value change is then handled by the SwitchChangeListener
                // attached to that item.
                showWhileWearingItem.toggleSwitch();
                break;
            case com.samsung.android.modenplugin.R.id.ShowWhileUsingPhoneLinear:
                Logger.e(TAG12, " showWhileUsingPhoneLayout onClick()");
                showWhileUsingPhoneItem.toggleSwitch();
                break;
            case com.samsung.android.modenplugin.R.id.GearTurnScreenOnLinear:
                Logger.e(TAG12, "gearTurnScreenOnLayout onClick()");
                turnScreenOnItem.toggleSwitch();
                break;
            case com.samsung.android.modenplugin.R.id.GearViewDetailsByGestureLinear:
                Logger.e(TAG12, "gearViewDetailsByGestureLayout onClick()");
                gestureDetailsItem.toggleSwitch();
                break;
            case com.samsung.android.modenplugin.R.id.GearNotiIndicatorLinear:
                Logger.e(TAG12, "gearNotiIndicatorLinear onClick()");
                // Same 1000 ms debounce as the manage row, using message code 2.
                if (indicatorClickLocked) {
                    return;
                }
                indicatorClickLocked = true;
                clickGuardHandler.sendEmptyMessageDelayed(2, 1000L);
                SaLogger.logEventWithValue("666", 6636L,
                        "Notification indicator_Detail");
                // The detail screen receives the string "notification_indicator" as its "type"
                // extra.
                openNotificationDetails("notification_indicator");
                break;
            case com.samsung.android.modenplugin.R.id.GearSilentPhoneLinear: {
                Logger.e(TAG12, "gearSilentPhoneAlertsLayout onClick()");
                // Same 1000 ms debounce, using message code 3. The detail screen gets
                // "silent_phone_alerts" as its type.
                if (silentPhoneClickLocked) {
                    return;
                }
                silentPhoneClickLocked = true;
                clickGuardHandler.sendEmptyMessageDelayed(3, 1000L);
                SaLogger.logEventWithValue("666", 6632L,
                        "Mute connected phone_Detail");
                openNotificationDetails("silent_phone_alerts");
                break;
            }
            default:
                break;
        }
    }

    /**
     * The activity is captured before super.onCreate. onCreateView and the waiting dialog's back
     * handling later read that field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.e(TAG12, "onCreate()");
        // Clears a static visibility flag on the second-fragment activity each time this fragment
        // is created.
        HMSecondFragmentActivity.isVisible = false;
        activity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SaLogger.logEvent("666");
        // mContext is set here. onDestroy later uses its null state to detect that the view was
        // never created.
        mContext = getContext();
        getActivity().setTitle(mContext.getString(R.string.auto_backup_detail_3));
        deviceId = StatusUtils.getCurrentDeviceId(mContext);
        Logger.e(TAG12, "onCreateView, mDeviceId = " + deviceId);
        View mNotificationView = inflater.inflate(R.layout.notification_activity, container, false);

        waitingDialogBg = mNotificationView.findViewById(R.id.waitingDialogBg);

        // Both detail rows show their dividers. A missing row is only logged, so the inflate still
        // succeeds.
        SettingDoubleTextWithSwitchItem doubleTextWithSwitchLayout =
                (SettingDoubleTextWithSwitchItem) mNotificationView
                        .findViewById(R.id.GearNotiIndicatorLinear);
        if (doubleTextWithSwitchLayout != null) {
            doubleTextWithSwitchLayout.setDividerVisibility(View.VISIBLE);
        } else {
            Logger.e(TAG12, "doubleTextWithSwitchLayout for GearNotiIndicatorLinear is null");
        }
        doubleTextWithSwitchLayout = (SettingDoubleTextWithSwitchItem) mNotificationView
                .findViewById(R.id.GearSilentPhoneLinear);
        if (doubleTextWithSwitchLayout != null) {
            doubleTextWithSwitchLayout.setDividerVisibility(View.VISIBLE);
        } else {
            Logger.e(TAG12, "doubleTextWithSwitchLayout for GearSilentPhoneLinear is null");
        }
        HMKillableActivity.setupScrollView(mNotificationView,
                R.id.notification_scrollview,
                getActivity());
        // Reads the launch intent from the activity saved in onCreate. A missing intent or missing
        // "from" extra only logs and leaves launchedFromTutorial false.
        Intent intent = activity.getIntent();
        if (intent != null) {
            String launchedFrom = intent.getStringExtra("from");
            if (launchedFrom != null) {
                Logger.e(TAG12, "launched from: " + launchedFrom);
                if (launchedFrom.equalsIgnoreCase("tutorial")) {
                    launchedFromTutorial = true;
                }
            } else {
                Logger.e(TAG12, "launched from is null");
            }
        } else {
            Logger.e(TAG12, "intent is null");
        }
        // Binds every row and divider. Click listeners are deliberately attached later in
        // processOnResume2, so the rows stay inert until the client has supplied the settings.
        masterSwitchContainer = (RelativeLayout) mNotificationView
                .findViewById(R.id.switch_container);

        manageItem = (SettingDoubleTextItem) mNotificationView
                .findViewById(R.id.ManageLinear);

        showWhileWearingItem = (SettingDoubleTextWithSwitchItem) mNotificationView
                .findViewById(R.id.ShowWhileWearingGearLinear);

        showWhileUsingPhoneItem = (SettingDoubleTextWithSwitchItem) mNotificationView
                .findViewById(R.id.ShowWhileUsingPhoneLinear);

        turnScreenOnItem = (SettingDoubleTextWithSwitchItem) mNotificationView
                .findViewById(R.id.GearTurnScreenOnLinear);

        gestureDetailsItem = (SettingDoubleTextWithSwitchItem) mNotificationView
                .findViewById(R.id.GearViewDetailsByGestureLinear);

        indicatorItem = (SettingDoubleTextWithSwitchItem) mNotificationView
                .findViewById(R.id.GearNotiIndicatorLinear);

        silentPhoneAlertItem = (SettingDoubleTextWithSwitchItem) mNotificationView
                .findViewById(R.id.GearSilentPhoneLinear);

        indicatorDivider = mNotificationView.findViewById(R.id.GearNotiIndicatorDivider);

        silentPhoneDivider = mNotificationView
                .findViewById(R.id.GearSilentPhoneDivider);

        gestureDetailsDivider = mNotificationView
                .findViewById(R.id.DetailsByGestureDivider);

        belowSilentPhoneDivider = mNotificationView
                .findViewById(R.id.belowGearSilentPhoneDivider);

        masterSwitchText = (TextView) mNotificationView.findViewById(R.id.switch_text);

        masterSwitch = (CustomSwitchCompat) mNotificationView
                .findViewById(R.id.switch_one);

        // The hidden view's click listener is attached right away, unlike the settings rows. This
        // call assumes the layout contains hidden_menu, because the result is used without a null
        // check.
        hiddenMenuView = mNotificationView.findViewById(R.id.hidden_menu);
        hiddenMenuView.setOnClickListener(mHiddenMenuClickListener);

        return mNotificationView;
    }

    /**
     * Dialogs are dismissed first because they can exist even when the view was never created. If
     * mContext is null, onCreateView never ran, so receiver and view teardown are skipped and only
     * super.onDestroy is called.
     */
    @Override
    public void onDestroy() {
        Logger.e(TAG12, "onDestroy");
        dismissWaitingDialog();
        if (notificationAccessDialog != null && notificationAccessDialog.isShowing()) {
            notificationAccessDialog.dismiss();
        }
        notificationAccessDialog = null;
        if (mContext == null) {
            super.onDestroy();
            return;
        }
        unregisterUpdateReceiver();
        if (showWhileUsingPhoneItem != null) {
            showWhileUsingPhoneItem.setOnClickListener(null);
            showWhileUsingPhoneItem = null;
        }
        if (turnScreenOnItem != null) {
            turnScreenOnItem.setOnClickListener(null);
            turnScreenOnItem = null;
        }
        if (gestureDetailsItem != null) {
            gestureDetailsItem.setOnClickListener(null);
            gestureDetailsItem = null;
        }
        if (indicatorItem != null) {
            indicatorItem.setOnClickListener(null);
            indicatorItem = null;
        }
        if (showWhileWearingItem != null) {
            showWhileWearingItem.setOnClickListener(null);
            showWhileWearingItem = null;
        }
        indicatorDivider = null;
        // Dismisses the lock-none explanation dialog if it is still up, then drops the reference.
        if (usingPhoneDialog != null && usingPhoneDialog.isShowing()) {
            usingPhoneDialog.dismiss();
        }
        usingPhoneDialog = null;
        silentPhoneAlertItem = null;
        silentPhoneDivider = null;
        manageItem = null;
        deviceId = null;
        mContext = null;
        // From here on, the null checks on notificationHost make writes into no-ops, and
        // getNotificationSettings returns a default object.
        notificationHost = null;
        // Clears any pending unlock messages and the static locks so that the next instance starts
        // with all detail rows clickable.
        clickGuardHandler.removeMessages(1);
        clickGuardHandler.removeMessages(2);
        clickGuardHandler.removeMessages(3);
        manageClickLocked = false;
        indicatorClickLocked = false;
        silentPhoneClickLocked = false;
        if (SystemInfo.isTabletDevice()) {
            Logger.e(TAG12, "onDestroy takes this model is a TABLET");
        }
        System.gc();
        super.onDestroy();
        Logger.e(TAG12, "onDestroy ends");
    }

    /**
     * Clears the connection callback so it cannot fire while the fragment is paused. Both
     * receivers are unregistered, and isResumed is reset so the next onResume sets up the screen
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        notificationHost.clearCallback();
        isResumed = false;
        unregisterUpdateReceiver();
        unregisterNotiCapabilityReceiver2();
    }

    /**
     * There are three outcomes: finish when access was refused or the band is gone, show the
     * waiting dialog and wait for the client, or load the settings at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This covers the return from the system listener settings opened by the access dialog. If
        // access is still not granted the screen closes; otherwise the flag is cleared and normal
        // resume goes on.
        if (openedNotificationSettings && !NotiPermissionUtil.isServiceEnabled2(mContext)) {
            Logger.e(TAG12, "Read Notification permission not given");
            getActivity().finish();
            return;
        }
        openedNotificationSettings = false;
        // Receivers are registered on every resume and removed in onPause, so broadcasts are
        // handled only while the fragment is in the foreground.
        registerUpdateReceiver2();
        registerNotiCapabilityReceiver();
        // When the client is not connected, the waiting dialog is shown and the callback set. The
        // second isConnected check covers a connection that completed in between; with isResumed
        // still false, setup runs right away instead of waiting for onConnected.
        if (!notificationHost.isConnected()) {
            Logger.e(TAG12, "mNSHostManagerInterface.isInterfaceAvailable(): false");
            showWaitingDialog2();
            notificationHost.setCallback(connectionCallback);
            if (notificationHost.isConnected()) {
                Logger.e(TAG12,
                        "mNSHostManagerInterface.isInterfaceAvailable() 2nd time check: true, isResumed: "
                                + isResumed + "");
                if (!isResumed) {
                    checkAndProceedForResume2();
                }
            }
        } else {
            Logger.e(TAG12, "mNSHostManagerInterface.isInterfaceAvailable(): true");
            // When the client is connected, the screen continues only if the band is connected or
            // the screen came from the tutorial. With capability present it loads now; otherwise
            // it waits, and a capability or connect broadcast calls processOnSapConnected later.
            boolean isBandConnected = notificationHost.isBandConnected2(deviceId);
            Logger.e(TAG12, "mNSHostManagerInterface.isBandConnected(): "
                    + isBandConnected);
            if (isBandConnected || launchedFromTutorial) {
                boolean capabiltyAvailable = notificationHost.isCapabilityPresent2(deviceId);
                Logger.e(TAG12, "onResume() - capabiltyAvailable: " + capabiltyAvailable);
                if (capabiltyAvailable) {
                    processOnResume2();
                } else {
                    showWaitingDialog2();
                }
            } else {
                Logger.e(TAG12, "closing activity as not connected");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shared by both receivers. It proceeds only when the client is connected, and even then
     * checkAndProceedForResume2 also needs the capability to be present.
     */
    private void processOnSapConnected() {
        if (notificationHost.isConnected()) {
            checkAndProceedForResume2();
        } else {
            Logger.e(TAG12, "processOnSAPConnected() - isInterfaceAvailable: false");
        }
    }

    /**
     * Set only in onResume and removed by clearCallback in onPause and checkAndProceedForResume2.
     * onConnected repeats the band-connected and tutorial test from onResume before loading the
     * screen or finishing.
     */
    private NotificationServiceClient.NotificationCallback connectionCallback = new NotificationServiceClient.NotificationCallback() {
        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnected() {
            Logger.e(TAG12, "onServiceConnected() called");
            boolean isBandConnected = notificationHost.isBandConnected2(deviceId);
            Logger.e(TAG12, "mNSHostManagerInterface.isBandConnected(): "
                    + isBandConnected);
            if (isBandConnected || launchedFromTutorial) {
                checkAndProceedForResume2();
            } else {
                Logger.e(TAG12, "closing activity as not connected");
                getActivity().finish();
            }
        }
    };

    /**
     * Reacts only to the capability-exchange-done action. Any other or null action is ignored.
     */
    private BroadcastReceiver capabilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            if (action != null) {
                Logger.e(TAG12, "mNotiCapabilityUpdateReceiver() - action : "
                        + action);
                if (action
                        .equals("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE")) {
                    processOnSapConnected();
                }
            }
        }
    };

    /**
     * Registers on the application context, so unregistering must use the same context, as
     * unregisterNotiCapabilityReceiver2 does.
     */
    private void registerNotiCapabilityReceiver() {
        Logger.e(TAG12, "registerNotiCapabilityUpdateReceiver()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE");
        getActivity().getApplicationContext()
                .registerReceiver(capabilityReceiver, intentFilter);
    }

    /**
     * This can run twice per resume: once from processOnResume2 and again from onPause. The second
     * call throws IllegalArgumentException, which is caught and logged.
     */
    private void unregisterNotiCapabilityReceiver2() {
        Logger.e(TAG12, "unregisterNotiCapabilityReceiver()");
        try {
            if (capabilityReceiver != null) {
                getActivity().getApplicationContext().unregisterReceiver(capabilityReceiver);
            }
        } catch (IllegalArgumentException iae) {
            Logger.e(TAG12, "Receiver not registered");
        }
    }

    /**
     * A settings-update broadcast makes toggleMasterSwitch(false) copy the client's on/off state
     * to the switch. A connect broadcast goes through the same path as a capability broadcast.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            if (action != null) {
                Logger.e(TAG12, "mUpdateReceiver() - action: " + action);
                if (action.equals("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE")) {
                    final boolean isOn = getNotificationSettings().getIsOn();
                    Logger.e(TAG12, "Notification setting changed isOn : " + isOn);
                    toggleMasterSwitch(false);
                } else if (action.equals("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE")) {
                    // The list update needs no handling on this screen.
                } else if (action.equals("com.samsung.android.app.watchmanager.widget.SAPCONNECT")) {
                    processOnSapConnected();
                }
            }
        }
    };

    private void registerUpdateReceiver2() {
        Logger.e(TAG12, "registerUpdateReceiver()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE");
        intentFilter.addAction("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE");
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        getActivity().getApplicationContext().registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * onDestroy calls this after onPause has already unregistered, so the IllegalArgumentException
     * path is the normal one there; it is caught, logged and printed.
     */
    private void unregisterUpdateReceiver() {
        Logger.e(TAG12, "unregisterReceiver()");
        try {
            if (updateReceiver != null) {
                getActivity().getApplicationContext().unregisterReceiver(updateReceiver);
            }
        } catch (IllegalArgumentException iae) {
            Logger.e(TAG12, "Receiver not registered");
            iae.printStackTrace();
        }
    }

    /**
     * If capability is still missing, nothing happens, and the waiting dialog and callback stay in
     * place until a later event calls this again. On success the callback is cleared before the
     * screen loads, so a later onConnected cannot load it a second time.
     */
    private void checkAndProceedForResume2() {
        boolean capabiltyAvailable = notificationHost.isCapabilityPresent2(deviceId);
        Logger.e(TAG12,
                "checkAndProceedForResume() - capabiltyAvailable: " + capabiltyAvailable);
        if (capabiltyAvailable) {
            notificationHost.clearCallback();
            dismissWaitingDialog();
            processOnResume2();
        }
    }

    /**
     * Loads all settings into the views and attaches the listeners. The order matters: values and
     * visibility come first, then enabled state, then the switch listeners, then a final
     * master-switch resync from the client.
     */
    private void processOnResume2() {
        Logger.e(TAG12, "processOnResume() called");
        isResumed = true;
        // Capability is confirmed by now, so the capability receiver is no longer needed for this
        // resume.
        unregisterNotiCapabilityReceiver2();

        // A permission state of 0 shows the access prompt over the screen. Loading still continues
        // underneath it.
        if (NotiPermissionUtil.getPermissionState(mContext) == 0) {
            Logger.e(TAG12, "need to show noti permission popup");
            showNotificationAccessDialog();
        }

        // The master on/off value is read once here and used later for setSwitchesEnabled.
        boolean isOn = getNotificationSettings().getIsOn();

        loadSettings();
        updateIndicatorVisibility();
        checkSupportSilentPhoneAlert2();
        updateAutoShowDetailsVisibility();
        checkSupportedShowWhileWearBand2();

        // Worked subtext cases: 0 enabled apps gives the none-selected text, 1 gives the
        // single-app text, and 5 gives the plural resource formatted with 5.
        if (getResources() != null) {
            int count = getSelectedAppCount();
            if (count == 0) {
                manageItem.setSubText(R.string.none_selected);
            } else if (count == 1) {
                manageItem.setSubText(R.string.one_app_selected);
            } else {
                String text = getContext().getResources()
                        .getQuantityString(R.plurals.pd_apps_selected, count, count);
                manageItem.setSubText(text);
            }
        }

        // In lock-none mode with the client reporting this option off, the row is forced on and
        // true is written to the client, as long as the row is enabled. Otherwise the row simply
        // shows the client value, again only when enabled.
        if (isLockNone() && !getNotificationSettings().getShowWhileUsingPhone()) {
            if (showWhileUsingPhoneItem.isEnabled()) {
                showWhileUsingPhoneItem.setChecked(true);
                if (notificationHost != null) {
                    notificationHost.setShowWhileUsingPhone(deviceId, true);
                }
            }
        } else {
            if (showWhileUsingPhoneItem.isEnabled()) {
                showWhileUsingPhoneItem
                        .setChecked(getNotificationSettings().getShowWhileUsingPhone());
            }
        }

        // Listeners are attached only here, so a row tapped before the settings have loaded does
        // nothing.
        masterSwitchContainer.setOnClickListener(this);
        showWhileWearingItem.setOnClickListener(this);
        showWhileUsingPhoneItem.setOnClickListener(this);
        manageItem.setOnClickListener(this);
        turnScreenOnItem.setOnClickListener(this);
        gestureDetailsItem.setOnClickListener(this);
        indicatorItem.setOnClickListener(this);
        silentPhoneAlertItem.setOnClickListener(this);

        // These checked states are set before the change listeners below are attached in this
        // pass.
        turnScreenOnItem.setChecked(getNotificationSettings().getScreenOnoff());
        gestureDetailsItem.setChecked(getNotificationSettings().getGestureDetail());
        showWhileWearingItem.setChecked(getNotificationSettings().getShowWhileWearingGear());

        // Enables or disables every row from the master value read above, and sets the master
        // switch itself to that value.
        setSwitchesEnabled(isOn);

        // Silent-phone alerts depend on show-while-wearing. With that option unchecked, the
        // silent-phone row is disabled even when the master switch is on.
        if (!showWhileWearingItem.isSwitchChecked()) {
            silentPhoneAlertItem.setEnabled(false);
        }

        // Each listener carries an index from 0 to 6, and that index picks its branch in
        // SwitchChangeListener.
        masterSwitch.setOnCheckedChangeListener(new SwitchChangeListener(0));
        showWhileWearingItem.setSwitchCheckedChangeListener(new SwitchChangeListener(1));
        showWhileUsingPhoneItem.setSwitchCheckedChangeListener(new SwitchChangeListener(2));
        turnScreenOnItem.setSwitchCheckedChangeListener(new SwitchChangeListener(3));
        gestureDetailsItem.setSwitchCheckedChangeListener(new SwitchChangeListener(4));
        indicatorItem.setSwitchCheckedChangeListener(new SwitchChangeListener(5));
        silentPhoneAlertItem.setSwitchCheckedChangeListener(new SwitchChangeListener(6));

        silentPhoneAlertItem.setSwitchClickable(true);

        indicatorItem.setSwitchClickable(true);

        // Re-reads the client's on/off value so the switch text and background match it after
        // setup.
        toggleMasterSwitch(false);

    }

    /**
     * Silent-phone alerts are enabled only when isEnabled is true and show-while-wearing is
     * checked; when isEnabled is false the row is always disabled. A NullPointerException from an
     * unset view is caught and printed, and the remaining calls after it are skipped.
     */
    private void setSwitchesEnabled(boolean isEnabled) {
        try {
            masterSwitch.setChecked(isEnabled);
            showWhileUsingPhoneItem.setEnabled(isEnabled);
            turnScreenOnItem.setEnabled(isEnabled);
            gestureDetailsItem.setEnabled(isEnabled);
            manageItem.setEnabled(isEnabled);
            indicatorItem.setEnabled(isEnabled);
            showWhileWearingItem.setEnabled(isEnabled);
            if (isEnabled) {
                masterSwitchText.setText(R.string.on_text);
                manageItem.setSubTextColor(getResources()
                        .getColor(R.color.manage_notification_subtext_color));
                silentPhoneAlertItem.setEnabled(showWhileWearingItem.isSwitchChecked());
            } else {
                masterSwitchText.setText(R.string.off_text);
                silentPhoneAlertItem.setEnabled(false);
            }
        } catch (final NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * A new dialog is built only when none is showing, so repeated calls while waiting show one
     * dialog. Both the negative button and the back key call the activity's onBackPressed.
     */
    private void showWaitingDialog2() {
        Logger.e(TAG12, "showWaitingDialog() beginning ----->");
        if (waitingDialog == null || !waitingDialog.isShowing()) {
            waitingDialog = new PopupDialog(getActivity(), 0, 4, 2);
            waitingDialog.create();
            waitingDialog.setCancelable(false);
            waitingDialog.setMessage(getString(R.string.progressdialog_please_wait));
            waitingDialog.setNegativeButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
            waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                    return true;
                }
            });
            waitingDialog.show();
            if (waitingDialogBg != null) {
                waitingDialogBg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The reference is cleared only when the dialog was showing. The background view is hidden in
     * every case.
     */
    private void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        if (waitingDialogBg != null) {
            waitingDialogBg.setVisibility(View.GONE);
        }
    }

    /**
     * With shouldToggle false, the switch mirrors the client value and nothing is written. With
     * true, it flips the current on-screen state. For example, a checked switch becomes unchecked,
     * shows the off text and off background, disables the rows, and sends false to the client.
     */
    private void toggleMasterSwitch(boolean shouldToggle) {
        boolean isOn = getNotificationSettings().getIsOn();

        if (masterSwitch != null) {
            if (!shouldToggle) {
                masterSwitch.setChecked(isOn);
                if (masterSwitch.isChecked()) {
                    masterSwitchText.setText(R.string.on_text);
                    updateMasterSwitchBackground(true);
                } else {
                    masterSwitchText.setText(R.string.off_text);
                    updateMasterSwitchBackground(false);
                }
            } else {
                if (masterSwitch.isChecked()) {
                    masterSwitchText.setText(R.string.off_text);
                    masterSwitch.setChecked(false);
                    updateMasterSwitchBackground(false);
                } else {
                    masterSwitchText.setText(R.string.on_text);
                    masterSwitch.setChecked(true);
                    updateMasterSwitchBackground(true);
                }
                setSwitchesEnabled(masterSwitch.isChecked());
                if (notificationHost != null) {
                    notificationHost.setNotificationOnOff(deviceId, masterSwitch.isChecked());
                }
            }
        }
    }

    /**
     * Sets the indicator row's checked state from the client's indicate value.
     */
    private void loadIndicatorSetting() {
        Logger.e(TAG12, "loadIndicator");

        if (getNotificationSettings().getIndicateOnoff()) {
            Logger.e(TAG12, "loadIndicatorSetting NOT checked. So Check it");
            indicatorItem.setChecked(true);
        } else {
            Logger.e(TAG12, "loadIndicatorSetting Checked. So UNcheck it");
            indicatorItem.setChecked(false);
        }
    }

    /**
     * Sets the silent-phone row's checked state from the client's silent-phone-alert value.
     */
    private void loadSilentPhoneAlert() {
        Logger.e(TAG12, "loadSilentPhoneAlert");
        if (getNotificationSettings().getSilentPhoneAlert()) {
            silentPhoneAlertItem.setChecked(true);
        } else {
            silentPhoneAlertItem.setChecked(false);
        }
    }

    private void loadSettings() {
        loadIndicatorSetting();
        loadSilentPhoneAlert();
    }

    /**
     * One instance is created per switch. The switchId given at construction picks which setting
     * the change applies to.
     */
    private class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int switchId;

        SwitchChangeListener(int id) {
            switchId = id;
        }

        /**
         * Every branch logs an event with the direction of the change ("Off->On" or "On->Off"),
         * then calls the matching handler, which updates the row and the client.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (switchId) {
                case 0:
                    Logger.e(TAG12, "customSwitch onCheckedChanged  isChecked:" + isChecked);
                    if (isChecked) {
                        SaLogger.logEventWithDetail("666", 6601L,
                                "Notification switch", "Off->On");
                    } else {
                        SaLogger.logEventWithDetail("666", 6601L,
                                "Notification switch", "On->Off");
                    }
                    onMasterSwitchChanged(isChecked);
                    break;

                case 1:
                    Logger.e(TAG12, " showWhileWearingGear onCheckedChanged isChecked:"
                            + isChecked);
                    if (isChecked) {
                        SaLogger.logEventWithDetail("666", 6631L,
                                "Show only while wearing band switch", "Off->On");
                    } else {
                        SaLogger.logEventWithDetail("666", 6631L,
                                "Show only while wearing band switch", "On->Off");
                    }
                    onShowWhileWearingGearChanged(isChecked);
                    break;

                case 2:
                    Logger.e(TAG12, "showWhileUsingPhone onCheckedChanged isChecked:"
                            + isChecked);
                    if (isChecked) {
                        SaLogger.logEventWithDetail("666", 6634L,
                                "Show while using phone switch", "Off->On");
                    } else {
                        SaLogger.logEventWithDetail("666", 6634L,
                                "Show while using phone switch", "On->Off");
                    }
                    onShowWhileUsingPhoneChanged(isChecked);
                    break;

                case 3:
                    Logger.e(TAG12, "gearTurnScreenOn onCheckedChanged isChecked:" + isChecked);

                    if (isChecked) {
                        SaLogger.logEventWithDetail("666", 6638L,
                                "Turn on screen switch", "Off->On");
                    } else {
                        SaLogger.logEventWithDetail("666", 6638L,
                                "Turn on screen switch", "On->Off");
                    }
                    onTurnScreenOnChanged(isChecked);
                    break;

                case 4:
                    Logger.e(TAG12, " gearViewDetailsByGesture onCheckedChanged isChecked:"
                            + isChecked);
                    if (isChecked) {
                        SaLogger.logEventWithDetail("666", 6635L,
                                "Auto show details switch", "Off->On");
                    } else {
                        SaLogger.logEventWithDetail("666", 6635L,
                                "Auto show details switch", "On->Off");
                    }
                    onAutoShowDetailsChanged(isChecked);
                    break;

                case 5:
                    Logger.e(TAG12, "gearNotiIndicator onCheckedChanged  isChecked:"
                            + isChecked);
                    if (isChecked) {
                        SaLogger.logEventWithDetail("666", 6637L,
                                "Notification indicator_switch", "Off->On");
                    } else {
                        SaLogger.logEventWithDetail("666", 6637L,
                                "Notification indicator_switch", "On->Off");
                    }
                    onNotificationIndicatorChanged(isChecked);
                    break;

                case 6:
                    Logger.e(TAG12, "gearSilentPhoneAlerts onCheckedChanged isChecked:"
                            + isChecked);
                    if (isChecked) {
                        SaLogger.logEventWithDetail("666", 6633L,
                                "Mute connected phone_Switch", "Off->On");
                    } else {
                        SaLogger.logEventWithDetail("666", 6633L,
                                "Mute connected phone_Switch", "On->Off");
                    }
                    onSilentPhoneAlertChanged(isChecked);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Updates only local app counters and sends nothing to the client. obtainCount clears tip flag
     * 3, and a change to checked with countOnFirst adds 1 to the rating count. For example, the
     * master switch passes obtainCount false, so the tip flag is untouched; silent phone passes
     * countOnFirst false, so turning it on adds no count.
     */
    private void syncSettingToBand(final boolean isChecked, final boolean obtainCount,
                                   final boolean countOnFirst) {
        if (obtainCount) {
            TipManager.setFlag(mContext, false, 3);
        }

        if (isChecked && countOnFirst) {
            AppRatingManager.addRatingCount(mContext, 1, false);
        }
    }

    /**
     * Updates the label, enables or disables all rows to match, and writes the on/off value to the
     * client when it is not null.
     */
    private void onMasterSwitchChanged(boolean isChecked) {
        if (!isChecked) {
            masterSwitchText.setText(R.string.off_text);
        } else {
            masterSwitchText.setText(R.string.on_text);
        }

        syncSettingToBand(isChecked, false, true);

        setSwitchesEnabled(isChecked);

        if (notificationHost != null) {
            notificationHost.setNotificationOnOff(deviceId, isChecked);
        }
    }

    /**
     * The value written to the client is read back from the row after setChecked. Silent-phone
     * alerts are then unchecked, and enabled only when this option is on.
     */
    private void onShowWhileWearingGearChanged(boolean isChecked) {
        syncSettingToBand(isChecked, true, true);

        showWhileWearingItem.setChecked(isChecked);

        if (notificationHost != null) {
            boolean showWhileWearingGearState = showWhileWearingItem
                    .isSwitchChecked();
            Logger.e(TAG12, "showWhileWearingGearState:"
                    + showWhileWearingGearState);

            notificationHost.setShowWhileWearingGear(deviceId,
                    showWhileWearingGearState);
        }

        silentPhoneAlertItem.setChecked(false);
        silentPhoneAlertItem.setEnabled(isChecked);

    }

    /**
     * In lock-none mode this option cannot be turned off. An attempt shows the explanation dialog,
     * re-checks the row and writes true. For example, unchecking on a lock-none device writes
     * true; checking it writes true as usual.
     */
    private void onShowWhileUsingPhoneChanged(boolean isChecked) {
        syncSettingToBand(isChecked, true, true);

        if (!isChecked && isLockNone()) {
            Logger.e(TAG12,
                    " LockScreen mode none : All notifications are pushed to gear regardless of the phone screen state");
            showWhileUsingPhoneDialog();
            showWhileUsingPhoneItem.setChecked(true);
        } else {
            showWhileUsingPhoneItem.setChecked(isChecked);
        }

        if (notificationHost != null) {
            notificationHost.setShowWhileUsingPhone(deviceId,
                    showWhileUsingPhoneItem.isSwitchChecked());
        }
    }

    /**
     * Writes the screen-on value to the client first, then changes the gesture-detail value on the
     * settings object from getNotificationSettings, then updates the row.
     */
    private void onTurnScreenOnChanged(boolean isChecked) {
        syncSettingToBand(isChecked, true, true);

        // Unlike the other handlers, this one and the next two call notificationHost without a
        // null check.
        notificationHost.setNotificationScreenOnOff(deviceId, isChecked);
        getNotificationSettings().setGestureDetail(!isChecked);

        turnScreenOnItem.setChecked(isChecked);
    }

    /**
     * Writes the gesture-detail value to the client and to the fetched settings object, then
     * updates the row.
     */
    private void onAutoShowDetailsChanged(boolean isChecked) {
        syncSettingToBand(isChecked, true, true);

        notificationHost.setDetailByGesture(deviceId, isChecked);
        getNotificationSettings().setGestureDetail(isChecked);

        gestureDetailsItem.setChecked(isChecked);
    }

    /**
     * Writes the indicator value to the client and to the fetched settings object, then updates
     * the row.
     */
    private void onNotificationIndicatorChanged(boolean isChecked) {
        syncSettingToBand(isChecked, true, true);

        notificationHost.setNotiIndication(deviceId, isChecked);
        getNotificationSettings().setIndicateOnoff(isChecked);

        indicatorItem.setChecked(isChecked);
    }

    /**
     * Passes countOnFirst false, so turning silent-phone alerts on adds nothing to the rating
     * count. The value written to the client is read back from the row.
     */
    private void onSilentPhoneAlertChanged(boolean isChecked) {
        syncSettingToBand(isChecked, true, false);

        silentPhoneAlertItem.setChecked(isChecked);
        if (notificationHost != null) {
            notificationHost.setSilentPhoneAlert(deviceId,
                    silentPhoneAlertItem.isSwitchChecked());
        }

    }

    /**
     * Fetches from the client on every call and never returns null. After onDestroy, or when the
     * client has nothing for the device, callers get a new default object built from fixed flags.
     */
    private NotificationSettings getNotificationSettings() {
        NotificationSettings mInfo = null;
        if (notificationHost != null) {
            mInfo = notificationHost.getNotificationSettings(deviceId);
        }
        if (null == mInfo) {
            mInfo = new NotificationSettings(false, false, false, false, true, true, false);
        }
        return mInfo;
    }

    /**
     * Requests the list with flags 1|2 (that is, 3) and counts only the enabled entries. A null
     * list counts as 0. For example, four apps with two enabled gives 2.
     */
    private int getSelectedAppCount() {
        int filterAppCount = 0;
        ArrayList<NotificationApp> listOfApps = (ArrayList<NotificationApp>) notificationHost
                .getNotificationList(deviceId, 1 | 2, false);
        if (listOfApps != null) {
            for (NotificationApp notificationApp : listOfApps) {
                if (notificationApp.isEnabled()) {
                    filterAppCount++;
                }
            }
        }
        Logger.e(TAG12, "getSelectedAppCount - " + filterAppCount);
        return filterAppCount;
    }

    /**
     * Built once and reused. If it already exists and is showing, the call returns early; if it
     * exists but is hidden, it is shown again. It cannot be cancelled by back or by touching
     * outside.
     */
    void showNotificationAccessDialog() {
        if (notificationAccessDialog == null) {
            notificationAccessDialog = new PopupDialog(mContext, 1, 0, 3);

            notificationAccessDialog.create();
            notificationAccessDialog.setTitle(mContext.getString(R.string.enable_notification_access, mContext.getString(R.string.samsung_gear)));
            notificationAccessDialog.setMessage(mContext.getString(R.string.enable_notification_access_desc, mContext.getString(R.string.samsung_gear)));
            notificationAccessDialog.setPositiveButtonText(mContext.getString(R.string.enable_notification_access_ok));
            notificationAccessDialog.setCancelable(false);
            notificationAccessDialog.setPositiveButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.e(TAG12, "Enable More Notification Dialog is chosen ENABLE, so close Popup and show List");

                    notificationAccessDialog.dismiss();
                    notificationAccessDialog = null;

                    try {
                        // The flag is set before the launch so that the next onResume checks
                        // whether access was granted. If no activity handles the intent, the
                        // exception is printed and the flag stays set.
                        openedNotificationSettings = true;
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            notificationAccessDialog.setNegativeButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.e(TAG12, "Enable More Notification Dialog is chosen CANCEL, so close it");

                    notificationAccessDialog.dismiss();
                    notificationAccessDialog = null;
                    // Declining access closes the whole screen.
                    getActivity().finish();
                }
            });
            notificationAccessDialog.setOnTouchOutsideCancelable(false);
        } else if (notificationAccessDialog.isShowing()) {
            return;
        }

        notificationAccessDialog.show();
    }

    /**
     * The lock-none check is made only when StatusUtils' device check passes; otherwise it returns
     * false. The result controls whether show-while-using-phone can be turned off.
     */
    private boolean isLockNone() {
        boolean isLockNone;
        if (StatusUtils.isSamsungDevice()) {
            Logger.e(TAG12, "checking for is lock none");
            isLockNone = FeatureProvider.getInstance().isLockNone(mContext,
                    ManagerProvider.getInstance().getLockManager());
        } else {
            Logger.e(TAG12, "no need to check is lock none");
            isLockNone = false;
        }
        Logger.e(TAG12, "isLockNone : " + isLockNone);
        return isLockNone;
    }

    /**
     * Any earlier copy is dismissed and replaced, so at most one is held. The positive button only
     * dismisses it.
     */
    private void showWhileUsingPhoneDialog() {
        if (usingPhoneDialog != null && usingPhoneDialog.isShowing()) {
            usingPhoneDialog.dismiss();
        }
        usingPhoneDialog = new PopupDialog(mContext, 1, 0, 1);
        usingPhoneDialog.create();
        usingPhoneDialog
                .setTitle(getString(R.string.show_while_using_phone_dialog));
        usingPhoneDialog
                .setMessage(getString(R.string.show_while_using_phone_dialog_desc));
        usingPhoneDialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                usingPhoneDialog.dismiss();

            }
        });
        usingPhoneDialog.show();
    }

    /**
     * Silent-phone alerts appear only when show-while-wearing is supported and the SDK is 24 or
     * higher; in every other case they are hidden. Visibility changes only when both the divider
     * and the row are non-null.
     */
    private void checkSupportSilentPhoneAlert2() {
        final boolean isSupportedShowWhileWearBand = notificationHost
                .isSupportedShowWhileWearBand2(deviceId);

        Logger.e(TAG12,
                "checkSupportSilentPhoneAlert() - isSupportedShowWhileWearBand  "
                        + isSupportedShowWhileWearBand);

        if (isSupportedShowWhileWearBand == false) {
            Logger.e(TAG12,
                    "Show only while wearing band is not Supported, so Hide SilentPhoneAlert");
            if (silentPhoneDivider != null && silentPhoneAlertItem != null) {
                silentPhoneDivider.setVisibility(View.GONE);
                silentPhoneAlertItem.setVisibility(View.GONE);
            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            Logger.e(TAG12, "SilentPhoneAlert support from N os, show it");
            if (silentPhoneDivider != null && silentPhoneAlertItem != null) {
                silentPhoneDivider.setVisibility(View.VISIBLE);
                silentPhoneAlertItem.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.e(TAG12, "SilentPhoneAlert is not Supported, so Hide it");
            if (silentPhoneDivider != null && silentPhoneAlertItem != null) {
                silentPhoneDivider.setVisibility(View.GONE);
                silentPhoneAlertItem.setVisibility(View.GONE);
            }
        }

    }

    /**
     * When the indicator row is shown, the gesture row gets the top-rounded background and the
     * screen-on row the bottom-rounded one. When it is hidden, the screen-on row gets the
     * all-rounded background. This assumes gestureDetailsItem and turnScreenOnItem are non-null.
     */
    private void updateIndicatorVisibility() {
        if (notificationHost.isSupportNotificationIndicator(deviceId)) {
            Logger.e(TAG12, "Indicator is Supported, so Show it");
            if (indicatorDivider != null && indicatorItem != null) {
                indicatorDivider.setVisibility(View.VISIBLE);
                indicatorItem.setVisibility(View.VISIBLE);
                indicatorItem.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
            }
            indicatorEnabled = true;
            gestureDetailsItem.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
            turnScreenOnItem.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        } else {
            Logger.e(TAG12, "Indicator is not Supported, so Hide it");
            if (indicatorDivider != null && indicatorItem != null) {
                indicatorDivider.setVisibility(View.GONE);
                indicatorItem.setVisibility(View.GONE);
            }
            indicatorEnabled = false;
            turnScreenOnItem.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
        }
    }

    /**
     * Shows or hides the gesture-details row and its divider together. Nothing changes when either
     * view is null.
     */
    private void updateAutoShowDetailsVisibility() {
        if (notificationHost.isSupportAutoShowDetails(deviceId)) {
            Logger.e(TAG12, "Auto show details is Supported, so Show it");
            if (gestureDetailsDivider != null && gestureDetailsItem != null) {
                gestureDetailsDivider.setVisibility(View.VISIBLE);
                gestureDetailsItem.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.e(TAG12, "Auto show details is not Supported, so Hide it");
            if (gestureDetailsDivider != null && gestureDetailsItem != null) {
                gestureDetailsDivider.setVisibility(View.GONE);
                gestureDetailsItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When show-while-wearing is unsupported, that row and its divider are hidden and the
     * using-phone row gets the all-rounded background; otherwise it keeps the bottom-rounded one.
     * Unlike the other visibility methods, there are no null checks here.
     */
    private void checkSupportedShowWhileWearBand2() {
        final boolean isSupportedShowWhileWearBand = notificationHost
                .isSupportedShowWhileWearBand2(deviceId);
        Logger.e(TAG12,
                "checkSupportedShowWhileWearBand() - isSupportedShowWhileWearBand  "
                        + isSupportedShowWhileWearBand);
        if (isSupportedShowWhileWearBand == false) {
            belowSilentPhoneDivider.setVisibility(View.GONE);
            showWhileWearingItem.setVisibility(View.GONE);
            showWhileUsingPhoneItem.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
        } else {
            belowSilentPhoneDivider.setVisibility(View.VISIBLE);
            showWhileWearingItem.setVisibility(View.VISIBLE);
            showWhileUsingPhoneItem.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        }
    }

    /**
     * Opens the detail fragment with the given type in its "type" extra, using the context saved
     * in onCreateView.
     */
    void openNotificationDetails(final String type) {
        SecondFragmentLauncher.startHMFragmentWith(mContext, NotificationDetailFragment.class,
                new SecondFragmentLauncher.IntentConfigurer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("type", type);
                    }
                });
    }

    // Repeated taps on the hidden view within two seconds trigger the hidden menu event.
    private View.OnClickListener mHiddenMenuClickListener = new View.OnClickListener() {
        // The first tap arms a 2-second window and sets the count to 0. Each later tap in the
        // window adds 1, and the eleventh one (count 11 > 10) fires the event. Setting the count
        // to -100 stops another trigger within the same window; the next arming tap starts again
        // from 0.
        public void onClick(View v) {
            if (hiddenMenuArmed) {
                hiddenClickCount++;
                Logger.e("NotiFragment",
                        "mHiddenMenuClickListener-onClick(): hiddenClickCount="
                                + hiddenClickCount);
                if (hiddenClickCount > 10) {
                    notificationHost.triggerHiddenMenuEvent2(0);
                    hiddenClickCount = -100;
                }
            } else {
                hiddenMenuArmed = true;
                hiddenClickCount = 0;
                // The Handler is bound to the calling thread's looper, the main thread for a
                // click, and disarms the listener 2 seconds after the arming tap.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hiddenMenuArmed = false;
                    }
                }, 2000L);
            }
        }
    };

    /**
     * Picks the on or off text colour from the switch's current checked state. This assumes
     * masterSwitch and masterSwitchText have been bound.
     */
    private void updateMasterSwitchTextColor() {
        if (masterSwitch.isChecked()) {
            masterSwitchText
                    .setTextColor(getResources().getColor(R.color.notification_master_switch_text_on));
        } else {
            masterSwitchText
                    .setTextColor(getResources().getColor(R.color.notification_master_switch_text_off));
        }
    }

}
