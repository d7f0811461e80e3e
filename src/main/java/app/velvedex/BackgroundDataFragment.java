/*
 * Shows the host manager's app list for the current device, with one switch per app and a master
 * switch, and keeps the set of switched-on package names in default shared preferences under
 * "disabledApps". onStart fetches and sorts the list, registers the message handler, wires the
 * master and row listeners, and on qualifying devices asks once per view creation for a battery
 * optimization exemption. Row taps and the master switch both edit the shared disabledPackages
 * set, persist it, hand it to sendDisabledApps and keep the other switch in step. The master state
 * is stored separately as "backgroundPushData". The handler rebuilds the list on message 4007, and
 * onStop unregisters it.
 */
package app.velvedex;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backup.Logger;

public class BackgroundDataFragment extends BaseFragment {
    private String address;
    private TextView emptyText;
    private HostManagerInterface hostManager;
    private ListView listView;
    private LinearLayout listLayout;
    private RelativeLayout switchContainer;
    private LinearLayout noItemLayout;
    /**
     * Its listener is attached in initMasterSwitch; every change of its checked state runs
     * setMasterEnabled, including changes made in code by the row click handler and the container
     * click.
     */
    CustomSwitch masterSwitch = null;
    private ArrayList<MyAppsSetup> appList = null;
    private Context context = null;
    /**
     * Last master state seen by the master listener; refreshAppSwitches copies it onto every
     * visible row switch.
     */
    private boolean masterChecked = true;
    private static final String TAG = "[PUSH]" + BackgroundDataFragment.class.getSimpleName();
    /**
     * Package names whose row switch is checked: a checked row adds its package here, an unchecked
     * row removes it. The set is saved under "disabledApps" and passed to sendDisabledApps.
     */
    private HashSet<String> disabledPackages = new HashSet<>();
    /**
     * Package names of every listed app, cleared and refilled from appList on each updateAppList.
     * setMasterEnabled copies it, and the master and row listeners compare its size with
     * disabledPackages.
     */
    private HashSet<String> allPackages = new HashSet<>();
    /**
     * Reset to false in onCreateView, so the battery prompt runs at most once per view creation,
     * even if onStart runs many times.
     */
    private boolean popupShown = false;
    /**
     * Result of isBatteryRestricted, computed in onCreateView; onStart checks it before showing
     * the battery prompt.
     */
    private boolean supportsSppPush = false;
    /**
     * Registered with the host manager in onStart and removed in onStop, so its messages arrive
     * only while the fragment is started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Re-fetches the list for the stored address, sorts it, rebuilds the adapter and
                // then sends the current disabled set. All of this is skipped once onDestroy has
                // cleared hostManager.
                case 4007:
                    Logger.debug(BackgroundDataFragment.TAG, "mBackgroundDataHandler JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                    if (BackgroundDataFragment.this.hostManager != null) {
                        BackgroundDataFragment.this.appList = BackgroundDataFragment.this.hostManager.getMyAppsSetup(BackgroundDataFragment.this.address);
                        BackgroundDataFragment.this.appList = BackgroundDataFragment.this.sortApps(BackgroundDataFragment.this.appList);
                        BackgroundDataFragment.this.updateAppList();
                        BackgroundDataFragment.this.sendDisabledApps(BackgroundDataFragment.this.disabledPackages);
                        break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks the system to exempt the push service package named below from battery optimization.
     * Runs only when that package is not already exempt.
     */
    private void checkBatteryOptimization() {
        HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() starts");
        PowerManager powerManager = (PowerManager) getActivity().getSystemService("power");
        // Exemption checks and requests exist only from API 23 (M) on; on older releases the
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations("com.sec.spp.push");
            HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() isIgnored(com.sec.spp.push) = " + isIgnoringBatteryOptimizations);
            if (!isIgnoringBatteryOptimizations) {
                try {
                    // First tries the per-package request dialog. If starting it throws, the code
                    // opens the general exemption settings list instead; if that also throws, the
                    // failure is only logged.
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent.setData(Uri.parse("package:com.sec.spp.push"));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() Ignore Battery Opmization popup throws exception");
                    e.printStackTrace();
                    Intent settingsIntent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    try {
                        getActivity().startActivity(settingsIntent);
                    } catch (Exception e2) {
                        HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() show Ignore Battery Opmization Setting screen throws excetion too");
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds allPackages from appList, merges the saved disabled set, toggles between the empty
     * and list layouts, and installs a fresh adapter. Returns early when appList is null, for
     * example when the host manager returned none.
     */
    private void updateAppList() {
        if (this.appList == null || this.allPackages == null) {
            return;
        }
        this.allPackages.clear();
        Iterator<MyAppsSetup> it = this.appList.iterator();
        while (it.hasNext()) {
            this.allPackages.add(it.next().getPackageName());
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The saved set is merged into the current one, and the current set is also the default,
        // so an absent key changes nothing. Entries are only added here, never removed.
        this.disabledPackages.addAll(preferences.getStringSet("disabledApps", this.disabledPackages));
        // The hidden layout is INVISIBLE, not GONE, so it keeps its space.
        if (this.appList.size() == 0) {
            this.noItemLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.INVISIBLE);
        } else {
            this.noItemLayout.setVisibility(View.INVISIBLE);
            this.listLayout.setVisibility(View.VISIBLE);
        }
        // Each row is built from item_image_multy_switch. super.getView first fills the title with
        // the item's toString, and the code below then overwrites it with getName.
        this.listView.setAdapter(new ArrayAdapter<MyAppsSetup>(this.context, R.layout.item_image_multy_switch, R.id.single_select_item_title, this.appList) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ViewHolder v;
                Drawable icondrawable = null;
                // A new row is inflated once and its child views are cached in a ViewHolder stored
                // as the row's tag. Recycled rows reuse the cached views instead of looking them
                // up again.
                if (view == null) {
                    view = super.getView(position, null, parent);
                    v = new ViewHolder();
                    v.root = view;
                    v.icon = view.findViewById(R.id.WatchApp_icon);
                    v.title = view.findViewById(R.id.single_select_item_title);
                    v.toggle = view.findViewById(R.id.multy_select_item_switch);
                    view.setTag(v);
                } else {
                    v = (ViewHolder) view.getTag();
                    view = v.root;
                }
                if (BackgroundDataFragment.this.appList != null) {
                    String navImgPath = BackgroundDataFragment.this.appList.get(position).getImageName();
                    // The icon bytes are fetched by image name for the current device on every
                    // bind. If no bytes come back or decoding fails, the icon is cleared.
                    byte[] rawImageData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(BackgroundDataFragment.this.context), navImgPath);
                    if (rawImageData != null) {
                        icondrawable = HostManagerUtils.getDrawableFromByteArray(BackgroundDataFragment.this.context, rawImageData);
                    }
                    if (icondrawable != null) {
                        v.icon.setVisibility(View.VISIBLE);
                        ((ImageView) v.icon).setImageDrawable(icondrawable);
                    } else {
                        ((ImageView) v.icon).setImageDrawable(null);
                    }
                    ((TextView) v.title).setText(BackgroundDataFragment.this.appList.get(position).getName());
                    ((CustomSwitch) v.toggle).setChecked(BackgroundDataFragment.this.disabledPackages.contains(BackgroundDataFragment.this.appList.get(position).getPackageName()));
                    // For right-to-left language codes the title is right-aligned. Other languages
                    // keep the gravity from the layout.
                    String current_lang = BackgroundDataFragment.this.context.getResources().getConfiguration().locale.getLanguage();
                    if (current_lang.equalsIgnoreCase("iw") || current_lang.equalsIgnoreCase("ar") || current_lang.equalsIgnoreCase("fa")) {
                        ((TextView) v.title).setGravity(Gravity.RIGHT);
                    }
                }
                return view;
            }
        });
        // The empty view is shown whenever the adapter has no rows.
        this.listView.setEmptyView(this.emptyText);
        this.listView.setSelectionFromTop(0, 0);
        // 1 is ListView.CHOICE_MODE_SINGLE.
        this.listView.setChoiceMode(1);
    }

    /**
     * Child views of one row, cached so getView finds them without searching the row again. Fields
     * are plain View and are cast where they are used.
     */
    static class ViewHolder {
        public View icon;
        public View root;
        public View title;
        public View toggle;
    }

    /**
     * Restores the master switch and its on/off label from "backgroundPushData" (default off),
     * then pushes the master state to the visible rows.
     */
    private void initMasterSwitch() {
        TextView switchTextView = (TextView) getActivity().findViewById(R.id.switch_text);
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("backgroundPushData", false);
        this.masterSwitch.setChecked(isEnabled);
        switchTextView.setText(isEnabled ? R.string.on_text : R.string.off_text);
        refreshAppSwitches();
        // The listener is attached only after the saved state has been applied, so restoring that
        // state does not run setMasterEnabled.
        this.masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug(BackgroundDataFragment.TAG, "[PUSH]onCheckedChanged() master switch is changed : " + isChecked);
                BackgroundDataFragment.this.masterChecked = isChecked;
                BackgroundDataFragment.this.setMasterEnabled(isChecked);
                // The && binds tighter than ||, so rows are reset when the master is turned off,
                // or when it is turned on and every package is now disabled. Example: with 5 apps
                // and none disabled, turning the master on makes setMasterEnabled copy all 5, so 5
                // == 5 and every visible row is checked. With 2 of 5 already disabled, the sets
                // stay 2 and 5, so the rows are left as they are.
                if (isChecked && BackgroundDataFragment.this.disabledPackages.size() == BackgroundDataFragment.this.allPackages.size() || !isChecked) {
                    BackgroundDataFragment.this.refreshAppSwitches();
                }
            }
        });
        // Forces the visible rows to bind again so their switches reflect disabledPackages.
        this.listView.invalidateViews();
    }

    /**
     * On devices that pass the maker check, returns true unless the device is a China model. On
     * all other devices, returns true unless the separate China-phone check holds.
     */
    private boolean isBatteryRestricted(Context inContext) {
        if (HostManagerUtils.isSamsungDevice()) {
            return !HostManagerUtils.isChinaModel(inContext);
        }
        return !HostManagerUtils.isNonSamsungChinaPhone();
    }

    /**
     * Checks the first character against ASCII codes 48–57 (digits), 65–90 (A–Z) and 97–122 (a–z).
     * The name must be non-empty, because charAt(0) throws on an empty string.
     */
    private boolean startsWithAlphanumeric(String name) {
        char letter = name.charAt(0);
        return (Integer.valueOf(letter).intValue() > 47 && Integer.valueOf(letter).intValue() < 58) || (Integer.valueOf(letter).intValue() > 64 && Integer.valueOf(letter).intValue() < 91) || (Integer.valueOf(letter).intValue() > 96 && Integer.valueOf(letter).intValue() < 123);
    }

    /**
     * Saves the master state, updates its label, rewrites the disabled set, persists the set and
     * sends it.
     */
    private void setMasterEnabled(boolean isEnabled) {
        ((TextView) getActivity().findViewById(R.id.switch_text)).setText(isEnabled ? R.string.on_text : R.string.off_text);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences.edit().putBoolean("backgroundPushData", isEnabled).apply();
        // Turning on with nothing disabled disables every listed package. Turning on with a
        // non-empty set keeps that set. Turning off clears it. Example: master on with {} and 3
        // apps gives all 3; master on with {a} stays {a}.
        if (isEnabled && this.disabledPackages.size() == 0) {
            // clone makes a new set holding the same strings, so later edits to disabledPackages
            // leave allPackages untouched.
            this.disabledPackages = (HashSet) this.allPackages.clone();
        } else if (!isEnabled) {
            this.disabledPackages.clear();
        }
        // Persists and sends on every call, even when the set did not change.
        preferences.edit().putStringSet("disabledApps", this.disabledPackages).apply();
        sendDisabledApps(this.disabledPackages);
    }

    /**
     * Sets every row switch currently on screen to masterChecked. The loop is posted to the UI
     * thread.
     */
    private void refreshAppSwitches() {
        Logger.debug(TAG, "[PUSH]processSyncAppListSwitches() starts");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.debug(BackgroundDataFragment.TAG, "[PUSH]processSyncAppListSwitches().runOnUiThread check all ");
                int c = BackgroundDataFragment.this.listView.getCount();
                for (int i = 0; i < c; i++) {
                    // getChildAt returns only attached rows, so indexes for rows off screen give
                    // null and are skipped. Those rows take their state from disabledPackages when
                    // getView binds them.
                    View parentView = BackgroundDataFragment.this.listView.getChildAt(i);
                    if (parentView != null) {
                        ((CustomSwitch) parentView.findViewById(R.id.multy_select_item_switch)).setChecked(BackgroundDataFragment.this.masterChecked);
                    }
                }
            }
        });
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.hideActionBarUpButton();
        mActionBarHelper.setActionBarTitle(R.string.menu_actionbar_optimize_battery);
    }

    // Keeps only listed apps; names not starting with a letter or digit come first, each group sorted by name
    public ArrayList<MyAppsSetup> sortApps(ArrayList<MyAppsSetup> appsList) {
        // A null list gives null back, and updateAppList then returns early.
        if (appsList == null) {
            return null;
        }
        ArrayList<MyAppsSetup> alphanumericApps = new ArrayList<>();
        ArrayList<MyAppsSetup> otherApps = new ArrayList<>();
        Iterator<MyAppsSetup> iterator = appsList.iterator();
        while (iterator.hasNext()) {
            MyAppsSetup app = iterator.next();
            if (!app.isHidden()) {
                // Names starting with an ASCII letter or digit go after all the others.
                if (startsWithAlphanumeric(app.getName())) {
                    alphanumericApps.add(app);
                } else {
                    otherApps.add(app);
                }
            }
        }
        // Both groups use the same name comparator. The result is the other group followed by the
        // alphanumeric group.
        Collections.sort(alphanumericApps, HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
        Collections.sort(otherApps, HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
        otherApps.addAll(alphanumericApps);
        return otherApps;
    }

    /**
     * Builds a JSON array with one {"pkgID": name} object per package in the set, then logs
     * through hostManager. hostManager must be non-null when this runs.
     */
    public void sendDisabledApps(HashSet<String> set) {
        JSONArray pushDisabledApps = new JSONArray();
        try {
            // A JSONException ends the loop and is logged, so the array may hold only the packages
            // added before the failure.
            for (String app : set) {
                JSONObject ele = new JSONObject();
                ele.put("pkgID", app);
                pushDisabledApps.put(ele);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "JSONException ", e);
        }
        this.hostManager.logging(TAG, "sendPushDisabledData() send push disabled apps");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_background_data, container, false);
        this.noItemLayout = (LinearLayout) view.findViewById(R.id.background_data_noitem);
        this.listLayout = (LinearLayout) view.findViewById(R.id.background_data_list);
        this.listView = (ListView) view.findViewById(R.id.listview_single_select);
        this.switchContainer = (RelativeLayout) view.findViewById(R.id.switch_container);
        this.masterSwitch = (CustomSwitch) view.findViewById(R.id.switch_btn);
        this.emptyText = (TextView) view.findViewById(R.id.NoAvailableItemsDescription);
        this.popupShown = false;
        this.supportsSppPush = isBatteryRestricted(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
        this.hostManager = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Logger.info(TAG, "onStart()");
        this.context = getActivity();
        this.address = HostManagerUtils.getCurrentDeviceID(this.context);
        this.hostManager = HostManagerInterface.getInstance();
        if (this.hostManager != null) {
            this.appList = this.hostManager.getMyAppsSetup(this.address);
            this.appList = sortApps(this.appList);
            this.hostManager.setMyAppsSetupListener(this.handler);
            Logger.debug(TAG, "mWappItemsList.size() : " + (this.appList == null ? "NULL" : Integer.valueOf(this.appList.size())));
        }
        // Tapping the container flips the master switch, which runs the same listener as tapping
        // the switch itself.
        this.switchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundDataFragment.this.masterSwitch.setChecked(!BackgroundDataFragment.this.masterSwitch.isChecked());
            }
        });
        // initMasterSwitch runs before updateAppList, so its row refresh acts only on rows already
        // on screen. updateAppList then installs a new adapter whose rows read disabledPackages.
        initMasterSwitch();
        updateAppList();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BackgroundDataFragment.this.appList == null) {
                    Logger.debug(BackgroundDataFragment.TAG, "mWappItemsList is NULL");
                    return;
                }
                CustomSwitch itemSwitch = (CustomSwitch) view.findViewById(R.id.multy_select_item_switch);
                // The tapped row's switch is flipped first; its new state then decides whether the
                // package is added or removed.
                itemSwitch.setChecked(!itemSwitch.isChecked());
                String packageName;
                try {
                    // If the position is outside appList, the package name falls back to an empty
                    // string, which is then added or removed like any other entry.
                    packageName = BackgroundDataFragment.this.appList.get(position).getPackageName();
                } catch (IndexOutOfBoundsException e) {
                    Logger.error(BackgroundDataFragment.TAG, "IndexOutOfBoundsException", e);
                    packageName = "";
                }
                Logger.debug(BackgroundDataFragment.TAG, "ChoiceNumber :: " + position + " " + packageName);
                if (itemSwitch.isChecked()) {
                    BackgroundDataFragment.this.disabledPackages.add(packageName);
                } else {
                    BackgroundDataFragment.this.disabledPackages.remove(packageName);
                }
                PreferenceManager.getDefaultSharedPreferences(BackgroundDataFragment.this.context).edit()
                        .putStringSet("disabledApps", BackgroundDataFragment.this.disabledPackages).apply();
                // The first disabled package turns the master on, and an empty set turns it off;
                // either change runs setMasterEnabled through the master listener. Example:
                // tapping one row when none were disabled gives size 1 and switches the master on.
                // With {a} on and the master on, setMasterEnabled keeps {a}.
                if (itemSwitch.isChecked() && BackgroundDataFragment.this.disabledPackages.size() == 1) {
                    BackgroundDataFragment.this.masterSwitch.setChecked(true);
                } else if (BackgroundDataFragment.this.disabledPackages.size() == 0) {
                    BackgroundDataFragment.this.masterSwitch.setChecked(false);
                }
                // Nothing is sent from here when every listed package is disabled.
                if (BackgroundDataFragment.this.allPackages.size() != BackgroundDataFragment.this.disabledPackages.size()) {
                    BackgroundDataFragment.this.sendDisabledApps(BackgroundDataFragment.this.disabledPackages);
                }
            }
        });
        if (this.supportsSppPush) {
            HostManagerInterface.getInstance().logging(TAG, "onStart() supports SPP Push Service Type");
            if (!this.popupShown) {
                HostManagerInterface.getInstance().logging(TAG, "onStart() checkOptimizeBattery, popup shows one time after create");
                this.popupShown = true;
                checkBatteryOptimization();
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop()");
        if (this.hostManager != null) {
            this.hostManager.setMyAppsSetupListener(null);
        }
        super.onStop();
    }
}
