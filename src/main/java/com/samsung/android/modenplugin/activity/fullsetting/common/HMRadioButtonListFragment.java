/*
 * Shows one radio-button list screen whose content is chosen by the integer extras "menu", "id"
 * and optional "option", which onStart reads. When the host manager is available, onStart builds
 * the list adapter, sets the title and wires the views at once. Otherwise it registers a connect
 * callback that runs the same steps later. The extras are kept in static fields, so every instance
 * and getActionId see the values from the most recent start. For menu 9 a master switch enables or
 * dims the list, and clicking its row sends the selected item and the switch state to the host. A
 * main-looper handler registered with HostManagerInterface closes the screen or rebuilds the
 * adapter when host messages arrive.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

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
import android.widget.Switch;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMRadioButtonListFragment extends GearSettingFragment {

    /**
     * Static, so shared by all instances: these hold the values read by the last onStart of any
     * instance, and getActionId returns mId.
     */
    private static int mMenu;
    private static int mId;
    /**
     * Defaults to 0 when the extra is absent; it is passed to the adapter only for the menu 10
     * list.
     */
    private static int mOption = 0;

    private HMSettingRadioButtonListAdapter mAdapter;
    private ListView mListView;
    private Switch mMasterSwitch;
    private SettingSingleTextWithSwitchItem mSwitchTextView;
    private RelativeLayout mSwitchLayout;
    private View mRootView;

    private final static String TAG = HMRadioButtonListFragment.class.getSimpleName();
    private String mScreenId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.radiobutton_list, container, false);
        return mRootView;
    }

    public void onStart() {
        super.onStart();
        // Extras are read on every start and overwrite the static values, even ones set by another
        // instance.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
            mId = getActivity().getIntent().getExtras().getInt("id");
            mOption = getActivity().getIntent().getExtras().getInt("option", 0);
        } else {
            getActivity().finish();
        }

        // Host data is needed to build the adapter, so with no available host manager the setup
        // waits for the onConnected callback set up in connectHostManager.
        BaseHostManagerInterface hm = BaseHostManagerInterface.getObject();
        if (hm == null || !hm.IsAvailable()) {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        } else {
            // Order matters: onStartInitialization binds mAdapter to the list view, so initAdapter
            // must run first.
            initAdapter();
            customizeActionBar();
            onStartInitialization();
        }
    }

    /**
     * Disabled lists are drawn at 30% opacity. The state is also passed to the adapter and the
     * rows are redrawn.
     */
    private void enableListview(boolean isEnable) {
        if (isEnable) {
            mListView.setAlpha(1);
        } else {
            mListView.setAlpha((float) 0.3);
        }

        Log.i(TAG, "isEnable = " + isEnable);
        mAdapter.setEnableStatus(isEnable);
        mAdapter.notifyDataSetChanged();
    }

    public void onStop() {
        super.onStop();
        // For the press-and-hold screen (id 20, menu 9) the shared launch flag in FullSettingsUtil
        // is set to true when the screen stops; onDestroy and closeScreen set it the same way.
        if (mId == 20 &&
                mMenu == 9) {
            FullSettingsUtil.setIsLaunch(true);
            Log.i(TAG, "onStop ACTION_LAUNCH_LONGPRESS trruuueeee set :: " + FullSettingsUtil.isIsLaunch());
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // With the field cleared, a later initAdapter builds a new adapter instead of reusing this
        // one.
        mAdapter = null;

        if (mId == 20 &&
                mMenu == 9) {
            Log.i(TAG, "onDestroy ACTION_LAUNCH_LONGPRESS trruuueeee set::"
                    + FullSettingsUtil.isIsLaunch());
            FullSettingsUtil.setIsLaunch(true);
        }
    }

    private void onStartInitialization() {
        // Views are looked up through the activity rather than mRootView, so the inflated layout
        // must already be attached to the activity.
        mListView = (ListView) getActivity().findViewById(R.id.setting_listview);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        // Only the press-and-hold menu shows and wires the master switch row; other menus leave it
        // untouched.
        if (HMRadioButtonListFragment.mMenu == 9) {
            mSwitchTextView = (SettingSingleTextWithSwitchItem) getActivity().findViewById(
                    R.id.select_switch);
            mSwitchTextView.setVisibility(View.VISIBLE);

            mSwitchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
            mMasterSwitch = (Switch) getActivity().findViewById(R.id.switch_btn);
            // A row click toggles the switch, then sends both the adapter's selected item and the
            // new switch state to the host.
            mSwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRatingSettings.addCount(getActivity(), 2, false);

                    Log.d(TAG, "onclickListener  switch layout");
                    mMasterSwitch.setChecked(!mMasterSwitch.isChecked());

                    saveAndSendInfo();
                }
            });

            // The switch itself is not clickable, so a row click is the only user path that
            // reaches saveAndSendInfo.
            mMasterSwitch.setClickable(false);
            AdvancedFeatures setting = HostManagerInterface.getInstance().getAdvancedFeatures();
            mMasterSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The log label follows the new state: checked gives "Off->On", unchecked
                    // gives "On->Off".
                    SALogUtil.insertSALog("258",
                            2308L,
                            "Press and hold Side key_SwitcH",
                            !mMasterSwitch.isChecked() ? "On->Off"
                                    : "Off->On");

                    if (mMasterSwitch.isChecked()) {
                        mSwitchTextView.setText(R.string.on_text);
                        enableListview(true);
                    } else {
                        mSwitchTextView.setText(R.string.off_text);
                        enableListview(false);
                    }
                }
            });

            // The stored state comes from the host's string flag through Boolean.parseBoolean, so
            // anything other than "true" (any case) means off. With no host features the current
            // state is kept.
            mMasterSwitch.setChecked(setting != null
                    ? Boolean.parseBoolean(setting.getIsPressAndHoldKeyEnabled())
                    : mMasterSwitch.isChecked());
            // setChecked fires the listener only when the state changes, so the label and list
            // enablement are applied here as well for the unchanged case.
            if (mMasterSwitch.isChecked()) {
                mSwitchTextView.setText(R.string.on_text);
                enableListview(true);
            } else {
                mSwitchTextView.setText(R.string.off_text);
                enableListview(false);
            }
        }

        // The handler is installed only after setup; on the deferred path this happens inside
        // onConnected.
        addSettingHandler();
    }

    /**
     * Builds or refreshes the adapter from the host setting that matches mId. The adapter is
     * created only while mAdapter is null; later calls swap in the fresh setting and item list.
     */
    private void initAdapter() {

        ArrayList<String> itemList = new ArrayList<>();

        // For sound (id 0) no labels are added, so the adapter gets an empty item list.
        if (HMRadioButtonListFragment.mId == 0) {
            SoundSetting setting = HostManagerInterface.getInstance().getSoundSetting();
            if (mAdapter == null) {
                mAdapter = new HMSettingRadioButtonListAdapter(getActivity(),
                        R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance()
                        .getSoundSetting(), itemList, HMRadioButtonListFragment.mMenu);
            }

            mAdapter.setSetting(setting);
        } else if (HMRadioButtonListFragment.mId == 10) {
            DisplaySetting setting = HostManagerInterface.getInstance().getDisplaySetting();

            // Menu 6 turns the host's timeout values into labels; other display menus take their
            // items from HostManagerUtils.
            if (HMRadioButtonListFragment.mMenu == 6) {
                itemList = getScreenTimeoutString(setting);
            }else{
                itemList = HostManagerUtils.getListItem(getActivity(), mMenu);
            }
            if (mAdapter == null) {
                mAdapter = new HMSettingRadioButtonListAdapter(getActivity(),
                        R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance()
                        .getDisplaySetting(), itemList, HMRadioButtonListFragment.mMenu);
            }

            mAdapter.setSetting(setting);
        } else if (HMRadioButtonListFragment.mId == 20) {
            AdvancedFeatures setting =
                    HostManagerInterface.getInstance().getAdvancedFeatures();
            if (mMenu == 9) {
                ArrayList<PressAndHoldKeyItems> itemNameList = FullSettingsUtil.getPressAndHoldKeyItems();
                // Names are added only when the host reports advanced features. With none, the
                // label list stays empty while the adapter still receives the full item objects.
                if (setting != null) {
                    for (int i = 0; i < itemNameList.size(); i++) {
                        itemList.add(itemNameList.get(i).getmWorkoutName());
                    }
                }

                if (mAdapter == null) {
                    mAdapter = new HMSettingRadioButtonListAdapter(getActivity(),
                            R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance()
                            .getAdvancedFeatures(), itemList, itemNameList, HMRadioButtonListFragment.mMenu);
                }

            } else if (mMenu == 10) {
                // Three fixed wake-up choices; mOption is passed to the adapter along with them.
                itemList = getScreenWakeupList();
                if (mAdapter == null) {
                    mAdapter = new HMSettingRadioButtonListAdapter(getActivity(),
                            R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance()
                            .getAdvancedFeatures(), itemList, HMRadioButtonListFragment.mMenu, mOption);
                }
            }
            mAdapter.setSetting(setting);
        }

        // Runs for every id, so a rebuild after a host update also replaces the displayed items.
        mAdapter.setList(itemList);
        updateUI();
    }

    /**
     * List order fixes the positions: 0 lift wrist, 1 tap the screen, 2 both.
     */
    private ArrayList<String> getScreenWakeupList(){
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.screen_wake_up_lift_wrist_option));
        itemList.add(getString(R.string.screen_wake_up_tap_the_screen_option));
        itemList.add(getString(R.string.screen_wake_up_both_option));
        return itemList;
    }

    /**
     * Message 9903 finishes the screen when its "result" category matches this screen's id (sound
     * for 0, display for 10, advancedfeatures for 20) or is "all". 9902 shows the during-call
     * toast. 9900 rebuilds the adapter, or reconnects if the host manager is gone.
     */
    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9903:
                        mCategory = msg.getData().getString("result");
                        if(mCategory != null) {
                            if ((mCategory.equals("sound") &&
                                    mId == 0)
                                    || (mCategory.equals("display") && mId ==
                                    10)
                                    || (mCategory.equals("advancedfeatures") && mId ==
                                    20) ||
                                    mCategory.equals("all")) {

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
                        BaseHostManagerInterface hm = BaseHostManagerInterface.getObject();
                        if (hm == null || !hm.IsAvailable()) {
                            Log.d(TAG, "Hostmanager is null");
                            connectHostManager();
                        } else {
                            // Skipped while detached, because initAdapter needs the activity for
                            // the adapter and its strings.
                            if(getActivity() != null) {
                                initAdapter();
                                mAdapter.notifyDataSetChanged();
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
    protected void customizeActionBar() {
        String title = null;
        // Menus other than 6, 9 and 10 leave the title null and mScreenId as it was.
        switch (HMRadioButtonListFragment.mMenu) {
            case 6: // Screen timeout
                title = getString(R.string.screen_timeout_title);
                // mScreenId names the analytics screen for the Up-button log in closeScreen; an
                // empty id, as for menu 10, turns that log off.
                mScreenId = "223";
                break;
            case 9: // Long press key
                title = getString(R.string.press_and_hold_key);
                mScreenId = "258";
                break;
            case 10: // Screen wake up
                title = getString(R.string.screen_wake_up);
                mScreenId = "";
                break;
        }

        /** Update titlebar of activity. */
        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(title);
        }
        // The activity title is set even when there is no action bar helper.
        getActivity().setTitle(title);
    }

    /**
     * Only stores a callback on HostManagerInterface. On connect, unless the fragment is detached
     * by then, it initialises the interface with the activity and repeats the adapter, title and
     * view setup from onStart.
     */
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().connectCallback = mConnectedCb = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (null != getActivity()) {
                    HostManagerInterface.getInstance().init(getActivity());

                    initAdapter();
                    mAdapter.notifyDataSetChanged();

                    customizeActionBar();
                    onStartInitialization();
                }
            }
        };
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }

    /**
     * This function makes screen timeout text from value(seconds)
     *
     * @param setting contains screen timeout list
     */
    private ArrayList<String> getScreenTimeoutString(DisplaySetting setting) {

        // Values are seconds. "45" gives the seconds format with 45, "60" the single-minute
        // string, and "300" the minutes format with 5. Any other value, such as "90" or "0", gives
        // the seconds format with the full value. A non-numeric entry ends the loop and returns
        // the labels built so far.
        String time;
        ArrayList<String> screenTimeout;
        ArrayList<String> timeoutTextList = new ArrayList<String>();

        // setting is read before the try, so it must not be null; a null list or a detached
        // fragment is caught below and yields the labels built so far.
        screenTimeout = setting.getScreenTimeoutList();

        try {
            for (int i = 0; i < screenTimeout.size(); i++) {
                int total_min = Integer.parseInt(screenTimeout.get(i)) / 60;
                int total_sec = Integer.parseInt(screenTimeout.get(i)) % 60;

                time = null;
                if (total_min == 1 && total_sec == 0) {
                    time = getActivity().getString(R.string.screen_timeout_time_format_minute);
                    timeoutTextList.add(time);
                } else if (total_min > 1) {
                    time = String.format(
                            getActivity().getString(R.string.screen_timeout_time_format_minutes),
                            Integer.toString(total_min));
                    timeoutTextList.add(time);
                } else {
                    time = String.format(
                            getActivity().getString(R.string.screen_timeout_time_format_seconds),
                            Integer.toString(total_min * 60 + total_sec));
                    timeoutTextList.add(time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeoutTextList;
    }


    /**
     * Returns the static id from the most recent start of any instance, or 0 before any start.
     */
    public static int getActionId(){
        return mId;
    }


    @Override
    public void closeScreen(){
        if(!TextUtils.isEmpty(mScreenId)){
            SALogUtil.insertSALog(mScreenId, 1000L, "Up button");
        }

        // Sets the same launch flag as onStop before finishing.
        if (mId == 20 &&
                mMenu == 9) {
            FullSettingsUtil.setIsLaunch(true);
            Log.i(TAG, "closeScreen ACTION_LAUNCH_LONGPRESS first :: " + FullSettingsUtil.isIsLaunch());
        }
        getActivity().finish();
    }

    @Override
    protected void updateSettingValue() {

    }

    /**
     * Only menu 9 sends anything: two sync calls of type 21 under "pressAndHold". The first sends
     * the adapter's selected position as "appID", the second the switch state as
     * "pressAndHoldKeyenabled".
     */
    private void saveAndSendInfo() {
        if (mMenu == 9) {
            Log.d(TAG, "Selected Item Position : " + mAdapter.selectedItem);
            HostManagerInterface.getInstance().settingSync(
                    21,
                    "appID", "pressAndHold",
                    String.valueOf(mAdapter.selectedItem));
            HostManagerInterface.getInstance().settingSync(
                    21,
                    "pressAndHoldKeyenabled", "pressAndHold",
                    String.valueOf(mMasterSwitch.isChecked()));
        }
    }
}
