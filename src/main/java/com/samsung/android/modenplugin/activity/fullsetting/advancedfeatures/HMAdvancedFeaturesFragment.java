/*
 * Shows and edits a screen of advanced device settings: side-key press and hold, screen wake-up,
 * do not disturb, low brightness, good night mode, water lock, status indicator and alert. The
 * values come from an AdvancedFeatures snapshot read from HostManagerInterface. onStart binds the
 * rows, routes taps to onClick and installs a main-looper handler. onResume then fetches the
 * snapshot and picks visible rows by device type, or shows a waiting dialog with a blank
 * placeholder until an "advanceFeatures" broadcast arrives. updateSettingValue re-reads the
 * snapshot, repaints through updateUI and re-attaches switch listeners, which push changes with
 * settingSync only while FROM_WHERE is 0, so handler-driven refreshes are not echoed back.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.app.NotificationManager;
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import app.account3.DebugFlags;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMSelectFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.PressAndHoldKeyItems;
import com.samsung.android.modenplugin.activity.setting.items.DnDModeDayLayout;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HMAdvancedFeaturesFragment extends GearSettingFragment implements View.OnClickListener {

    private static final String TAG = HMAdvancedFeaturesFragment.class.getSimpleName();

    /**
     * Summary choice for the screen wake-up row, set only for device type 375 in updateUI: 2 when
     * both wake-up flags are on, 1 for touch only, 0 otherwise. onClick passes it as the "option"
     * extra when opening the picker.
     */
    private int mScreenWakeUpMode;

    /**
     * Either the host manager's current copy or the all-empty placeholder built in
     * recoverAdvFeaturesIfNull. Many methods reassign it, so a reference held across calls may go
     * stale.
     */
    private AdvancedFeatures mAdvancedFeatures;
    private SettingDoubleTextWithSwitchItem mPressAndHold;
    private SettingDoubleTextItem mScreenWakeup;
    private SettingDoubleTextWithSwitchItem mWakeupGesture;
    private SettingDoubleTextWithSwitchItem mTouchWakeUp;
    private SettingDoubleTextItem mWaterLockMode;
    private SettingDoubleTextWithSwitchItem mDnDModeWithPhone;
    private DnDModeDayLayout mDnDMode;
    private DnDModeDayLayout mLowBrightnessMode;
    private View mWakeupGestureDivider;
    private View mDnDModeDivider;
    private View mRootView;
    private View mWaterLockModeDivider, mDnDModeWithPhoneDivider;
    private String mDeviceId;
    private SettingDoubleTextWithSwitchItem mGoodNightMode;
    private SettingDoubleTextWithSwitchItem mAlert;
    private SettingSingleTextItem mQuickSettings;
    private SettingDoubleTextWithSwitchItem mStatusIndicator;

    /**
     * Replaced on each updateSettingValue from FullSettingsUtil. updateUI fills the press-and-hold
     * row only when this list is non-empty.
     */
    private ArrayList<PressAndHoldKeyItems> mPressAndHoldKeyItems = new ArrayList<>();
    /**
     * Kept so hideWaitingDialog can dismiss it. It is set back to null after dismissal, so the
     * next showWaitingDialog builds a fresh dialog.
     */
    private CommonDialog mWaitingCustomDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and returns the layout. The rows are looked up later in onStart through
        // the activity, so they exist only once this view is attached.
        mRootView = inflater.inflate(R.layout.adfeature_setting, container, false);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so every row field is bound by the time the lines below use
        // them.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // With a snapshot present this applies the device-type layout. Without one it starts the
        // waiting and broadcast path and leaves the placeholder in mAdvancedFeatures.
        recoverAdvFeaturesIfNull();

        // onClick disables a row before opening its detail screen, which blocks a second tap.
        // Returning here re-enables them, including the DnD switch that its own listener disables
        // after each toggle.
        mPressAndHold.setEnabled(true);
        mWakeupGesture.setEnabled(true);
        mTouchWakeUp.setEnabled(true);
        mWaterLockMode.setEnabled(true);
        mDnDMode.setEnabled(true);
        mDnDMode.getSwitch().setEnabled(true);
        mLowBrightnessMode.setEnabled(true);
        mQuickSettings.setEnabled(true);
        mGoodNightMode.setEnabled(true);
        mScreenWakeup.setEnabled(true);
    }

    /**
     * Called from onResume, updateSettingValue and onClick. While the host manager still has no
     * snapshot, every such call re-shows the dialog if it is not showing, registers the receiver
     * again and rebuilds the placeholder.
     */
    private void recoverAdvFeaturesIfNull() {
        if (mAdvancedFeatures != null) {
            processOnResume();
        } else {
            showWaitingDialog();
            registerUpdateReceiver();
            // The placeholder keeps mAdvancedFeatures non-null, so setters in the switch listeners
            // and getters in updateUI can run before the real data arrives.
            mAdvancedFeatures = new AdvancedFeatures("",0,"","",
                        "", "", "","","","",
                        "", "","","","","",
                        "", "","","","","",
                        "","","","","");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lookups go through the activity, not mRootView. Each id must be present in the
        // activity's view tree or the later casts and calls fail.
        mPressAndHold = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.press_and_hold_side_key);
        mScreenWakeup = (SettingDoubleTextItem) getActivity().findViewById(R.id.screen_wake_up);
        mWakeupGesture = (SettingDoubleTextWithSwitchItem) getActivity()
                .findViewById(R.id.wake_up_gesture);
        mWakeupGestureDivider = getActivity().findViewById(R.id.wake_up_gesture_divider);
        mTouchWakeUp = (SettingDoubleTextWithSwitchItem) getActivity()
                .findViewById(R.id.touch_wakeup);
        mWaterLockMode = (SettingDoubleTextItem) getActivity()
                .findViewById(R.id.waterlock_mode);
        mWaterLockModeDivider = getActivity()
                .findViewById(R.id.waterlock_mode_divider);
        mDnDMode = (DnDModeDayLayout) getActivity()
                .findViewById(R.id.do_not_disturb);
        mDnDModeDivider = getActivity()
                .findViewById(R.id.do_not_disturb_divider);
        mLowBrightnessMode = (DnDModeDayLayout) getActivity()
                .findViewById(R.id.low_brightness);

        mQuickSettings = getActivity().findViewById(R.id.quick_settings);
        mGoodNightMode = (SettingDoubleTextWithSwitchItem) getActivity()
                .findViewById(R.id.goodnight_mode);
        mStatusIndicator = getActivity().findViewById(R.id.status_indicator);
        // Three switch rows get the shared card subtext colour once here. Their subtitles are not
        // recoloured in updateUI.
        mStatusIndicator.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mAlert = getActivity().findViewById(R.id.alert);
        mAlert.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mDnDModeWithPhone = getActivity()
                .findViewById(R.id.do_not_disturb_phone);
        mDnDModeWithPhone.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mDnDModeWithPhoneDivider = getActivity()
                .findViewById(R.id.do_not_disturb_phone_divider);
        // Switches are made clickable separately from the row. A switch tap reaches the listeners
        // from setSwitchOnClick, while a row tap reaches onClick.
        mPressAndHold.setSwitchClickable(true);
        mPressAndHold.setDividerVisibility(View.VISIBLE);
        mWakeupGesture.setSwitchClickable(true);
        mWakeupGesture.setDividerVisibility(View.VISIBLE);
        mTouchWakeUp.setSwitchClickable(true);
        mTouchWakeUp.setDividerVisibility(View.VISIBLE);
        mDnDMode.setSwitchClickable(true);
        mLowBrightnessMode.setSwitchClickable(true);
        mGoodNightMode.setSwitchClickable(true);
        mGoodNightMode.setDividerVisibility(View.VISIBLE);

        // All twelve rows share this fragment's onClick, which dispatches on the view id.
        mPressAndHold.setOnClickListener(this);
        mWakeupGesture.setOnClickListener(this);
        mTouchWakeUp.setOnClickListener(this);
        mWaterLockMode.setOnClickListener(this);
        mDnDMode.setOnClickListener(this);
        mLowBrightnessMode.setOnClickListener(this);
        mQuickSettings.setOnClickListener(this);
        mGoodNightMode.setOnClickListener(this);
        mDnDModeWithPhone.setOnClickListener(this);
        mStatusIndicator.setOnClickListener(this);
        mAlert.setOnClickListener(this);
        mScreenWakeup.setOnClickListener(this);

        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(getString(R.string.advanced_title));
        }
        getActivity().setTitle(getString(R.string.advanced_title));
        // Installs the handler that receives refresh, close and during-call messages. It must be
        // in place before the host manager posts results.
        addSettingHandler();
        // Read again in onResume. This early copy lets code running between onStart and onResume,
        // such as the handler, see a device id.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
    }

    private void processOnResume() {
        // Device type 370 gets the full row set, trimmed by DnD sync support. Every other type
        // gets the reduced set with screen wake-up and low brightness.
        int pluginmode = HostManagerUtils.getDeviceTypeInt(getActivity());
        if (pluginmode == 370) {
            addFeaturesForModen();
        } else {
            addFeaturesForModenLite();
        }
    }

    private void addFeaturesForModen() {
        // The sync-with-phone row is hidden unless sync is supported. When it is supported and the
        // sync flag is on (API 29+), the local DnD row and its divider are hidden instead.
        if (!isSupportSyncDoNotDisturb()) {
            mDnDModeWithPhone.setVisibility(View.GONE);
            mDnDModeWithPhoneDivider.setVisibility(View.GONE);
        } else {
            if (isSyncDoNotDisturbForQOS()) {
                mDnDMode.setVisibility(View.GONE);
                mDnDModeDivider.setVisibility(View.GONE);
            }
        }
        // These rows are hidden for this device type whatever the snapshot holds.
        mTouchWakeUp.setVisibility(View.GONE);
        mWakeupGestureDivider.setVisibility(View.GONE);
        mLowBrightnessMode.setVisibility(View.GONE);
    }

    private boolean isSupportSyncDoNotDisturb() {
        // All three checks must pass: the DebugFlags device check, API 28 or later, and
        // notification policy access. Short-circuiting means the NotificationManager is queried
        // only when the first two hold.
        return DebugFlags.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isNotificationPolicyAccessGranted();
    }

    private boolean isSyncDoNotDisturbForQOS() {
        // Side effect: overwrites mAdvancedFeatures with the host manager's current copy when one
        // exists, replacing any placeholder set by recoverAdvFeaturesIfNull.
        AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (advancedFeatures != null) {
            mAdvancedFeatures = advancedFeatures;
        }
        // True only when a snapshot exists, its sync flag is non-null, the API level is at least
        // 29 and the flag parses true. For example "TRUE" gives true, since Boolean.parseBoolean
        // ignores case, while "yes" or "1" give false.
        return !((advancedFeatures == null) || (advancedFeatures.getIsDNDSyncWithPhone() == null) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                !Boolean.parseBoolean(advancedFeatures.getIsDNDSyncWithPhone()));
    }

    public boolean isNotificationPolicyAccessGranted() {
        // Needs an attached activity, because getActivity() is dereferenced without a null check.
        NotificationManager mNotificationManager = (NotificationManager)
                getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotificationManager.isNotificationPolicyAccessGranted();
    }

    private void addFeaturesForModenLite() {
        // Hides every row except screen wake-up, DnD and low brightness. Low brightness is then
        // decided by a host-manager preference.
        mPressAndHold.setVisibility(View.GONE);
        mScreenWakeup.setVisibility(View.VISIBLE);
        mWakeupGesture.setVisibility(View.GONE);
        mTouchWakeUp.setVisibility(View.GONE);
        mWaterLockMode.setVisibility(View.GONE);
        mDnDModeWithPhone.setVisibility(View.GONE);
        mGoodNightMode.setVisibility(View.GONE);
        mQuickSettings.setVisibility(View.GONE);
        mAlert.setVisibility(View.GONE);
        mWakeupGestureDivider.setVisibility(View.GONE);
        mDnDModeDivider.setVisibility(View.GONE);
        mWaterLockModeDivider.setVisibility(View.GONE);
        mDnDModeWithPhoneDivider.setVisibility(View.GONE);
        mStatusIndicator.setVisibility(View.GONE);

        // The default is true, so a device with no stored "is_dim_screen_support" value still
        // shows the low brightness row.
        boolean isDimScreenFeatureAvailable = HostManagerInterface.getInstance().
                getHMPreferenceBoolean(mDeviceId, "full_settings_features", "is_dim_screen_support", true);
        Log.i(TAG,"isDimScreenFeatureAvailable : "+ isDimScreenFeatureAvailable );
        if(isDimScreenFeatureAvailable){
            mLowBrightnessMode.setVisibility(View.VISIBLE);
        } else {
            mLowBrightnessMode.setVisibility(View.GONE);
        }
        // Both remaining DnD-style rows get the rounded ripple background used only in this
        // reduced layout.
        mDnDMode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        mLowBrightnessMode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
    }

    private void addSettingHandler() {
        // Bound to the main looper, so every message, and any UI work it triggers, runs on the UI
        // thread whatever thread posts it.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 9903:
                        // The "result" string names the category being reset or closed. Only "all"
                        // or "advancedfeatures" close this screen, and a null result is ignored.
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null) {
                            if (mCategory.equals("all")
                                    || mCategory.equals("advancedfeatures")) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                        break;

                    case 9900:
                        // FROM_WHERE is raised to 1 around the refresh. updateUI's setChecked
                        // calls fire the listeners already attached, and those skip settingSync
                        // while it is not 0. It is then restored to 0 for user taps.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        // Undoes the disable done in the DnD switch listener, so the switch
                        // accepts input again only after the host manager's refresh.
                        mDnDMode.getSwitch().setEnabled(true);
                        FROM_WHERE = 0;
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };

        // The host manager keeps this handler until onDestroy sets it back to null.
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        // After this, switch changes while stopped reach no listener. Listeners come back only
        // through setSwitchOnClick, which this class runs from updateSettingValue.
        if (mPressAndHold != null) mPressAndHold.setSwitchCheckedChangeListener(null);
        if (mWakeupGesture != null) mWakeupGesture.setSwitchCheckedChangeListener(null);
        if (mTouchWakeUp != null) mTouchWakeUp.setSwitchCheckedChangeListener(null);
        if (mDnDMode != null) mDnDMode.setSwitchCheckedChangeListener(null);
        if (mLowBrightnessMode != null) mLowBrightnessMode.setSwitchCheckedChangeListener(null);
        if (mDnDModeWithPhone != null) mDnDModeWithPhone.setSwitchCheckedChangeListener(null);
        if (mGoodNightMode != null) mGoodNightMode.setSwitchCheckedChangeListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order here: close the dialog, drop the application-context receiver, then clear the
        // handler so the host manager stops posting to this fragment.
        hideWaitingDialog();
        unregisterReceiver();
        HostManagerInterface.getInstance().setSettingHandler(null);
        Log.d(TAG, "onDestroy");
    }


    private void setSwitchOnClick() {

        // Runs on every updateSettingValue, installing new anonymous listeners each time. Each
        // listener reads the row's isChecked() rather than the callback argument.
        mPressAndHold.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records a use count for AppRatingSettings on every toggle, including toggles
                // caused by a refresh.
                AppRatingSettings.addCount(getActivity(), 2, false);
                if (FROM_WHERE == 0) {
                    // Pushes the new state only for user-driven changes. The log label is worked
                    // out after the toggle, so a switch now unchecked logs "On->Off".
                    HostManagerInterface.getInstance().settingSync(21, "pressAndHoldKeyenabled", "pressAndHold",
                            String.valueOf(mPressAndHold.isChecked()));
                    SALogUtil.insertSALog("253", 2304L,
                            "Press and hold Side key_Switch", !mPressAndHold.isChecked() ? "On->Off" : "Off->On");
                }
                // Runs in both cases, re-reading the snapshot and repainting every row.
                updateSettingValue();
            }
        });

        mWakeupGesture.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AppRatingSettings.addCount(getActivity(), 1, false);
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "wakeUpGesture", "advancedFeatures",
                            String.valueOf(mWakeupGesture.isChecked()));
                    SALogUtil.insertSALog("253", 2157L,
                            "Wake-up gesture_Switch",
                            (!mWakeupGesture.isChecked() ? "On->Off" : "Off->On"));
                }
                // Same refresh as the press-and-hold listener. The wake-up gesture sync above is
                // skipped while FROM_WHERE is 1.
                updateSettingValue();
            }
        });

        mTouchWakeUp.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AppRatingSettings.addCount(getActivity(), 1, false);
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "touchWakeUp", "advancedFeatures",
                            String.valueOf(mTouchWakeUp.isChecked()));
                    SALogUtil.insertSALog("253", 2251L,
                            "Touch wake-up_Switch",
                            (!mTouchWakeUp.isChecked() ? "On->Off" : "Off->On"));
                }
                // Refresh after the touch wake-up toggle, whether or not the value was synced.
                updateSettingValue();
            }
        });

        mDnDMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AppRatingSettings.addCount(getActivity(), 1, false);
                // Blocks repeated toggles until the 9900 handler message or onResume enables the
                // switch again.
                mDnDMode.getSwitch().setEnabled(false);
                if (isChecked) {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "enabled", "dndTurnOnNow",
                                String.valueOf(mDnDMode.isChecked()));
                        // Writes the new value into the current snapshot object.
                        // updateSettingValue then reassigns mAdvancedFeatures from the host
                        // manager before updateUI reads it.
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mDnDMode.isChecked()));
                    }
                    updateSettingValue();
                    // Checked after the refresh. Turning DnD on now while a schedule is enabled
                    // shows the end-time hint toast.
                    if (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                        showToast();
                    }

                } else {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "enabled", "dndTurnOnNow",
                                String.valueOf(mDnDMode.isChecked()));
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mDnDMode.isChecked()));
                    }
                    updateSettingValue();
                }
                // Unlike the value sync, this "userClick" sync and the log below run even when
                // FROM_WHERE is 1.
                HostManagerInterface.getInstance().settingSync(21, "userClick", "dndTurnOnNow", "true");
                SALogUtil.insertSALog("253", 2165L,
                        "Do not disturb_Switch",
                        (!mDnDMode.isChecked() ? "On->Off" : "Off->On"));
            }
        });

        mLowBrightnessMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the DnD listener but never disables the switch, counts no app rating use
                // and writes no log.
                if (isChecked) {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "lbenabled", "lowBrightnessTurnOnNow",
                                String.valueOf(mLowBrightnessMode.isChecked()));
                        mAdvancedFeatures.setIsLBTurnOnNowEnabled(String.valueOf(mLowBrightnessMode.isChecked()));
                    }
                    updateSettingValue();
                } else {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "lbenabled", "lowBrightnessTurnOnNow",
                                String.valueOf(mLowBrightnessMode.isChecked()));
                        mAdvancedFeatures.setIsLBTurnOnNowEnabled(String.valueOf(mLowBrightnessMode.isChecked()));
                    }
                    updateSettingValue();
                }
                // Sent after every change, including refresh-driven ones, as with the DnD
                // "userClick" sync.
                HostManagerInterface.getInstance().settingSync(21, "lbuserClick", "lowBrightnessTurnOnNow", "true");
            }
        });

        mGoodNightMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppRatingSettings.addCount(getActivity(), 1, false);
                if (FROM_WHERE == 0) {

                    HostManagerInterface.getInstance().settingSync(21, "goodNightMode", "advancedFeatures",
                            String.valueOf(mGoodNightMode.isChecked()));
                    SALogUtil.insertSALog("253", 2171L,
                            "Good night mode_Switch",
                            (!mGoodNightMode.isChecked() ? "On->Off" : "Off->On"));
                }
                // Refresh after the good night toggle. The sync and log above run only for
                // user-driven changes.
                updateSettingValue();
            }
        });
    }

    private void showToast() {

        // Long toast with the fixed hint text. It is shown only from the DnD listener when a
        // schedule is active.
        String message = getString(R.string.turn_on_now_help_text_end_time);
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View mClick) {
        // Detail rows disable themselves first so a double tap cannot open two screens. onResume
        // re-enables them. The "id" and "menu" extras tell the opened fragment which list to show.
        switch (mClick.getId()) {
            case R.id.press_and_hold_side_key:
                mPressAndHold.setEnabled(false);
                SALogUtil.insertSALog("253", 2303L,
                        "Press and hold Side key_Detail");
                Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("id", 20);
                        intent.putExtra("menu", 9);
                    }
                });
                break;

            case R.id.wake_up_gesture:
                mWakeupGesture.setEnabled(false);
                SALogUtil.insertSALog("253", 2156L,
                        "Wake-up gesture_Detail");
                Navigator.startActivityFromResult(getActivity(), HMSelectFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("tag", "wakeUpGesture");
                    }
                });
                break;

            case R.id.touch_wakeup:
                mTouchWakeUp.setEnabled(false);
                SALogUtil.insertSALog("253", 2250L,
                        "Touch wake-up_Detail");
                Navigator.startActivityFromResult(getActivity(), HMSelectFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("tag", "touchWakeUp");
                        // The device type goes along so the touch wake-up screen can adapt to it.
                        intent.putExtra("type", HostManagerUtils.getDeviceTypeInt(getActivity()));
                    }
                });
                break;

            case R.id.do_not_disturb:
                mDnDMode.setEnabled(false);
                mDnDMode.getSwitch().setEnabled(false);
                SALogUtil.insertSALog("253",
                        2164L,
                        "Do not disturb_Detail");
                // DnD and low brightness open the same fragment. Only the "menu" extra differs, 11
                // here and 12 below.
                Navigator.startActivityFromResult(getActivity(), HMDnDModeFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("id", 20);
                        intent.putExtra("menu", 11);
                    }
                });
                break;

            case R.id.low_brightness:
                // No log event is written for this row, unlike the other detail rows.
                mLowBrightnessMode.setEnabled(false);

                Navigator.startActivityFromResult(getActivity(), HMDnDModeFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("id", 20);
                        intent.putExtra("menu", 12);
                    }
                });
                break;

            case R.id.screen_wake_up:
                mScreenWakeup.setEnabled(false);
                Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("id", 20);
                        intent.putExtra("menu", 10);
                        // Uses the mode from the last updateUI, so the picker opens on the current
                        // summary choice.
                        intent.putExtra("option",mScreenWakeUpMode);
                    }
                });
                break;

            case R.id.waterlock_mode:
                mWaterLockMode.setEnabled(false);
                SALogUtil.insertSALog("253", 2160L,
                        "Water lock mode_Detail");
                Navigator.startActivityFromResult(getActivity(), HMWaterLockFragment.class, null);
                break;

            case R.id.do_not_disturb_phone:
                // The row flips itself at once. The sync below sends the flipped value, and the
                // log label describes the new state.
                mDnDModeWithPhone.setChecked(!mDnDModeWithPhone.isChecked());
                Boolean isSyncEnabled = mDnDModeWithPhone.isChecked();
                SALogUtil.insertSALog("253", 2305L,
                        "Sync Do not disturb with phone",
                        (mDnDModeWithPhone.isChecked() ? "Off->On" : "On->Off"));
                BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
                // Values are stored and synced only while the base host manager is available.
                // Otherwise it reconnects and the flipped row stays unsent.
                if (baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                    HostManagerInterface.getInstance().PMlogging(TAG, "Sync Do Not Disturb : " + isSyncEnabled);
                    HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference", "sync_do_not_disturb_value", isSyncEnabled);
                    HostManagerInterface.getInstance().settingSync(21, "syncDNDWithPhone", "advancedFeatures",
                            String.valueOf(mDnDModeWithPhone.isChecked()));
                    if (!isSyncEnabled) {
                        // This local variable, not the field, supplies lastModified below.
                        // recoverAdvFeaturesIfNull still works on the field and may show the
                        // waiting dialog.
                        AdvancedFeatures mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
                        recoverAdvFeaturesIfNull();
                        // When sync is turned off, the host's DnD last-modified value is copied
                        // into the shared preference file, if present.
                        if (mAdvancedFeatures != null && mAdvancedFeatures.getDnDLastModified() != null) {
                            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference",
                                    "lastModified", mAdvancedFeatures.getDnDLastModified());
                        }
                    }
                } else {
                    Log.d(TAG, "Hostmanager is null");
                    connectHostManager();
                }
                // On API 29+, the local DnD row is shown or hidden from the host's current sync
                // flag. isSyncDoNotDisturbForQOS also replaces mAdvancedFeatures when a copy
                // exists.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    if(isSyncDoNotDisturbForQOS()){
                        mDnDMode.setVisibility(View.GONE);
                        mDnDModeDivider.setVisibility(View.GONE);
                    }else {
                        mDnDMode.setVisibility(View.VISIBLE);
                        mDnDModeDivider.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.quick_settings:
                mQuickSettings.setEnabled(false);
                SALogUtil.insertSALog("253", 2252L,
                        "Edit quick settings");
                // Quick settings opens as a second-level fragment rather than through
                // startActivityFromResult, so no result comes back.
                Navigator.startSecondLvlFragment(getActivity(), HMQuickSettingsFragment.class);
                break;
            case R.id.goodnight_mode:
                mGoodNightMode.setEnabled(false);
                SALogUtil.insertSALog("253", 2170L,
                        "Good night mode_Detail");
                Navigator.startActivityFromResult(getActivity(), HMGoodnightModeFragment.class, null);
                break;

            case R.id.status_indicator:
                // Status indicator and alert are plain toggles handled here, not through switch
                // listeners. They flip, sync when FROM_WHERE is 0 and refresh.
                mStatusIndicator.setChecked(!mStatusIndicator.isChecked());
                SALogUtil.insertSALog("253", 2306L,
                        "Status Indicator");
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "statusIndicator", "advancedFeatures",
                            String.valueOf(mStatusIndicator.isChecked()));
                }
                updateSettingValue();
                break;
            case R.id.alert:
                mAlert.setChecked(!mAlert.isChecked());
                SALogUtil.insertSALog("253", 2307L,
                        "Alert", mAlert.isChecked() ? "Off->On" : "On->Off");
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "alert", "advancedFeatures",
                            String.valueOf(mAlert.isChecked()));
                }
                updateSettingValue();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateSettingValue() {
        Log.d(TAG, "updateSettingValue()");
        // Always re-reads from the host manager first, so any value written locally into the old
        // snapshot is replaced by the host's copy.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        recoverAdvFeaturesIfNull();

        // updateUI runs before setSwitchOnClick. Its setChecked calls therefore reach only
        // listeners from an earlier call, or none after onStop.
        if (getActivity() != null) {
            mPressAndHoldKeyItems = FullSettingsUtil.getPressAndHoldKeyItems();
            updateUI();
            setSwitchOnClick();
        } else {
            if ((mAdvancedFeatures == null) && (getActivity() !=null)) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void updateUI() {

        Log.d(TAG, "updateUI()");
        // Reset to 0 each pass. Only device type 375 assigns another value below.
        mScreenWakeUpMode = 0;
        int deviceType = HostManagerUtils.getDeviceTypeInt(getActivity());
        // The press-and-hold row is filled only when items exist. An empty list leaves its
        // subtitle and switch as they were.
        if (mPressAndHoldKeyItems != null && mPressAndHoldKeyItems.size() != 0) {
            Log.i(TAG, "size : " + FullSettingsUtil.getPressAndHoldKeyItems().size());
            // The subtitle comes from FullSettingsUtil.getWorkoutName for the stored app ID.
            mPressAndHold.setSubText(FullSettingsUtil.getWorkoutName(mPressAndHoldKeyItems, mAdvancedFeatures.getmPressAndHoldAppID()));
            mPressAndHold.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsPressAndHoldKeyEnabled()));
        }

        // Stays false when the flag is null. For device type 375 this feeds the screen wake-up
        // summary even though the gesture row itself is not updated.
        boolean isWakeupGesture = false;
        if (mAdvancedFeatures.getIsWakeupGesture() != null) {
            isWakeupGesture = Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture());
            // Only device type 370 updates the wake-up gesture switch, subtitle and preference
            // log.
            if (deviceType == 370) {
                mWakeupGesture.setChecked(isWakeupGesture);
                if (Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture())) {
                    mWakeupGesture.setSubText(R.string.on_text);
                } else {
                    mWakeupGesture.setSubText(R.string.off_text);
                }
                SALogUtil.registerPrefDetailSALog(getActivity(), "2172", (mWakeupGesture.isChecked() ? 1L : 0L));
                mWakeupGesture.setDividerVisibility(View.VISIBLE);
            }
        }

        boolean isTouchwakup = false;
        if (mAdvancedFeatures.getIsTouchWakup() != null) {
            isTouchwakup = Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup());
            // Same rule as the wake-up gesture: only device type 370 updates the touch wake-up
            // row, but the flag is kept for the summary.
            if (deviceType == 370) {
                mTouchWakeUp.setChecked(isTouchwakup);
                if (Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup())) {
                    mTouchWakeUp.setSubText(R.string.on_text);
                } else {
                    mTouchWakeUp.setSubText(R.string.off_text);
                }
                SALogUtil.registerPrefDetailSALog(getActivity(), "2173", (mTouchWakeUp.isChecked() ? 1L : 0L));
                mTouchWakeUp.setDividerVisibility(View.VISIBLE);
            }
        }
        // Screen wake-up summary combines wake-up gesture and touch wake-up
        if (deviceType == 375) {
            // Gesture and touch both true gives mode 2 with the combined text. Touch alone gives
            // mode 1. Gesture alone and both false both fall to mode 0 with the lift-wrist text.
            if (isWakeupGesture && isTouchwakup) {
                mScreenWakeUpMode = 2;
                SALogUtil.registerPrefDetailSALog(getActivity(), "2172", 1L);
                SALogUtil.registerPrefDetailSALog(getActivity(), "2173", 1L);
                String subText = getResources().getString(R.string.screen_wake_up_lift_wrist_and_tap_the_screen);
                mScreenWakeup.setSubText(subText);
            } else if (isTouchwakup) {
                mScreenWakeUpMode = 1;
                SALogUtil.registerPrefDetailSALog(getActivity(), "2172", 0L);
                SALogUtil.registerPrefDetailSALog(getActivity(), "2173", 1L);
                mScreenWakeup.setSubText(R.string.screen_wake_up_tap_the_screen);
            } else {
                mScreenWakeUpMode = 0;
                SALogUtil.registerPrefDetailSALog(getActivity(), "2172", 1L);
                SALogUtil.registerPrefDetailSALog(getActivity(), "2173", 0L);
                mScreenWakeup.setSubText(R.string.screen_wake_up_lift_wrist);
            }
        }


        // The DnD row is touched only when both flags are present. A missing flag leaves its
        // previous state on screen.
        if (mAdvancedFeatures.getIsTurnOnNowEnabled() != null && mAdvancedFeatures.getIsDndScheduledEnabled() != null) {
            mDnDMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()));
            // On now takes priority: the subtitle reads "On" and the weekday strip is hidden,
            // whatever the schedule.
            if (mDnDMode.isChecked()) {
                mDnDMode.setSubText(getString(R.string.on_text), "", "");
                mDnDMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                mDnDMode.getContainer().setVisibility(View.GONE);
            } else {
                // Neither on now nor scheduled shows "Off" with no weekday strip.
                if (!(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()))
                        && !(Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled()))) {
                    mDnDMode.setSubText(getString(R.string.off_text), "", "");
                    mDnDMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                    mDnDMode.getContainer().setVisibility(View.GONE);
                } else if (!(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()))
                        && (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled()))) {
                    String subText = "";
                    String subTextFrom = "";
                    String subTextTo = "";
                    // Times must be "hour:minute" strings. A value without a colon or with
                    // non-digits makes the split indexing or parseInt throw.
                    if (mAdvancedFeatures.getDnDStartTime() != null && mAdvancedFeatures.getDnDEndTime() != null) {
                        Calendar mCal = Calendar.getInstance(Locale.getDefault());
                        String[] startTime = mAdvancedFeatures.getDnDStartTime().split(":");
                        String[] endTime = mAdvancedFeatures.getDnDEndTime().split(":");
                        String nextDay = "";
                        mCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
                        mCal.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));
                        long dnDFromTimeInMils = mCal.getTime().getTime();
                        // The pattern comes from the system date-format skeleton for the default
                        // locale, so the result follows 12- or 24-hour settings.
                        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                                HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
                        String sdfr = sdf.format(mCal.getTime());
                        mCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
                        mCal.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));
                        long dnDToTimeInMils = mCal.getTime().getTime();
                        String sdfrTo = sdf.format(mCal.getTime());
                        // Both times are placed on today's date. For a start of 22:00 and an end
                        // of 07:00, the end falls before the start, so " (next day)" is added.
                        // Equal times also get it.
                        if (dnDToTimeInMils <= dnDFromTimeInMils) {
                            nextDay = " " + "(" + getResources().getString(R.string.next_day) + ")";
                        }
                        // The shown text is three parts: start, "~", and end plus any next-day
                        // note. Empty formatting blanks the subtitle and hides the strip.
                        if (!TextUtils.isEmpty(sdfr) && !TextUtils.isEmpty(sdfrTo)) {
                            subTextFrom = sdfr;
                            subTextTo = "~";
                            subText = sdfrTo + nextDay;
                            mDnDMode.setSubText(subTextFrom, subTextTo, subText);
                            mDnDMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                        } else {
                            mDnDMode.setSubText("", "", "");
                            mDnDMode.getContainer().setVisibility(View.GONE);
                        }
                    } else {
                        mDnDMode.setSubText("", "", "");
                        mDnDMode.getContainer().setVisibility(View.GONE);

                    }
                    // Runs only in the scheduled branch. It may make the weekday strip visible
                    // again after it was hidden above.
                    setDayInfo();
                }
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "2176", (mDnDMode.isChecked() ? 1L : 0L));
        }

        // Low brightness is refreshed only for device type 375, the type whose reduced layout can
        // show it.
        if (deviceType == 375) {
            // Same steps as the DnD block above, using the low brightness flags, times and
            // setLBDayInfo.
            if (mAdvancedFeatures.getIsLBTurnOnNowEnabled() != null && mAdvancedFeatures.getIsLBScheduledEnabled() != null) {
                mLowBrightnessMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()));
                if (mLowBrightnessMode.isChecked()) {
                    mLowBrightnessMode.setSubText(getString(R.string.on_text), "", "");
                    mLowBrightnessMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                    mLowBrightnessMode.getContainer().setVisibility(View.GONE);
                } else {
                    if (!(Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()))
                            && !(Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled()))) {
                        mLowBrightnessMode.setSubText(getString(R.string.off_text), "", "");
                        mLowBrightnessMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                        mLowBrightnessMode.getContainer().setVisibility(View.GONE);
                    } else if (!(Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()))
                            && (Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled()))) {
                        String subText = "";
                        String subTextFrom = "";
                        String subTextTo = "";
                        if (mAdvancedFeatures.getLBStartTime() != null && mAdvancedFeatures.getLBEndTime() != null) {
                            Calendar mCal = Calendar.getInstance(Locale.getDefault());
                            String[] startTime = mAdvancedFeatures.getLBStartTime().split(":");
                            String[] endTime = mAdvancedFeatures.getLBEndTime().split(":");
                            String nextDay = "";
                            mCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
                            mCal.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));
                            long dnDFromTimeInMils = mCal.getTime().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                                    HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
                            String sdfr = sdf.format(mCal.getTime());
                            mCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
                            mCal.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));
                            long dnDToTimeInMils = mCal.getTime().getTime();
                            String sdfrTo = sdf.format(mCal.getTime());
                            // For example, a schedule of 23:30 to 06:00 gives an end before the
                            // start, so the next-day note is appended.
                            if (dnDToTimeInMils <= dnDFromTimeInMils) {
                                nextDay = " " + "(" + getResources().getString(R.string.next_day) + ")";
                            }
                            if (!TextUtils.isEmpty(sdfr) && !TextUtils.isEmpty(sdfrTo)) {
                                subTextFrom = sdfr;
                                subTextTo = "~";
                                subText = sdfrTo + nextDay;
                                mLowBrightnessMode.setSubText(subTextFrom, subTextTo, subText);
                                mLowBrightnessMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                            } else {
                                mLowBrightnessMode.setSubText("", "", "");
                                mLowBrightnessMode.getContainer().setVisibility(View.GONE);
                            }
                        } else {
                            mLowBrightnessMode.setSubText("", "", "");
                            mLowBrightnessMode.getContainer().setVisibility(View.GONE);
                        }
                        setLBDayInfo();
                    }
                }
            }
        }

        // Good night mode shows both the switch and an On/Off subtitle, and logs its state.
        if (mAdvancedFeatures.getIsGoodNightMode() != null) {
            mGoodNightMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode()));
            if (Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode())) {
                mGoodNightMode.setSubText(R.string.on_text);
            } else {
                mGoodNightMode.setSubText(R.string.off_text);
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "2180", (mGoodNightMode.isChecked() ? 1L : 0L));
            mGoodNightMode.setDividerVisibility(View.VISIBLE);
        }


        // Water lock has no switch here, only an On/Off subtitle. Changes happen on its own detail
        // screen.
        if (mAdvancedFeatures.getIsWaterLockMode() != null) {
            if (Boolean.parseBoolean(mAdvancedFeatures.getIsWaterLockMode())) {
                mWaterLockMode.setSubText(R.string.on_text);
            } else {
                mWaterLockMode.setSubText(R.string.off_text);
            }
        }

        // Status indicator, alert and DnD sync only set their checked state. A null flag leaves
        // the row unchanged.
        if (mAdvancedFeatures.getIsStatusIndicator() != null) {
            mStatusIndicator.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsStatusIndicator()));
        }

        if (mAdvancedFeatures.getAlertEnabled() != null) {
            mAlert.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getAlertEnabled()));
        }

        if (mAdvancedFeatures.getIsDNDSyncWithPhone() != null) {
            mDnDModeWithPhone.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsDNDSyncWithPhone()));
        }

    }

    private void setDayInfo() {
        // The start day is shifted down by one, and the modulo math below treats it and each
        // stored day as indices 0 to 6.
        int startDay = HostManagerUtils.getStartDayOfWeek() - 1;
        if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
            // The stored days are comma-separated numbers. A non-numeric entry makes parseInt
            // throw.
            String[] dndDays = mAdvancedFeatures.getDnDDate().split(",");
            int mDay = -1;

            // -1 marks a weekday as not selected. Each selected slot gets its own index, so only
            // the != -1 test matters.
            int daysOffSet[] = {mDay, mDay, mDay, mDay, mDay, mDay, mDay};
            // Child i of the container shows the weekday (startDay + i) % 7. It starts grey and is
            // hidden from accessibility.
            for (int i = 0; i < 7; i++) {
                int dayInWeek = (startDay + i) % 7;
                String msg = getResources().getString(HostManagerUtils.DAYS[dayInWeek]);
                try {
                    SpannableString spanString = new SpannableString(msg);
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setText(spanString + " ");
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (java.lang.NoSuchMethodError e) {

                }
            }

            // Maps each stored day to its slot: with startDay 1 and stored "0,3", day 0 goes to (0
            // - 1 + 7) % 7 = 6 and day 3 goes to 2.
            for (int i = 0; i < dndDays.length; i++) {
                daysOffSet[(Integer.parseInt(dndDays[i]) - startDay + 7) % 7] = (Integer.parseInt(dndDays[i]) - startDay + 7) % 7;
            }

            // Selected days are recoloured and exposed to accessibility again.
            for (int i = 0; i < daysOffSet.length; i++) {
                if (daysOffSet[i] != mDay) {
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
            // The strip becomes visible only when scheduling is on. Otherwise the visibility set
            // in updateUI stays.
            if (mAdvancedFeatures.getIsDndScheduledEnabled() != null) {
                if (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                    mDnDMode.getContainer().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setLBDayInfo() {
        // Same mapping and styling as setDayInfo, applied to the low brightness strip and its
        // stored days.
        int startDay = HostManagerUtils.getStartDayOfWeek() - 1;
        if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
            String[] dndDays = mAdvancedFeatures.getLBDate().split(",");
            int mDay = -1;
            int daysOffSet[] = {mDay, mDay, mDay, mDay, mDay, mDay, mDay};
            for (int i = 0; i < 7; i++) {
                int dayInWeek = (startDay + i) % 7;
                String msg = getResources().getString(HostManagerUtils.DAYS[dayInWeek]);
                try {
                    SpannableString spanString = new SpannableString(msg);
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setText(spanString + " ");
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (java.lang.NoSuchMethodError e) {

                }
            }
            // For example, with startDay 0 and stored "5", the value goes to slot 5, the sixth
            // child.
            for (int i = 0; i < dndDays.length; i++) {
                daysOffSet[(Integer.parseInt(dndDays[i]) - startDay + 7) % 7] = (Integer.parseInt(dndDays[i]) - startDay + 7) % 7;
            }

            for (int i = 0; i < daysOffSet.length; i++) {
                if (daysOffSet[i] != mDay) {
                    int day = (daysOffSet[i] + startDay) % 7;
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }

            // As in setDayInfo, the strip is shown only while the low brightness schedule flag
            // parses true.
            if (mAdvancedFeatures.getIsLBScheduledEnabled() != null) {
                if (Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled())) {
                    mLowBrightnessMode.getContainer().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void registerUpdateReceiver() {
        // Registers on the application context, so the receiver lives beyond the activity until
        // unregisterReceiver runs. Nothing is registered while detached.
        if (getActivity() != null) {
            Log.d(TAG, "registerUpdateReceiver()");
            IntentFilter filter = new IntentFilter();
            filter.addAction("advanceFeatures");
            getActivity().getApplicationContext().registerReceiver(mUpdateReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        Log.d(TAG, "unregisterReceiver()");
        // Called from onDestroy even when nothing was registered. The IllegalArgumentException
        // this raises is logged and ignored. While detached, it does nothing.
        try {
            if (mUpdateReceiver != null && getActivity() != null) {
                getActivity().getApplicationContext().unregisterReceiver(mUpdateReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Receiver not registered");
            e.printStackTrace();
        }

    }


    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-null action closes the waiting dialog, even when the file was not
            // downloaded.
            String action = intent.getAction();
            if (action != null) {
                hideWaitingDialog();
                Log.d(TAG, "mUpdateReceiver() - action: " + action);

                if (action.equals("advanceFeatures")) {
                    boolean advFeaturesFileExists = intent.getBooleanExtra("isFileDownloaded", false);
                    // Only a true "isFileDownloaded" extra triggers the refresh. Otherwise the
                    // receiver stays registered and the placeholder stays in use.
                    if (advFeaturesFileExists) {
                        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
                        if (mAdvancedFeatures != null) {
                            // Applies the layout for the device type, repaints with real data,
                            // then stops listening. If the snapshot is still null, the receiver
                            // stays registered.
                            processOnResume();
                            updateSettingValue();
                            unregisterReceiver();
                        } else {
                            Log.e(TAG, "mUpdateReceiver() - mAdvancedFeatures is null again!!");
                        }
                    } else {
                        Log.e(TAG, "mUpdateReceiver()-File not created/found isAdvFeaturesFileCreated:" + advFeaturesFileExists);
                    }
                }
            }
        }
    };

    private void showWaitingDialog() {
        if (getActivity() != null) {
            Log.d(TAG, "showWaitingDialog() beginning ----->");
            // A new dialog is built only when none is showing, so repeated calls from
            // recoverAdvFeaturesIfNull do not stack dialogs.
            if (mWaitingCustomDialog == null || !mWaitingCustomDialog.isShowing()) {
                mWaitingCustomDialog = new CommonDialog(getActivity(), 0, 4, 2);
                mWaitingCustomDialog.createDialog();
                mWaitingCustomDialog.setCanceledOnTouchOutside(false);
                mWaitingCustomDialog.setMessage(getString(R.string.progressdialog_please_wait));
                // Cancel leaves the screen through the activity's back handling rather than just
                // closing the dialog.
                mWaitingCustomDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                mWaitingCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Back behaves like cancel. Returning true for every key means the dialog
                        // consumes all key events while shown.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    private void hideWaitingDialog() {
        // Does nothing when no dialog is showing.
        if (mWaitingCustomDialog != null && mWaitingCustomDialog.isShowing()) {
            mWaitingCustomDialog.dismiss();
            mWaitingCustomDialog = null;
        }
    }

    @Override
    public void closeScreen() {
        // Logs the up-button event, then finishes the activity. It needs an attached activity.
        SALogUtil.insertSALog("253", 1000L,
                "Up button");
        getActivity().finish();
    }

}
