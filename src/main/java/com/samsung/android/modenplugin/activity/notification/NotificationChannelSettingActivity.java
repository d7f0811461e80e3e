/*
 * A fragment showing a master switch and six notification-channel switches for the current device.
 * Each toggle is stored through HostManagerInterface as a "true" or "false" string in the
 * "notification_settings_channel" preference file, one key per switch. onCreateView takes the
 * context and device id; onViewCreated finds the items, installs listeners, then loads stored
 * values. The master switch's state enables or disables the six items through setAllSwitch, and a
 * missing or empty stored value reads as on.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationChannelSettingActivity extends BaseFragment {

	public static final String TAG = NotificationChannelSettingActivity.class.getSimpleName();

	/**
	 * getActivity() during construction runs before the fragment is attached and gives null, so
	 * this field is only usable after onCreateView reassigns it.
	 */
	private Context mContext = getActivity();

	private RelativeLayout mMasterSwitchLayout;

	private SettingSingleTextWithSwitchItem mMasterSwitchItem;
	private SettingSingleTextWithSwitchItem mGeneralNotificationItem;
	private SettingSingleTextWithSwitchItem mSoftwareUpdateItem;
	private SettingSingleTextWithSwitchItem mContentTranferredItem;
	private SettingSingleTextWithSwitchItem mDeviceConnectedItem;
	private SettingSingleTextWithSwitchItem mBackupAndRestoreItem;
	private SettingSingleTextWithSwitchItem mNotificationDelaysItem;

	private Switch mMasterSwitch;

	/**
	 * Every read and write below is scoped to this id, so it must be set before the listeners can
	 * fire.
	 */
	private String mDeviceId = null;

	private HostManagerInterface mHostManagerInterface = null;	
	
	/**
	 * The singleton is captured at construction and used for all preference reads and writes.
	 */
	public NotificationChannelSettingActivity() {
		mHostManagerInterface = HostManagerInterface.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");

		mContext = getActivity();
		// Read here so the id is ready before onViewCreated installs the listeners that write
		// under it.
		mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
		return inflater.inflate(R.layout.activity_notification_channel_setting, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mMasterSwitchItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.master_switch);
		mMasterSwitchLayout = (RelativeLayout) view.findViewById(R.id.switch_container);
		// The master switch lives inside the item; taps on the surrounding container are routed to
		// it by hand in setListener.
		mMasterSwitch = mMasterSwitchItem.getSwitch();
		
		mGeneralNotificationItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.general_notification);
		mSoftwareUpdateItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.software_update);
		mContentTranferredItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.content_transferred);
		mDeviceConnectedItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.device_connected);
		mBackupAndRestoreItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.backup_and_restore);
		mNotificationDelaysItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.notification_delays);

		setListener();
		setInitialState();
	}

	private void setListener() {
		mMasterSwitchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips from the switch's current state. setChecked then fires the change
				// listener, which updates the text and the six items. That listener writes only
				// when the switch itself is pressed, so this handler stores the value for taps on
				// the container.
				boolean isChecked = !mMasterSwitch.isChecked();
				mMasterSwitch.setChecked(isChecked);
				setAllSwitch(isChecked);
				mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_master", String.valueOf(isChecked));
			}
		});

		mGeneralNotificationItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each item handler follows the same pattern: flip the current switch, show it,
				// and store the string under its own key. These keys must match the ones read in
				// setInitialState.
				boolean isChecked = !mGeneralNotificationItem.getSwitch().isChecked();
				mGeneralNotificationItem.setChecked(isChecked);
				mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_general_notifications", String.valueOf(isChecked));
			}
		});
		
		mSoftwareUpdateItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isChecked = !mSoftwareUpdateItem.getSwitch().isChecked();
				mSoftwareUpdateItem.setChecked(isChecked);
				mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_software_updates", String.valueOf(isChecked));
			}
		});
		
		mContentTranferredItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isChecked = !mContentTranferredItem.getSwitch().isChecked();
				mContentTranferredItem.setChecked(isChecked);
				mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_content_transferred", String.valueOf(isChecked));
			}
		});

		mDeviceConnectedItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isChecked = !mDeviceConnectedItem.getSwitch().isChecked();
				mDeviceConnectedItem.setChecked(isChecked);
				mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_device_connected", String.valueOf(isChecked));				
			}
		});

		mBackupAndRestoreItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isChecked = !mBackupAndRestoreItem.getSwitch().isChecked();
				mBackupAndRestoreItem.setChecked(isChecked);
				mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_backup_and_restore", String.valueOf(isChecked));
			}
		});

		mNotificationDelaysItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isChecked = !mNotificationDelaysItem.getSwitch().isChecked();
				mNotificationDelaysItem.setChecked(isChecked);
				mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_notification_delays", String.valueOf(isChecked));
			}
		});
		
		// Lets the switch be tapped directly as well as through its container.
		mMasterSwitch.setClickable(true);
		mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				Log.d(TAG, "AutoSwitch::onCheckedChanged = " + isChecked);
				if (isChecked) {
					mMasterSwitchItem.setText(R.string.on_text);
				} else {
					mMasterSwitchItem.setText(R.string.off_text);
				}
				setAllSwitch(isChecked);
				// isPressed separates a user tap on the switch from a programmatic setChecked (in
				// setInitialState or the container handler), so those paths do not store the value
				// a second time.
				if (arg0.isPressed()) {
					mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_master", String.valueOf(isChecked));
				}
			}
		});

	}

	private void setInitialState() {
		boolean master, general, update, content, connected, backupAndRestore, delays;

		// Each read uses the same file name and keys that the click handlers write.
		String isMaster = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_master");
		String isGeneral = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_general_notifications");
		String isUpdate = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_software_updates");
		String isContent = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_content_transferred");
		String isConnected = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_device_connected");
		String isBackupAndRestore = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_backup_and_restore");
		String isNotificationDelays = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "notification_settings_channel", "key_notification_delays");

		Log.d(TAG, "setInitialState()::master = " + isMaster);
		Log.d(TAG, "setInitialState()::general = " + isGeneral);
		Log.d(TAG, "setInitialState()::update = " + isUpdate);
		Log.d(TAG, "setInitialState()::content = " + isContent);
		Log.d(TAG, "setInitialState()::connected = " + isConnected);
		Log.d(TAG, "setInitialState()::backup_restore = " + isBackupAndRestore);
		Log.d(TAG, "setInitialState()::delays = " + isNotificationDelays);

		master = getSwitchValue(isMaster);
		general = getSwitchValue(isGeneral);
		update = getSwitchValue(isUpdate);
		content = getSwitchValue(isContent);
		connected = getSwitchValue(isConnected);
		backupAndRestore = getSwitchValue(isBackupAndRestore);
		delays = getSwitchValue(isNotificationDelays);
		
		// setChecked fires the listener only when the state actually changes. The text is
		// therefore set explicitly below, and setAllSwitch runs at the end, so both hold even when
		// the switch already had this state.
		mMasterSwitch.setChecked(master);
		if (master)
			mMasterSwitchItem.setText(R.string.on_text);
		else
			mMasterSwitchItem.setText(R.string.off_text);
		mGeneralNotificationItem.setChecked(general);
		mSoftwareUpdateItem.setChecked(update);
		mContentTranferredItem.setChecked(content);
		mDeviceConnectedItem.setChecked(connected);
		mBackupAndRestoreItem.setChecked(backupAndRestore);
		mNotificationDelaysItem.setChecked(delays);

		// With master off, the six items are disabled but still show their stored checked values.
		setAllSwitch(master);
	}
	
	/**
	 * Null or "" gives true, so unset channels default to on. Otherwise Boolean.valueOf applies:
	 * "true" in any case gives true, and anything else, e.g. "yes", gives false.
	 */
	private boolean getSwitchValue(String valObj) {
		boolean val = false;
		if (valObj == null || "".equals(valObj)) {
			val = true;
		} else {
			val = Boolean.valueOf(valObj).booleanValue();
		}
		return val;
	}
	
	/**
	 * Changes only the enabled state; each item's checked value is left as it is.
	 */
	private void setAllSwitch(boolean status) {
		mGeneralNotificationItem.setEnabled(status);
		mSoftwareUpdateItem.setEnabled(status);
		mContentTranferredItem.setEnabled(status);
		mDeviceConnectedItem.setEnabled(status);
		mBackupAndRestoreItem.setEnabled(status);
		mNotificationDelaysItem.setEnabled(status);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy() : release the listeners");
		super.onDestroy();
	}

	@Override
	protected void customizeActionBar() {
		super.customizeActionBar();
		// Clears any action bar buttons before setting this screen's title.
		mActionBarHelper.removeAllActionBarButtons();
		mActionBarHelper.setActionBarTitle(getActivity().getString(R.string.popupmenu_notification_setting));
	}

}
