/*
 * Shows the display settings screen: a brightness slider and a screen-timeout row. onStart wires
 * the views, adjusts them for device type 375 and registers a main-thread handler; onResume loads
 * DisplaySetting right away if the host manager is available, and otherwise connects and loads it
 * from the connected callback. updateSettingValue either fills the UI or finishes the screen when
 * there is no setting. Brightness is stored 1-based and shown 0-based on the seek bar. The timeout
 * row opens HMRadioButtonListFragment in menu 6, the screen-timeout mode of
 * HMSettingRadioButtonListAdapter.
 */
package com.samsung.android.modenplugin.activity.fullsetting.displaysetting;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMDisplaySettingFragment extends GearSettingFragment implements View.OnClickListener {

    private static final String TAG = HMDisplaySettingFragment.class.getSimpleName();

    private View mRootView;
    private SeekBar mBrightnessSeekbar = null;
    private DisplaySetting mDisplaySetting = null;
    private SettingDoubleTextItem mScreenTimeOut;
    private int min = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.display_setting, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up on the Activity, which holds the inflated layout by onStart.
        mBrightnessSeekbar = getActivity().findViewById(R.id.brightness_seekbar);
        LinearLayout textView = getActivity().findViewById(R.id.screen_timeout_guide_text);
        mBrightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only when the thumb is released, not on each progress step: it adds one
                // app-rating count, sends progress plus one, and logs. Progress 0 sends "1";
                // progress 4 sends "5".
                AppRatingSettings.addCount(getActivity(),1,false);
                HostManagerInterface.getInstance().settingSync(11, "brightness", "displaySetting", String.valueOf(seekBar.getProgress() + 1));
                SALogUtil.insertSALog("252", 2141L, "Brightness");
            }
        });

        mScreenTimeOut = getActivity().findViewById(R.id.screen_timeout);
        mScreenTimeOut.setOnClickListener(this);
        mBrightnessSeekbar.getThumb().setColorFilter(getResources().getColor(R.color.gm_color_primary), PorterDuff.Mode.SRC_IN);

        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(getString(R.string.display_menu_title));
        }
        getActivity().setTitle(getString(R.string.display_menu_title));
        // Only for device type 375: the seek bar gets five steps (0 to 4), the timeout row is
        // hidden unless the preference is true (default false), and the guide text is shown.
        if (HostManagerUtils.getDeviceTypeInt(getActivity()) == 375) {
            setBrightnessMaxCount();
            boolean isScreenTimeoutFeatureAvailable =
                    HostManagerInterface.getInstance().getHMPreferenceBoolean(
                            HostManagerUtils.getCurrentDeviceID(getActivity()),
                            "full_settings_features", "is_screentimeout_support",
                            false);
            Log.i(TAG, "isScreenTimeoutFeatureAvailable : "
                    + isScreenTimeoutFeatureAvailable);
            if (! isScreenTimeoutFeatureAvailable) {
                mScreenTimeOut.setVisibility(View.GONE);
            }
            textView.setVisibility(View.VISIBLE);
        }
        // A new handler is built and registered on every onStart, replacing whatever
        // HostManagerInterface held before.
        addSettingHandler();
    }

    private void setBrightnessMaxCount() {
        mBrightnessSeekbar.setMax(4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface hostManager = BaseHostManagerInterface.getObject();
        // When the host manager is not ready, connectHostManager postpones updateSettingValue
        // until the connected callback fires.
        if (hostManager != null && hostManager.IsAvailable()) {
            updateSettingValue();
        } else {
            com.samsung.android.modenplugin.util.Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_timeout: {
                SALogUtil.insertSALog("252", 2144L, "Screen timeout");
                Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        // Menu 6 selects the screen-timeout branch in
                        // HMSettingRadioButtonListAdapter, which writes the index and closes the
                        // list screen.
                        intent.putExtra("id", 10)
                                .putExtra("menu", 6);
                    }
                });
                break;
            }
            default:
        }
    }

    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "handleMessage() ::" + msg.what);
                switch (msg.what) {
                    // setting updated
                    case 9900:
                        // FROM_WHERE is 1 only while this refresh runs and goes back to 0
                        // afterward.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    // during call
                    case 9902:
                        showDuringCallToast();
                        break;
                    // request from outside
                    case 9903:
                        // Finishes only for the result "all" or "display"; a null or any other
                        // value is ignored.
                        mCategory =  msg.getData().getString("result");
                        if(mCategory != null) {
                            if(mCategory.equals("all") || mCategory.equals("display")) {
                                if(getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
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
        Log.d(TAG, "updateSettingValue()");
        // The setting is fetched fresh on each refresh; if it is null while attached, the screen
        // finishes instead of drawing.
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        Log.d(TAG, "updateSettingValue() ::" + mDisplaySetting);
        if (mDisplaySetting != null && getActivity() != null) {
            updateUI();
        } else if ((mDisplaySetting == null) && (getActivity() != null)) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        if (mDisplaySetting.getBrightness() != null) {
            // The stored brightness is 1-based and the seek bar is 0-based, so "3" becomes
            // progress 2; a non-numeric string throws NumberFormatException here.
            mBrightnessSeekbar.setProgress(Integer.parseInt(mDisplaySetting.getBrightness()) - 1);

            SALogUtil.registerPrefDetailSALog(
                    getActivity(), "2147",
                    Integer.parseInt(mDisplaySetting.getBrightness()));
        }
        if (mDisplaySetting.getScreenTimeoutList() != null) {
            if (mDisplaySetting.getScreenTimeoutList().size() != 0) {
                // The timeout label is set only for a non-empty list, and the logged value is the
                // index plus one, so index 0 logs 1.
                mScreenTimeOut.setSubText(getScreenTimeoutSubText());

                SALogUtil.registerPrefDetailSALog(
                        getActivity(),
                        "2149",
                        mDisplaySetting.getTimeoutIndex() + 1);
            }
        }
    }

    @Override
    protected void connectHostManager() {
        com.samsung.android.modenplugin.util.Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is stored in both HostManagerInterface and mConnectedCb before init, so it
        // is in place when init connects.
        HostManagerInterface.getInstance().connectCallback = mConnectedCb =
                new BaseHostManagerInterface.OnConnectedCb() {
                    @Override
                    public void onConnected() {
                        com.samsung.android.modenplugin.util.Log.d(TAG, "gearoplugin onConnected!");
                        updateSettingValue();
                    }
                };
        HostManagerInterface.getInstance().init(getActivity());
    }

    /**
     * Builds labels from the timeout list, given in seconds, and returns the label at the timeout
     * index. For example, "30" gives the seconds format with 30, "60" gives the single minute
     * text, and "300" gives the minutes format with 5. Any other value, such as 0 or 90, gives
     * the seconds format with the full value.
     */
    private String getScreenTimeoutSubText() {
        ArrayList<String> screenTimeoutList = mDisplaySetting.getScreenTimeoutList();
        int index = mDisplaySetting.getTimeoutIndex();
        int second, minute;
        ArrayList<String> mScreenTimeoutStringList = new ArrayList<>();
        ArrayList<String> mScreenTimeoutList = screenTimeoutList;
        // A parse failure ends the loop and is logged, and the labels built so far are kept.
        try {
            for (int i = 0; i < mScreenTimeoutList.size(); i++) {
                minute = (Integer.parseInt(mScreenTimeoutList.get(i))) / 60;
                second = (Integer.parseInt(mScreenTimeoutList.get(i))) % 60;
                if (minute == 1 && second == 0) {
                    mScreenTimeoutStringList.add(getActivity().
                            getString(R.string.screen_timeout_time_format_minute));
                } else if (minute > 1) {
                    mScreenTimeoutStringList.add(String.format(getActivity().
                                    getString(R.string.screen_timeout_time_format_minutes),
                            Integer.toString(minute)));
                } else {
                    mScreenTimeoutStringList.add(String.format(getActivity()
                                    .getString(R.string.screen_timeout_time_format_seconds),
                            Integer.toString(minute * 60 + second)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // For the list "15", "30", "60" with index 2, the result is the single-minute text.
        return mScreenTimeoutStringList.get(index);
    }

    @Override
    public void closeScreen() {
        Log.d(TAG, "closeScreen()");
        // Logs the up-button event before closing the Activity.
        SALogUtil.insertSALog("252", 1000L, "Up button");
        getActivity().finish();
    }

}
