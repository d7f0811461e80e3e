/*
 * Drives the app's navigation drawer, which holds a device list, an options list and an SA account
 * icon. The owning activity constructs it and calls initDeviceDrawerMenu and
 * instantiateOptionsMenu to attach adapters. It then fills both lists with updateDeviceDrawerMenu
 * and initOptionDrawerMenu. After that, ConnectionManager events swap only the first option
 * between connect and disconnect. Device taps either switch to another device's plugin or start
 * the add-device flow, and option taps are dispatched by item id to the matching screen before the
 * drawer closes. The SA icon is loaded through a mobile service session whose callback posts the
 * profile photo, or a default icon, to the main thread; destroy drops the subscription made in the
 * constructor.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.AutoSwitchSettingActivity;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import app.notification.ChannelSettingsFragment;
import app.velvedex.AboutFragment;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.DrawerAdapter;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.SamsungMemberAppUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.profile.Profile;
import com.samsung.android.sdk.mobileservice.profile.ProfileApi;
import com.samsung.android.sdk.mobileservice.profile.result.ProfileResult;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.alreto.connection.DeviceConnector;
import app.alreto.connection.ActivityStack;
public class MainMenuDrawer {
    public static final String TAG = "MainMenuDrawer";
    /**
     * Menu option ids are stored inside each DrawerItem and matched by mOptItemClickListener, so
     * an entry is identified by its id rather than its position in the list.
     */
    private static final int MENU_OPTION_CONNECT = 0;
    private static final String MENU_TITLE_AUTO_SWITCH = "auto_switch";
    private static final long TWENTY_FOUR_HOURS = 86400000L;
    private static final int MENU_OPTION_DISCONNECT = 1;
    private static final int MENU_OPTION_AUTOSWITCH = 2;
    private static final int MENU_OPTION_HELP = 3;
    private static final int MENU_OPTION_MANUAL = 4;
    private static final int MENU_OPTION_CONTACTUS = 5;
    private static final int MENU_OPTION_NOTIFICATION_SETTING = 6;
    public static final int MENU_OPTION_ABOUT_GALAXY_WEARABLE = 7;
    public static final int MENU_OPTION_MANAGE_DEVICES = 8;
    private DrawerAdapter mDeviceAdapter;
    /**
     * Shared with mDeviceAdapter, which is built over this list. updateDeviceDrawerMenu clears and
     * refills it in place, then passes it back to the adapter.
     */
    private ArrayList<DrawerAdapter.DrawerItem> mDeviceItems = new ArrayList<>();
    private DrawerAdapter mOptionAdapter;
    /**
     * Shared with mOptionAdapter. After initOptionDrawerMenu has run, index 0 always holds the
     * connect or disconnect entry, which updateOptionDrawerMenu relies on.
     */
    private ArrayList<DrawerAdapter.DrawerItem> optionItems = new ArrayList<>();
    private Activity mActivity;
    private ListView mDeviceListView;
    private ListView mOptionListView;
    private ImageView mSAIconImage;
    private DrawerLayout mDrawerLayout;
    /**
     * Replaced by a new session on each loadSAProfileIconImage call on a signed-in device, and
     * disconnected by SESCallback.onSuccess once the profile has been read.
     */
    private SeMobileServiceSession mSession = null;
    private ConnectionPresenter mConnPresenter;
    /**
     * Id of the device this drawer currently belongs to. It is used as the preference owner for
     * account and device-info lookups and is sent as prev_deviceid when switching devices.
     */
    private String mDeviceId;
    /**
     * Receives the result of mSession.connect(). Every path that cannot produce a profile photo
     * ends in loadSADefaultIcon, so the icon is never left blank after a load attempt.
     */
    private SeMobileServiceSession.ConnectionResultCallback SESCallback = new SeMobileServiceSession.ConnectionResultCallback() {
        /**
         * on failure
         * @param cause failure cause
         */
        @Override
        public void onFailure(int cause) {
            // Only the agent-not-installed cause is logged specially; every failure cause still
            // falls through to the default icon.
            if (cause == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED) {
                Log.d(TAG, "Agent is not installed properly.");
            }
            loadSADefaultIcon();
        }

        /**
         * on success
         * @param map
         * @param all_ok  whether all services are connected
         */
        @Override
        public void onSuccess(HashMap<String, Integer> map, boolean all_ok) {
            Log.d(TAG, "onSuccess() all service connected:" + all_ok);
            try {
                // The profile is fetched synchronously on the callback's thread, which is why the
                // UI changes below are posted to the main looper instead of being applied here.
                ProfileResult profileResult = new ProfileApi(mSession).getProfile();
                CommonResultStatus resultState = profileResult.getStatus();
                Log.d(TAG, "onSuccess() resultState : " + resultState.getCode());
                // Status code 1 is the only value treated as success. Any other code shows the
                // default icon.
                if (resultState.getCode() == 1) {
                    Profile profile = profileResult.getResult();
                    // Photo bytes are read here, but decoding is deferred to the main-thread
                    // runnable. A missing photo instance raises NullPointerException, which the
                    // catch below turns into the default icon.
                    final byte[] imageData = profile.getPhotoInstance().getPhoto();
                    Log.d(TAG, "onSuccess() profile : " + profile);
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    // View updates must run on the UI thread, so decoding and applying the bitmap
                    // are posted to the main looper. A decode or view exception also falls back to
                    // the default icon.
                    mHandler.post(() -> {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                            /* Set SA Icon */
                            mSAIconImage.setBackground(new ShapeDrawable(new OvalShape()));
                            mSAIconImage.setClipToOutline(true);
                            mSAIconImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            Log.d(TAG, "onSuccess: Exception: ", e);
                            loadSADefaultIcon();
                        }
                    });
                } else {
                    loadSADefaultIcon();
                }
            } catch (NotConnectedException | NotAuthorizedException | NotSupportedApiException | NullPointerException e) {
                e.printStackTrace();
                loadSADefaultIcon();
            }
            // Runs on every success path, including the error branches, so each session is used
            // for exactly one profile fetch.
            mSession.disconnect();
        }
    };
    /**
     * Listener used to handle device item selection
     */
    private AdapterView.OnItemClickListener mDevItemClickListener = new AdapterView.OnItemClickListener() {
        // The last row is always the "add new device" entry appended by updateDeviceDrawerMenu.
        // Every other row is a registered device, listed with the current one first.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast holds because updateDeviceDrawerMenu only puts DeviceDrawerItem instances
            // in the device list.
            DrawerAdapter.DeviceDrawerItem spinnerItem = (DrawerAdapter.DeviceDrawerItem) mDeviceAdapter.getItem(position);
            if (spinnerItem != null) {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked = " + position + " name : " + spinnerItem.getmDesc());
            } else {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked = " + position + " device drawer item null!");
            }
            // The position check comes before the null check, so the add-device flow opens even if
            // its item cannot be read.
            if (position == mDeviceAdapter.getCount() - 1) {
                Log.d(TAG, "onClicked popupmenu add new device");
                checkBackupRecommendation();
            } else {
                // Selecting the device that is already current only closes the drawer; see
                // selectDeviceDrawerItem.
                if (spinnerItem != null) {
                    selectDeviceDrawerItem(spinnerItem.getmDesc(), spinnerItem.getmDeviceId());
                } else {
                    Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked device drawer item null!");
                }
            }
        }
    };
    /**
     * Listener used to handle option item selection
     */
    private AdapterView.OnItemClickListener mOptItemClickListener = new AdapterView.OnItemClickListener() {
        // Looks up the tapped item and dispatches on its menu id. Most branches log analytics,
        // launch a screen through startActivityWithSwipe and then close the drawer after a delay.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, "onItemClick() parent : " + parent + " view : " + view + " position : " + position + " id " + id);
            // The item is dereferenced without a null check, so a position outside the adapter
            // cannot be handled here.
            DrawerAdapter.DrawerItem item = (DrawerAdapter.DrawerItem) mOptionAdapter.getItem(position);
            Log.d(TAG, "onItemClick() item : " + item);
            switch (item.getmId()) {
                case MENU_OPTION_CONNECT:
                    // The row is disabled right after asking the presenter to connect, so repeated
                    // taps do not start more connect attempts. updateOptionDrawerMenu later
                    // replaces the row with a fresh item.
                    mConnPresenter.connect(0);
                    view.setEnabled(false);
                    // Connect and disconnect close the drawer at once because no new screen is
                    // opened. Branches that start an activity pass true to delay the close by one
                    // second.
                    closeDrawer(false);
                    break;
                case MENU_OPTION_DISCONNECT:
                    SALogUtil.insertSALog("250", 1025L, "Disconnect");
                    mConnPresenter.disconnect(0);
                    closeDrawer(false);
                    break;
                case MENU_OPTION_AUTOSWITCH:
                    Log.d(TAG, "onClicked popupmenu auto switch");
                    LoggerUtil.insertLog(mActivity, "H011");
                    SALogUtil.insertSALog("250", 1031L, "Auto switch");
                    Intent intent = new Intent(mActivity, HMSecondFragmentActivity.class);
                    intent.putExtra("class", AutoSwitchSettingActivity.class.getName());
                    startActivityWithSwipe(intent);
                    closeDrawer(true);
                    break;
                case MENU_OPTION_HELP:
                    Log.d(TAG, "onClicked popupmenu user help");
                    new LoggerUtil.Builder(mActivity, "M403").buildAndSend();
                    SALogUtil.insertSALog("250", 1028L, "Help");
                    // Navigator builds an intent for the second-level host activity showing
                    // MuseHelpFragmentActivity, with no extra arguments.
                    Intent secondIntent = Navigator.getSecondLvlIntent(mActivity, MuseHelpFragmentActivity.class, null);
                    startActivityWithSwipe(secondIntent);
                    closeDrawer(true);
                    break;
                case MENU_OPTION_MANUAL:
                    Log.d(TAG, "onClicked popupmenu user manual");
                    new LoggerUtil.Builder(mActivity, "M401").buildAndSend();
                    SALogUtil.insertSALog("250", 1027L, "User manual");
                    startUserManual();
                    closeDrawer(true);
                    break;
                case MENU_OPTION_CONTACTUS:
                    Log.d(TAG, "onClicked popupmenu contact_us");
                    LoggerUtil.insertLog(mActivity, "M402");
                    SALogUtil.insertSALog("250", 1030L, "Contact us");
                    // Devices where HostManagerUtils.isSamsungDevice() is true go to
                    // startSamsungMembers. All others use the contact activity from the package
                    // named by getTuhmPackageName.
                    if (HostManagerUtils.isSamsungDevice()) {
                        startSamsungMembers();
                    } else {
                        startTuhmContactUs();
                    }
                    closeDrawer(true);
                    break;
                case MENU_OPTION_NOTIFICATION_SETTING: {
                    SALogUtil.insertSALog("250", 1030L, "App notifications");
                    Intent notiIntent;
                    // Below Android O, notification settings are shown in-app through
                    // HMSecondFragmentActivity hosting ChannelSettingsFragment. From O on, the
                    // system app notification settings screen is opened instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        notiIntent = new Intent(mActivity, HMSecondFragmentActivity.class);
                        notiIntent.putExtra("class", ChannelSettingsFragment.class.getName());
                    } else {
                        // The package name is passed under both the legacy "app_package" key and
                        // the platform EXTRA_APP_PACKAGE key, and the uid under "app_uid", so both
                        // old and new settings screens can identify this app.
                        notiIntent = new Intent();
                        notiIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        notiIntent.putExtra("app_package", mActivity.getPackageName());
                        notiIntent.putExtra("app_uid", mActivity.getApplicationInfo().uid);
                        notiIntent.putExtra("android.provider.extra.APP_PACKAGE",
                                mActivity.getPackageName());
                    }
                    startActivityWithSwipe(notiIntent);
                    closeDrawer(true);
                    break;
                }
                case MENU_OPTION_ABOUT_GALAXY_WEARABLE: {
                    // Reuses the intent variable declared in the auto-switch case. Switch cases
                    // share one scope, so the variable is in scope here and is simply reassigned.
                    intent = Navigator.getSecondLvlIntent(mActivity, AboutFragment.class, null);
                    startActivityWithSwipe(intent);
                    closeDrawer(true);
                    break;
                }
                case MENU_OPTION_MANAGE_DEVICES: {
                    Log.d(TAG, "onClicked popupmenu manage devices");
                    // The drawer is not closed here because callManageDevicesActivity finishes the
                    // tracked activities right after starting the new screen.
                    callManageDevicesActivity();
                    break;
                }
            }
        }
    };
    /**
     * Keeps the options list and the device rows in step with the connection state. Both connect
     * and disconnect rebuild the first option and redraw the device rows.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            updateOptionDrawerMenu();
            mDeviceListView.invalidateViews();
        }

        @Override
        public void onDisconnected() {
            updateOptionDrawerMenu();
            mDeviceListView.invalidateViews();
        }

        // Incoming data is ignored; only connection state changes matter to the drawer.
        @Override
        public void onReceived(Intent data) {
        }
    };

    /**
     * Constructor
     *
     * @param drawerLayout Root DrawerLayout.
     */
    MainMenuDrawer(Activity activity, String deviceId, ConnectionPresenter presenter, DrawerLayout drawerLayout) {
        // Views are looked up inside the supplied DrawerLayout, so it must contain device_list,
        // options_list and sa_icon_image.
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mConnPresenter = presenter;
        mDeviceListView = drawerLayout.findViewById(R.id.device_list);
        mOptionListView = drawerLayout.findViewById(R.id.options_list);
        mSAIconImage = drawerLayout.findViewById(R.id.sa_icon_image);
        mDeviceId = deviceId;
        // The subscription holds a reference to this drawer until destroy() unsubscribes it, so
        // every constructed drawer should be paired with a destroy call.
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        // Only the click handler is installed here. The icon image itself is loaded later through
        // updateSaIconImage.
        initSAIconImage();
    }

    /**
     * Set up the Samsung Account icon click handling.
     */
    public void initSAIconImage() {
        Log.d(TAG, "mSAIconImage.onClick() starts... ver : " + SamsungAccountUtils.getSamsungAccountVersion(mActivity));
        // Every branch of this handler closes the drawer immediately at the end.
        mSAIconImage.setOnClickListener(v -> {
            boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
            Log.d(TAG, "mSAIconImage.onClick() isSamsungDevice : " + isSamsungDevice);
            // When isSamsungDevice() is true, the account screens come from SamsungAccountUtils.
            // Otherwise the app manages the account itself using tokens stored in the
            // "scs_pref_HM" preferences of mDeviceId.
            if (isSamsungDevice) {
                Intent intent;
                // A signed-in user gets the account settings intent, and everyone else gets the
                // sign-in intent for this package. NEW_TASK is set on either intent before launch.
                if (SamsungAccountUtils.isSignedIn(mActivity)) {
                    intent = SamsungAccountUtils.getSamsungAccountSettingIntent(mActivity);
                } else {
                    intent = SamsungAccountUtils.getSamsungAccountIntent("com.samsung.android.modenplugin");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            } else {
                // Without a data network neither sign-in nor account management can proceed, so
                // the user only sees a long toast.
                boolean isDataNwAvailable = HostManagerUtils.isDataNetworkAvailable(mActivity);
                Log.d(TAG, "mSAIconImage.onClick() isDataNetworkAvailable : " + isDataNwAvailable);
                if (isDataNwAvailable) {
                    // An empty or missing stored access token means no account is linked, so the
                    // web sign-in screen is opened to request all tokens.
                    if(TextUtils.isEmpty(HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                            SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString()))) {
                        Intent intent = new Intent(mActivity, SAWebViewActivity.class);
                        intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Started for result with request code 1998, so the owning activity's
                        // onActivityResult receives the sign-in outcome under that code.
                        mActivity.startActivityForResult(intent, 1998);
                        mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
                    } else {
                        // With a token present, a three-button dialog shows the stored login id
                        // and the device's Bluetooth name. Cancel only dismisses it, the middle
                        // button removes the account data, and OK opens the account website.
                        CommonDialog dialog = new CommonDialog(mActivity, 1, 0, 6);
                        dialog.createDialog();
                        dialog.setTitle(mActivity.getResources().getString(R.string.samsung_account));
                        String acccId = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                                SamsungAccountData.PrefKeyList.LOGINID.toString());
                        dialog.setMessage(String.format(mActivity.getResources().getString(R.string.manage_samsung_account_text),
                                acccId,
                                HostManagerUtils.getBTName(mDeviceId)));
                        dialog.setTextToCancelBtn(mActivity.getResources().getString(R.string.cancel_dialog_button));
                        dialog.setTextToMidBtn(mActivity.getResources().getString(R.string.mobile_networks_remove_profile_btn_text));
                        dialog.setTextToOkBtn(mActivity.getResources().getString(R.string.manage_button));
                        dialog.setCancelBtnListener(v1 -> {
                                    dialog.dismiss();
                                });
                        // clearSAPrefData drops the stored account data, so the next tap on the
                        // icon takes the sign-in branch again.
                        dialog.setMidBtnListener(v1 -> {
                            HostManagerInterface.getInstance().clearSAPrefData();
                            dialog.dismiss();
                        });
                        // Opens the account web page with ACTION_VIEW, so whichever browser
                        // handles the URI shows it.
                        dialog.setOkBtnListener(v1 -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://account.samsung.com"));
                            mActivity.startActivity(intent);
                            dialog.dismiss();
                        });
                        dialog.show();
                    }
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.sa_network_error_text), Toast.LENGTH_LONG).show();
                }
            }
            // Runs after whichever branch was taken, including the network-error toast.
            closeDrawer(false);
        });
    }

    /**
     * Unregister Event Listener.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        // Must be called when the owner is torn down; otherwise ConnectionManager keeps calling
        // into this drawer.
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
    }

    /**
     * Update the current device id.
     *
     * @param deviceId Current device id.
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * Instantiate the device drawer menu.
     */
    public void initDeviceDrawerMenu() {
        // Must run before updateDeviceDrawerMenu, which uses mDeviceAdapter without a null check.
        mDeviceAdapter = new DrawerAdapter(DrawerAdapter.Type.ITEM_DEVICE, mDeviceItems);
        mDeviceListView.setAdapter(mDeviceAdapter);
        mDeviceListView.setOnItemClickListener(mDevItemClickListener);
    }

    /**
     * Rebuild the device list with the current device first and an "add new device" entry last.
     *
     * @param devReg registered devices.
     * @param currentDeviceId id of the current device.
     */
    public void updateDeviceDrawerMenu(ArrayList<DeviceRegistryData> devReg, String currentDeviceId) {
        Log.d(TAG, "updateDeviceDrawerMenu() called");
        // The list is rebuilt from scratch on each call, so repeated updates never accumulate
        // duplicate rows.
        mDeviceItems.clear();
        // Returns the position of currentDeviceId in devReg, or 0 when it is empty or absent.
        // arrangeDeviceItems then moves that entry to the front. devReg must be non-null because
        // its size is read before any null check.
        int index = findDeviceRegDataByDeviceId(devReg, currentDeviceId);
        arrangeDeviceItems(devReg, mDeviceItems, index);
        Log.d(TAG, "updateDeviceDrawerMenu(), mDeviceItems : " + mDeviceItems.size());
        // The add-device row always goes last and has no device id. mDevItemClickListener
        // recognises it by position, not by id.
        mDeviceItems.add(new DrawerAdapter.DeviceDrawerItem(R.drawable.oobe_drawer_ic_add, mActivity.getString(R.string.popupmenu_connect_new_gear), null));
        // The adapter receives the same list instance again and is then told to refresh. The list
        // view is also invalidated so existing rows redraw.
        mDeviceAdapter.updateItems(mDeviceItems);
        mDeviceAdapter.notifyDataSetChanged();
        mDeviceListView.invalidateViews();
        mDeviceListView.refreshDrawableState();
    }

    /**
     * Public entry point for refreshing the SA icon; it delegates to loadSAProfileIconImage.
     */
    public void updateSaIconImage() {
        Log.d(TAG, "updateSaIconImage() starts...");
        loadSAProfileIconImage();
    }

    /**
     * Load the SA profile icon. If there is an exception, load the default SA profile icon.
     */
    private void loadSAProfileIconImage() {
        Log.d(TAG, "loadSAProfileIconImage() starts...");
        // A profile photo is fetched only on devices where isSamsungDevice() is true and the
        // account is signed in. Every other case shows the default icon straight away.
        if (HostManagerUtils.isSamsungDevice()) {
            if (SamsungAccountUtils.isSignedIn(mActivity)) {
                // The session is built on the application context with the Auth and Profile
                // services. connect() is asynchronous, and the photo arrives later through
                // SESCallback.
                mSession = (new SeMobileServiceSessionFactory(HostManagerApplication.getAppContext(), SESCallback))
                        .addService("AuthService")
                        .addService("ProfileService")
                        .setAppId("YOUR_SA_APP_ID").build();
                mSession.connect();
            } else {
                loadSADefaultIcon();
            }
        } else {
            loadSADefaultIcon();
        }
    }

    /**
     * Load the SA default profile icon.
     */
    private void loadSADefaultIcon() {
        Log.d(TAG, "loadSADefaultIcon() starts...");
        // Posting to the main looper lets this run from any thread, such as the session callback,
        // while the view changes still happen on the UI thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            /* Unset rounded corner */
            mSAIconImage.setBackground(null);
            mSAIconImage.setClipToOutline(false);
            mSAIconImage.setImageDrawable(mActivity.getDrawable(R.drawable.gw_common_ic_samsungaccount));
        });
    }

    /**
     * Update the Option items.
     */
    public void updateOptionDrawerMenu() {
        Log.d(TAG, "updateDeviceDrawerMenu() isConnected : " + mConnPresenter.getConnectionStatus());
        // Assumes initOptionDrawerMenu has already placed the connect/disconnect item at index 0.
        // On an empty list, remove(0) throws IndexOutOfBoundsException.
        optionItems.remove(0);
        // Inserts the item for the current status at index 0, so the list keeps its length and
        // only its first entry changes.
        addConnectDisconnectOption();
        mOptionAdapter.updateItems(optionItems);
        mOptionAdapter.notifyDataSetChanged();
        mOptionListView.invalidateViews();
        mOptionListView.refreshDrawableState();
    }

    /**
     * Builds the options in a fixed order: connect or disconnect, then optional auto switch and
     * manage devices, notifications, then exactly one of help or contact us, and finally about.
     */
    public void initOptionDrawerMenu() {
        optionItems.clear();
        addConnectDisconnectOption();
        // Auto switch appears only when more than one supported device counts as available; see
        // decideAutoSwitchVisibility.
        if (decideAutoSwitchVisibility()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.auto_switch_title), MENU_OPTION_AUTOSWITCH));
        }

        boolean showManageDevices = decideManageDevicesVisibility();
        if (showManageDevices) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.drawer_manage_device_title), MENU_OPTION_MANAGE_DEVICES));
        }

        optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.popupmenu_notification_setting), MENU_OPTION_NOTIFICATION_SETTING));
        // Help and contact us are mutually exclusive, because the two checks test the same flag in
        // opposite ways.
        boolean showContactUs = decideContacUsVisibility();
        if (!showContactUs) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.menu_help), MENU_OPTION_HELP));
        }

        if (showContactUs) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.muse_contact_us), MENU_OPTION_CONTACTUS));
        }

        // The four-argument DrawerItem constructor marks the about entry with a badge when
        // Util.checkBadgeForNotification reports one.
        if (Util.checkBadgeForNotification(false, false)) {
            Log.d(TAG, "initOptionDrawerMenu: about GW: with badge");
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.settings_about_galaxy_wearable),
                    MENU_OPTION_ABOUT_GALAXY_WEARABLE, true));
        } else {
            Log.d(TAG, "initOptionDrawerMenu: about GW: without badge");
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.settings_about_galaxy_wearable),
                    MENU_OPTION_ABOUT_GALAXY_WEARABLE));
        }

        // The adapter refresh is posted to the main looper, so instantiateOptionsMenu must have
        // created mOptionAdapter by the time the runnable runs.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            mOptionAdapter.updateItems(optionItems);
            mOptionAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Launch the new device flow regardless of the connection status.
     */
    private void checkBackupRecommendation() {
        // Both branches call callNewDeviceActivity, so the add-device flow starts whatever the
        // connection status is.
        if (!mConnPresenter.getConnectionStatus()) {
            callNewDeviceActivity();
        } else {
            callNewDeviceActivity();
        }
    }




    /**
     * start add new device and launch new device activity.
     */
    private void callNewDeviceActivity() {
        // Logs the event under two analytics paths before launching.
        LoggerUtil.insertLog(mActivity, "G032", "Manage device");
        SALogUtil.insertSALog("250", 1026L, "Connect new Gear");
        // The current connection status is passed to the new-device screen.
        tUHMUtilities.startNewDeviceActivity(mActivity, mConnPresenter.getConnectionStatus());
        if (mActivity instanceof Activity) {
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        // Runs after the new device screen is started. It finishes every activity tracked by
        // ActivityStack and removes this package's task history.
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().removeTaskHistory2(mActivity, mActivity.getPackageName());
    }

    /**
     * Launch Manage Devices activity
     */
    private void callManageDevicesActivity() {
        // Follows the same sequence as callNewDeviceActivity, starting the screen first and then
        // finishing the tracked activities and task history, but without analytics logging.
        tUHMUtilities.startManageDevicesActivity(mActivity, mConnPresenter.getConnectionStatus());
        if (mActivity instanceof Activity) {
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().removeTaskHistory2(mActivity, mActivity.getPackageName());
    }


    /**
     * Attach the option items to the option list.
     */
    public void instantiateOptionsMenu() {
        // Wraps the shared optionItems list, so later in-place edits show up after
        // notifyDataSetChanged.
        mOptionAdapter = new DrawerAdapter(DrawerAdapter.Type.ITEM_OPTION, optionItems);
        mOptionListView.setAdapter(mOptionAdapter);
        mOptionListView.setOnItemClickListener(mOptItemClickListener);
    }

    /**
     * Insert the connect or disconnect option at the top of the option items.
     */
    private void addConnectDisconnectOption() {
        // True from the presenter means connected, so the user is offered disconnect; otherwise
        // connect is offered. Either way the item goes to index 0.
        if (mConnPresenter.getConnectionStatus()) {
            optionItems.add(0, new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.popupmenu_disconnect), MENU_OPTION_DISCONNECT));
        } else {
            optionItems.add(0, new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.popupmenu_connect), MENU_OPTION_CONNECT));
        }
    }

    /**
     * Start Contact US.
     */
    private void startTuhmContactUs() {
        // The intent names an explicit component in the package returned by getTuhmPackageName.
        // The "isFromPlugin" and "pluginName" extras identify this caller to that activity.
        Intent intent = new Intent("com.samsung.uhm.action.CONTACT_US");
        intent.setComponent(new ComponentName(HostManagerApplication.getTuhmPackageName(),
                HostManagerApplication.getTuhmPackageName() + ".setupwizard.contactus.ContactUsActivity"));
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("pluginName", "Gear S Plugin");
        intent.putExtra("isFromPlugin", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivityWithSwipe returns false when no activity matches or launching throws
        // NullPointerException.
        if (!startActivityWithSwipe(intent)) {
            // Failure is logged, and makeUri opens the contact page in a browser instead.
            Log.e(TAG, "can not find activity, ContactUsActivity in tuhm");
            MuseHelpFragmentActivity
                    .makeUri("/ticket/createQuestionTicket.do");
        }
    }

    /**
     * Opens the contact screen of the members app via a view URI. It passes this package, the FAQ
     * URL and the accessory model, OS version and build number read from the current device's
     * "bnr_deviceinfo" preferences.
     */
    private void startSamsungMembers() {
        String packageName = HostManagerApplication.getTuhmPackageName();
        String faqUrl = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do");
        // Values that are missing in the preferences are passed on unchanged, so the target may
        // receive null or empty extras.
        String accModel = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mDeviceId, "bnr_deviceinfo", "MODEL");
        String androidVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mDeviceId, "bnr_deviceinfo", "ANDROID_VERSION");
        String buildNumber = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mDeviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("voc://view/contactUs"));
        intent.putExtra("packageName", packageName);
        intent.putExtra("appId", "YOUR_MEMBERS_APP_ID");
        intent.putExtra("appName", "Samsung Gear");
        intent.putExtra("faqUrl", faqUrl);
        intent.putExtra("accessoryModelName", accModel);
        intent.putExtra("accessoryOsVersion",
                androidVersion);
        intent.putExtra("accessoryBuildNumber", buildNumber);
        // The launch result is ignored here; a failed launch is only printed by
        // startActivityWithSwipe.
        startActivityWithSwipe(intent);
    }

    /**
     * decide whether auto switch needs to show.
     *
     * @return true if more than 1 available device is found.
     */
    private boolean decideAutoSwitchVisibility() {
        // Counts supported devices that are usable. With Bluetooth on, a device counts if it is
        // paired; with Bluetooth off, it counts if its registry connected state is non-zero.
        Log.d(TAG, "decideAutoSwitchVisibility: ");
        List<DeviceRegistryData> list = HostManagerUtils.getSupportAutoSwitchDevice(mActivity);
        // A null device list hides the option.
        if(list == null) {
            Log.d(TAG, "decideAutoSwitchVisibility: null list");
            return false;
        }
        Log.d(TAG, "decideAutoSwitchVisibility: list size: " + list.size());

        int connectedDevCount = 0;
        // Example: with three supported devices of which two are paired, the count is 2, so the
        // option is shown. With only one paired device it stays hidden.
        if (DeviceConnector.isBluetoothAvailable()) {
            Log.d(TAG, "decideAutoSwitchVisibility: bt enabled");
            for (int i = 0; i < list.size(); i++) {
                DeviceRegistryData data = list.get(i);
                String devId = data.deviceId;

                if (DeviceConnector.isPaired(devId)) {
                    Log.d(TAG, "decideAutoSwitchVisibility: connUtil paired dev id: " + devId);
                    connectedDevCount++;
                }
            }
        } else { //when bt is off decide based on registry state
            Log.d(TAG, "decideAutoSwitchVisibility: bt not enabled");
            for (int i = 0; i < list.size(); i++) {
                DeviceRegistryData data = list.get(i);
                int devState = data.connected;
                if (devState != 0) {
                    Log.d(TAG, "decideAutoSwitchVisibility: device state != bt_unpair, devid: " + data.deviceId);
                    connectedDevCount++;
                }
            }
        }
        Log.d(TAG, "decideAutoSwitchVisibility: listCount: " + connectedDevCount);

        // On the first time the option becomes visible, the stored setting is still the "empty"
        // default. It is then written as "true", and auto switch is turned on through
        // HostManagerInterface.
        if (connectedDevCount > 1) {
            final String initialValue = SettingsDBProvider.Helper.getString(mActivity.getContentResolver(), MENU_TITLE_AUTO_SWITCH, "empty");
            Log.d(TAG, "decideAutoSwitchVisibility: initialValue: " + initialValue);
            // Later calls find a stored value and leave it alone, so a user's own choice is not
            // overwritten.
            if ("empty".equals(initialValue)) {
                SettingsDBProvider.Helper.putString(mActivity.getContentResolver(), MENU_TITLE_AUTO_SWITCH, String.valueOf(true));
                HostManagerInterface.getInstance().setAutoSwitchOffOn(null, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Shown only when DebugFlags.isSamsungDevice() is true and the registry holds more than two
     * devices.
     */
    private boolean decideManageDevicesVisibility() {
        if (!DebugFlags.isSamsungDevice())
            return false;
        // A null result from the registry query counts as zero devices.
        List<DeviceRegistryData> backupDevReg = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData2(mActivity);
        int size = 0;
        if (backupDevReg != null)
            size = backupDevReg.size();

        // Example: three registered devices show the option, while two or fewer hide it.
        if (size > 2)
            return true;
        else
            return false;
    }

    private boolean decideUserManualVisibility() {
        return true;
    }

    /**
     * Devices where isSamsungDevice() is false and the US carrier sales-code check is false always
     * get contact us. All others need the members app installed in a supported version; otherwise
     * help is shown instead.
     */
    private boolean decideContacUsVisibility() {
        boolean isSamsungMemberInstalled = SamsungMemberAppUtil.isInstalled(mActivity);
        boolean isSamsungMemberVersionSuportedForContatUS = SamsungMemberAppUtil.isSupportedVersion(mActivity);
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();

        if (!isSamsungDevice && !SystemInfo.isUsCarrierSalesCode()) {
            return true;
        }
        return isSamsungMemberInstalled && isSamsungMemberVersionSuportedForContatUS;
    }

    /**
     * Linear search by exact device id. An empty or unmatched id returns 0, so the first registry
     * entry stays first.
     */
    private int findDeviceRegDataByDeviceId(ArrayList<DeviceRegistryData> dataList, String currentDeviceId) {
        int size = dataList.size();
        if (!TextUtils.isEmpty(currentDeviceId)) {
            for (int i = 0; i < size; i++) {
                DeviceRegistryData element = dataList.get(i);
                if (TextUtils.equals(element.deviceId, currentDeviceId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void startUserManual() {
        Log.i(TAG, "startUserManual");
        // Without connectivity the no-network dialog is shown instead of the manual.
        if (HostManagerUtils.getConnectivityStatus(mActivity)) {
            String userManualUrl = TipsSetting.getUserManual(mActivity);

            Log.d(TAG, "launching url: " + userManualUrl);

            Log.d(TAG, "Online Manual Access Success");
            // The URL comes from TipsSetting.getUserManual and is opened with ACTION_VIEW in
            // whatever app handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(userManualUrl));
            mActivity.startActivity(intent);

        } else {
            showNoNetworkDialog();
        }

    }

    /**
     * Uses a one-button CommonDialog. The message text depends on whether the China sales-code
     * check is true.
     */
    public void showNoNetworkDialog() {
        final CommonDialog noNetworkDialog = new CommonDialog(mActivity, 1, 7, 1);
        noNetworkDialog.createDialog();
        noNetworkDialog.setTitle(mActivity.getString(R.string.ss_no_network_connection));
        String Msg = SystemInfo.isChinaSalesCode() ? mActivity.getString(R.string.ss_mobile_data_is_disabled) : mActivity.getString(R.string.ss_mobile_data_is_disabled2);
        noNetworkDialog.setMessage(Msg);

        // The OK button both dismisses and cancels the dialog, so any cancel listener on it also
        // fires.
        noNetworkDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetworkDialog.dismiss();
                noNetworkDialog.cancel();
            }
        });

        noNetworkDialog.show();
    }

    /**
     * start selected other device
     */
    private void selectDeviceDrawerItem(String devName, String DeviceId) {
        // Tapping the device that is already current only closes the drawer at once. A different
        // device goes through the switch path below.
        if (!TextUtils.equals(mDeviceId, DeviceId)) {
            HostManagerInterface.getInstance().logging(TAG, "CM::currentDeviceId = " + mDeviceId + ", deviceId = " + DeviceId);
            // When Bluetooth is connected, the registry state of the current device is set to 2
            // before switching away.
            if (HostManagerUtils.isBTConnected(mActivity)) {
                HostManagerInterface.getInstance().logging(TAG, "CM::other gear is connecting(" + mDeviceId + ")...change DB value...");
                RegistryDbManagerWithProvider.notifyDeviceConnectionState(mActivity, mDeviceId, 2);
            }
            LoggerUtil.insertLog(mActivity, "H001");
            // startOtherDevicePlugin ends by exiting the current activity, so the delayed close
            // that follows runs on a drawer whose activity is finishing.
            startOtherDevicePlugin(devName, DeviceId);
            closeDrawer(true);
        } else {
            closeDrawer(false);
        }


    }

    /**
     * Start LaunchActivity against Device.
     *
     * @param deviceId Selected Device Id.
     */
    private void startOtherDevicePlugin(String devName, String deviceId) {
        // Clears the "smart_manager_card_pref" preferences, then asks the unified host manager
        // package to relaunch for the chosen device. After the launch attempt, whether it
        // succeeded or not, it casts mActivity to HMRootActivity and calls exitActivity, so the
        // drawer must belong to an HMRootActivity.
        Log.d(TAG, "doStartPlugin() starts...");
        SharedPreferences sharedPrefData = mActivity.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefData.edit();
        editor.clear();
        editor.apply();

        Intent otherDevIntent = new Intent();
        // No action or component is set, only the package, so resolution relies on that package
        // handling the extras given here.
        otherDevIntent.setPackage(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
        otherDevIntent.putExtra("isFromPlugin", true);
        // The new device id is sent both as "deviceid" and "bt_addr", and the current id as
        // "prev_deviceid". "switching" is true and "is_auto_switch" is the string "false".
        otherDevIntent.putExtra("deviceid", deviceId);
        otherDevIntent.putExtra("bt_addr", deviceId);
        otherDevIntent.putExtra("prev_deviceid", mDeviceId);
        otherDevIntent.putExtra("switching", true);
        otherDevIntent.putExtra("is_auto_switch", "false");
        otherDevIntent.putExtra("DEVICE_MODEL", devName);
        otherDevIntent.putExtra("launch_mode", 1006);
        otherDevIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        otherDevIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch failures are only logged; the current activity still exits afterwards.
        try {
            mActivity.startActivity(otherDevIntent);
            if (mActivity instanceof Activity) {
                mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        } catch (ActivityNotFoundException | NullPointerException e) {
            Log.w(TAG, "handlePluginLaunch() ", e);
        }
        ((HMRootActivity) mActivity).exitActivity();
    }

    /**
     * arrange devices as per they been selected from the drawer.
     *
     * @param devReg backup DeviceRegistryData list.
     */
    private void arrangeDeviceItems(ArrayList<DeviceRegistryData> devReg, ArrayList<DrawerAdapter.DrawerItem> mDeviceItems, int currentDeviceIdx) {
        // Turns registry entries into device rows. The chosen current entry goes first, and each
        // row is labelled with an alias, a shortened simple name or the fixed name.
        Log.d(TAG, "refactorSpinnerItemList()");
        if (devReg != null && !devReg.isEmpty()) {
            // findDeviceRegDataByDeviceId never returns a negative value, so the current entry is
            // always moved to the front. The caller's devReg list is reordered in place.
            if (currentDeviceIdx >= 0) {
                // Example: for [A, B, C] with C at index 2, add(0, C) gives [C, A, B, C], and
                // remove(3) drops the old copy, leaving [C, A, B].
                devReg.add(0, devReg.get(currentDeviceIdx));
                devReg.remove(currentDeviceIdx + 1);
            }

            // A first pass collects each device's fixed and simple names and counts how many
            // devices share each simple name. The second pass uses those counts to choose labels.
            ArrayList<String> fixedNameList = new ArrayList<>();
            ArrayList<String> simpleNameList = new ArrayList<>();
            HashMap<String, Integer> simpleNameCnt = new HashMap<>();
            // Get arrays about fixedName, simpleName, count of simpleName
            for (DeviceRegistryData dev : devReg) {
                // The fixed name comes from the Bluetooth original name, or from the registry's
                // deviceFixedName when that is empty.
                String fixedName = HostManagerUtils.getOriginalBTName(dev.deviceId, mActivity);
                if (TextUtils.isEmpty(fixedName)) {
                    fixedName = dev.deviceFixedName;
                }

                // Null names are stored as empty strings in the lists. The count map, however, is
                // keyed by the raw simpleName value.
                String simpleName = HostManagerUtils.getSimpleBTName(fixedName);
                simpleNameList.add(simpleName == null ? "" : simpleName);
                fixedNameList.add(fixedName == null ? "" : fixedName);

                // Counts occurrences per simple name. A count of 1 means no other device shares
                // it.
                Integer cnt = simpleNameCnt.get(simpleName);
                if (cnt == null) {
                    simpleNameCnt.put(simpleName, 1);
                } else {
                    simpleNameCnt.put(simpleName, cnt + 1);
                }
            }

            int fixedNameSize = devReg.size();
            for (int i = 0; i < fixedNameSize; i++) {
                String deviceId = devReg.get(i).deviceId;
                // The alias comes from the Bluetooth alias first, with the registry deviceName as
                // the fallback.
                String aliasName = HostManagerUtils.getAliasName(deviceId);
                String fixedName = fixedNameList.get(i);

                if (TextUtils.isEmpty(aliasName)) {
                    Log.d(TAG, "refactorSpinnerItemList() can't get the alias name from BT list, use db data");
                    aliasName = devReg.get(i).deviceName;
                }

                boolean isAliasNameEmpty = TextUtils.isEmpty(aliasName);
                boolean isFixedNameEmpty = TextUtils.isEmpty(fixedName);
                Log.d(TAG, "refactorSpinnerItemList() Is aliasName empty? " + isAliasNameEmpty +
                        " Is fixedName empty? " + isFixedNameEmpty);

                // The alias is replaced only when alias and fixed name are both present and equal
                // once lowercased and trimmed, with control characters stripped from the alias. A
                // user-chosen alias that differs is kept.
                if (!isAliasNameEmpty && !isFixedNameEmpty) {
                    boolean isAliasNameFixedNameSame = TextUtils.equals(aliasName.toLowerCase().trim()
                            .replaceAll("\\p{C}", ""), fixedName.toLowerCase().trim());
                    if (isAliasNameFixedNameSame) {
                        // The short simple name is used only when no other device shares it. If
                        // two devices map to the same simple name, both keep their full alias so
                        // they can still be told apart.
                        if (simpleNameCnt.get(simpleNameList.get(i)) == 1) {
                            aliasName = simpleNameList.get(i);
                            Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), apply simpleName");
                        }
                    } else {
                        Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), "
                                + "apply aliasName because it is different aliasName and fixedName");
                    }
                }

                // The icon is picked from the fixed name, not the displayed label, so renaming a
                // device does not change its icon.
                mDeviceItems.add(new DrawerAdapter.DeviceDrawerItem(getDeviceDrawerIcon(fixedName), aliasName, deviceId));
            }

        }
    }

    /**
     * Start an activity with right and left transitions.
     *
     * @param intent Intent to start an Activity.
     * @return true or false
     */
    public boolean startActivityWithSwipe(Intent intent) {
        // Returns false and skips the transition when no activity matches or the launch throws
        // NullPointerException. Callers such as startTuhmContactUs use that result to choose a
        // fallback.
        try {
            mActivity.startActivity(intent);
            if (mActivity instanceof Activity) {
                mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Close the DrawerLayout.
     */
    public void closeDrawer(boolean delay) {
        // Delayed closing waits 1000 ms so the drawer shuts after the new screen has started. The
        // immediate path closes right away.
        Log.d(TAG, "closeDrawer() start ... delayed : " + delay);
        if (delay) {
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one, such as the UI thread where the click listeners run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "closeDrawer() delayed drawer close started...");
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                }
            }, 1000); //ms
        } else {
            // Unlike the delayed path, this branch does not check mDrawerLayout for null.
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * select device image icons depending upon its name.
     *
     * @param name the device name.
     * @return the image icon id.
     */
    private int getDeviceDrawerIcon(String name) {
        // Checks run in order on substrings of the name. An empty name and any name that matches
        // no rule both get the watch icon.
        if (TextUtils.isEmpty(name)) {
            return R.drawable.oobe_drawer_ic_watch;
        } else if (name.contains("Fit2")) {
            return R.drawable.oobe_drawer_ic_band;
        } else if (name.contains("IconX")) {
            return R.drawable.oobe_drawer_ic_bud;
        } else if (name.contains("Buds")) {
            return R.drawable.oobe_drawer_ic_bud;
        } else if (HostManagerUtils.isModenLite(name)) {
            return R.drawable.oobe_drawer_ic_band;
        } else if (HostManagerUtils.isModen(name)) {
            return R.drawable.oobe_drawer_ic_band;
        } else {
            return R.drawable.oobe_drawer_ic_watch;
        }
    }
}
