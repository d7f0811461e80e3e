/*
 * Shows two switches, vibration and long vibration, mirrors them from a SoundSetting fetched
 * through the HostManagerInterface singleton, and sends each tap back through settingSync. onStart
 * wires the views and registers a main-looper handler with that singleton, and incoming messages
 * refresh the switches, close the activity, or show a toast. A successful sync and a host refresh
 * both end in updateSettingValue, which re-reads the setting and redraws through updateUI. After a
 * successful sync the switches therefore show the fetched values rather than just the tap.
 */
package com.samsung.android.modenplugin.activity.fullsetting.soundsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

/**
 * Setting menu for sound feature
 */
public class HMSoundSettingFragment extends GearSettingFragment implements View.OnClickListener {
    private static final String TAG = HMSoundSettingFragment.class.getSimpleName();

    private View mRootView;
    private SettingDoubleTextWithSwitchItem mVibration;
    private SettingDoubleTextWithSwitchItem mLongVibration;
    /**
     * Last SoundSetting read from the host; null until updateSettingValue runs, and a null result
     * there makes updateUI close the activity.
     */
    private SoundSetting mSoundSetting = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sound_setting, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up on the activity rather than on mRootView, so the inflated layout
        // must already be attached to the activity when onStart runs.
        mVibration = (SettingDoubleTextWithSwitchItem) getActivity()
                .findViewById(R.id.vibration);
        mVibration.setOnClickListener(this);
        mLongVibration = (SettingDoubleTextWithSwitchItem) getActivity()
                .findViewById(R.id.long_vibration);
        mLongVibration.setOnClickListener(this);
        mLongVibration.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        if (mActionBarHelper != null) mActionBarHelper.setActionBarTitle(
                getString(R.string.vibration_menu_title));
        getActivity().setTitle(getString(R.string.vibration_menu_title));
        // A new handler is built on each onStart and replaces whichever one was registered with
        // the singleton before.
        addSettingHandler();

        // When the device type reads 375 the long-vibration row is hidden; updateUI still sets its
        // checked and enabled state.
        if (HostManagerUtils.getDeviceTypeInt(getActivity()) == 375) {
            mLongVibration.setVisibility(View.GONE);
        }
    }

    //Handle Setting Sync Events.
    private void addSettingHandler() {
        // Built on the main looper so handleMessage may touch views whichever thread posts the
        // messages.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        // FROM_WHERE is 1 only while this refresh runs and is reset to 0
                        // afterwards, so anything reading it during updateSettingValue sees 1 and
                        // sees 0 otherwise.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    case 9903:
                        Bundle data = msg.getData();
                        // mCategory keeps the last category received; the screen closes only for
                        // "all" or "sound", and only while the fragment still has an activity.
                        mCategory = data.getString("result");
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals("sound")))
                            if (getActivity() != null)
                                getActivity().finish();
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vibration:
                AppRatingSettings.addCount(getActivity(), 1, false);
                // The switch flips before the sync, so the log label comes from the new state: now
                // unchecked means it was on, giving "On->Off".
                mVibration.setChecked(!mVibration.isChecked());
                SALogUtil.insertSALog("251", 2301L, "Vibration_Switch",
                        !mVibration.isChecked() ? "On->Off" : "Off->On");
                Log.d(TAG, "vibration onclick :: " + mVibration.isChecked());

                // Sends the new state as the string "true" or "false"; the setting is re-read only
                // when settingSync returns true, otherwise the flipped switch stays as tapped.
                if (HostManagerInterface.getInstance().settingSync(1, "vibration", "soundSetting", String.valueOf(mVibration.isChecked()))) {
                    updateSettingValue();
                }
                break;

            case R.id.long_vibration:
                // Same flow as vibration, without the app-rating count.
                mLongVibration.setChecked(!mLongVibration.isChecked());
                SALogUtil.insertSALog("251", 2302L, "Long Vibration",
                        !mLongVibration.isChecked() ? "On->Off" : "Off->On");
                Log.d(TAG, "Long vibration onclick :: " + mLongVibration.isChecked());
                if (HostManagerInterface.getInstance().settingSync(1, "longVibration", "soundSetting", String.valueOf(mLongVibration.isChecked()))) {
                    updateSettingValue();
                }
                break;
        }
    }

    @Override
    protected void updateSettingValue() {
        Log.d(TAG, "updateSettingValue()");
        // A null result here makes updateUI finish the activity.
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        updateUI();
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // Nothing happens when the fragment has no activity; with an activity but no setting, the
        // screen closes.
        if (mSoundSetting != null && getActivity() != null) {
            if (mSoundSetting.getIsVibration() != null) {
                // parseBoolean treats anything but "true" (ignoring case) as false.
                boolean isVibration = Boolean.parseBoolean(mSoundSetting.getIsVibration());
                mVibration.setChecked(isVibration);

                if (isVibration) {
                    mVibration.setSubText(R.string.on_text);
                    mLongVibration.setEnabled(true);
                    mLongVibration.setOnClickListener(this);

                } else {
                    mVibration.setSubText(R.string.off_text);
                    // Turning vibration off disables long vibration and drops its click listener,
                    // so its row ignores taps until vibration is on again.
                    mLongVibration.setEnabled(false);
                    mLongVibration.setOnClickListener(null);
                }

                // A null long-vibration value parses as false, so the switch is then shown off.
                boolean isLongVibration = Boolean.parseBoolean(mSoundSetting.getmLongVibration());
                mLongVibration.setChecked(isLongVibration);
            }
        } else if (mSoundSetting == null && getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("251", 1000L, "Up button");
        getActivity().finish();
    }
}
