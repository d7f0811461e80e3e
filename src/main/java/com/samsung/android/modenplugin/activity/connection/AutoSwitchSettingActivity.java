/*
 * Screen fragment that turns one auto-switch setting on or off and lists the devices that support
 * it. onActivityCreated stores the activity context. onStart reads the stored string for the
 * setting into the switch, then attaches a listener that logs the change, saves it, restyles the
 * row and sends it to HostManagerInterface for the current device. Tapping the row container
 * toggles the switch, so those taps take the same path. onStart then fills the list with each
 * supported device's name and an icon chosen by matching its fixed name.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import app.companion.AutoSwitchAdapter;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.List;
import java.util.Objects;

public class AutoSwitchSettingActivity extends BaseFragment {

	public static final String TAG = AutoSwitchSettingActivity.class.getSimpleName();
	
	private View rootview;
	private String mDeviceId;
	private Switch mMasterSwitch;
	private LargeSizeTextView mSwitchText;
	private RelativeLayout mSwitchLayout;
	/**
	 * Settings key; its value is stored as the string "true" or "false".
	 */
	private final String MENU_TITLE_AUTO_SWITCH = "auto_switch";

	/**
	 * Parallel to DEVICE_ICON_LIST: the name at index i selects the icon at index i, so both
	 * arrays must keep the same length and order.
	 */
	private final String[] DEVICE_NAME_LIST = {"Gear S2", "Gear Fit2", "Gear C","Gear S3", "Gear POP",
			"Gear Sport","Gear S4","Galileo","Galaxy Watch", "Galaxy Fit"};

	private final int[] DEVICE_ICON_LIST = {	R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_band,
			R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_watch,
			R.drawable.oobe_list_device_band};
	private HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
	/**
	 * Replaced in onActivityCreated; onStart and the switch listener use the replaced value.
	 */
	private Context mContext = getActivity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		rootview = inflater.inflate(R.layout.activity_auto_switch_setting, container, false);
		return rootview;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i(TAG, "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart()");
		super.onStart();

		// Read again on every start; the switch listener sends changes for this device.
		mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

		mSwitchLayout = (RelativeLayout) rootview.findViewById(R.id.switch_container);
		mMasterSwitch = (Switch) rootview.findViewById(R.id.master_switch);
		mSwitchText = (LargeSizeTextView) rootview.findViewById(R.id.auto_switch_textView_switch);

		// Boolean.valueOf gives true only for "true", ignoring case; any other value, including
		// the "false" default, gives false.
		String autoSwitchValue = SettingsDBProvider.Helper.getString(mContext.getContentResolver(), MENU_TITLE_AUTO_SWITCH, "false");
		// The checked state is set before the listener is attached, so restoring it does not log,
		// save or notify.
		mMasterSwitch.setChecked(Boolean.valueOf(autoSwitchValue));
		setStyle(Boolean.valueOf(autoSwitchValue));
		if(mMasterSwitch.isChecked()){
			mSwitchText.setText(R.string.on_text);
		} else {
			mSwitchText.setText(R.string.off_text);
		}
		mMasterSwitch.setClickable(true);

		mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				Log.d(TAG, "AutoSwitch::onCheckedChanged = "+ isChecked);
				if(isChecked){
					LoggerUtil.insertLog(mContext, "H007", "off_to_on");
					mSwitchText.setText(R.string.on_text);
					SALogUtil.insertSALog("201", 1078L, "AutoSwitch_Detail", "Off->On");
				} else {
					LoggerUtil.insertLog(mContext, "H007", "on_to_off");
					mSwitchText.setText(R.string.off_text);
					SALogUtil.insertSALog("201", 1078L, "AutoSwitch_Detail", "On->Off");
				}
				// Saved in the same string form that onStart reads back.
				SettingsDBProvider.Helper.putString(mContext.getContentResolver(), MENU_TITLE_AUTO_SWITCH, String.valueOf(isChecked));
				setStyle(isChecked);
				mHostManagerInterface.setAutoSwitchOffOn(mDeviceId, isChecked);
			}
		});

		mSwitchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setChecked below fires the change listener, which logs, saves and notifies;
				// setStyle is then applied a second time with the same value.
				boolean statusNow = !mMasterSwitch.isChecked();

				setStyle(statusNow);
				mMasterSwitch.setChecked(statusNow);
			}
		});

		AutoSwitchAdapter mAdapter = new AutoSwitchAdapter();
		// The list is looked up in the activity rather than in rootview; requireNonNull throws if
		// the fragment has no activity.
		ListView autoSwitchListView =(ListView) Objects.requireNonNull(getActivity()).findViewById(R.id.listview1);
		autoSwitchListView.setAdapter(mAdapter);
		List<DeviceRegistryData> autoSwitchList = HostManagerUtils.getSupportAutoSwitchDevice(getActivity());
		// A null result leaves the list empty.
		if (autoSwitchList != null) {
			for (DeviceRegistryData device : autoSwitchList) {
				mAdapter.addItem(getIcon(device), device.deviceName);
			}
		}

		TipsSetting.setFlag(getContext(),false, 2);
	}

	/**
	 * Checks every name and does not stop at the first hit, so the last match wins: a fixed name
	 * containing the entries at indices 1 and 3 gets the icon at index 3. A null device, a null
	 * fixed name or no match gives the default watch icon.
	 */
	private int getIcon(DeviceRegistryData device) {
		int icon = -1;

		for (int idx = 0; idx < DEVICE_NAME_LIST.length; idx++) {
			if(device != null) {
				String deviceName = device.deviceFixedName;
				if(deviceName != null && deviceName.contains(DEVICE_NAME_LIST[idx])) {
					icon = DEVICE_ICON_LIST[idx];
				}
			}
		}
		return icon == -1 ? R.drawable.oobe_list_device_watch : icon;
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
		// Clears any buttons left on the shared action bar before setting this screen's title.
		mActionBarHelper.removeAllActionBarButtons();
		mActionBarHelper.setActionBarTitle(getActivity().getString(R.string.auto_switch_title));
	}

	/**
	 * Uses the enabled ripple background when checked and the plain one otherwise; does nothing
	 * while the layout is not yet bound.
	 */
	private void setStyle(boolean isChecked){
		if(mSwitchLayout != null) {
			mSwitchLayout.setBackground(isChecked ?
					getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled) :
					getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
		}
	}
}
