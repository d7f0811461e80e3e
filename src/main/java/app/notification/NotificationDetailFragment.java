/*
 * Shows and edits one of two device notification toggles, chosen by the "type" extra of the
 * launching intent: "silent_phone_alerts" or "notification_indicator". onCreateView reads the
 * device id and type, onStart wires the switch and picks the description text and image, and
 * onResume registers the main-thread handler as the settings listener and loads the stored value
 * into the switch. A click on the row or a toggle of the switch goes through saveSetting, which
 * updates the switch and writes the value to the settings store. onPause unregisters the listener
 * and drops queued messages, and isFirstLoad keeps the switch update made during the first
 * onResume from being logged as a user change.
 */
package app.notification;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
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
import android.widget.TextView;

import app.backup.Logger;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.notification.NotificationListActivity;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;

public class NotificationDetailFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {
    private static final String TAG = NotificationDetailFragment.class.getSimpleName();
    private CustomSwitchCompat switchButton;
    private TextView switchText;
    private HostManagerInterface settingsManager;
    private SettingsSetup settingsSetup;
    private String deviceId;
    /**
     * Taken once when the fragment is constructed; getNotificationSettings reads from it and
     * saveSetting writes to it, both behind null checks.
     */
    private NSHostManager settingsStore = NSHostManager.getInstance();
    /**
     * Set from the intent in onCreateView; the switches on it act only for the two known values
     * and do nothing for any other.
     */
    private String type = null;
    /**
     * True from onCreateView until the end of the first onResume; while true, switch changes are
     * saved but not logged.
     */
    private boolean isFirstLoad = true;
    /**
     * Bound to the main looper so the view updates it makes run on the UI thread; it is registered
     * as the settings listener in onResume and removed in onPause.
     */
    private Handler settingsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Logger.e(TAG, "mSettingsHandler in Noti");
            switch (msg.what) {
                // notification indicator state changed
                case 4045:
                    // Indicator state messages only matter on the indicator screen; other screens
                    // drop them without passing them on.
                    if (!type.equals("notification_indicator")) {
                        return;
                    }
                    // A value of 1 turns the switch on; any other value, including 0 when the key
                    // is absent, turns it off.
                    int state = msg.getData().getInt("state");
                    Logger.e(TAG, "Noti Indicator : " + state);
                    if (state == 1) {
                        setSwitchChecked(true);
                    } else {
                        setSwitchChecked(false);
                    }
                    // falls through to the default handling
                default:
                    // Reached by every message code, and also after case 4045 updates the switch.
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Returns the stored settings for deviceId, or a freshly built default object when the store
     * is null or has none, so callers never have to check for null.
     */
    private NotificationSettings getNotificationSettings() {
        NotificationSettings settings = null;
        if (settingsStore != null) {
            settings = settingsStore.getNotificationSettings(this.deviceId);
        }
        return settings != null ? settings : new NotificationSettings(false, false, false, false, true, true, false);
    }

    private void loadIndicatorSetting() {
        // Starts checked and is cleared only when the indication flag is false, so the switch ends
        // up mirroring getIndicationOnoff.
        boolean checked = true;
        if (getNotificationSettings().getIndicationOnoff()) {
            Logger.e(TAG, "loadIndicatorSetting NOT checked. So Check it");
        } else {
            Logger.e(TAG, "loadIndicatorSetting Checked. So UNcheck it");
            checked = false;
        }
        setSwitchChecked(checked);
    }

    private void loadSilentPhoneAlert() {
        Logger.e(TAG, "loadSilentPhoneAlert");
        setSwitchChecked(getNotificationSettings().getSilentPhoneAlert());
    }

    private void logSwitchChange(boolean isChecked) {
        long eventId;
        String eventKey;
        String eventDetail;
        // Built from the new value: true gives "Off->On", false gives "On->Off".
        String stateChange = isChecked ? "Off->On" : "On->Off";
        switch (this.type) {
            case "silent_phone_alerts":
                eventKey = "669";
                eventId = 6622;
                eventDetail = "Mute connected phone_Switch";
                break;
            case "notification_indicator":
                eventKey = "662";
                eventId = 6621;
                eventDetail = "Notification indicator_Switch";
                break;
            // Types other than the two known ones are not logged.
            default:
                return;
        }
        SALogUtil.insertSALog(eventKey, eventId, eventDetail, stateChange);
    }

    private void saveSetting(boolean isChecked) {
        // The switch is updated before the store write; when this changes the checked state, the
        // switch listener can fire and call back into this method with the same value.
        setSwitchChecked(isChecked);
        switch (this.type) {
            case "silent_phone_alerts":
                if (this.settingsStore != null) {
                    this.settingsStore.setSilentPhoneAlert(this.deviceId, isChecked);
                    return;
                }
                return;
            case "notification_indicator":
                if (this.settingsStore != null) {
                    this.settingsStore.setNotiIndication(this.deviceId, isChecked);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Picks the row background from the switch's current state, using the same two drawables as
     * updateSwitchBackground.
     */
    private void setLayoutBackground(RelativeLayout switchLayout) {
        if (switchLayout != null) {
            if (this.switchButton.isChecked()) {
                switchLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect));
            } else {
                switchLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect_off));
            }
            // Needs switchText already assigned, which is why initViews looks it up before calling
            // this method.
            updateSwitchTextColor();
        }
    }

    private void updateSwitchTextColor() {
        if (this.switchButton.isChecked()) {
            this.switchText.setTextColor(getResources().getColor(R.color.notification_master_switch_text_on));
        } else {
            this.switchText.setTextColor(getResources().getColor(R.color.notification_master_switch_text_off));
        }
    }

    @Override
    protected void customizeActionBar() {
        // Buttons are cleared first so only the title and listener set here remain.
        mActionBarHelper.removeAllActionBarButtons();
        switch (this.type) {
            case "silent_phone_alerts":
                mActionBarHelper.setActionBarTitle(R.string.setting_mute_connected_phone);
                break;
            case "notification_indicator":
                mActionBarHelper.setActionBarTitle(R.string.setting_notification_indicator);
                break;
            default:
                break;
        }
        // Registering this fragment is what routes the action bar's close action to closeScreen.
        mActionBarHelper.setActionBarListener(this);
    }

    void initViews() {
        // Views are found through the activity, so the layout inflated in onCreateView must
        // already be attached; this is why initViews runs from onStart.
        RelativeLayout switchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        this.switchButton = (CustomSwitchCompat) getActivity().findViewById(R.id.switch_btn);
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(NotificationDetailFragment.TAG, "switchLayout onclick  isChecked:" + NotificationDetailFragment.this.switchButton.isChecked());
                // A row tap asks for the opposite of the switch's current state; saveSetting then
                // flips the switch and persists.
                NotificationDetailFragment.this.saveSetting(!NotificationDetailFragment.this.switchButton.isChecked());
            }
        });
        this.switchText = (TextView) getActivity().findViewById(R.id.switch_text);
        this.switchButton = (CustomSwitchCompat) getActivity().findViewById(R.id.switch_btn);
        this.switchButton.setClickable(true);
        setLayoutBackground(switchLayout);
        this.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.e(NotificationDetailFragment.TAG, "customSwitch onCheckedChanged  isChecked:" + isChecked);
                NotificationDetailFragment.this.switchText.setText(isChecked ? R.string.on_text : R.string.off_text);
                // Skipped during the first load, so the value loaded in onResume is not recorded
                // as a change.
                if (!NotificationDetailFragment.this.isFirstLoad) {
                    NotificationDetailFragment.this.logSwitchChange(isChecked);
                }
                // Every checked-state change, whether from a tap or from setSwitchChecked, ends in
                // a store write.
                NotificationDetailFragment.this.saveSetting(isChecked);
            }
        });
        TextView description = (TextView) getActivity().findViewById(R.id.text);
        ImageView image = (ImageView) getActivity().findViewById(R.id.image);
        StringBuilder desc = new StringBuilder();
        String type = this.type;
        // Maps the type to a layout case: indicator gives 0, silent alerts gives 1, and any other
        // type leaves -1 so the description and image stay untouched.
        int i = -1;
        switch (type) {
            case "silent_phone_alerts":
                i = 1;
                break;
            case "notification_indicator":
                i = 0;
                break;
            default:
                break;
        }
        switch (i) {
            case 0:
                description.setText(desc.append(getString(R.string.setting_notification_indicator_details_desc)));
                image.setBackground(getResources().getDrawable(R.drawable.gm_band_notification_indicator));
                return;
            case 1:
                // The main and extra descriptions are joined with a blank line between them.
                description.setText(desc.append(getActivity().getString(R.string.setting_mute_connected_phone_desc)).append("\n\n").append(getActivity().getString(R.string.setting_mute_connected_phone_desc_more)));
                // The image depends on the device type code; codes other than 370 and 375 leave
                // the image unchanged.
                switch (HostManagerUtils.getDeviceTypeInt(getContext())) {
                    case 370:
                        image.setBackground(getResources().getDrawable(R.drawable.gm_band_notification_mute_connected_phone));
                        break;
                    case 375:
                        image.setBackground(getResources().getDrawable(R.drawable.gm_notification_mute_connected_phone_lite));
                        break;
                }
            // Case 1 has no return of its own, so after the image is set control reaches here and
            // returns.
            default:
                return;
        }
    }

    /**
     * Keeps switch state, on/off label, row background and label color in step; a change to the
     * checked state here also triggers the switch listener.
     */
    public void setSwitchChecked(boolean switchStatus) {
        if (switchStatus) {
            this.switchButton.setChecked(true);
            this.switchText.setText(R.string.on_text);
        } else {
            this.switchButton.setChecked(false);
            this.switchText.setText(R.string.off_text);
        }
        updateSwitchBackground(switchStatus);
    }

    public void updateSwitchBackground(boolean isChecked) {
        // The container is looked up on every call; if it is not found, the background and text
        // color are left as they are.
        RelativeLayout switchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        if (switchLayout != null) {
            if (isChecked) {
                switchLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect));
            } else {
                switchLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect_off));
            }
            updateSwitchTextColor();
        }
    }

    @Override
    public void closeScreen() {
        // A known type logs its event key with the value 1000L before the screen closes.
        String eventKey;
        Logger.e(TAG, "closeScreen");
        switch (this.type) {
            case "silent_phone_alerts":
                eventKey = "669";
                SALogUtil.insertSALog(eventKey, 1000L, "");
                break;
            case "notification_indicator":
                eventKey = "662";
                SALogUtil.insertSALog(eventKey, 1000L, "");
                break;
            default:
                break;
        }
        // When the screen was opened from the info tab, the notification list screen is started
        // before this activity finishes.
        if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
            Navigator.startSecondLvlFragment(getActivity(), NotificationListActivity.class);
        }
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every settings read and write on this screen uses this device id.
        this.deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        Intent intent = getActivity().getIntent();
        // Reset so that a recreated view treats its next onResume as the first load again.
        this.isFirstLoad = true;
        if (intent != null) {
            this.type = intent.getStringExtra("type");
            String eventKey;
            switch (this.type) {
                case "silent_phone_alerts":
                    eventKey = "669";
                    SALogUtil.insertSALog(eventKey);
                    break;
                case "notification_indicator":
                    eventKey = "662";
                    SALogUtil.insertSALog(eventKey);
                    break;
                default:
                    break;
            }
        }
        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.app_name_notifications));
        }
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.notification_item_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        Logger.e(TAG, "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (this.settingsManager != null) {
            // Clearing the listener stops new settings messages from reaching the handler while
            // paused.
            this.settingsManager.setSettingsSetupListener(null);
        }
        // Removes messages already queued so none update the switch after the pause.
        this.settingsHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.settingsManager = HostManagerInterface.getInstance();
        // The handler is registered before the stored value is loaded, so later changes from the
        // settings side also reach the switch.
        this.settingsManager.setSettingsSetupListener(this.settingsHandler);
        this.settingsSetup = this.settingsManager.getSettingsSetup(this.deviceId);
        switch (this.type) {
            case "silent_phone_alerts":
                loadSilentPhoneAlert();
                break;
            case "notification_indicator":
                loadIndicatorSetting();
                break;
        }
        // Cleared only after the first load, so toggles from here on, including those made by
        // later resumes, are logged.
        if (this.isFirstLoad) {
            this.isFirstLoad = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-wires the views and listeners on every start, before onResume loads the stored value
        // into the switch.
        initViews();
    }
}
