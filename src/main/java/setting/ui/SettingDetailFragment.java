/*
 * Detail screen that shows one radio-button setting list, chosen by the intent extras "menu", "id"
 * and "option". optionId chooses the sound (0), display (10) or advanced-features (20) data from
 * HostManagerInterface. menuType chooses the list: screen-timeout labels (6), press-and-hold apps
 * with an on/off switch (9), or wake-up choices (10). onStart runs updateList, onActivated and
 * setupViews at once when the host manager is connected; otherwise a connect listener runs them
 * later. setupViews finally registers a main-thread handler that refreshes the list, shows a call
 * toast or closes the screen when the host manager posts to it.
 */
package setting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.rating.AppRatingManager;
import app.resources5.HostManagerInterface;
import gear.hostmanager.BaseHostManagerInterface;

import java.util.ArrayList;

public class SettingDetailFragment extends MirroringSettingFragment {

    private static final String TAG = SettingDetailFragment.class.getSimpleName();
    /**
     * Static, like menuType and option, so every instance and the handler see the values from the
     * most recent onStart. Taken from the "id" extra.
     */
    private static int optionId;
    /**
     * Taken from the "menu" extra. In the display section, any value other than 6 gets its names
     * from StatusUtils.
     */
    private static int menuType;
    /**
     * Taken from the "option" extra, default 0, and passed only to the wake-up adapter.
     */
    private static int option = 0;
    private View rootView;
    /**
     * Event id used for up-button logging; it stays empty for wake-up, so no event is logged
     * there.
     */
    private String logEventId = "";
    private ListView listView;
    private RadioButtonListAdapter adapter;
    private SettingSingleTextWithSwitchItem selectSwitchItem;
    private RelativeLayout switchContainer;
    private CustomSwitchCompat switchButton;

    private void initHandler() {
        // Bound to the main looper, so list refreshes and finishing the activity run on the UI
        // thread whichever thread posts the message.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                switch (message.what) {
                    // 9900 refreshes the list, or first reconnects when the host manager is
                    // missing or disconnected.
                    case 9900:
                        BaseHostManagerInterface hostManager = BaseHostManagerInterface.getInstance();
                        if ((hostManager == null) || (!hostManager.isConnected3())) {
                            Logger.debug(TAG, "Hostmanager is null");
                            connectHostManager();
                            break;
                        } else if (getActivity() != null) {
                            updateList();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    case 9903:
                        // Close the screen when the reported category matches the one shown here
                        category = message.getData().getString("result");
                        // E.g. "display" closes the screen only when optionId is 10, while "all"
                        // closes any section; a null result closes nothing.
                        if ((category != null) &&
                                (
                                        (category.equals("sound") && (optionId == 0))
                                                || (category.equals("display") && (optionId == 10))
                                                || (category.equals("advancedfeatures") && (optionId == 20))
                                                || category.equals("all"))
                                && getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                }
            }
        };
        // Posting messages here becomes possible only from this registration on, which happens at
        // the end of setupViews.
        HostManagerInterface.getInstance3().setSettingHandler(handler);
    }

    private void updateEnabledState(boolean isEnable) {
        // A disabled list is dimmed to 30% opacity, and its items are disabled through the
        // adapter.
        listView.setAlpha(isEnable ? 1.0f : 0.3f);
        Logger.info(TAG, "isEnable = " + isEnable);
        adapter.setItemsEnabled(isEnable);
        adapter.notifyDataSetChanged();
    }

    /**
     * Items are timeouts in seconds. "15" becomes the seconds text with 15, "60" becomes the
     * single-minute text, and "300" becomes minutes with 5. "150" shows 2 minutes and drops the 30
     * seconds. Any other value, such as "90" or "0", shows seconds with the full value.
     */
    private ArrayList<String> buildTimeoutLabels(DisplaySetting displaySetting) {
        ArrayList<String> names = displaySetting.getItems();
        ArrayList<String> result = new ArrayList<>();
        // A non-numeric item throws NumberFormatException; the catch keeps the labels built so
        // far, so that item and every one after it are left out.
        try {
            for (int i = 0; i < names.size(); ++i) {
                int minutes = Integer.parseInt(names.get(i)) / 60;
                int seconds = Integer.parseInt(names.get(i)) % 60;
                String name = null;
                if (minutes == 1 && seconds == 0) {
                    name = getActivity().getString(R.string.screen_timeout_time_format_minute);
                } else if (minutes > 1) {
                    name = String.format(getActivity().getString(R.string.screen_timeout_time_format_minutes), Integer.toString(minutes));
                } else {
                    name = String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds), Integer.toString(minutes * 60 + seconds));
                }
                result.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private ArrayList<String> buildWakeUpOptions() {
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.screen_wake_up_lift_wrist_option));
        options.add(getString(R.string.screen_wake_up_tap_the_screen_option));
        options.add(getString(R.string.screen_wake_up_both_option));
        return options;
    }

    /**
     * Builds the names for the current section and creates the adapter only when none exists.
     * Later calls reuse it and just push fresh settings and names.
     */
    private void updateList() {
        SoundSetting soundSetting;
        DisplaySetting displaySetting;
        AdvancedFeatures advancedFeatures;
        ArrayList<String> names = new ArrayList<>();
        if (optionId == 0) {
            soundSetting = HostManagerInterface.getInstance3().getSoundSetting();
            // Created once and reused on refreshes; onDestroy sets it to null so the next call
            // builds a new one.
            if (null == adapter) {
                adapter = new RadioButtonListAdapter(this.getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance3().getSoundSetting(), names, menuType);
            }
            if (soundSetting != null) {
                adapter.setSoundSetting(soundSetting);
            } else {
                Logger.error(TAG, "soundSetting is null!");
                if (this.getActivity() != null) {
                    this.getActivity().finish();
                }
            }
        } else if (optionId == 10) {
            displaySetting = HostManagerInterface.getInstance3().getDisplaySetting();
            // Only the timeout menu builds labels from the device's own item list; other display
            // menus use the StatusUtils names.
            if (menuType == 6) {
                if (displaySetting != null) {
                    names = buildTimeoutLabels(displaySetting);
                } else {
                    Logger.error(TAG, "displaySetting is null!");
                    if (this.getActivity() != null) {
                        this.getActivity().finish();
                    }
                }
            } else {
                names = StatusUtils.getNamesForType(this.getActivity(), menuType);
            }

            if (null == adapter) {
                adapter = new RadioButtonListAdapter(this.getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance3().getDisplaySetting(), names, menuType);
            }
            if (displaySetting != null) {
                adapter.setDisplaySetting(displaySetting);
            } else {
                Logger.error(TAG, "displaySetting is null!");
                if (this.getActivity() != null) {
                    this.getActivity().finish();
                }
            }
        } else if (optionId == 20) {
            advancedFeatures = HostManagerInterface.getInstance3().getAdvancedFeatures();
            if (menuType == 9) {
                // Labels keep buildPressAndHoldItems order: the first eleven fixed, the rest
                // sorted. The items themselves also go to the adapter so it can map rows back to
                // app ids.
                ArrayList<LocalizedItem> appNames = PressAndHoldHelper.buildPressAndHoldItems();
                if (advancedFeatures != null) {
                    for (int i = 0; i < appNames.size(); ++i) {
                        names.add(appNames.get(i).getLabel());
                    }
                } else {
                    Logger.error(TAG, "advancedFeatures is null!");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                if (null == adapter) {
                    adapter = new RadioButtonListAdapter(this.getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance3().getAdvancedFeatures(), names, appNames, menuType);
                }
            } else if (menuType == 10) {
                // The three wake-up choices come from resource strings in the order lift wrist,
                // tap the screen, both.
                names = buildWakeUpOptions();
                if (adapter == null) {
                    adapter = new RadioButtonListAdapter(this.getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance3().getAdvancedFeatures(), names, menuType, option);
                }
            }
            if (advancedFeatures != null) {
                adapter.setAdvancedFeatures(advancedFeatures);
            } else {
                Logger.error(TAG, "advancedFeatures is null!");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
        // Names are applied on every call, including when an existing adapter is reused.
        adapter.setItems(names);
        updateUI();
    }

    /**
     * Binds the list to the adapter created by updateList, so updateList must run first. Only the
     * press-and-hold menu gets the on/off switch row. The handler is registered last.
     */
    private void setupViews() {
        listView = (ListView) getActivity().findViewById(R.id.setting_listview);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        if (menuType == 9) {
            selectSwitchItem = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.select_switch);
            selectSwitchItem.setVisibility(View.VISIBLE);
            switchContainer = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
            switchButton = (CustomSwitchCompat) getActivity().findViewById(R.id.switch_btn);
            // Tapping the row flips the switch and sends both the selected app and the new switch
            // state to the host manager.
            switchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppRatingManager.addRatingCount(getActivity(), 2, false);
                    Logger.debug(TAG, "onclickListener  switch layout");
                    switchButton.setChecked(!switchButton.isChecked());
                    saveSwitchState();
                }
            });
            // The switch itself ignores taps; they reach it only through its container.
            switchButton.setClickable(false);
            AdvancedFeatures features = HostManagerInterface.getInstance3().getAdvancedFeatures();
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isEnable) {
                    // Logs the change direction from the new state: a switch that is now checked
                    // logs "Off->On".
                    SaLogger.logEventWithDetail("258", 2308L, "Press and hold Side key_SwitcH", !switchButton.isChecked() ? "On->Off" : "Off->On");
                    if (switchButton.isChecked()) {
                        selectSwitchItem.setText(R.string.on_text);
                        updateEnabledState(true);
                    } else {
                        selectSwitchItem.setText(R.string.off_text);
                        updateEnabledState(false);
                    }
                }
            });
            if (features != null) {
                // The feature's name string carries the enabled flag: "true" in any letter case
                // checks the switch, and anything else leaves it off.
                switchButton.setChecked(Boolean.parseBoolean(features.getName()));
            } else {
                Logger.error(TAG, "mAdvancedFeatures is null!");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            // Applied directly because the change listener fires only when setChecked actually
            // changes the state, e.g. not when it stays off.
            if (switchButton.isChecked()) {
                selectSwitchItem.setText(R.string.on_text);
                updateEnabledState(true);
            } else {
                selectSwitchItem.setText(R.string.off_text);
                updateEnabledState(false);
            }
        }
        initHandler();
    }

    /**
     * For press and hold, sends two type-21 requests: the adapter's selected position as appID,
     * then the switch state as "true" or "false".
     */
    private void saveSwitchState() {
        if (menuType == 9) {
            Logger.debug(TAG, "Selected Item Position : " + adapter.selectedPosition);
            HostManagerInterface.getInstance3().sendRequestWithStrings(21, "appID", "pressAndHold", String.valueOf(adapter.selectedPosition));
            HostManagerInterface.getInstance3().sendRequestWithStrings(21, "pressAndHoldKeyenabled", "pressAndHold", String.valueOf(switchButton.isChecked()));
        }
    }

    @Override
    protected void onActivated() {
        String str = null;
        // Sets the title and up-button event id by menu type; a menu type not listed here leaves
        // the title null.
        switch (menuType) {
            case 9:
                str = getString(R.string.press_and_hold_key);
                logEventId = "258";
                break;
            case 6:
                str = getString(R.string.screen_timeout_title);
                logEventId = "223";
                break;
            case 10:
                str = getString(R.string.screen_wake_up);
                logEventId = "";
                break;
        }
        if (activeComponent != null) {
            activeComponent.setTitle(str);
        }
        getActivity().setTitle(str);
    }

    /**
     * Replaces the base version. It only installs a listener; connect is called inside
     * onConnected, which then repeats onStart's setup sequence (list, refresh, title, views) while
     * the fragment is still attached.
     */
    @Override
    protected void connectHostManager() {
        Logger.debug(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance3().connectedListener = new BaseHostManagerInterface.StartConnectedListener() {
            @Override
            public void onConnected() {
                Logger.debug(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    HostManagerInterface.getInstance3().connect(getActivity());
                    updateList();
                    adapter.notifyDataSetChanged();
                    onActivated();
                    setupViews();
                }
            }
        };
    }

    /**
     * Left empty, so when the base onResume finds a connection it does nothing more; setup happens
     * in onStart.
     */
    @Override
    protected void onHostManagerConnected() {
    }

    @Override
    public void onAction() {
        if (!TextUtils.isEmpty(logEventId)) {
            SaLogger.logEventWithValue(logEventId, 1000L, "Up button");
        }
        // Leaving press and hold through the up action sets the shared long-press flag back to
        // true.
        if (optionId == 20 && menuType == 9) {
            PressAndHoldHelper.setLaunchLongPressed(true);
            Logger.info(TAG, "closeScreen ACTION_LAUNCH_LONGPRESS first :: " + PressAndHoldHelper.isLaunchLongPressed());
        }
        getActivity().finish();
    }

    /**
     * Called at the end of every updateList; here it only logs.
     */
    protected void updateUI() {
        Logger.debug(TAG, "updateUI()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radiobutton_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later updateList builds a new adapter instead of reusing this one.
        adapter = null;
        if (optionId == 20 && menuType == 9) {
            Logger.info(TAG, "onDestroy ACTION_LAUNCH_LONGPRESS trruuueeee set::" + PressAndHoldHelper.isLaunchLongPressed());
            PressAndHoldHelper.setLaunchLongPressed(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without extras the activity is finished, but the rest of this method still runs with the
        // static values already held.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            menuType = getActivity().getIntent().getExtras().getInt("menu");
            optionId = getActivity().getIntent().getExtras().getInt("id");
            option = getActivity().getIntent().getExtras().getInt("option", 0);
        } else {
            getActivity().finish();
        }
        BaseHostManagerInterface hostManager = BaseHostManagerInterface.getInstance();
        // When not connected, setup waits for the listener. When connected, list, title and views
        // are set up now in that order, because setupViews binds the adapter that updateList
        // creates.
        if ((hostManager == null) || (!hostManager.isConnected3())) {
            Logger.debug(TAG, "Hostmanager is null");
            connectHostManager();
        } else {
            updateList();
            onActivated();
            setupViews();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the press-and-hold screen also sets the shared flag back to true, just as
        // onAction and onDestroy do.
        if (optionId == 20 && menuType == 9) {
            PressAndHoldHelper.setLaunchLongPressed(true);
            Logger.info(TAG, "onStop ACTION_LAUNCH_LONGPRESS trruuueeee set :: " + PressAndHoldHelper.isLaunchLongPressed());
        }
    }
}
