/*
 * Shows an on/off screen for one advanced feature picked by the "tag" extra (wakeUpGesture,
 * touchWakeUp or goodNightMode), with the "type" extra choosing between two title and description
 * texts for touchWakeUp. onStart reads the extras, wires the switch row, sets the title and
 * installs a main-looper handler. The switch state comes from the host's AdvancedFeatures through
 * updateSettingValue and updateUI, and user toggles are sent back with settingSync. The inherited
 * FROM_WHERE flag tells the switch listener whether a change came from the user (0) or from a host
 * refresh (1).
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.SALogUtil;

/**
 * This will take care of select setting screen.
 */
public class HMSelectFragment extends GearSettingFragment {
    /**
     * Latest features from the host, re-read on each updateSettingValue; updateUI reads it without
     * a null check and relies on that method's guard.
     */
    private AdvancedFeatures mAdvancedFeatures = null;
    /**
     * Last switch value read for the tag; it stays false, or keeps its old value, for an unknown
     * tag.
     */
    private boolean mIsChek;
    private SettingSingleTextWithSwitchItem mTextView;
    private Switch mMasterSwitch;
    private RelativeLayout mSwitchLayout;
    private TextView mDescriptionTextView;
    private String mTag;
    private View mRootView;
    private String mScreenId = "";
    /**
     * Defaults to 370 when the "type" extra is missing; 370 picks the touch_wake_up texts and any
     * other value the tap_to_wake_up ones.
     */
    private int mDeviceType;

    private static final String TAG = HMSelectFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.select_fragment, container, false);
        return mRootView;
    }

    public void onStart() {
        // Extras are read before super.onStart, so mTag and mDeviceType are already set when the
        // base start runs.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            mTag = getActivity().getIntent().getStringExtra("tag");
            mDeviceType = getActivity().getIntent().getIntExtra("type", 370);
        } else {
            getActivity().finish();
        }

        super.onStart();
        // Without a tag the screen closes before any view is wired or the handler installed.
        if (mTag == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        mTextView = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.select_switch);
        mSwitchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = (Switch) getActivity().findViewById(R.id.switch_btn);
        mDescriptionTextView = (TextView) getActivity().findViewById(R.id.description_textview);
        // Row clicks toggle the switch, which then runs the listener below; unlike the list
        // screen, the switch here is also clickable on its own.
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRatingSettings.addCount(getActivity(), 1, false);

                mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
            }
        });

        mMasterSwitch.setClickable(true);
        mMasterSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user changes are sent to the host
                if (FROM_WHERE == 0)
                    HostManagerInterface.getInstance().settingSync(
                            21,
                            mTag, "advancedFeatures",
                            String.valueOf(mMasterSwitch.isChecked()));

                // Re-reads the host value and redraws. The setChecked there fires this listener
                // again only if the host value differs from the new state.
                updateSettingValue();

                // Logs the toggle for each known tag, labelled by the new state; other tags log
                // nothing.
                switch (mTag) {
                    case "wakeUpGesture":
                        SALogUtil.insertSALog("228",
                                2182L,
                                "Wake up_Switch",
                                mMasterSwitch.isChecked() ? "Off->On"
                                        : "On->Off");
                        break;
                    case "touchWakeUp":
                        SALogUtil.insertSALog("250",
                                2253L,
                                "Touch_Switch",
                                mMasterSwitch.isChecked() ? "Off->On"
                                        : "On->Off");
                        break;
                    case "goodNightMode":
                        SALogUtil.insertSALog("236",
                                2196L,
                                "Good night_Switch",
                                mMasterSwitch.isChecked() ? "Off->On"
                                        : "On->Off");
                        break;
                }
            }
        });

        customizeActionBar();
        addSettingHandler();
    }

    /**
     * Message 9903 closes the screen for the "all" or "advancedfeatures" category, 9902 shows the
     * during-call toast, and 9900 refreshes the switch from the host.
     */
    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9903:
                        mCategory = msg.getData().getString("result");
                        if(mCategory != null) {
                            if (mCategory.equals("all") || mCategory.equals("advancedfeatures")) {

                                if (null != getActivity()) {
                                    getActivity().finish();
                                }
                            }
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    case 9900:
                        // FROM_WHERE is 1 only during the refresh, so a switch change it causes is
                        // not synced back; it is reset to 0 so later user toggles are.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    default:
                        break;
                }
            }
        };

        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void updateSettingValue() {
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();

        // With no features and an attached activity, the screen finishes instead of drawing.
        // updateUI runs only while attached, and only for a screen started with its tag.
        if (null == mAdvancedFeatures && null != getActivity()) {
            getActivity().finish();
        } else {
            if (getActivity() != null && mTag != null) {
                updateUI();
            }
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // goodNightMode keeps the layout's description text. An unknown tag changes no text and
        // reapplies the previous mIsChek.
        switch (mTag) {
            case "wakeUpGesture":
                mDescriptionTextView.setText(R.string.wake_up_gesture_desc);
                mIsChek = Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture());
                break;
            case "touchWakeUp":
                /* Because we have diffent string resource for Fan and Wear device. */
                if (mDeviceType == 370) {
                    mDescriptionTextView.setText(R.string.touch_wake_up_desc);
                } else {
                    mDescriptionTextView.setText(R.string.tap_to_wake_up_desc);
                }
                mIsChek = Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup());
                break;
            case "goodNightMode":
                mIsChek = Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode());
                break;
        }

        // The label is set from the switch after it is set, so it matches even when setChecked
        // changes nothing.
        mMasterSwitch.setChecked(mIsChek);
        if (mMasterSwitch.isChecked()) {
            mTextView.setText(R.string.on_text);
        } else {
            mTextView.setText(R.string.off_text);
        }
    }

    @Override
    protected void customizeActionBar() {
        String title = null;
        // BaseFragment.onStart calls this before onStart can close a screen started without a tag.
        if (mTag == null) {
            return;
        }
        /* Because we have diffent string resource for Fan and Wear device. */
        switch (mTag) {
            case "wakeUpGesture":
                title = getString(R.string.wake_up_gesture_title_text);
                // Screen ids feed the Up-button log in closeScreen; an unknown tag leaves the
                // title null and the id empty.
                mScreenId = "228";
                break;
            case "touchWakeUp":
                if (mDeviceType == 370) {
                    title = getString(R.string.touch_wake_up_title_text);
                } else {
                    title = getString(R.string.tap_to_wake_up_title_text);
                }
                mScreenId = "250";
                break;
            case "goodNightMode":
                title = getString(R.string.goodnight_mode_title_text);
                mScreenId = "236";
                break;
        }

        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(title);
        }
        getActivity().setTitle(title);
    }

    @Override
    public void closeScreen(){
        // Logs only when the tag has set a screen id, then finishes.
        if(!TextUtils.isEmpty(mScreenId)){
            SALogUtil.insertSALog(mScreenId, 1000L, "Up button");
        }
        getActivity().finish();
    }
}
