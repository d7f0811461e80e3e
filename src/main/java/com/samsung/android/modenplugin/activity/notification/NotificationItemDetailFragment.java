/*
 * Detail screen with one on/off switch for a watch notification feature, chosen by the "type"
 * extra of the launching intent: "notification_indicator" or "silent_phone_alerts". onStart wires
 * the views. onResume then registers mSettingsHandler with HostManagerInterface and sets the
 * switch from the NotificationSettings that NSHostManager holds for the current device; onPause
 * removes the listener again. Row taps and switch toggles both go through manageSwitchClick, which
 * updates the UI and sends the new value to NSHostManager. Message 4045 from the host updates the
 * indicator switch. The type, mDeviceId and firstLoad fields are shared by all these paths, and
 * SALogUtil events are logged on entry, on switch changes and on close.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationItemDetailFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {
    private static final String TAG = NotificationItemDetailFragment.class.getSimpleName();
    /**
     * Set in onCreateView and used as the key for every settings read and write on this screen.
     */
    private String mDeviceId;

    private Switch customSwitch;
    private TextView onOffTextView;
    /**
     * Taken from the singleton when the fragment is built, so manager calls don't wait for
     * onResume.
     */
    private NSHostManager mNSHostManagerInterface = NSHostManager.getInstance();
    private HostManagerInterface mHostManagerInterface;
    private SettingsSetup mSettingSetup;
    private String type = null;
    /**
     * Stays true until the first onResume has loaded the stored value, so the switch change caused
     * by that load is not logged as a user action.
     */
    private boolean firstLoad = true;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        Intent intent = getActivity().getIntent();
        firstLoad = true;
        if (intent != null) {
            type = intent.getStringExtra("type");
            // Logs the entry event for the known types; any other value logs nothing.
            switch (type) {
                case "notification_indicator":
                    SALogUtil.insertSALog("662");
                    break;
                case "silent_phone_alerts":
                    SALogUtil.insertSALog("669");
                    break;
            }
        }
        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.app_name_notifications));
        }
        return inflater.inflate(R.layout.notification_item_detail, container, false);
    }

    @Override public void onStart() {
        super.onStart();
        // Runs before onResume, so customSwitch and onOffTextView exist by the time the stored
        // settings are loaded. Views are looked up through the activity, so the inflated layout
        // must already be attached.
        initializeView();
    }

    /**
     * For known types, logs the close event with entry id 1000. It returns to the notification
     * list when the screen was opened from the info tab, then finishes the activity.
     */
    @Override public void closeScreen() {
        Log.d(TAG, "closeScreen");
        String featureSAID = null;
        switch (type) {
            case "notification_indicator":
                featureSAID = "662";
                break;
            case "silent_phone_alerts":
                featureSAID = "669";
                break;
        }
        if (featureSAID != null) {
            SALogUtil.insertSALog(featureSAID, 1000L, "");
        }
        if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
            Navigator.startSecondLvlFragment(getActivity(), NotificationListActivity.class);
        }
        getActivity().finish();
    }

    @Override public void onDestroyView() {
        Log.d(TAG, "onDestroyView()");
        super.onDestroyView();
    }

    private void logOnOffData(boolean _isChecked) {
        String featureEntryName;
        long featureEntryID;
        String featureSAID;
        // _isChecked is the new state, so true logs "Off->On".
        String featureSwitchOnOffInfo = (true == _isChecked) ? "Off->On" : "On->Off";
        switch (type) {
            case "notification_indicator":
                featureEntryID = 6621L;
                featureSAID = "662";
                featureEntryName = "Notification indicator_Switch";
                break;
            case "silent_phone_alerts":
                featureEntryID = 6622L;
                featureSAID = "669";
                featureEntryName = "Mute connected phone_Switch";
                break;
            // Unknown types skip logging entirely.
            default:
                featureSAID = null;
                featureEntryName = null;
                featureEntryID = 0L;
                break;
        }
        if (featureSAID != null) {
            SALogUtil.insertSALog(featureSAID, featureEntryID, featureEntryName,
                    featureSwitchOnOffInfo);
        }
    }

    @Override public void onPause() {
        if (mHostManagerInterface != null) {
            // Removing the listener and the pending messages keeps host updates from changing the
            // views while the screen is paused.
            mHostManagerInterface.setSettingsSetupListener(null);
        }
        mSettingsHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        // The listener is registered again on each resume because onPause clears it.
        mActionBarHelper.setActionBarListener(this);

        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);
        mSettingSetup = mHostManagerInterface.getSettingsSetup(mDeviceId);

        // Loading calls setCustomSwitch. If that changes the checked state, onCheckedChanged fires
        // and manageSwitchClick sends the loaded value back to NSHostManager.
        switch (type) {
            case "notification_indicator":
                loadIndicatorSetting();
                break;
            case "silent_phone_alerts":
                loadSilentPhoneAlert();
                break;
        }
        // Cleared only after the first load. On later resumes, a load that changes the switch is
        // logged like a user change.
        if (firstLoad) {
            firstLoad = false;
        }
    }

    void initializeView() {
        RelativeLayout switchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        customSwitch = (Switch) getActivity().findViewById(R.id.switch_btn);

        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "switchLayout onclick  isChecked:" + customSwitch.isChecked());
                // Passes the inverted state. The setChecked inside manageSwitchClick then fires
                // the switch listener, which is where the change is logged.
                manageSwitchClick(customSwitch.isChecked() ? false : true);
            }
        });

        onOffTextView = (TextView) getActivity().findViewById(R.id.switch_text);
        customSwitch = (Switch) getActivity().findViewById(R.id.switch_btn);
        customSwitch.setClickable(true);
        customSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d(TAG,"customSwitch onCheckedChanged  isChecked:" + isChecked);
                // The label is updated here as well, so a direct toggle shows the right text
                // before manageSwitchClick runs.
                if (isChecked == false) {
                    //Turn Off Custom Switch
                    onOffTextView.setText(R.string.off_text);
                } else {
                    //Turn On Custom Switch
                    onOffTextView.setText(R.string.on_text);
                }
                if (!firstLoad) {
                    logOnOffData(isChecked);
                }
                manageSwitchClick(isChecked);
            }
        });

        TextView text = (TextView) getActivity().findViewById(R.id.text);
        ImageView image = (ImageView) getActivity().findViewById(R.id.image);
        StringBuilder sb = new StringBuilder();
        // Builds the description as two paragraphs separated by a blank line and picks the
        // illustration for the type.
        switch (type) {
            case "notification_indicator":
                text.setText(sb.append(getString(R.string.setting_notification_indicator_details_desc))
                        .append("\n\n").append(getString(R.string.setting_notification_indicator_details_sos_desc)));
                image.setBackground(getResources().getDrawable(R.drawable.gm_band_notification_indicator));
                break;
            case "silent_phone_alerts":
                text.setText(sb.append(getActivity().getString(R.string.setting_mute_connected_phone_desc)).append("\n\n")
                        .append(getActivity().getString(R.string.setting_mute_connected_phone_desc_more)));
                int deviceType = HostManagerUtils.getDeviceTypeInt(getContext());
                // The illustration depends on the device type value; any value other than these
                // two leaves the image without a background.
                switch (deviceType) {
                    case 370:
                        image.setBackground(getResources().getDrawable(R.drawable.gm_band_notification_mute_connected_phone));
                        break;
                    case 375:
                        image.setBackground(getResources().getDrawable(R.drawable.gm_notification_mute_connected_phone_lite));
                        break;
                }
                break;
        }
    }

    /**
     * Updates the switch UI first, then stores the value for the current device. If NSHostManager
     * is missing, the UI still changes but nothing is sent.
     */
    private void manageSwitchClick(boolean isChecked) {
        setCustomSwitch(isChecked);
        switch (type) {
            case "notification_indicator":
                if (null != mNSHostManagerInterface) {
                    mNSHostManagerInterface.setNotiIndication(mDeviceId, isChecked);
                }
                break;
            case "silent_phone_alerts":
                if (null != mNSHostManagerInterface) {
                    mNSHostManagerInterface.setSilentPhoneAlert(mDeviceId, isChecked);
                }
                break;
        }
    }

    /**
     * Bound to the main looper so it can change views directly.
     */
    private Handler mSettingsHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            Log.d(TAG, "mSettingsHandler in Noti");
            // Message 4045 carries an int "state" in its data: 1 turns the switch on and any other
            // value turns it off. The message is ignored unless this screen shows the indicator
            // setting.
            if (msg.what == 4045) {

                if (!type.equals("notification_indicator")) {
                    return;
                } else {

                            int on_off=msg.getData().getInt("state");
                    Log.d(TAG,"Noti Indicator : "+ on_off);
                        if (on_off == 1){
                            setCustomSwitch(true);
                        } else
                            setCustomSwitch(false);

                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void customizeActionBar() {
        // Clears any earlier buttons so that only the title for the current type remains.
        mActionBarHelper.removeAllActionBarButtons();
        switch (type) {
            case "notification_indicator":
                mActionBarHelper.setActionBarTitle(R.string.setting_notification_indicator);
                break;
            case "silent_phone_alerts":
                mActionBarHelper.setActionBarTitle(R.string.setting_mute_connected_phone);
                break;
        }
    }

    private void loadIndicatorSetting() {
        NotificationSettings notificationSettings = getNotificationSettings();
        // The switch mirrors getIndicationOnoff() directly.
        if (notificationSettings.getIndicationOnoff() == true) {
            Log.d(TAG, "loadIndicatorSetting NOT checked. So Check it");
            setCustomSwitch(true);
        } else {
            Log.d(TAG, "loadIndicatorSetting Checked. So UNcheck it");
            setCustomSwitch(false);
        }

    }

    private void loadSilentPhoneAlert() {

        Log.d(TAG, "loadSilentPhoneAlert");
        NotificationSettings notificationSettings = getNotificationSettings();
        if (notificationSettings.getSilentPhoneAlert() == true) {

            setCustomSwitch(true);
        } else {
            setCustomSwitch(false);
        }
    }

    private NotificationSettings getNotificationSettings() {
        NotificationSettings notificationSettings = null;
        // Never returns null: when the manager is absent or has no settings for the device, a
        // default object is built, so the load methods can call getters without checks.
        if (null != mNSHostManagerInterface) {
            notificationSettings = mNSHostManagerInterface.getNotificationSettings(mDeviceId);
        }
        // Fall back to default settings when none are available
        if (null == notificationSettings) {
            notificationSettings =
                    new NotificationSettings(false, false, false, false, true, true, false);
        }
        return notificationSettings;
    }

    public void setCustomSwitch(boolean turnOn) {
        // The text and background are set explicitly because setChecked fires the listener only
        // when the state actually changes.
        if (turnOn == true) {
            //Turn On Custom Switch
            customSwitch.setChecked(true);
            onOffTextView.setText(R.string.on_text);
            setStyle(true);
        } else {
            //Turn Off Custom Switch
            customSwitch.setChecked(false);
            onOffTextView.setText(R.string.off_text);
            setStyle(false);
        }
    }

    public void setStyle(boolean isEnable) {
        // The row is looked up on each call. If it is not found, the background is left unchanged.
        RelativeLayout switchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);

        if (switchLayout != null) {
            if (isEnable == true) {
                switchLayout.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled));

            } else {
                switchLayout.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
            }
        }

    }
}
