/*
 * Shows and edits the watch notification settings for the current device through the NSHostManager
 * singleton. onCreateView binds the rows. onResume then either fills the screen at once through
 * processOnResume or shows a waiting dialog until the service connects or a capability or
 * connection broadcast arrives. processOnResume copies the stored settings into the switches and
 * wires their listeners, and each switch change goes through CustomOnCheckedChangeListener to a
 * handler that updates the row and pushes the new value to the host manager. The master switch
 * enables or disables the dependent rows, and the screen closes when the band is not connected
 * unless it was opened from the tutorial.
 */
package com.samsung.android.modenplugin.activity.notification;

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
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.LockPatternFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

import app.notification.NotificationDetailFragment;
public class NotificationListActivity
        extends BaseFragment
        implements View.OnClickListener, ActionBarHelper.ActionBarListener
{

    private static final String TAG = NotificationListActivity.class.getSimpleName();

    // Identifiers of the switches handled by CustomOnCheckedChangeListener
    private static final int CUSTOM_SWITCH_NOTIFICATION = 0;
    private static final int CUSTOM_SWITCH_SHOW_WHILE_WEARING_GEAR = 1;
    private static final int CUSTOM_SWITCH_SHOW_WHILE_USING_PHONE = 2;
    private static final int CUSTOM_SWITCH_TURN_SCREEN_ON = 3;
    private static final int CUSTOM_SWITCH_VIEW_DETAILS_BY_GESTURE = 4;
    private static final int CUSTOM_SWITCH_NOTIFICATION_INDICATOR = 5;
    private static final int CUSTOM_SWITCH_SILENT_PHONE_ALERT = 6;

    /**
     * Set in onCreateView and cleared in onDestroy, where a null value means the view was never
     * created and most of the cleanup is skipped.
     */
    private Context mContext;
    private SettingDoubleTextItem mGearManageLinear;
    private SettingDoubleTextWithSwitchItem mShowWhileWearingGearLayout;
    private SettingDoubleTextWithSwitchItem mShowWhileUsingPhoneLayout;
    private SettingDoubleTextWithSwitchItem mGearTurnScreenOnLayout;
    private SettingDoubleTextWithSwitchItem mGearViewDetailsByGestureLayout;
    private SettingDoubleTextWithSwitchItem mGearNotiIndicatorLayout, mGearSilentPhoneAlertsLayout;
    private View mHiddenview;
    private View gearNotiIndicatorDivider;
    private View gearSilentPhoneAlertDivider;
    private View detailsByGestureDivider;
    private View belowGearSilentPhoneDivider;
    /**
     * Captured in onCreate before the super call, and used by the waiting dialog's cancel and
     * back-key handlers, which check it for null before calling onBackPressed.
     */
    private FragmentActivity mActivity;
    /**
     * The shared NSHostManager instance; onDestroy sets this reference to null, which is why
     * several setters below check it before pushing a value.
     */
    private NSHostManager mNSHostManagerInterface = NSHostManager.getInstance();
    /**
     * Resolved from HostManagerUtils in onCreateView and passed to every host manager query and
     * setter, so all reads and writes target the same device.
     */
    private String mDeviceId;
    /**
     * Registered in onResume only when the host manager interface is not yet available, and
     * unregistered in onPause or once checkAndProceedForResume finds the capability present.
     */
    private NSHostManager.NSHostManagerServiceConnectionListener mNSHMConnectionListener = new NSHostManager.NSHostManagerServiceConnectionListener()
    {

        @Override
        public void onServiceDisconnected()
        {
        }

        @Override
        public void onServiceConnected()
        {
            Log.d(TAG, "onServiceConnected() called");

            boolean isBandConnected = mNSHostManagerInterface.isBandConnected(mDeviceId);
            Log.d(TAG, "mNSHostManagerInterface.isBandConnected(): " + isBandConnected);

            // Same connection rule as onResume: a disconnected band closes the screen unless the
            // tutorial opened it; otherwise loading waits on the capability check.
            if (!isBandConnected && !mLaunchedFromTutorial)
            {
                Log.d(TAG, "closing activity as not connected");
                getActivity().finish();
                return;
            }

            checkAndProceedForResume();
        }
    };
    /**
     * Set by processOnResume and cleared in onPause; onResume reads it so that a late second
     * availability check does not load the screen when the listener path has already done so.
     */
    private boolean isResumed = false;
    private CommonDialog mShowWhileUsingPhoneDialog = null;
    private boolean isNotificationIndicatorShown = true;
    /**
     * Holds the waiting dialog so showWaitingDialog does not stack a second one while it is
     * showing; hideWaitingDialog clears it after dismissing.
     */
    private CommonDialog mWaitingCustomDialog = null;
    private View mWaitingDialogBg = null;
    /**
     * True only when the launching intent's "from" extra equals "tutorial", ignoring case; it
     * keeps the screen open even when the band is not connected.
     */
    private boolean mLaunchedFromTutorial = false;
    CommonDialog enableMoreNotiDialog = null;
    /**
     * Set when the user taps OK in the notification-access dialog, so the next onResume can close
     * the screen if access is still not granted; onResume clears it otherwise.
     */
    boolean clickedAllowButton = false;
    private RelativeLayout linearMSwitch;
    /**
     * These three flags are static, so they are shared by every instance of this fragment; each
     * blocks a repeat tap on its row until clickHandler clears it.
     */
    private static boolean manageLinearClicked = false;
    private static boolean indicatorClicked = false;
    private static boolean mutePhoneClicked = false;

    /**
     * Volatile flag and counter behind the hidden-menu tap sequence; the flag marks an open
     * two-second window and the counter holds the taps made inside it.
     */
    private volatile boolean hiddenMenuActivated = false;
    private volatile int hiddenClickCount = 0;
    private Handler mHiddenMenuHandler = null;

    private TextView onOffTextView;
    private Switch customSwitch;
    /**
     * Runs on the main looper and clears the tap guard matching the message code: 1 for the manage
     * row, 2 for the indicator row, 3 for the silent-phone row. For example, a tap at t=0 posts
     * code 1 for t=1000 ms, a second tap at t=400 is ignored, and taps work again after t=1000.
     */
    private static final Handler clickHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    manageLinearClicked = false;
                    break;
                case 2:
                    indicatorClicked = false;
                    break;
                case 3:
                    mutePhoneClicked = false;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Receives notification setting updates, notification list updates and
     * SAP connection broadcasts.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent data)
        {
            String action = data.getAction();
            // isOn is only logged here; the master switch itself is synced by manageMasterSwitch,
            // which reads the settings again.
            boolean isOn = true;

            if (action != null)
            {
                Log.d(TAG, "mUpdateReceiver() - action: " + action);

                if (action.equals("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE"))
                {
                    isOn = getNotificationSettings().isOn();
                    Log.d(TAG, "Notification setting changed isOn : " + isOn);
                    // Passing false syncs the master switch and its label from the stored setting
                    // instead of inverting it as a click would.
                    manageMasterSwitch(false);
                }
                else if (action.equals("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE"))
                {
                    // list updates are ignored here
                }
                else if (action.equals("com.samsung.android.app.watchmanager.widget.SAPCONNECT"))
                {
                    processOnSAPConnected();
                }
            }
        }
    };

    /**
     * Fires when the capability exchange finishes, giving a screen that is waiting on missing
     * capability a second chance to load through processOnSAPConnected.
     */
    private BroadcastReceiver mNotiCapabilityUpdateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent data)
        {
            String action = data.getAction();

            if (action != null)
            {
                Log.d(TAG, "mNotiCapabilityUpdateReceiver() - action : " + action);

                if (action.equals("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE"))
                {
                    processOnSAPConnected();
                }
            }
        }
    };

    /**
     * Registered on the application context, so unregisterNotiCapabilityUpdateReceiver must use
     * the application context too, or the unregister call would not match this registration.
     */
    private void registerNotiCapabilityUpdateReceiver()
    {
        Log.d(TAG, "registerNotiCapabilityUpdateReceiver()");
        IntentFilter uFilter = new IntentFilter();
        uFilter.addAction("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE");
        getActivity().getApplicationContext().registerReceiver(mNotiCapabilityUpdateReceiver, uFilter);
    }

    /**
     * Called from both onPause and processOnResume, so it may run for a receiver that is already
     * removed; the IllegalArgumentException from that second call is caught and only logged.
     */
    private void unregisterNotiCapabilityUpdateReceiver()
    {
        Log.d(TAG, "unregisterNotiCapabilityReceiver()");
        try
        {
            if (mNotiCapabilityUpdateReceiver != null)
            {
                getActivity().getApplicationContext().unregisterReceiver(mNotiCapabilityUpdateReceiver);
            }
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "Receiver not registered");
        }
    }

    /**
     * Clears HMSecondFragmentActivity.isReadLocally on each creation and keeps the host activity
     * before the super call for later use by the dialogs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate()");
        HMSecondFragmentActivity.isReadLocally = false;
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Logs the close event, then finishes the host activity rather than only popping this
     * fragment.
     */
    @Override
    public void closeScreen()
    {
        Log.d(TAG, "closeScreen");
        SALogUtil.insertSALog("666", 1000L, "");
        getActivity().finish();
    }

    /**
     * Inflates the layout, reads the launch source from the host activity's intent and binds every
     * row. Listeners for the switches are attached later in processOnResume, once the settings are
     * known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        SALogUtil.insertSALog("666");

        mContext = getContext();
        Intent intent;
        String fromString;
        getActivity().setTitle(mContext.getString(R.string.auto_backup_detail_3));
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.d(TAG, "onCreateView, mDeviceId = " + mDeviceId);
        View view = inflater.inflate(R.layout.notification_activity, container, false);

        mWaitingDialogBg = view.findViewById(R.id.waitingDialogBg);

        // The same local variable is reused for the indicator row and the silent-phone row; a
        // missing view is logged instead of failing.
        SettingDoubleTextWithSwitchItem doubleTextWithSwitchLayout = view.findViewById(R.id.GearNotiIndicatorLinear);
        if (doubleTextWithSwitchLayout != null)
        {
            doubleTextWithSwitchLayout.setDividerVisibility(View.VISIBLE);
        }
        else
        {
            Log.d(TAG, "doubleTextWithSwitchLayout for GearNotiIndicatorLinear is null");
        }

        doubleTextWithSwitchLayout = view.findViewById(R.id.GearSilentPhoneLinear);
        if (doubleTextWithSwitchLayout != null)
        {
            doubleTextWithSwitchLayout.setDividerVisibility(View.VISIBLE);
        }
        else
        {
            Log.d(TAG, "doubleTextWithSwitchLayout for GearSilentPhoneLinear is null");
        }

        // Wires key handling for the scroll view through HMKillableActivity, using the host
        // activity.
        HMKillableActivity.setKeyListener(view, R.id.notification_scrollview, getActivity());
        intent = mActivity.getIntent();

        // A null intent or a missing "from" extra leaves mLaunchedFromTutorial false, so the
        // disconnected-band check still closes the screen.
        if (intent != null)
        {
            fromString = intent.getStringExtra("from");
            if (fromString != null)
            {
                Log.d(TAG, "launched from: " + fromString);
                if (fromString.equalsIgnoreCase("tutorial"))
                {
                    mLaunchedFromTutorial = true;
                }
            }
            else
            {
                Log.d(TAG, "launched from is null");
            }
        }
        else
        {
            Log.d(TAG, "intent is null");
        }

        linearMSwitch = view.findViewById(R.id.switch_container);

        mGearManageLinear = view.findViewById(R.id.ManageLinear);
        mShowWhileWearingGearLayout = view.findViewById(R.id.ShowWhileWearingGearLinear);
        mShowWhileUsingPhoneLayout = view.findViewById(R.id.ShowWhileUsingPhoneLinear);
        mGearTurnScreenOnLayout = view.findViewById(R.id.GearTurnScreenOnLinear);
        mGearViewDetailsByGestureLayout = view.findViewById(R.id.GearViewDetailsByGestureLinear);
        mGearNotiIndicatorLayout = view.findViewById(R.id.GearNotiIndicatorLinear);
        mGearSilentPhoneAlertsLayout = view.findViewById(R.id.GearSilentPhoneLinear);
        gearNotiIndicatorDivider = view.findViewById(R.id.GearNotiIndicatorDivider);
        gearSilentPhoneAlertDivider = view.findViewById(R.id.GearSilentPhoneDivider);
        detailsByGestureDivider = view.findViewById(R.id.DetailsByGestureDivider);
        belowGearSilentPhoneDivider = view.findViewById(R.id.belowGearSilentPhoneDivider);
        onOffTextView = view.findViewById(R.id.switch_text);
        customSwitch = view.findViewById(R.id.switch_one);

        // This view has no null check, so the layout must contain hidden_menu or the listener call
        // throws.
        mHiddenview = view
                .findViewById(R.id.hidden_menu);
        mHiddenview.setOnClickListener(mHiddenMenuClickListener);

        return view;
    }

    /**
     * Undoes what onResume set up: the connection listener, the resumed flag and both receivers.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        mNSHostManagerInterface.unregisterServiceConnectionListener();
        isResumed = false;
        unregisterReceiver();
        unregisterNotiCapabilityUpdateReceiver();
    }

    /**
     * Decides how the screen gets its data each time it resumes. With the interface ready, it
     * checks the band connection and then the device capability; without it, it shows the waiting
     * dialog and waits on the connection listener.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Coming back from the notification-access settings without granting access closes the
        // screen before anything is registered.
        if (clickedAllowButton && !NotificationPermissionUtil.isServiceEnabled(mContext))
        {
            Log.d(TAG, "Read Notification permission not given");
            getActivity().finish();
            return;
        }
        clickedAllowButton = false;
        mActionBarHelper.setActionBarListener(this);
        registerUpdateReceiver();
        registerNotiCapabilityUpdateReceiver();

        if (mNSHostManagerInterface.isInterfaceAvailable())
        {
            Log.d(TAG, "mNSHostManagerInterface.isInterfaceAvailable(): true");
            boolean isBandConnected = mNSHostManagerInterface.isBandConnected(mDeviceId);
            Log.d(TAG, "mNSHostManagerInterface.isBandConnected(): " + isBandConnected);

            // For example, with the band disconnected and a launch from settings, the screen
            // finishes here; with a tutorial launch it goes on to the capability check.
            if (!isBandConnected && !mLaunchedFromTutorial)
            {
                Log.d(TAG, "closing activity as not connected");
                getActivity().finish();
                return;
            }

            boolean capabilityAvailable = mNSHostManagerInterface.isCapabilityPresent(mDeviceId);
            Log.d(TAG, "onResume() - capabiltyAvailable: " + capabilityAvailable);

            if (capabilityAvailable)
            {
                processOnResume();
            }
            else
            {
                // Missing capability keeps the waiting dialog up until the capability or
                // connection broadcast calls processOnSAPConnected.
                showWaitingDialog();
            }
        }
        else
        {
            Log.d(TAG, "mNSHostManagerInterface.isInterfaceAvailable(): false");
            showWaitingDialog();
            mNSHostManagerInterface.registerServiceConnectionListener(mNSHMConnectionListener);

            // The interface may become available between the first check and the listener
            // registration, so it is tested again; isResumed keeps this path from loading twice if
            // the listener has already done so.
            if (mNSHostManagerInterface.isInterfaceAvailable())
            {
                Log.d(TAG, "mNSHostManagerInterface.isInterfaceAvailable() 2nd time check: true, isResumed: " + isResumed);

                if (!isResumed)
                {
                    checkAndProceedForResume();
                }
            }
        }
    }

    /**
     * Fills the whole screen from the host manager: permission prompt, row visibility, checked
     * states, listeners and the master switch. It can run from onResume, the connection listener
     * or a broadcast, and sets isResumed so onResume's second check does not repeat it.
     */
    private void processOnResume()
    {
        Log.d(TAG, "processOnResume() called");
        isResumed = true;

        // Once capability is known the exchange broadcast is no longer needed, so the receiver is
        // removed here as well as in onPause.
        unregisterNotiCapabilityUpdateReceiver();

        // A result of 0 from checkAndRequestNotiPermission opens the access dialog; any other
        // value leaves the screen as it is.
        if (NotificationPermissionUtil.checkAndRequestNotiPermission(mContext) == 0)
        {
            Log.d(TAG, "need to show noti permission popup");
            createEnableMoreNotiDialog();
        }
        boolean isMasterSwitchOn = getNotificationSettings().isOn();

        loadSettings();
        checkSupportFeatureIndicator();
        checkSupportSilentPhoneAlert();
        checkSupportAutoShowDetails();
        checkSupportedShowWhileWearBand();
        // For example, a count of 0 shows none_selected, 1 shows one_app_selected, and 4 shows
        // pd_apps_selected formatted with 4.
        if (getResources() != null)
        {
            int count = getSelectedAppCount();
            if (count == 0)
            {
                mGearManageLinear.setSubText(R.string.none_selected);

            }
            else if (count == 1)
            {
                mGearManageLinear.setSubText(R.string.one_app_selected);
            }
            else
            {
                String subText = getString(R.string.pd_apps_selected, count);
                mGearManageLinear.setSubText(subText);
            }
        }
        // When isLockNone is true and the stored show-while-using-phone value is false, an enabled
        // row is forced to checked and true is written back to the host manager. In every other
        // case an enabled row simply mirrors the stored value.
        if (isLockNone() && !getNotificationSettings().getShowWhileUsingPhone())
        {
            if (mShowWhileUsingPhoneLayout.isEnabled())
            {
                mShowWhileUsingPhoneLayout.setChecked(true);
                if (mNSHostManagerInterface != null)
                {
                    mNSHostManagerInterface.setShowWhileUsingPhone(mDeviceId, true);
                }
            }
        }
        else
        {
            if (mShowWhileUsingPhoneLayout.isEnabled())
            {
                mShowWhileUsingPhoneLayout.setChecked(getNotificationSettings().getShowWhileUsingPhone());
            }
        }

        // Click listeners go on the row containers; the switch-change listeners are attached
        // further down, after the checked states are set.
        linearMSwitch.setOnClickListener(this);
        mShowWhileWearingGearLayout.setOnClickListener(this);
        mShowWhileUsingPhoneLayout.setOnClickListener(this);
        mGearManageLinear.setOnClickListener(this);
        mGearTurnScreenOnLayout.setOnClickListener(this);
        mGearViewDetailsByGestureLayout.setOnClickListener(this);
        mGearNotiIndicatorLayout.setOnClickListener(this);
        mGearSilentPhoneAlertsLayout.setOnClickListener(this);
        mGearTurnScreenOnLayout.setChecked(getNotificationSettings().getScreenOnoff());
        mGearViewDetailsByGestureLayout.setChecked(getNotificationSettings().getDetailByGesture());
        mShowWhileWearingGearLayout.setChecked(getNotificationSettings().getShowWhileWearingGear());
        // Sets the master switch and the enabled state of each dependent row; customSwitch has no
        // change listener on the first pass, so this setChecked does not call notificationOnOff
        // then.
        isSwitchOn(isMasterSwitchOn);
        // Silent phone alerts depend on the wearing-gear row, so an unchecked wearing row disables
        // that row even when the master switch is on.
        if (!mShowWhileWearingGearLayout.isChecked())
        {
            mGearSilentPhoneAlertsLayout.setEnabled(false);
        }
        // Each listener carries the id of its switch, and onCheckedChanged routes on that id to
        // the matching handler.
        customSwitch.setOnCheckedChangeListener(new CustomOnCheckedChangeListener(CUSTOM_SWITCH_NOTIFICATION));
        mShowWhileWearingGearLayout.setSwitchCheckedChangeListener(new
                                                                           NotificationListActivity
                                                                                   .CustomOnCheckedChangeListener(CUSTOM_SWITCH_SHOW_WHILE_WEARING_GEAR));
        mShowWhileUsingPhoneLayout.setSwitchCheckedChangeListener(new
                                                                          NotificationListActivity
                                                                                  .CustomOnCheckedChangeListener(CUSTOM_SWITCH_SHOW_WHILE_USING_PHONE));
        mGearTurnScreenOnLayout.setSwitchCheckedChangeListener(new
                                                                       CustomOnCheckedChangeListener(CUSTOM_SWITCH_TURN_SCREEN_ON));
        mGearViewDetailsByGestureLayout.setSwitchCheckedChangeListener(new
                                                                               NotificationListActivity
                                                                                       .CustomOnCheckedChangeListener(CUSTOM_SWITCH_VIEW_DETAILS_BY_GESTURE));
        mGearNotiIndicatorLayout.setSwitchCheckedChangeListener(new
                                                                        NotificationListActivity
                                                                                .CustomOnCheckedChangeListener(CUSTOM_SWITCH_NOTIFICATION_INDICATOR));
        mGearSilentPhoneAlertsLayout.setSwitchCheckedChangeListener(new
                                                                            NotificationListActivity
                                                                                    .CustomOnCheckedChangeListener(CUSTOM_SWITCH_SILENT_PHONE_ALERT));
        // The indicator and silent-phone rows open detail screens when the row is clicked, so
        // their switches must be clickable on their own to toggle the value.
        mGearSilentPhoneAlertsLayout.setSwitchClickable(true);
        mGearNotiIndicatorLayout.setSwitchClickable(true);
        // Runs last to apply the master label and background style through setStyle, which
        // isSwitchOn does not set.
        manageMasterSwitch(false);
    }

    /**
     * When the band does not support the wearing-only option, that row and its divider are hidden
     * and the using-phone row takes the all-rounded background because it stands alone; otherwise
     * it takes the bottom-rounded one.
     */
    private void checkSupportedShowWhileWearBand()
    {
        boolean isSupportedShowWhileWearBand = mNSHostManagerInterface.isSupportedShowWhileWearBand(mDeviceId);
        Log.d(TAG, "checkSupportedShowWhileWearBand() - isSupportedShowWhileWearBand  " + isSupportedShowWhileWearBand);

        if (!isSupportedShowWhileWearBand)
        {
            belowGearSilentPhoneDivider.setVisibility(View.GONE);
            mShowWhileWearingGearLayout.setVisibility(View.GONE);
            mShowWhileUsingPhoneLayout.setBackground(mContext.getResources()
                                                             .getDrawable(R.drawable
                                                                                  .xml_listitem_selector_setting_all_rounded_ripple));
        }
        else
        {
            belowGearSilentPhoneDivider.setVisibility(View.VISIBLE);
            mShowWhileWearingGearLayout.setVisibility(View.VISIBLE);
            mShowWhileUsingPhoneLayout.setBackground(mContext.getResources()
                                                             .getDrawable(R.drawable
                                                                                  .xml_listitem_selector_setting_bottom_rounded_ripple));
        }
    }

    /**
     * Dismisses both dialogs first, then releases views and listeners only if onCreateView ran, as
     * shown by a non-null mContext.
     */
    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        hideWaitingDialog();
        if (enableMoreNotiDialog != null && enableMoreNotiDialog.isShowing())
        {
            enableMoreNotiDialog.dismiss();
        }
        enableMoreNotiDialog = null;
        if (mContext == null)
        {
            super.onDestroy();
            return;
        }

        // onPause normally removed this receiver already; a second call only logs the caught
        // IllegalArgumentException.
        unregisterReceiver();

        if (mShowWhileUsingPhoneLayout != null)
        {
            mShowWhileUsingPhoneLayout.setOnClickListener(null);
            mShowWhileUsingPhoneLayout = null;
        }

        if (mGearTurnScreenOnLayout != null)
        {
            mGearTurnScreenOnLayout.setOnClickListener(null);
            mGearTurnScreenOnLayout = null;
        }

        if (mGearViewDetailsByGestureLayout != null)
        {
            mGearViewDetailsByGestureLayout.setOnClickListener(null);
            mGearViewDetailsByGestureLayout = null;
        }

        if (mGearNotiIndicatorLayout != null)
        {
            mGearNotiIndicatorLayout.setOnClickListener(null);
            mGearNotiIndicatorLayout = null;
        }

        if (mShowWhileWearingGearLayout != null)
        {
            mShowWhileWearingGearLayout.setOnClickListener(null);
            mShowWhileWearingGearLayout = null;
        }

        gearNotiIndicatorDivider = null;
        if (mShowWhileUsingPhoneDialog != null && mShowWhileUsingPhoneDialog.isShowing())
        {
            mShowWhileUsingPhoneDialog.dismiss();
        }
        mShowWhileUsingPhoneDialog = null;

        mGearSilentPhoneAlertsLayout = null;
        gearSilentPhoneAlertDivider = null;
        mGearManageLinear = null;
        mDeviceId = null;
        mContext = null;
        mNSHostManagerInterface = null;
        // Drops any pending resets for the three tap guards.
        clickHandler.removeMessages(1);
        clickHandler.removeMessages(2);
        clickHandler.removeMessages(3);
        if (SystemInfo.isTabletDevice())
        {
            Log.d(TAG, "onDestroy takes this model is a TABLET");
        }
        System.gc();
        super.onDestroy();
        Log.d(TAG, "onDestroy ends");
    }

    /**
     * Asks the host manager for the device's notification app list and counts the entries whose
     * getMark() is true. A null list gives 0, and the result is cast to ArrayList, so the host
     * manager must return that type.
     */
    private int getSelectedAppCount()
    {
        int count = 0;
        ArrayList<NotificationApp> notiList =
                (ArrayList<NotificationApp>) mNSHostManagerInterface.getNotificationList(mDeviceId,
                                                                                         3,
                                                                                         false);
        if (notiList != null)
        {
            for (NotificationApp app : notiList)
            {
                if (app.getMark())
                {
                    count++;
                }
            }
        }
        Log.d(TAG, "getSelectedAppCount - " + count);
        return count;
    }

    /**
     * Returns true only when the device check in HostManagerUtils passes and LockPatternFactory
     * reports the lock screen disabled for the current user; on any other device it returns false
     * without asking.
     */
    private boolean isLockNone()
    {
        boolean isLockEnabled = false;

        if (HostManagerUtils.isSamsungDevice())
        {
            Log.d(TAG, "checking for is lock none");
            LockPatternFactory factory = LockPatternFactory.get();
            isLockEnabled = factory.isLockScreenDisabled(mContext, UserHandleFactory.get().myId());
        }
        else
        {
            Log.d(TAG, "no need to check is lock none");
        }
        Log.d(TAG, "isLockNone : " + isLockEnabled);
        return isLockEnabled;
    }

    private void loadSettings()
    {
        loadIndicatorSetting();
        loadSilentPhoneAlert();
    }

    /**
     * Any showing copy is dismissed before a new dialog replaces it, so at most one stays on
     * screen; its OK button only dismisses it.
     */
    private void showWhileUsingPhoneDialog()
    {
        if (mShowWhileUsingPhoneDialog != null && mShowWhileUsingPhoneDialog.isShowing())
        {
            mShowWhileUsingPhoneDialog.dismiss();
        }

        mShowWhileUsingPhoneDialog = new CommonDialog(mContext,
                                                      1,
                                                      0,
                                                      1);

        mShowWhileUsingPhoneDialog.createDialog();
        mShowWhileUsingPhoneDialog.setTitle(getString(R.string.show_while_using_phone_dialog));
        mShowWhileUsingPhoneDialog.setMessage(getString(R.string.show_while_using_phone_dialog_desc));

        View.OnClickListener onOkClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mShowWhileUsingPhoneDialog.dismiss();

            }
        };
        mShowWhileUsingPhoneDialog.setOkBtnListener(onOkClickListener);
        mShowWhileUsingPhoneDialog.show();
    }

    /**
     * When the indicator is supported, its row and divider are shown and the gesture and screen-on
     * rows get top- and bottom-rounded backgrounds around it. Otherwise the row is hidden and the
     * screen-on row becomes all-rounded.
     */
    private void checkSupportFeatureIndicator()
    {
        boolean isIndicatorSupported = mNSHostManagerInterface.isSupportNotficationIndicator(mDeviceId);
        if (isIndicatorSupported)
        {
            Log.d(TAG, "Indicator is Supported, so Show it");
            if (gearNotiIndicatorDivider != null && mGearNotiIndicatorLayout != null)
            {
                gearNotiIndicatorDivider.setVisibility(View.VISIBLE);
                mGearNotiIndicatorLayout.setVisibility(View.VISIBLE);
                mGearNotiIndicatorLayout.setBackground(mContext.getResources()
                                                               .getDrawable(R.drawable
                                                                                    .xml_listitem_selector_setting_ripple));
            }
            isNotificationIndicatorShown = true;
            mGearViewDetailsByGestureLayout.setBackground(mContext.getResources()
                                                                  .getDrawable(R.drawable
                                                                                       .xml_listitem_selector_setting_top_rounded_ripple));
            mGearTurnScreenOnLayout.setBackground(mContext.getResources()
                                                          .getDrawable(R.drawable
                                                                               .xml_listitem_selector_setting_bottom_rounded_ripple));
        }
        else
        {
            Log.d(TAG, "Indicator is not Supported, so Hide it");
            if (gearNotiIndicatorDivider != null && mGearNotiIndicatorLayout != null)
            {
                gearNotiIndicatorDivider.setVisibility(View.GONE);
                mGearNotiIndicatorLayout.setVisibility(View.GONE);
            }
            isNotificationIndicatorShown = false;
            mGearTurnScreenOnLayout.setBackground(mContext.getResources()
                                                          .getDrawable(R.drawable
                                                                               .xml_listitem_selector_setting_all_rounded_ripple));
        }
    }

    /**
     * The view-details-by-gesture row and its divider are shown or hidden together, based on the
     * host manager's support check for this device.
     */
    private void checkSupportAutoShowDetails()
    {
        boolean isAutoShowDetailsSupported = mNSHostManagerInterface.isSupportAutoShowDeatails(mDeviceId);
        if (isAutoShowDetailsSupported)
        {
            Log.d(TAG, "Auto show details is Supported, so Show it");
            if (detailsByGestureDivider != null && mGearViewDetailsByGestureLayout != null)
            {
                detailsByGestureDivider.setVisibility(View.VISIBLE);
                mGearViewDetailsByGestureLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            Log.d(TAG, "Auto show details is not Supported, so Hide it");
            if (detailsByGestureDivider != null && mGearViewDetailsByGestureLayout != null)
            {
                detailsByGestureDivider.setVisibility(View.GONE);
                mGearViewDetailsByGestureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The row needs both the wearing-band option and Android N or later. For example, a supporting
     * band on API 23 still hides the row, and on API 24 it shows.
     */
    private void checkSupportSilentPhoneAlert()
    {
        boolean isSupportedShowWhileWearBand = mNSHostManagerInterface.isSupportedShowWhileWearBand(mDeviceId);
        Log.d(TAG, "checkSupportSilentPhoneAlert() - isSupportedShowWhileWearBand  " + isSupportedShowWhileWearBand);

        if (!isSupportedShowWhileWearBand)
        {
            Log.d(TAG, "Show only while wearing band is not Supported, so Hide SilentPhoneAlert");
            if (gearSilentPhoneAlertDivider != null && mGearSilentPhoneAlertsLayout != null)
            {
                gearSilentPhoneAlertDivider.setVisibility(View.GONE);
                mGearSilentPhoneAlertsLayout.setVisibility(View.GONE);
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Log.d(TAG, "SilentPhoneAlert support from N os, show it");
            if (gearSilentPhoneAlertDivider != null && mGearSilentPhoneAlertsLayout != null)
            {
                gearSilentPhoneAlertDivider.setVisibility(View.VISIBLE);
                mGearSilentPhoneAlertsLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            Log.d(TAG, "SilentPhoneAlert is not Supported, so Hide it");
            if (gearSilentPhoneAlertDivider != null && mGearSilentPhoneAlertsLayout != null)
            {
                gearSilentPhoneAlertDivider.setVisibility(View.GONE);
                mGearSilentPhoneAlertsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the stored indication value onto the indicator row.
     */
    private void loadIndicatorSetting()
    {
        Log.d(TAG, "loadIndicator");
        if (getNotificationSettings().getIndicationOnoff())
        {
            Log.d(TAG, "loadIndicatorSetting NOT checked. So Check it");
            mGearNotiIndicatorLayout.setChecked(true);

        }
        else
        {
            Log.d(TAG, "loadIndicatorSetting Checked. So UNcheck it");
            mGearNotiIndicatorLayout.setChecked(false);
        }
    }

    /**
     * Copies the stored silent-phone-alert value onto its row.
     */
    private void loadSilentPhoneAlert()
    {
        Log.d(TAG, "loadSilentPhoneAlert");
        if (getNotificationSettings().getSilentPhoneAlert())
        {
            mGearSilentPhoneAlertsLayout.setChecked(true);
        }
        else
        {
            mGearSilentPhoneAlertsLayout.setChecked(false);
        }
    }

    /**
     * Never returns null: when the interface is gone or returns no settings, a freshly built
     * default object is used, so callers can call isOn and the getters directly.
     */
    private NotificationSettings getNotificationSettings()
    {
        NotificationSettings settings =
                mNSHostManagerInterface != null ? mNSHostManagerInterface.getNotificationSettings(mDeviceId) : null;
        if (settings == null)
        {
            settings = new NotificationSettings(false, false, false, false, true, true, false);
        }
        return settings;
    }

    /**
     * One instance per switch, told apart by the CUSTOM_SWITCH_ id given to the constructor.
     */
    private class CustomOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        private int mID;

        CustomOnCheckedChangeListener(int id)
        {
            mID = id;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Each case logs the change with its own event code and an Off->On or On->Off label,
            // then calls the handler for that setting; an unknown id does nothing.
            switch (mID)
            {
                case CUSTOM_SWITCH_NOTIFICATION:
                    Log.d(TAG, "customSwitch onCheckedChanged  isChecked:" + isChecked);
                    if (isChecked)
                    {
                        SALogUtil.insertSALog("666",
                                              6601L,
                                              "Notification switch",
                                              "Off->On");
                    }
                    else
                    {
                        SALogUtil.insertSALog("666",
                                              6601L,
                                              "Notification switch",
                                              "On->Off");
                    }
                    notificationOnOff(isChecked);
                    break;
                case CUSTOM_SWITCH_SHOW_WHILE_WEARING_GEAR:
                    Log.d(TAG, " showWhileWearingGear onCheckedChanged isChecked:" + isChecked);
                    if (isChecked)
                    {
                        SALogUtil.insertSALog("666",
                                              6631L,
                                              "Show only while wearing band switch",
                                              "Off->On");
                    }
                    else
                    {
                        SALogUtil.insertSALog("666",
                                              6631L,
                                              "Show only while wearing band switch",
                                              "On->Off");
                    }
                    showWhileWearingGear(isChecked);
                    break;
                case CUSTOM_SWITCH_SHOW_WHILE_USING_PHONE:
                    Log.d(TAG, "showWhileUsingPhone onCheckedChanged isChecked:" + isChecked);
                    if (isChecked)
                    {
                        SALogUtil.insertSALog("666",
                                              6634L,
                                              "Show while using phone switch",
                                              "Off->On");
                    }
                    else
                    {
                        SALogUtil.insertSALog("666",
                                              6634L,
                                              "Show while using phone switch",
                                              "On->Off");

                    }
                    showWhileUsingPhone(isChecked);
                    break;
                case CUSTOM_SWITCH_TURN_SCREEN_ON:
                    Log.d(TAG, "gearTurnScreenOn onCheckedChanged isChecked:" + isChecked);
                    if (isChecked)
                    {
                        SALogUtil.insertSALog("666",
                                              6638L,
                                              "Turn on screen switch",
                                              "Off->On");
                    }
                    else
                    {
                        SALogUtil.insertSALog("666",
                                              6638L,
                                              "Turn on screen switch",
                                              "On->Off");
                    }
                    gearScreenOn(isChecked);
                    break;
                case CUSTOM_SWITCH_VIEW_DETAILS_BY_GESTURE:
                    Log.d(TAG, " gearViewDetailsByGesture onCheckedChanged isChecked:" + isChecked);
                    if (isChecked)
                    {
                        SALogUtil.insertSALog("666",
                                              6635L,
                                              "Auto show details switch",
                                              "Off->On");
                    }
                    else
                    {
                        SALogUtil.insertSALog("666",
                                              6635L,
                                              "Auto show details switch",
                                              "On->Off");
                    }
                    gearViewDetailsByGesture(isChecked);
                    break;
                case CUSTOM_SWITCH_NOTIFICATION_INDICATOR:
                    Log.d(TAG, "gearNotiIndicator onCheckedChanged  isChecked:" + isChecked);
                    if (isChecked)
                    {
                        SALogUtil.insertSALog("666",
                                              6637L,
                                              "Notification indicator_switch",
                                              "Off->On");
                    }
                    else
                    {
                        SALogUtil.insertSALog("666",
                                              6637L,
                                              "Notification indicator_switch",
                                              "On->Off");
                    }
                    indicatorOnGear(isChecked);
                    break;
                case CUSTOM_SWITCH_SILENT_PHONE_ALERT:
                    Log.d(TAG, "gearSilentPhoneAlerts onCheckedChanged isChecked:" + isChecked);
                    if (isChecked)
                    {
                        SALogUtil.insertSALog("666",
                                              6633L,
                                              "Mute connected phone_Switch",
                                              "Off->On");
                    }
                    else
                    {
                        SALogUtil.insertSALog("666",
                                              6633L,
                                              "Mute connected phone_Switch",
                                              "On->Off");
                    }
                    silentPhoneAlerts(isChecked);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Like the capability receiver, this one is registered on the application context and may
     * already be gone when onDestroy calls it after onPause, which raises the caught exception.
     */
    private void unregisterReceiver()
    {
        Log.d(TAG, "unregisterReceiver()");
        try
        {
            if (mUpdateReceiver != null)
            {
                getActivity().getApplicationContext().unregisterReceiver(mUpdateReceiver);
            }
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "Receiver not registered");
            e.printStackTrace();
        }
    }

    /**
     * Applies the master state: the switch, its label and the enabled state of every dependent
     * row. The silent-phone row is enabled only when the master is on and the wearing row is
     * checked, and a NullPointerException from views released in onDestroy is caught.
     */
    private void isSwitchOn(boolean checked)
    {
        try
        {
            customSwitch.setChecked(checked);
            mShowWhileUsingPhoneLayout.setEnabled(checked);
            mGearTurnScreenOnLayout.setEnabled(checked);
            mGearViewDetailsByGestureLayout.setEnabled(checked);
            mGearManageLinear.setEnabled(checked);
            mGearNotiIndicatorLayout.setEnabled(checked);
            mShowWhileWearingGearLayout.setEnabled(checked);
            if (checked)
            {
                onOffTextView.setText(R.string.on_text);
                mGearManageLinear.setSubTextColor(getResources().getColor(R.color.manage_notification_subtext_color));
                mGearSilentPhoneAlertsLayout.setEnabled(mShowWhileWearingGearLayout.isChecked());
            }
            else
            {
                onOffTextView.setText(R.string.off_text);
                mGearSilentPhoneAlertsLayout.setEnabled(false);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onResume and removed in onPause, so broadcasts only reach the screen while it
     * is resumed.
     */
    private void registerUpdateReceiver()
    {
        Log.d(TAG, "registerUpdateReceiver()");
        IntentFilter ufilter = new IntentFilter();
        ufilter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE");
        ufilter.addAction("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE");
        ufilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        getActivity().getApplicationContext().registerReceiver(mUpdateReceiver, ufilter);
    }

    /**
     * Clears all action bar buttons before setting the title, so buttons left by an earlier screen
     * do not remain.
     */
    @Override
    protected void customizeActionBar()
    {
        Log.d(TAG, "customizeActionBar: ");
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.menu_notification);
    }

    /**
     * With isClicked false it only mirrors the stored value on the switch, label and style. With
     * true it inverts the switch, applies the new state to the rows and writes it to the host
     * manager.
     */
    private void manageMasterSwitch(boolean isClicked)
    {
        boolean isOn = getNotificationSettings().isOn();
        if (customSwitch != null)
        {
            if (!isClicked)
            {
                customSwitch.setChecked(isOn);
                if (customSwitch.isChecked())
                {
                    onOffTextView.setText(R.string.on_text);
                    setStyle(true);
                }
                else
                {
                    onOffTextView.setText(R.string.off_text);
                    setStyle(false);
                }
            }
            else
            {
                // After processOnResume, customSwitch carries the CUSTOM_SWITCH_NOTIFICATION
                // listener, so this setChecked also runs notificationOnOff with the new value.
                if (customSwitch.isChecked())
                {
                    onOffTextView.setText(R.string.off_text);
                    customSwitch.setChecked(false);
                    setStyle(false);
                }
                else
                {
                    onOffTextView.setText(R.string.on_text);
                    customSwitch.setChecked(true);
                    setStyle(true);
                }
                isSwitchOn(customSwitch.isChecked());
                if (mNSHostManagerInterface != null)
                {
                    mNSHostManagerInterface.setNotificationOnOff(mDeviceId, customSwitch.isChecked());
                }
            }
        }
    }

    /**
     * Opens NotificationDetailFragment as a second-level screen with key as the "type" extra; the
     * callers pass "notification_indicator" and "silent_phone_alerts".
     */
    void launchDetailFragment(final String key)
    {
        Navigator.startSecondLvlFragment(mContext, NotificationDetailFragment.class, new Navigator.IntentHandler()
        {
            @Override
            public void addDataToIntent(Intent intent)
            {
                intent.putExtra("type", key);
            }
        });
    }

    /**
     * The tips flag is cleared only for tips settings, and the rating count goes up by one only
     * when the setting is turned on and addCount is true. For example, the master switch passes
     * isTipsSetting false, and silentPhoneAlerts passes addCount false.
     */
    private void setAppRatingAndTipsSettings(boolean isNotificationOn, boolean isTipsSetting, boolean addCount)
    {

        if (isTipsSetting)
        {
            TipsSetting.setFlag(mContext, false, 3);
        }

        if (isNotificationOn && addCount)
        {
            AppRatingSettings.addCount(mContext, 1, false);
        }
    }

    /**
     * Updates the label and the row enabled states, then writes the master value to the host
     * manager.
     */
    private void notificationOnOff(boolean isChecked)
    {
        if (!isChecked)
        {
            onOffTextView.setText(R.string.off_text);
        }
        else
        {
            onOffTextView.setText(R.string.on_text);
        }

        setAppRatingAndTipsSettings(isChecked, false, true);
        isSwitchOn(isChecked);
        if (mNSHostManagerInterface != null)
        {
            mNSHostManagerInterface.setNotificationOnOff(mDeviceId, isChecked);
        }
    }

    /**
     * Writes the row's checked state, not the raw argument, to the host manager.
     */
    private void showWhileWearingGear(boolean isChecked)
    {
        setAppRatingAndTipsSettings(isChecked, true, true);
        mShowWhileWearingGearLayout.setChecked(isChecked);
        if (mNSHostManagerInterface != null)
        {
            boolean showWhileWearingGearState = mShowWhileWearingGearLayout.isChecked();
            Log.d(TAG, "showWhileWearingGearState:" + showWhileWearingGearState);
            mNSHostManagerInterface.setShowWhileWearingGear(mDeviceId, showWhileWearingGearState);
        }
        mGearSilentPhoneAlertsLayout.setChecked(false);
        // Silent phone alerts are reset and only usable while "show while wearing gear" is on.
        mGearSilentPhoneAlertsLayout.setEnabled(isChecked);
    }

    /**
     * With the lock screen off, turning this option off is refused: the dialog explains why and
     * the row is checked again.
     */
    private void showWhileUsingPhone(boolean isChecked)
    {
        setAppRatingAndTipsSettings(isChecked, true, true);

        if (!isChecked && isLockNone())
        {
            Log.d(TAG, " LockScreen mode none : All notifications are pushed to gear regardless of the phone screen state");
            showWhileUsingPhoneDialog();
            mShowWhileUsingPhoneLayout.setChecked(true);
        }
        else
        {
            mShowWhileUsingPhoneLayout.setChecked(isChecked);
        }
        if (mNSHostManagerInterface != null)
        {
            // Sends the row's final state; for example, an attempt to uncheck while isLockNone is
            // true still sends true.
            mNSHostManagerInterface.setShowWhileUsingPhone(mDeviceId, mShowWhileUsingPhoneLayout.isChecked());
        }
    }

    /**
     * Sends the new screen-on value to the host manager before updating the row.
     */
    private void gearScreenOn(boolean isChecked)
    {
        setAppRatingAndTipsSettings(isChecked, true, true);
        mNSHostManagerInterface.setNotificationScreenOnoff(mDeviceId, isChecked);
        getNotificationSettings().setDetailByGesture(!isChecked);
        mGearTurnScreenOnLayout.setChecked(isChecked);
    }

    private void gearViewDetailsByGesture(boolean isChecked)
    {
        setAppRatingAndTipsSettings(isChecked, true, true);
        mNSHostManagerInterface.setDetailByGesture(mDeviceId, isChecked);
        getNotificationSettings().setDetailByGesture(isChecked);
        mGearViewDetailsByGestureLayout.setChecked(isChecked);
    }

    /**
     * Writes the indication value to the host manager, updates the object from
     * getNotificationSettings, then sets the row.
     */
    private void indicatorOnGear(boolean isChecked)
    {
        setAppRatingAndTipsSettings(isChecked, true, true);
        mNSHostManagerInterface.setNotiIndication(mDeviceId, isChecked);
        getNotificationSettings().setIndicationOnoff(isChecked);
        mGearNotiIndicatorLayout.setChecked(isChecked);
    }

    /**
     * Passes addCount false, so turning this on never raises the rating count; only the tips flag
     * is cleared.
     */
    private void silentPhoneAlerts(boolean isChecked)
    {
        setAppRatingAndTipsSettings(isChecked, true, false);
        mGearSilentPhoneAlertsLayout.setChecked(isChecked);
        if (mNSHostManagerInterface != null)
        {
            mNSHostManagerInterface.setSilentPhoneAlert(mDeviceId, mGearSilentPhoneAlertsLayout.isChecked());
        }
    }

    /**
     * Row clicks either toggle a switch, which then runs the matching change listener, or open
     * another screen behind a one-second tap guard.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ManageLinear:
                Log.d(TAG, "notificationManage onClick()");
                // The guard is a static flag reset by clickHandler after 1000 ms, which keeps fast
                // repeat taps from opening the screen twice.
                if (manageLinearClicked)
                {
                    return;
                }
                manageLinearClicked = true;
                clickHandler.sendEmptyMessageDelayed(1, 1000);
                SALogUtil.insertSALog("666",
                                      6600L,
                                      "Manage notifications");
                Navigator.startSecondLvlFragment(getActivity(), NotificationManageFragment.class);
                break;
            case R.id.ShowWhileWearingGearLinear:
                Log.d(TAG, "showWhileWearingGearLayout onClick()");
                // toggleSwitch changes the row's switch, and its change listener then does the
                // actual update.
                mShowWhileWearingGearLayout.toggleSwitch();
                break;
            case R.id.ShowWhileUsingPhoneLinear:
                Log.d(TAG, " showWhileUsingPhoneLayout onClick()");
                mShowWhileUsingPhoneLayout.toggleSwitch();
                break;
            case R.id.GearTurnScreenOnLinear:
                Log.d(TAG, "gearTurnScreenOnLayout onClick()");
                mGearTurnScreenOnLayout.toggleSwitch();
                break;
            case R.id.GearViewDetailsByGestureLinear:
                Log.d(TAG, "gearViewDetailsByGestureLayout onClick()");
                mGearViewDetailsByGestureLayout.toggleSwitch();
                break;
            // This row opens the indicator detail screen instead of toggling; its switch toggles
            // on its own because it was made clickable.
            case R.id.GearNotiIndicatorLinear:
                Log.d(TAG, "gearNotiIndicatorLinear onClick()");
                if (indicatorClicked)
                {
                    return;
                }
                indicatorClicked = true;
                clickHandler.sendEmptyMessageDelayed(2, 1000);
                SALogUtil.insertSALog("666",
                                      6636L,
                                      "Notification indicator_Detail");
                launchDetailFragment("notification_indicator");
                break;
            case R.id.GearSilentPhoneLinear:
                Log.d(TAG, "gearSilentPhoneAlertsLayout onClick()");
                if (mutePhoneClicked)
                {
                    return;
                }
                mutePhoneClicked = true;
                clickHandler.sendEmptyMessageDelayed(3, 1000);
                SALogUtil.insertSALog("666",
                                      6632L,
                                      "Mute connected phone_Detail");
                launchDetailFragment("silent_phone_alerts");
                break;
            // A tap anywhere on the master container inverts the switch through
            // manageMasterSwitch.
            case R.id.switch_container:
                Log.d(TAG, "manageMasterSwitch onClick()");
                manageMasterSwitch(true);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the enabled or plain rounded ripple background for the master container; nothing
     * happens before the container is bound.
     */
    public void setStyle(boolean value)
    {
        if (linearMSwitch != null)
        {
            if (value)
            {
                linearMSwitch.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled));
            }
            else
            {
                linearMSwitch.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
            }
        }

    }

    /**
     * Blocks the screen while data is not ready; both the cancel button and the back key hand off
     * to the activity's onBackPressed.
     */
    private void showWaitingDialog()
    {
        Log.d(TAG, "showWaitingDialog() beginning ----->");
        // A new dialog is built only when none is showing, so repeated calls from onResume do not
        // stack dialogs.
        if (mWaitingCustomDialog == null || !mWaitingCustomDialog.isShowing())
        {
            mWaitingCustomDialog =
                    new CommonDialog(getActivity(),
                                     0,
                                     4,
                                     2);

            mWaitingCustomDialog.createDialog();

            mWaitingCustomDialog.setCanceledOnTouchOutside(false);
            mWaitingCustomDialog.setMessage(getString(R.string.progressdialog_please_wait));

            mWaitingCustomDialog.setCancelBtnListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mActivity != null)
                    {
                        mActivity.onBackPressed();
                    }
                }
            });

            mWaitingCustomDialog.setOnKeyListener(new
                                                          DialogInterface.OnKeyListener()
                                                          {
                                                              @Override
                                                              public boolean onKey(DialogInterface dialog,
                                                                                   int keyCode,
                                                                                   KeyEvent event)
                                                              {
                                                                  if (keyCode == KeyEvent.KEYCODE_BACK)
                                                                  {
                                                                      if (mActivity != null)
                                                                      {
                                                                          mActivity.onBackPressed();
                                                                      }
                                                                  }
                                                                  // Returning true consumes every key event, so no
                                                                  // other key reaches the dialog's default handling.
                                                                  return true;
                                                              }
                                                          });

            mWaitingCustomDialog.show();

            // The background view is shown along with the dialog and hidden again in
            // hideWaitingDialog.
            if (mWaitingDialogBg != null)
            {
                mWaitingDialogBg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used by both broadcast receivers; with no interface yet it only logs and relies on the
     * connection listener.
     */
    private void processOnSAPConnected()
    {
        if (mNSHostManagerInterface.isInterfaceAvailable())
        {
            checkAndProceedForResume();
        }
        else
        {
            Log.d(TAG, "processOnSAPConnected() - isInterfaceAvailable: false");
        }
    }

    /**
     * Continues only when the device capability is present: it stops listening for the service,
     * removes the waiting dialog and fills the screen. Otherwise the dialog stays until another
     * broadcast retries.
     */
    private void checkAndProceedForResume()
    {
        boolean capabilityAvailable = mNSHostManagerInterface.isCapabilityPresent(mDeviceId);
        Log.d(TAG, "checkAndProceedForResume() - capabiltyAvailable: " + capabilityAvailable);

        if (capabilityAvailable)
        {
            mNSHostManagerInterface.unregisterServiceConnectionListener();
            hideWaitingDialog();
            processOnResume();
        }
    }

    private void hideWaitingDialog()
    {
        if (mWaitingCustomDialog != null)
        {
            // The reference is cleared only when the dialog was showing; the background view is
            // hidden either way.
            if (mWaitingCustomDialog.isShowing())
            {
                mWaitingCustomDialog.dismiss();
                mWaitingCustomDialog = null;
            }
        }

        if (mWaitingDialogBg != null)
        {
            mWaitingDialogBg.setVisibility(View.GONE);
        }
    }

    // More than ten clicks within two seconds of the first one trigger the hidden menu
    private View.OnClickListener mHiddenMenuClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            if (hiddenMenuActivated)
            {
                hiddenClickCount++;
                Log.d("NotiFragment", "mHiddenMenuClickListener-onClick(): hiddenClickCount=" + hiddenClickCount);
                // For example, after the first tap opens the window, the eleventh tap inside it
                // raises the count to 11 and triggers the event.
                if (hiddenClickCount > 10)
                {
                    mNSHostManagerInterface.triggerHiddenMenuEvent(0);
                    // Setting the count to -100 means more than 110 further taps would be needed
                    // before it passes 10 again, so the event does not fire twice in one window.
                    hiddenClickCount = -100;
                }
            }
            else
            {
                hiddenMenuActivated = true;
                hiddenClickCount = 0;
                // The window closes two seconds after the first tap whatever the count, and the
                // next tap opens a fresh window with the count back at 0.
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        hiddenMenuActivated = false;
                    }
                }, 2000);
            }
        }
    };

    /**
     * Builds the notification-access dialog once and reuses it, showing it again only if it is
     * hidden. OK opens the listener settings, and Cancel closes the screen.
     */
    void createEnableMoreNotiDialog()
    {
        if (enableMoreNotiDialog == null)
        {
            enableMoreNotiDialog =
                    new CommonDialog(mContext,
                                     1,
                                     0,
                                     3);
            enableMoreNotiDialog.createDialog();
            enableMoreNotiDialog.setTitle(mContext.getString(R.string.enable_notification_access,
                                                             mContext.getString(R.string.samsung_gear)));
            enableMoreNotiDialog.setMessage(mContext.getString(R.string.enable_notification_access_desc, mContext
                    .getString(R.string.samsung_gear)));
            enableMoreNotiDialog.setTextToOkBtn(mContext.getString(R.string.enable_notification_access_ok));

            enableMoreNotiDialog.setCanceledOnTouchOutside(false);
            enableMoreNotiDialog.setOkBtnListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "Enable More Notification Dialog is chosen ENABLE, so close Popup and show List");
                    enableMoreNotiDialog.dismiss();
                    enableMoreNotiDialog = null;
                    try
                    {
                        // The flag is set before the settings screen opens, so the following
                        // onResume checks whether access was granted; an ActivityNotFoundException
                        // is only printed.
                        clickedAllowButton = true;
                        Intent notiSettingIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        notiSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(notiSettingIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            enableMoreNotiDialog.setCancelBtnListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "Enable More Notification Dialog is chosen CANCEL, so close it");
                    enableMoreNotiDialog.dismiss();
                    enableMoreNotiDialog = null;
                    getActivity().finish();
                }
            });
            // Back and outside taps cannot dismiss the dialog, so the user must choose OK or
            // Cancel.
            enableMoreNotiDialog.setCancelable(false);
            enableMoreNotiDialog.show();
        }
        else
        {
            // The existing dialog is shown again only when it is hidden, so a repeat call does not
            // show it twice.
            if (!enableMoreNotiDialog.isShowing())
            {
                enableMoreNotiDialog.show();
            }
        }
    }
}
