/*
 * Shows a master switch and six notification channel switches for the current device, each backed
 * by a string preference in the "notification_settings_channel" file. onCreateView resolves the
 * device ID, and onViewCreated binds the views, registers listeners and then loads the stored
 * values. When the master switch is off, all six sub items are disabled. Each click flips one
 * switch and writes "true" or "false" back under that item's key.
 */
package app.notification;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import app.backup.Logger;

/**
 * Fragment for the general and channel notification settings of the current device.
 */
public class ChannelSettingsFragment extends BaseFragment {
    public static final String TAG10 = ChannelSettingsFragment.class.getSimpleName();
    /**
     * Replaced in onCreateView, and that later value is the one the rest of the fragment uses.
     */
    private Context context = getActivity();
    private HostManagerInterface settings;
    /**
     * Every preference read and write is keyed by this ID, so it must be set before onViewCreated
     * runs.
     */
    private String deviceId;

    private RelativeLayout switchContainer;

    private CustomSwitchCompat masterSwitch;
    /**
     * This master row holds the on/off label, and masterSwitch is the switch inside it.
     */
    private SettingSingleTextWithSwitchItem newMasterStateView = null;

    private SettingSingleTextWithSwitchItem generalItem;
    private SettingSingleTextWithSwitchItem softwareUpdateItem;
    private SettingSingleTextWithSwitchItem contentTransferredItem;
    private SettingSingleTextWithSwitchItem deviceConnectedItem;
    private SettingSingleTextWithSwitchItem backupRestoreItem;
    private SettingSingleTextWithSwitchItem delaysItem;


    /**
     * The HostManagerInterface singleton is stored once here and used for every preference access.
     */
    public ChannelSettingsFragment() {
        this.settings = HostManagerInterface.getInstance();
    }

    // A missing or empty value counts as enabled
    private boolean isEnabledValue(final String value) {
        // Boolean.valueOf ignores case and treats any other text as false. For example, null, ""
        // and "TRUE" give true, while "false" and "abc" give false.
        if (value == null || "".equals(value) || Boolean.valueOf(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enables or disables all sub items.
     *
     * @param enable Boolean indicating enable/disable state
     */
    private void setSubItemsEnabled(final boolean enable) {
        // Needs all six items bound by onViewCreated, because a call before then would dereference
        // null fields.
        generalItem.setEnabled(enable);
        softwareUpdateItem.setEnabled(enable);
        contentTransferredItem.setEnabled(enable);
        deviceConnectedItem.setEnabled(enable);
        backupRestoreItem.setEnabled(enable);
        delaysItem.setEnabled(enable);
    }

    /**
     * Reads the stored channel settings and applies them to the switches.
     */
    private void applyInitialState() {

        // All seven keys live in the same preference file, and a key that was never written comes
        // back as missing, which counts as enabled.
        final String newMasterValue = settings.getPreferenceWithFilename(deviceId, "notification_settings_channel", "key_master");

        final String generalValue = settings.getPreferenceWithFilename(deviceId, "notification_settings_channel", "key_general_notifications");

        final String updateValue = settings.getPreferenceWithFilename(deviceId, "notification_settings_channel", "key_software_updates");

        final String contentValue = settings.getPreferenceWithFilename(deviceId, "notification_settings_channel", "key_content_transferred");

        final String connectedValue = settings.getPreferenceWithFilename(deviceId, "notification_settings_channel", "key_device_connected");

        final String backupRestoreValue = settings.getPreferenceWithFilename(deviceId, "notification_settings_channel", "key_backup_and_restore");

        final String delaysValue = settings.getPreferenceWithFilename(deviceId, "notification_settings_channel", "key_notification_delays");

        Logger.info(TAG10, "setInitialState()::master = " + newMasterValue);
        Logger.info(TAG10, "setInitialState()::general = " + generalValue);
        Logger.info(TAG10, "setInitialState()::update = " + updateValue);
        Logger.info(TAG10, "setInitialState()::content = " + contentValue);
        Logger.info(TAG10, "setInitialState()::connected = " + connectedValue);
        Logger.info(TAG10, "setInitialState()::backup_restore = " + backupRestoreValue);
        Logger.info(TAG10, "setInitialState()::delays = " + delaysValue);

        final boolean newMasterState = isEnabledValue(newMasterValue);
        final boolean generalState = isEnabledValue(generalValue);
        final boolean updateState = isEnabledValue(updateValue);
        final boolean contentState = isEnabledValue(contentValue);
        final boolean connectedState = isEnabledValue(connectedValue);
        final boolean backupRestoreState = isEnabledValue(backupRestoreValue);
        final boolean delaysState = isEnabledValue(delaysValue);

        // When the stored state differs, setChecked fires the change listener registered earlier.
        // That listener updates the label and the sub items but writes nothing, because the switch
        // is not pressed. The next two calls cover the case where the state does not change and no
        // event fires.
        masterSwitch.setChecked(newMasterState);
        newMasterStateView.setText(newMasterState ? R.string.on_text : R.string.off_text);

        generalItem.setChecked(generalState);
        softwareUpdateItem.setChecked(updateState);
        contentTransferredItem.setChecked(contentState);
        deviceConnectedItem.setChecked(connectedState);
        backupRestoreItem.setChecked(backupRestoreState);
        delaysItem.setChecked(delaysState);

        // A master value of "false" greys out all six sub items even though their own checked
        // states are still shown.
        setSubItemsEnabled(newMasterState);
    }

    /**
     * Helper method to hook on item click listeners to each component in the fragment.
     * Every item is associated with a separate listener for handling individual action.
     */
    private void setupListeners() {
        // A tap on the row container toggles the master switch programmatically. The change
        // listener refreshes the label and the sub items, but it skips the write because the
        // switch is not pressed, so this handler saves the new value itself.
        switchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean state = !masterSwitch.isChecked();
                masterSwitch.setChecked(state);
                setSubItemsEnabled(state);
                settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_master", String.valueOf(state));
            }
        });

        generalItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item reads its current switch state, inverts it and stores it. For example,
                // a checked item becomes unchecked and "false" is saved, which isEnabledValue
                // reads back as disabled.
                final boolean state = !generalItem.getSwitch().isChecked();
                generalItem.setChecked(state);
                settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_general_notifications", String.valueOf(state));
            }
        });

        softwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean state = !softwareUpdateItem.getSwitch().isChecked();
                softwareUpdateItem.setChecked(state);
                settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_software_updates", String.valueOf(state));
            }
        });

        contentTransferredItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean state = !contentTransferredItem.getSwitch().isChecked();
                contentTransferredItem.setChecked(state);
                settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_content_transferred", String.valueOf(state));
            }
        });

        deviceConnectedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean state = !deviceConnectedItem.getSwitch().isChecked();
                deviceConnectedItem.setChecked(state);
                settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_device_connected", String.valueOf(state));
            }
        });

        backupRestoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean state = !backupRestoreItem.getSwitch().isChecked();
                backupRestoreItem.setChecked(state);
                settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_backup_and_restore", String.valueOf(state));
            }
        });

        delaysItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean state = !delaysItem.getSwitch().isChecked();
                delaysItem.setChecked(state);
                settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_notification_delays", String.valueOf(state));
            }
        });

        // Clickable so that a direct tap on the switch toggles it without going through the
        // container handler.
        masterSwitch.setClickable(true);

        masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Logger.info(TAG10, "AutoSwitch::onCheckedChanged = " + isChecked);
                newMasterStateView.setText(isChecked ? R.string.on_text : R.string.off_text);
                setSubItemsEnabled(isChecked);
                // isPressed separates a finger on the switch from a programmatic setChecked. As a
                // result, only direct touches are saved here, while container taps and the initial
                // load do not write twice.
                if (buttonView.isPressed()) {
                    settings.setPreferenceWithFilename(deviceId, "notification_settings_channel", "key_master", String.valueOf(isChecked));
                }
            }
        });
    }

    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        // mActionBarHelper comes from BaseFragment. The action bar is initialized before the title
        // is set on it.
        mActionBarHelper.createActionBar();

        // The action bar is created first so that the title has a bar to be set on.
        mActionBarHelper.setActionBarTitle(getActivity().getString(R.string.popupmenu_notification_setting));
    }

    /**
     * Inflate the activity_notification_channel_setting
     *
     * @param inflater as the reference to LayoutInflater to process XML
     * @param group    as the reference to parent view group
     * @param bundle   for preserved version of the view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle) {
        Logger.info(TAG10, "onCreateView()");

        context = getActivity();
        // Resolved here so that deviceId is ready before onViewCreated loads the stored values.
        deviceId = HostManagerUtils.getCurrentDeviceID(context);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_notification_channel_setting, group, false);
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG10, "onDestroy() : release the listeners");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Logger.info(TAG10, "onResume()");
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.info(TAG10, "onStart()");
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        newMasterStateView = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.master_switch);
        switchContainer = (RelativeLayout) view.findViewById(R.id.switch_container);
        // The master switch is taken from the master row, so the row must be found first.
        masterSwitch = newMasterStateView.getSwitch();

        generalItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.general_notification);
        softwareUpdateItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.software_update);
        contentTransferredItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.content_transferred);
        deviceConnectedItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.device_connected);
        backupRestoreItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.backup_and_restore);
        delaysItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.notification_delays);

        // Listeners are registered before the initial state is applied, so they are active during
        // loading, and the isPressed check keeps that loading from writing preferences.
        setupListeners();

        applyInitialState();
    }
}
