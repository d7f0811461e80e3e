/*
 * Runs the navigation drawer of a host activity: a list of registered accessory devices, a menu of
 * options, and an account icon. The caller passes registry rows to updateDeviceMenu, which moves
 * the current device to the top, picks a label and icon for each row, and appends a final
 * add-device row. buildOptionMenu fills the option list from visibility checks and posts the
 * adapter refresh to the main looper. Clicks in either list act through the ConnectionPresenter or
 * start other activities, then close the drawer at once or after a delay. Connection events from
 * ConnectionManager rewrite the connect/disconnect row at index 0, and the account icon is loaded
 * through a profile service connection whose callbacks fall back to a default icon.
 * setupDeviceList and setupOptionList must run before the update methods, and release ends the
 * subscription made in the constructor.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.sdk.mobileservice.profile.Profile;

import app.velvedex.AboutFragment;

import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;
import app.backup.SamsungMembersUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import seltevik.ConnectionBuilder;
import seltevik.ConnectionListener;

import errors.ServiceApiException;
import errors.ServiceAuthException;
import errors.ServiceStateException;
import results.ServiceResult;

import account.AccountData;
import account.AccountRequest;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;

import app.alreto.connection.ActivityStack;
import app.alreto.connection.DeviceConnector;

import app.registry.RegistryDbManagerWithProvider;
import app.registry.ContentSettingsHelper;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import app.account3.SamsungAccount;

import com.samsung.android.modenplugin.commonui.DrawerAdapter;
import app.dialog.PopupDialog;

import profile.ProfileApi;
import app.profile.ProfileInfo;

import com.samsung.android.modenplugin.activity.connection.AutoSwitchSettingActivity;
import app.notification.ChannelSettingsFragment;
import app.sysinfo.SystemInfo;
import tips2.TipManager;
import fota.dialog.Util2;
import hostmanager.PressAndHoldConfig;

import com.samsung.android.modenplugin.util.LoggerUtil;
/**
 * Holds the drawer's views and item lists for one host activity; startPlugin requires that
 * activity to be an HMRootActivity.
 */
public class DrawerMenuController {
    public static final String logTag = "c";

    private Activity activity;
    private DrawerLayout drawerLayout;
    private DrawerAdapter deviceAdapter;
    private DrawerAdapter optionAdapter;

    private ListView deviceListView;
    private ListView optionListView;

    /**
     * Answers isConnected and performs connect and disconnect for the option menu; its state
     * decides which toggle row addConnectionToggleItem inserts.
     */
    private ConnectionPresenter connectionManager;
    /**
     * Id of the device the host currently shows. selectDevice compares clicked ids against it, and
     * the account and contact flows use it as the key for per-device preferences. Only the
     * constructor and setDeviceId change it.
     */
    private String deviceId;

    /**
     * Backing list of the device ListView, rebuilt from scratch by updateDeviceMenu; after each
     * rebuild its last entry is the add-device row, which the click listener finds by position.
     */
    private ArrayList<DrawerAdapter.DrawerItem> deviceItems = new ArrayList<>();
    /**
     * Backing list of the option ListView; index 0 is reserved for the connect/disconnect row,
     * which onConnectionChanged replaces in place.
     */
    private ArrayList<DrawerAdapter.DrawerItem> optionItems = new ArrayList<>();
    /**
     * Created anew by each signed-in loadSaProfileIcon call and read by profileCallback, which
     * queries the profile through it and then disconnects it; null until such a load starts.
     */
    private ConnectionListener profileService = null;
    private ImageView saIconView;

    /**
     * Views are looked up inside the drawer layout, so that layout must already contain the device
     * list, the option list and the account icon. The listener subscribed here is a field whose
     * initializer runs before this body, so it is non-null at subscription; release removes it.
     */
    DrawerMenuController(Activity activity, String deviceId, ConnectionPresenter connectionManager, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.connectionManager = connectionManager;
        this.deviceListView = (ListView) drawerLayout.findViewById(R.id.device_list);
        this.optionListView = (ListView) this.drawerLayout.findViewById(R.id.options_list);
        this.saIconView = (ImageView) this.drawerLayout.findViewById(R.id.sa_icon_image);
        this.deviceId = deviceId;

        ConnectionManager.getInstance().subscribe(connectionListener);

        setupSaIcon();
    }

    /**
     * Shows the auto-switch option only when more than one device that supports auto switch is
     * usable. With Bluetooth available, a device is usable when it is paired now; otherwise it is
     * usable when its registry state is not 0. For example, three supporting devices with two
     * paired give a count of 2 and show the option, while one paired device gives 1 and hides it.
     * A null list hides it.
     */
    private boolean isAutoSwitchVisible() {
        Logger.debug(logTag, "decideAutoSwitchVisibility: ");

        List<DeviceRegistryData> autoSwitchList = HostManagerUtils.getSupportAutoSwitchDevice(activity);

        boolean isAutoSwitchVisible = false;
        if (autoSwitchList == null) {
            Logger.debug(logTag, "decideAutoSwitchVisibility: null list");
            return isAutoSwitchVisible;
        }

        Logger.debug(logTag, "decideAutoSwitchVisibility: list size: " + autoSwitchList.size());

        int listCount = 0;
        if (DeviceConnector.isBluetoothAvailable()) {
            Logger.debug(logTag, "decideAutoSwitchVisibility: bt enabled");
            for (int index = 0; index < autoSwitchList.size(); index++) {
                String deviceId = autoSwitchList.get(index).deviceId;

                if (DeviceConnector.isPaired(deviceId)) {
                    Logger.debug(logTag, "decideAutoSwitchVisibility: connUtil paired dev id: " + deviceId);
                    listCount++;
                }
            }
        } else {
            Logger.debug(logTag, "decideAutoSwitchVisibility: bt not enabled");
            for (int index = 0; index < autoSwitchList.size(); index++) {
                int state = autoSwitchList.get(index).deviceState;

                if (state != 0) {
                    Logger.debug(logTag, "decideAutoSwitchVisibility: device state != bt_unpair, devid: " + autoSwitchList.get(index).deviceId);
                    listCount++;
                }
            }
        }
        Logger.debug(logTag, "decideAutoSwitchVisibility: listCount: " + listCount);

        // When the option shows and the auto_switch setting has never been written, the read
        // returns the "empty" default. In that case building the menu also stores true and
        // switches auto switch on. Later calls find the stored value and change nothing.
        if (listCount > 1) {
            isAutoSwitchVisible = true;
            String initialValue = ContentSettingsHelper.ContentValueReader.getValue(activity.getContentResolver(),
                    "auto_switch", "empty");
            Logger.debug(logTag, "decideAutoSwitchVisibility: initialValue: " + initialValue);

            if ("empty".equals(initialValue)) {
                ContentSettingsHelper.ContentValueReader.putValue(activity.getContentResolver(),
                        "auto_switch", String.valueOf(true));
                HostManagerInterface.getInstance().setAutoSwitch(null, true);
            }
        }

        return isAutoSwitchVisible;
    }

    private boolean isSamsungDevice() {
        return HostManagerUtils.isSamsungDevice();
    }

    /**
     * Manage devices shows only with more than one registered device; a null query result counts
     * as zero and hides it.
     */
    private boolean isManageDevicesVisible() {
        List<DeviceRegistryData> autoSwitchList = (new RegistryDbManagerWithProvider()).queryAllDeviceRegistryData2(activity);

        int listCount = 0;
        if (autoSwitchList != null) {
            listCount = autoSwitchList.size();
        }
        Logger.debug(logTag, "decideManageDevicesVisibility: size: " + listCount);
        return listCount > 1;
    }

    /**
     * Returns the position of deviceId in deviceList, or 0 when the id is empty or not found. With
     * ids [A, B, C], B gives 1, while X runs the loop to 3, which equals the size and maps to 0.
     * An empty id skips the search with index 0. An empty list also yields 0, and
     * refactorDeviceItems then returns early.
     */
    private int findSelectedIndex(ArrayList<DeviceRegistryData> deviceList, String deviceId) {
        int index = 0;
        int listSize = deviceList.size();
        if (!TextUtils.isEmpty(deviceId)) {
            for (index = 0; index < listSize; ++index) {
                DeviceRegistryData deviceRegistryData = deviceList.get(index);
                if (TextUtils.equals(deviceRegistryData.deviceId, deviceId))
                    break;
            }
        }
        return index == listSize ? 0 : index;
    }

    /**
     * Picks the icon from substrings of the device name, and the first match wins, so the specific
     * earbud checks must stay ahead of the plain Buds check. A name containing Buds and Live gets
     * the bean icon, Buds and Pro gets the buds-pro icon, and any other Buds or IconX name gets
     * the bud icon. Empty names and names that match nothing get the watch icon.
     */
    private int getDeviceIcon(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("Fit2")) {
                return R.drawable.oobe_drawer_ic_band;
            } else if (deviceName.contains("Buds") && deviceName.contains("Live")) {
                return R.drawable.oobe_drawer_ic_bean;
            } else if (deviceName.contains("Buds") && deviceName.contains("Pro")) {
                return R.drawable.oobe_drawer_ic_buds_pro;
            } else if (deviceName.contains("IconX") || deviceName.contains("Buds")) {
                return R.drawable.oobe_drawer_ic_bud;
            } else if (HostManagerUtils.isModen(deviceName)) {
                return R.drawable.oobe_drawer_ic_band;
            }
        }
        return R.drawable.oobe_drawer_ic_watch;
    }

    /**
     * If SamsungMembersUtil reports its app installed, the contact-us flow runs; otherwise that
     * utility is asked to open the app using the application context.
     */
    private void onContactClicked() {
        if (SamsungMembersUtil.isSamsungMembersInstalled(activity)) {
            startContactUs();
        } else {
            SamsungMembersUtil.openSamsungMembers(activity.getApplicationContext());
        }
    }

    /**
     * Pushes optionItems into the adapter and redraws. buildOptionMenu posts this call, so
     * optionAdapter must already exist from setupOptionList when the post runs.
     */
    private void refreshOptionAdapter() {
        this.optionAdapter.setItems(this.optionItems);
        this.optionAdapter.notifyDataSetChanged();
    }

    private static void dismissDialog(PopupDialog popupDialog, View view) {
        popupDialog.dismiss();
    }

    /**
     * Neutral button of the account dialog: clears the stored account preference data through
     * HostManagerInterface, then closes the dialog.
     */
    private static void logOutAndDismiss(PopupDialog popupDialog, View view) {
        HostManagerInterface.getInstance().clearSAPrefData2();
        popupDialog.dismiss();
    }

    /**
     * Positive button: opens the account website with an ACTION_VIEW intent, then closes the
     * dialog.
     */
    private void openAccountWebsite(PopupDialog popupDialog, View view) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.samsung.com"));
        activity.startActivity(it);
        popupDialog.dismiss();
    }

    /**
     * When HostManagerUtils.isSamsungDevice is true, this opens account settings for a signed-in
     * user and otherwise the login screen for this package. On other devices it needs a data
     * network. With a stored access token for the current device it shows a three-button dialog
     * (cancel, remove, manage); without a token it starts SAWebViewActivity for a result under
     * request code 1998. Every branch, including the no-network toast, ends by closing the drawer
     * at once.
     */
    private void onSaIconClicked(View v) {
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
        Logger.debug(logTag, "mSAIconImage.onClick() isSamsungDevice : " + isSamsungDevice);

        if (isSamsungDevice) {
            Intent intent;
            boolean isSAAccount = SamsungAccount.isSignedIn2(activity);

            if (isSAAccount) {
                intent = SamsungAccount.getAccountSettingsIntent(activity);
            } else {
                intent = SamsungAccount.createLoginIntent("com.samsung.android.modenplugin");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        } else {
            boolean isDataNetworkAvailable = HostManagerUtils.isConnectNetwork(activity);
            Logger.debug(logTag, "mSAIconImage.onClick() isDataNetworkAvailable : " + isDataNetworkAvailable);

            if (!isDataNetworkAvailable) {
                Toast.makeText(activity, activity.getResources().getString(R.string.sa_network_error_text), Toast.LENGTH_LONG).show();
            } else {
                // The token and login id come from the current device's scs_pref_HM preferences,
                // so whether the dialog appears depends on deviceId matching the device shown.
                String token = HostManagerInterface.getInstance().getStringPref(deviceId,
                        "scs_pref_HM", AccountData.AccountDataKey.ACCESS_TOKEN.toString());
                if (!TextUtils.isEmpty(token)) {
                    PopupDialog popupDialog = new PopupDialog(activity, 1, 0, 6);
                    popupDialog.create();
                    popupDialog.setTitleText(activity.getResources().getString(R.string.samsung_account));
                    String accountId = HostManagerInterface.getInstance().getStringPref(deviceId,
                            "scs_pref_HM", AccountData.AccountDataKey.LOGINID.toString());
                    // The format string receives the stored login id first and the device's
                    // Bluetooth name second.
                    popupDialog.setMessage(String.format(activity.getResources().getString(
                            R.string.manage_samsung_account_text), accountId, HostManagerUtils.getBTName(deviceId)));
                    popupDialog.setNegativeButtonText(activity.getResources().getString(R.string.cancel_dialog_button));
                    popupDialog.setNeutralButtonText(activity.getResources().getString(R.string.mobile_networks_remove_profile_btn_text));
                    popupDialog.setPositiveButtonText(activity.getResources().getString(R.string.manage_button));
                    popupDialog.setNegativeClickListener((view) -> dismissDialog(popupDialog, view));
                    popupDialog.setNeutralClickListener((view) -> logOutAndDismiss(popupDialog, view));
                    popupDialog.setPositiveClickListener((view) -> openAccountWebsite(popupDialog, view));
                    popupDialog.show();
                } else {
                    Intent intent = new Intent(activity, SAWebViewActivity.class);
                    // The request mode asks the web view flow for all tokens.
                    intent.putExtra("requestMode", AccountRequest.RequestType.GET_TOKEN_ALL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivityForResult(intent, 1998);
                    activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
                }
            }
        }
        closeDrawer2(false);
    }

    /**
     * Restores the plain account icon. Clearing the background and the clip undoes the oval
     * clipping that applyProfileIcon sets; without that, the default icon would be cut to a
     * circle.
     */
    private void showDefaultSaIcon() {
        saIconView.setBackground(null);
        saIconView.setClipToOutline(false);
        saIconView.setImageDrawable(activity.getDrawable(R.drawable.gw_common_ic_samsungaccount));
    }

    /**
     * Posts to the main looper so that the view is changed on the UI thread, whichever thread
     * calls this, including the profile service callbacks.
     */
    private void loadDefaultSaIcon() {
        Logger.debug(logTag, "loadSADefaultIcon() starts...");
        new Handler(Looper.getMainLooper()).post(() -> showDefaultSaIcon());
    }

    /**
     * When HostManagerUtils.isSamsungDevice holds and an account is signed in, a connection with
     * the auth and profile services is built and connected, and profileCallback continues from
     * there. Every other case shows the default icon.
     */
    private void loadSaProfileIcon() {
        Logger.debug(logTag, "loadSAProfileIconImage() starts...");

        if (HostManagerUtils.isSamsungDevice() && SamsungAccount.isSignedIn2(activity)) {
            profileService = new ConnectionBuilder(HostManagerApplication.getAppContext(), profileCallback)
                    .addService("AuthService")
                    .addService("ProfileService")
                    .setAppId("PROFILE_APP_ID_PLACEHOLDER")
                    .build();
            profileService.connect();
        } else {
            loadDefaultSaIcon();
        }
    }

    /**
     * Logs and launches contact us only when isSamsungDevice holds; otherwise the call does
     * nothing.
     */
    private void startContactUs() {
        if (HostManagerUtils.isSamsungDevice()) {
            SALogUtil.insertSALog("250", 1030L, "Contact us");
            launchContactUsIntent();
        }
    }

    /**
     * A click on the device already shown does nothing except close the drawer at once. For a new
     * id, if Bluetooth is connected, the registry entry of the device being left is set to state
     * 2. The plugin for the clicked device then starts, and the drawer closes after the one-second
     * delay.
     */
    private void selectDevice(String deviceName, String deviceId) {
        boolean isDeviceChanged = false;
        if (!TextUtils.equals(this.deviceId, deviceId)) {
            HostManagerInterface.getInstance().logDebug(logTag, "CM::currentDeviceId = " + this.deviceId + ", deviceId = " + deviceId);
            isDeviceChanged = true;
            if (HostManagerUtils.isBTConnected(activity)) {
                HostManagerInterface.getInstance().logDebug(logTag, "CM::other gear is connecting(" + this.deviceId + ")...change DB value...");
                RegistryDbManagerWithProvider.notifyDeviceConnectionState(activity, this.deviceId, 2);
            }

            LoggerUtil.insertLog(activity, "H001");
            startPlugin(deviceName, deviceId);
        }

        closeDrawer2(isDeviceChanged);
    }

    /**
     * Launches the plugin for the chosen device after wiping the smart_manager_card_pref
     * preferences. The intent targets the package in PressAndHoldConfig.label. It carries the new
     * id as both deviceid and bt_addr, the still-unchanged this.deviceId as prev_deviceid, and the
     * display label as DEVICE_MODEL.
     */
    private void startPlugin(String deviceName, String deviceId) {
        Logger.debug(logTag, "doStartPlugin() starts...");

        SharedPreferences prefs = this.activity.getSharedPreferences("smart_manager_card_pref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();
        Intent intent = new Intent();
        intent.setPackage(PressAndHoldConfig.label);
        intent.putExtra("isFromPlugin", true);
        intent.putExtra("deviceid", deviceId);
        intent.putExtra("bt_addr", deviceId);
        intent.putExtra("prev_deviceid", this.deviceId);
        intent.putExtra("switching", true);
        intent.putExtra("is_auto_switch", "false");
        intent.putExtra("DEVICE_MODEL", deviceName);
        intent.putExtra("launch_mode", 1006);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A launch failure is only logged; the onPluginStarted call below still runs.
        try {
            this.activity.startActivity(intent);

            if (this.activity instanceof Activity) {
                this.activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        } catch (ActivityNotFoundException | NullPointerException ex) {
            Logger.warn(logTag, "handlePluginLaunch() ", ex);
        }

        // The cast requires the owning activity to be an HMRootActivity; any other Activity type
        // throws ClassCastException here, after the launch attempt.
        HMRootActivity rootActivity = (HMRootActivity)this.activity;
        rootActivity.onPluginStarted();
    }

    /**
     * Builds the contact-us request: a VIEW intent on a custom scheme carrying the app package and
     * an FAQ search URL from MuseHelpFragmentActivity. It also carries the accessory's model, OS
     * version and software version, read from the current device's bnr_deviceinfo preferences.
     * startActivitySafely absorbs the case where no app handles the scheme.
     */
    private void launchContactUsIntent() {
        String appPackageName = HostManagerApplication.getTuhmPackageName2();
        String buildSupportUrl = MuseHelpFragmentActivity.buildSupportUrl("/faq/searchFaq.do");
        String model = HostManagerInterface.getInstance().getStringPref(deviceId, "bnr_deviceinfo", "MODEL");
        String osVersion = HostManagerInterface.getInstance().getStringPref(deviceId, "bnr_deviceinfo", "ANDROID_VERSION");
        String softwareVersion = HostManagerInterface.getInstance().getStringPref(deviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"));
        intent.putExtra("packageName", appPackageName);
        intent.putExtra("appId", "CONTACT_US_APP_ID_PLACEHOLDER");
        intent.putExtra("appName", "Samsung Gear");
        intent.putExtra("faqUrl", buildSupportUrl);
        intent.putExtra("accessoryModelName", model);
        intent.putExtra("accessoryOsVersion", osVersion);
        intent.putExtra("accessoryBuildNumber", softwareVersion);
        intent.putExtra("preloadCustomInputPageUri", "gw://contactus");
        startActivitySafely(intent);
    }

    /**
     * Opens the user manual URL from TipManager when getConnectivityStatus reports a connection,
     * and shows the no-network dialog otherwise.
     */
    private void startUserManual() {
        Logger.info(logTag, "startUserManual");

        boolean isConnected = HostManagerUtils.getConnectivityStatus(activity);
        if (isConnected) {
            String url = TipManager.getUserManual(activity);

            Logger.debug(logTag, "launching url: " + url);
            Uri uri = Uri.parse(url);
            Logger.debug(logTag, "Online Manual Access Success");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * Inserts the toggle row at index 0: id 1 (disconnect) when connected, id 0 (connect) when
     * not. The option click switch keys on these ids, and onConnectionChanged relies on the row
     * sitting at index 0.
     */
    private void addConnectionToggleItem() {
        DrawerAdapter.DrawerItem toggleItem;
        if (connectionManager.isConnected()) {
            toggleItem = new DrawerAdapter.DrawerItem(-1, activity.getString(R.string.popupmenu_disconnect), 1);
        } else {
            toggleItem = new DrawerAdapter.DrawerItem(-1, activity.getString(R.string.popupmenu_connect), 0);
        }
        optionItems.add(0, toggleItem);
    }

    /**
     * Fills outputList with one DeviceItem per registry row, with the device id as subtext. It
     * reorders deviceList in place to put the selected row first, then makes two passes. The first
     * collects each original name (Bluetooth name, else the fixed registry name) and counts each
     * simplified name; the second picks each label.
     */
    private void refactorDeviceItems(ArrayList<DeviceRegistryData> deviceList,
                                     ArrayList<DrawerAdapter.DrawerItem> outputList,
                                     int selectedIndex) {
        Logger.debug(logTag, "refactorSpinnerItemList()");

        if (deviceList == null || deviceList.isEmpty()) return;

        // Move the selected device to the top of the list
        if (selectedIndex >= 0) {
            // With [A, B, C] and selectedIndex 2, the add gives [C, A, B, C] and removing index 3
            // gives [C, A, B]; with selectedIndex 0 the order is unchanged.
            deviceList.add(0, deviceList.get(selectedIndex));
            deviceList.remove(selectedIndex + 1);
        }

        ArrayList<String> originalNames = new ArrayList<>();
        ArrayList<String> simpleNames = new ArrayList<>();
        HashMap<String, Integer> simpleNameCountMap = new HashMap<>();

        for (DeviceRegistryData deviceRegistryData : deviceList) {
            String deviceId = deviceRegistryData.deviceId;
            String originalName = HostManagerUtils.getOriginalBTName(deviceId, activity);
            if (TextUtils.isEmpty(originalName)) {
                originalName = deviceRegistryData.deviceFixedName;
            }
            String simpleName = HostManagerUtils.getSimpleBTName(originalName);
            String simpleName2 = simpleName;
            if (simpleName == null) {
                simpleName2 = "";
            }
            simpleNames.add(simpleName2);
            if (originalName == null) {
                originalName = "";
            }
            originalNames.add(originalName);
            // Counts are keyed by simple name, so two devices whose original names simplify to the
            // same string each end with a count of 2.
            Integer count = simpleNameCountMap.get(simpleName);
            if (count == null) {
                count = 1;
            } else {
                count++;
            }
            simpleNameCountMap.put(simpleName, count);
        }

        int size = deviceList.size();
        for (int i = 0; i < size; ++i) {
            DeviceRegistryData registryData = deviceList.get(i);
            String deviceId = registryData.deviceId;
            // The label starts as the Bluetooth alias and falls back to the alias stored in the
            // registry row when that is empty.
            String btName = HostManagerUtils.getAliasName(deviceId);
            String originalNameFromList = originalNames.get(i);
            if (TextUtils.isEmpty(btName)) {
                Logger.debug(logTag, "refactorSpinnerItemList() can't get the alias name from BT list, use db data");
                btName = deviceList.get(i).aliasName;
            }
            boolean isAliasNameNull = TextUtils.isEmpty(btName);
            boolean isOriginalNameNull = TextUtils.isEmpty(originalNameFromList);
            Logger.debug(logTag, "refactorSpinnerItemList() Is aliasName empty? " + isAliasNameNull + " Is fixedName empty? " + isOriginalNameNull);
            // When both names exist and the alias, lowercased, trimmed and stripped of control
            // characters, equals the lowercased, trimmed original name, the label becomes the
            // simple name. This happens only if that simple name occurs once in the list; two
            // devices sharing a simple name keep their aliases. An alias that differs from the
            // original name is kept as is.
            if (!isAliasNameNull && !isOriginalNameNull) {
                String betterName = btName.toLowerCase().trim().replaceAll("\\p{C}", "");
                if (TextUtils.equals(betterName, originalNameFromList.toLowerCase().trim())) {
                    String simpleName = simpleNames.get(i);
                    if (simpleNameCountMap.get(simpleName) == 1) {
                        Logger.debug(logTag, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), apply simpleName");
                        btName = simpleName;
                    }
                } else {
                    Logger.debug(logTag, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), apply aliasName because it is different aliasName and fixedName");
                }
            }
            // The icon is chosen from the original name, not the label, so renaming a device does
            // not change its icon.
            int icon = getDeviceIcon(originalNameFromList);
            outputList.add(new DrawerAdapter.DeviceItem(icon, btName, deviceId));
        }
    }

    /**
     * Starts the manage-devices screen with the connection state, then finishes every activity
     * ActivityStack tracks and removes this package's task history.
     */
    private void openManageDevices() {
        tUHMUtilities.startManageDevicesActivity2(activity, connectionManager.isConnected());
        if (activity instanceof Activity) {
            activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().removeTaskHistory2(activity, activity.getPackageName());
    }

    /**
     * Same start-then-clear sequence as openManageDevices, here for adding a new device, after
     * logging the click to both loggers.
     */
    private void openConnectNewGear() {
        LoggerUtil.insertLog(activity, "G032", "Manage device");
        SALogUtil.insertSALog("250", 1026L, "Connect new Gear");
        tUHMUtilities.startNewDeviceActivity2(activity, connectionManager.isConnected());
        if (activity instanceof Activity) {
            activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().removeTaskHistory2(activity, activity.getPackageName());
    }

    private void onAddDeviceClicked() {
        boolean isConnected = connectionManager.isConnected();
        openConnectNewGear();
    }

    /**
     * Removes the listener subscribed in the constructor; call it when the host activity is
     * destroyed.
     */
    public void release() {
        Logger.debug(logTag, "destroy");
        ConnectionManager.getInstance().unsubscribe(connectionListener);
    }

    /**
     * Binds the device ListView to an adapter over deviceItems; must run before updateDeviceMenu,
     * which uses deviceAdapter.
     */
    public void setupDeviceList() {
        deviceAdapter = new DrawerAdapter(DrawerAdapter.ItemType.ITEM_DEVICE, this.deviceItems);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(deviceItemClickListener);
    }

    /**
     * Rebuilds optionItems in a fixed order: the toggle at index 0, then auto switch (id 2) and
     * manage devices (id 8) when their checks pass. Notification settings (id 6) follows, then
     * contact (id 5) when isSamsungDevice holds, then about (id 7). Both visibility checks run on
     * every build, so the auto_switch setting write can happen here.
     */
    public void buildOptionMenu() {
        optionItems.clear();
        String contactMenuName;
        if (HostManagerUtils.isSamsungDevice()) {
            contactMenuName = activity.getString(R.string.muse_contact_us);
        } else {
            contactMenuName = activity.getString(R.string.menu_faq);
        }

        addConnectionToggleItem();
        if (isAutoSwitchVisible()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    activity.getString(R.string.auto_switch_title), 2));
        }

        if (isManageDevicesVisible()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    activity.getString(R.string.drawer_manage_device_title), 8));
        }

        optionItems.add(new DrawerAdapter.DrawerItem(-1,
                activity.getString(R.string.popupmenu_notification_setting), 6));

        if (isSamsungDevice()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    contactMenuName, 5));
        }

        if (Util2.isFotaIntentionallyClosed(false, false)) {
            Logger.debug(logTag, "initOptionDrawerMenu: about GW: with badge");
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    activity.getString(R.string.settings_about_galaxy_wearable), 7, true));
        } else {
            Logger.debug(logTag, "initOptionDrawerMenu: about GW: without badge");
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    activity.getString(R.string.settings_about_galaxy_wearable), 7));
        }

        // optionItems changes at once, but the adapter refresh runs later on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> refreshOptionAdapter());
    }

    /**
     * Only attaches the click handler; the log line reports the account app's version code.
     */
    public void setupSaIcon() {
        Logger.debug(logTag, "mSAIconImage.onClick() starts... ver : " + SamsungAccount.getVersionCode(activity));
        saIconView.setOnClickListener((v) -> onSaIconClicked(v));
    }

    /**
     * Binds the option ListView to an adapter over optionItems; must run before buildOptionMenu's
     * posted refresh and before any connection event reaches onConnectionChanged.
     */
    public void setupOptionList() {
        optionAdapter = new DrawerAdapter(DrawerAdapter.ItemType.ITEM_OPTION, optionItems);
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(optionItemClickListener);
    }

    /**
     * Updates the id used for the same-device check in selectDevice and for per-device preference
     * lookups; neither list is rebuilt.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Shows a one-button no-network dialog whose message depends on SystemInfo.isChinaSalesCode.
     */
    public void showNoNetworkDialog() {
        PopupDialog popupDialog = new PopupDialog(activity, 1, 7, 1);
        popupDialog.create();
        popupDialog.setTitleText(activity.getString(R.string.ss_no_network_connection));
        if (SystemInfo.isChinaSalesCode()) {
            popupDialog.setMessage(activity.getString(R.string.ss_mobile_data_is_disabled));
        } else {
            popupDialog.setMessage(activity.getString(R.string.ss_mobile_data_is_disabled2));
        }
        popupDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button both dismisses and releases the dialog.
                popupDialog.dismiss();
                popupDialog.release();
            }
        });
        popupDialog.show();
    }

    /**
     * Applies the slide transition only after a successful start, and returns false instead of
     * throwing when no activity handles the intent or a NullPointerException occurs.
     */
    public boolean startActivitySafely(Intent intent) {
        try {
            activity.startActivity(intent);
            if (activity instanceof Activity) {
                activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
            return true;
        } catch (ActivityNotFoundException | NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Clears deviceItems, moves the row for deviceId to the top, computes labels, and appends the
     * add-device row last with a null subtext. The caller's deviceList is reordered by this call.
     */
    public void updateDeviceMenu(ArrayList<DeviceRegistryData> deviceList, String deviceId) {
        Logger.debug(logTag, "updateDeviceDrawerMenu() called");
        this.deviceItems.clear();

        int selectedIndex = findSelectedIndex(deviceList, deviceId);
        refactorDeviceItems(deviceList, this.deviceItems, selectedIndex);
        Logger.debug(logTag, "updateDeviceDrawerMenu(), mDeviceItems : " + deviceItems.size());

        this.deviceItems.add(new DrawerAdapter.DeviceItem(R.drawable.oobe_drawer_ic_add,
                activity.getString(R.string.popupmenu_connect_new_gear), null));
        deviceAdapter.setItems(deviceItems);
        deviceAdapter.notifyDataSetChanged();
        deviceListView.invalidateViews();
        deviceListView.refreshDrawableState();
    }

    /**
     * Replaces the toggle row at index 0 with one for the current connection state and redraws.
     * optionItems must already hold the toggle row from buildOptionMenu; remove(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    public void onConnectionChanged() {
        Logger.debug(logTag, "updateDeviceDrawerMenu() isConnected : " + connectionManager.isConnected());
        optionItems.remove(0);
        addConnectionToggleItem();
        optionAdapter.setItems(optionItems);
        optionAdapter.notifyDataSetChanged();
        optionListView.invalidateViews();
        optionListView.refreshDrawableState();
    }

    public void updateSaIcon() {
        Logger.debug(logTag, "updateSaIconImage() starts...");
        loadSaProfileIcon();
    }

    /**
     * Connect and disconnect events both refresh the toggle row and redraw the device list;
     * received intents are ignored.
     */
    private ConnectionManager.ConnectionListener connectionListener
            = new ConnectionManager.ConnectionListener() {
        @Override
        public void onConnected() {
            onConnectionChanged();
            deviceListView.invalidateViews();
        }

        @Override
        public void onDisconnected3() {
            onConnectionChanged();
            deviceListView.invalidateViews();
        }

        @Override
        public void onReceived(Intent intent) {
            // Ignore
        }
    };

    private ConnectionListener.ServiceCallback profileCallback
            = new ConnectionListener.ServiceCallback() {
        // Decodes the photo bytes and shows them clipped to a circle by the oval background with
        // outline clipping. Any exception, such as null bytes, falls back to the default icon.
        private void applyProfileIcon(byte[] bitmapBytes) {
            try {
                Bitmap profileBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapBytes));
                saIconView.setBackground(new ShapeDrawable(new OvalShape()));
                saIconView.setClipToOutline(true);
                saIconView.setImageBitmap(profileBitmap);
            } catch (Exception ex) {
                Logger.error(logTag, "onSuccess: Exception: ", ex);
                loadDefaultSaIcon();
            }
        }

        @Override
        public void onSuccess(HashMap<String, Integer> serviceMap, boolean isSuccess) {
            Logger.debug(logTag, "onSuccess() all service connected:" + isSuccess);
            try {
                ProfileInfo profileInfo = (new ProfileApi(profileService)).getProfile();
                ServiceResult result = profileInfo.getResult();
                Logger.debug(logTag, "onSuccess() resultState : " + result.getResultState());
                if (result.getResultState() == 1) {
                    Profile profile = profileInfo.getProfile();
                    // The bytes are captured here and the decode is posted to the main looper, so
                    // the view is only touched on the UI thread.
                    byte[] bitmapBytes = profile.getPhotoInstance().getPhoto();
                    Logger.debug(logTag, "onSuccess() profile : " + profile);

                    // The photo bytes are decoded and applied on the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> applyProfileIcon(bitmapBytes));
                } else {
                    loadDefaultSaIcon();
                }
            } catch (ServiceStateException ex1) {
                ex1.printStackTrace();
                loadDefaultSaIcon();
            } catch (ServiceAuthException ex2) {
                ex2.printStackTrace();
                loadDefaultSaIcon();
            } catch (ServiceApiException ex3) {
                ex3.printStackTrace();
                loadDefaultSaIcon();
            } catch (NullPointerException ex4) {
                ex4.printStackTrace();
                loadDefaultSaIcon();
            }

            profileService.onDisconnected();
        }

        // Every failure shows the default icon; the agent-not-installed code only adds a log line.
        @Override
        public void onFailure(int errorCode) {
            if (errorCode == ConnectionListener.ServiceCallback.causeAgentNotInstalled) {
                Logger.debug(logTag, "Agent is not installed properly.");
            }
            loadDefaultSaIcon();
        }
    };

    /**
     * The last position is treated as the add-device row and is checked before the item is used.
     * Other rows select a device, passing the item's name as display label and its subtext as
     * device id.
     */
    private AdapterView.OnItemClickListener deviceItemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DrawerAdapter.DeviceItem item = (DrawerAdapter.DeviceItem) deviceAdapter.getItem(position);
            String logMsg = "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked = ";
            if (item != null) {
                logMsg += position + " name : " + item.getName();
            } else {
                logMsg += position + " device drawer item null!";
            }
            Logger.debug(logTag, logMsg);
            if (position == (deviceAdapter.getCount() - 1)) {
                Logger.debug(logTag, "onClicked popupmenu add new device");
                onAddDeviceClicked();
            } else if (item != null) {
                selectDevice(item.getName(), item.getSubtext());
            } else {
                Logger.debug(logTag, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked device drawer item null!");
            }
        }
    };

    /**
     * Closes the drawer at once, or after 1000 ms when delay is true. The delayed path builds a
     * Handler on the calling thread's looper, so it must be called from a thread with a Looper,
     * and it rechecks drawerLayout before closing.
     */
    public void closeDrawer2(boolean delay) {
        Logger.debug(logTag, "closeDrawer() start ... delayed : " + delay);

        if (delay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(logTag, "closeDrawer() delayed drawer close started...");
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                }
            }, 1000);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Dispatches on the item id: 0 connect, 1 disconnect, 2 auto switch, 3 help, 4 user manual, 5
     * contact, 6 notification settings, 7 about, 8 manage devices. isDrawerClosed is passed to
     * closeDrawer2 as its delay flag, so cases that set it true close after one second and the
     * rest close at once. Case 8 and unknown ids return without closing.
     */
    private AdapterView.OnItemClickListener optionItemClickListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug(logTag, "onItemClick() parent : " + parent
                    + " view : " + view + " position : " + position + " id " + id);

            DrawerAdapter.DrawerItem item = (DrawerAdapter.DrawerItem) optionAdapter.getItem(position);
            Logger.debug(logTag, "onItemClick() item : " + item);
            boolean isDrawerClosed = false;

            Intent intent;
            switch (item.getId()) {
                case 0:
                    connectionManager.connect(0);
                    // The tapped row view is disabled after the connect request;
                    // onConnectionChanged later replaces that row.
                    view.setEnabled(false);
                    break;
                case 1:
                    SALogUtil.insertSALog("250", 1025L, "Disconnect");
                    connectionManager.disconnect(0);
                    isDrawerClosed = false;
                    break;
                case 2:
                    Logger.debug(logTag, "onClicked popupmenu auto switch");
                    LoggerUtil.insertLog(activity, "H011");
                    SALogUtil.insertSALog("250", 1031L, "Auto switch");
                    intent = new Intent(activity, HMSecondFragmentActivity.class);
                    intent.putExtra("class", AutoSwitchSettingActivity.class.getName());
                    startActivitySafely(intent);
                    isDrawerClosed = true;
                    break;
                case 3:
                    Logger.debug(logTag, "onClicked popupmenu user help");
                    new LoggerUtil.Builder(activity, "M403").buildAndSend();
                    SALogUtil.insertSALog("250", 1028L, "Help");
                    intent = Navigator.getSecondLvlIntent(activity, MuseHelpFragmentActivity.class, null);
                    startActivitySafely(intent);
                    isDrawerClosed = true;
                    break;
                case 4:
                    Logger.debug(logTag, "onClicked popupmenu user manual");
                    new LoggerUtil.Builder(activity, "M401").buildAndSend();
                    SALogUtil.insertSALog("250", 1027L, "User manual");
                    startUserManual();
                    isDrawerClosed = true;
                    break;
                case 5:
                    Logger.debug(logTag, "onClicked popupmenu contact_us");
                    LoggerUtil.insertLog(activity, "M402");
                    onContactClicked();
                    isDrawerClosed = true;
                    break;
                case 6:
                    SALogUtil.insertSALog("250", 1030L, "App notifications");
                    // From Android O the system's app notification settings screen opens, with the
                    // package given under the app_package and app_uid extras and under
                    // EXTRA_APP_PACKAGE. Older releases show ChannelSettingsFragment inside
                    // HMSecondFragmentActivity, named through the "class" extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", activity.getPackageName());
                        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        startActivitySafely(intent);
                    } else {
                        intent = new Intent(activity, HMSecondFragmentActivity.class);
                        intent.putExtra("class", ChannelSettingsFragment.class.getName());
                        startActivitySafely(intent);
                    }
                    isDrawerClosed = true;
                    break;
                case 7:
                    intent = Navigator.getSecondLvlIntent(activity, AboutFragment.class, null);
                    startActivitySafely(intent);
                    isDrawerClosed = true;
                    break;
                case 8:
                    Logger.debug(logTag, "onClicked popupmenu manage devices");
                    // Returns without closing the drawer; openManageDevices finishes the tracked
                    // activities itself.
                    openManageDevices();
                    return;
                default:
                    return;
            }
            closeDrawer2(isDrawerClosed);
        }
    };
}
