/*
 * Shows the connected device's display settings, a brightness slider and a screen-timeout row, and
 * keeps them in step with values fetched through the HostManagerInterface singleton. onStart binds
 * the views and registers a main-thread message handler. onResume then either connects first,
 * leaving the refresh to the connected callback, or refreshes at once through
 * onHostManagerConnected, which loads a DisplaySetting and hands it to updateUI7. A brightness
 * change is sent back as a request when the user releases the slider, and tapping the timeout row
 * opens a separate detail fragment. The activity finishes when no setting can be loaded or when a
 * handler message carries a result of "all" or "display".
 */
package display;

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
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.rating.AppRatingManager;
import app.resources5.HostManagerInterface;
import gear.hostmanager.BaseHostManagerInterface;
import setting.ui.MirroringSettingFragment;
import setting.ui.SettingDetailFragment;

import java.util.ArrayList;

public class DisplaySettingFragment extends MirroringSettingFragment implements View.OnClickListener {
    private static final String TAG = "HMDisplaySettingFragment";
    private View rootView;
    /**
     * Last snapshot loaded in onHostManagerConnected; null until then, and updateUI7 and
     * getTimeoutLabel both rely on that method having set it.
     */
    private DisplaySetting displaySetting = null;
    /**
     * Bound in onStart from the activity's view tree, so null before the first onStart; onResume
     * runs after onStart, which keeps the refresh path from seeing these unset.
     */
    private SeekBar brightnessSeekBar = null;
    private SettingDoubleTextItem timeoutItem;

    private int pendingValue = 1;

    /**
     * Replaces the inherited handler field with one bound to the main looper, so the refresh and
     * finish calls in handleMessage run on the UI thread, then registers it with the
     * HostManagerInterface singleton so setting messages arrive here. Called at the end of each
     * onStart, so every start installs a fresh instance.
     */
    private void setupMessageHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "handleMessage() ::" + msg.what);
                switch (msg.what) {
                    // Message code 9900 reruns the refresh with the inherited mode field raised to
                    // 1 only for that call and reset to 0 afterwards, so code reading mode during
                    // the refresh sees 1.
                    case 9900:
                        mode = 1;
                        onHostManagerConnected();
                        mode = 0;
                        return;
                    case 9902:
                        DisplaySettingFragment.this.showDuringCallToast();
                        return;
                    case 9903:
                        // The result string is kept in the inherited category field; only "all" or
                        // "display" close the screen, and any other or missing value is ignored.
                        // getActivity() is checked because the fragment may be detached when the
                        // message arrives.
                        DisplaySettingFragment.this.category = msg.getData().getString("result");
                        if (DisplaySettingFragment.this.category != null && (DisplaySettingFragment.this.category.equals("all") || DisplaySettingFragment.this.category.equals("display")) && DisplaySettingFragment.this.getActivity() != null) {
                            DisplaySettingFragment.this.getActivity().finish();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        HostManagerInterface.getInstance3().setSettingHandler(handler);
    }

    /**
     * Builds one label per entry of the setting's items, each entry a number of seconds as a
     * string, then returns the label at the current level, so level acts as a zero-based index
     * into items. Example: items ["15","60","600"] with level 2 give the plural-minutes string
     * filled with "10".
     */
    private String getTimeoutLabel() {
        ArrayList<String> items = this.displaySetting.getItems();
        int level = this.displaySetting.getLevel();
        ArrayList<String> labels = new ArrayList();
        try {
            for (int i = 0; i < items.size(); i++) {
                // Seconds are dropped once minutes exceed 1. For example, "125" gives 2 minutes
                // and 5 seconds, so the label is "2 minutes". Values such as "0" or "90" give the
                // seconds format with the full value.
                int minutes = Integer.parseInt((String) items.get(i)) / 60;
                int seconds = Integer.parseInt((String) items.get(i)) % 60;
                // Exactly 60 seconds uses the singular minute string, which takes no argument.
                if (minutes == 1 && seconds == 0) {
                    labels.add(getActivity().getString(R.string.screen_timeout_time_format_minute));
                } else if (minutes > 1) {
                    labels.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_minutes), new Object[]{Integer.toString(minutes)}));
                } else {
                    labels.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds), new Object[]{Integer.toString(minutes * 60 + seconds)}));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return labels.get(level);
    }

    /**
     * Max 4 gives slider positions 0 to 4, which the +1 and -1 shifts elsewhere map to brightness
     * levels 1 to 5.
     */
    private void setBrightnessRange() {
        this.brightnessSeekBar.setMax(4);
    }

    @Override
    protected void connectHostManager() {
        Logger.log(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance3().startConnectedListener = new BaseHostManagerInterface.StartConnectedListener() {
            @Override
            public void onConnected() {
                Logger.log(DisplaySettingFragment.TAG, "gearoplugin onConnected!");
                DisplaySettingFragment.this.onHostManagerConnected();
            }
        };
        HostManagerInterface.getInstance3().init3(getActivity());
    }

    @Override
    protected void onHostManagerConnected() {
        Log.d(TAG, "updateSettingValue()");
        this.displaySetting = HostManagerInterface.getInstance3().getDisplaySetting();
        Log.d(TAG, "updateSettingValue() ::" + this.displaySetting);
        if (this.displaySetting != null && getActivity() != null) {
            updateUI7();
        } else if (this.displaySetting == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Each part is refreshed only when its data is present, so a setting with a brightness value
     * but no timeout items leaves the timeout row's text unchanged.
     */
    protected void updateUI7() {
        Log.d(TAG, "updateUI()");
        if (this.displaySetting.getBrightness() != null) {
            // Brightness is a 1-based level held as a string, while slider progress is 0-based:
            // "3" sets progress 2. A non-numeric string throws NumberFormatException here.
            this.brightnessSeekBar.setProgress(Integer.parseInt(this.displaySetting.getBrightness()) -1);
            SaLogger.logPage(getActivity(), "2147", Integer.parseInt(this.displaySetting.getBrightness()));
        }
        if (!(this.displaySetting.getItems() == null || this.displaySetting.getItems().size() == 0)) {
            this.timeoutItem.setSubText(getTimeoutLabel());
            // Level is logged plus one, turning the zero-based index into a 1-based position.
            SaLogger.logPage(getActivity(), "2149", this.displaySetting.getLevel() + 1);
        }
    }

    @Override
    public void onAction() {
        Log.d(TAG, "closeScreen()");
        SaLogger.logEventWithValue("252", 1000L, "Up button");
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.screen_timeout) {
            SaLogger.logEventWithValue("252", 2144, "Screen timeout");
            SecondFragmentLauncher.startHMFragmentForResult(getActivity(), SettingDetailFragment.class, new SecondFragmentLauncher.IntentConfigurer() {
                @Override
                public void configure(Intent i) {
                    i.putExtra("id", 10);
                    i.putExtra("menu", 6);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to container
        // itself.
        this.rootView = inflater.inflate(R.layout.display_setting, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface hostManager = BaseHostManagerInterface.getInstance();
        if (hostManager == null || !hostManager.isConnected3()) {
            Logger.log(TAG, "Hostmanager is null");
            connectHostManager();
            return;
        }
        onHostManagerConnected();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up through the activity rather than rootView, which works because by
        // onStart this fragment's view is part of the activity's hierarchy.
        this.brightnessSeekBar = (SeekBar) getActivity().findViewById(R.id.brightness_seekbar);
        LinearLayout screen_off_layout = (LinearLayout) getActivity().findViewById(R.id.screen_timeout_guide_text);
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppRatingManager.addRatingCount(getActivity(), 1, false);
                HostManagerInterface.getInstance3().sendRequestWithStrings(11, "brightness", "displaySetting", String.valueOf(seekBar.getProgress() + 1));
                SaLogger.logEventWithValue("252", 2141, "Brightness");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        this.timeoutItem = (SettingDoubleTextItem) getActivity().findViewById(R.id.screen_timeout);
        this.timeoutItem.setOnClickListener(this);
        // Tints only the thumb drawable; SRC_IN keeps the thumb's shape and replaces its colour.
        this.brightnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.gm_color_primary), PorterDuff.Mode.SRC_IN);
        if (this.activeComponent != null) {
            this.activeComponent.setTitle(getString(R.string.display_menu_title));
        }
        getActivity().setTitle(getString(R.string.display_menu_title));
        // Device type 375 alone gets the capped slider range, the flag-dependent timeout row and
        // the visible guide text.
        if (StatusUtils.getDeviceTypeInt3(getActivity()) == 375) {
            setBrightnessRange();
            boolean isScreenTimeoutFeatureAvailable = HostManagerInterface.getInstance3().applyDeviceFlag(StatusUtils.getCurrentDeviceId(getActivity()), "full_settings_features", "is_screentimeout_support", false);
            Log.i(TAG, "isScreenTimeoutFeatureAvailable : " + isScreenTimeoutFeatureAvailable);
            if (!isScreenTimeoutFeatureAvailable) {
                // 8 is View.GONE, so the row takes no space unless the flag lookup returned true.
                this.timeoutItem.setVisibility(8);
            }
            // 0 is View.VISIBLE.
            screen_off_layout.setVisibility(0);
        }
        setupMessageHandler();
    }
}
