/*
 * Settings screen with two vibration switches that mirror the SoundSetting read through
 * HostManagerInterface. onStart binds the switches and registers a main-looper Handler. Message
 * 9900 reloads the setting, 9902 shows a during-call toast, and 9903 closes the activity when the
 * category is "all" or "sound". A click flips a switch locally, logs it and sends the new value.
 * Only when the send succeeds does it re-read the setting, so the UI then matches the values just
 * read. updateUI2 enables long vibration only while vibration is on, and closes the screen if the
 * setting is null.
 */
package app.soundsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.rating.AppRatingManager;
import app.resources5.HostManagerInterface;

import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;

import setting.ui.MirroringSettingFragment;

public class SoundSettingFragment extends MirroringSettingFragment implements
		View.OnClickListener {

	private View rootView;
	private SettingDoubleTextWithSwitchItem vibrationSwitch;
	private SettingDoubleTextWithSwitchItem longVibrationSwitch;
	private SoundSetting soundSetting = null;

	/**
	 * Assigns the inherited handler field; each onStart builds and registers a new Handler, which
	 * replaces the previous one.
	 */
	private void initHandler() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 9900:
					// mode is 1 only while this refresh runs and is back to 0 afterwards.
					mode = 1;
					onHostManagerConnected();
					mode = 0;
					break;
				case 9902:
					showDuringCallToast();
					break;
				case 9903:
					category = msg.getData()
							.getString("result");

					// Returns without acting when the message carries no "result" string.
					if (category == null) {
						return;
					}

					// Only "all" or "sound" close the screen; any other category is ignored.
					if (category.equals("all") || category.equals("sound")) {
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
					break;
				default:
				}
			}
		};
		HostManagerInterface.getInstance3().setSettingHandler(handler);

	}

	@Override
	protected void onHostManagerConnected() {
		Log.d("HMSoundSettingFragment", "updateSettingValue()");
		// Reads the setting fresh on each call; a null result makes updateUI2 close the activity.
		soundSetting = HostManagerInterface.getInstance3().getSoundSetting();

		updateUI2();
	}

	protected void updateUI2() {
		Log.d("HMSoundSettingFragment", "updateUI()");
		if (soundSetting != null && getActivity() != null) {
			if (soundSetting.getVibrationPattern() != null) {
				// parseBoolean gives true only for "true" in any letter case; any other text gives
				// false.
				boolean vibration = Boolean.parseBoolean(soundSetting
						.getVibrationPattern());
				vibrationSwitch.setChecked(vibration);

				if (vibration) {
					vibrationSwitch.setSubText(R.string.on_text);
					longVibrationSwitch.setEnabled(true);
					// Clicks on long vibration are handled only while vibration is on; when it is
					// off, the listener is removed and the item is disabled.
					longVibrationSwitch.setOnClickListener(this);
				} else {
					vibrationSwitch.setSubText(R.string.off_text);
					longVibrationSwitch.setEnabled(false);
					longVibrationSwitch.setOnClickListener(null);
				}
				// The long vibration state comes from the ringtone field of SoundSetting.
				boolean longVib = Boolean.parseBoolean(soundSetting
						.getRingtone());
				longVibrationSwitch.setChecked(longVib);
			}
		} else {
			// If there is no activity, nothing happens; a null setting closes the screen.
			if (soundSetting == null) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}

	}

	@Override
	public void onAction() {
		SaLogger.logEventWithValue(
				"251",
				1000L,
				"Up button");
		// Logs the up-button event before closing the activity.
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vibration:
           // Only the vibration switch adds to the app-rating count.
           AppRatingManager.addRatingCount(getActivity(),
                   1, false);
           // The switch is flipped before logging, so "Off->On" means the switch is now on.
           vibrationSwitch.setChecked(!vibrationSwitch.isSwitchChecked());
           SaLogger.logEventWithDetail(
                   "251",
                   2301L,
                   "Vibration_Switch",
                   vibrationSwitch.isSwitchChecked() ? "Off->On"
                           : "On->Off");
           Log.d("HMSoundSettingFragment", "vibration onclick :: "
                   + vibrationSwitch.isSwitchChecked());

           // If the send fails, the switch keeps its local flip and no refresh follows; if it
           // succeeds, the re-read can reset the switch to the values just read.
           if (!HostManagerInterface.getInstance3().sendRequestWithStrings(
                   1,
                   "vibration", "soundSetting",
                   String.valueOf(vibrationSwitch.isSwitchChecked())))
               return;
           onHostManagerConnected();

       break;
		case R.id.long_vibration:
			longVibrationSwitch.setChecked(!longVibrationSwitch
					.isSwitchChecked());
            SaLogger.logEventWithDetail(
                    "251",
                    2302L,
                    "Long Vibration",
                    longVibrationSwitch.isSwitchChecked() ? "Off->On"
                            : "On->Off");
            Log.d("HMSoundSettingFragment", "Long vibration onclick :: "
					+ longVibrationSwitch.isSwitchChecked());

			// Same flow as the vibration case, but with the "longVibration" key and no rating
			// count.
			if (!HostManagerInterface.getInstance3().sendRequestWithStrings(
					1,
					"longVibration", "soundSetting",
					String.valueOf(longVibrationSwitch.isSwitchChecked())))
				return;
			onHostManagerConnected();
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sound_setting, container, false);
        return rootView;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Both switches are looked up from the activity, not from rootView, and are bound again on
		// every onStart.
		vibrationSwitch = (SettingDoubleTextWithSwitchItem) getActivity()
				.findViewById(R.id.vibration);
		vibrationSwitch.setOnClickListener(this);
		longVibrationSwitch = (SettingDoubleTextWithSwitchItem) getActivity()
				.findViewById(R.id.long_vibration);
		longVibrationSwitch.setOnClickListener(this);

		longVibrationSwitch.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
		// activeComponent may be null, so its title is set only when present, while the activity
		// title is always set.
		if (activeComponent != null)
			activeComponent.setTitle(getString(R.string.vibration_menu_title));
		getActivity().setTitle(getString(R.string.vibration_menu_title));

        initHandler();
        // long vibration is hidden for device type 375
        if(StatusUtils.getDeviceTypeInt3(getActivity()) == 375) {
            longVibrationSwitch.setVisibility(View.GONE);
        }
	}

}
