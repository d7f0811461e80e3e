/*
 * Hosts the main screen for one wearable: a two-page pager holding a home info page and a watch
 * face page, a matching pair of tabs, and a device drawer. onCreate works out the device id,
 * registers broadcast receivers and builds the connection presenter. It then acts on the launch
 * intent's extras, builds the pager and tabs in init(), and builds the drawer. The device list is
 * loaded on a worker thread and then handed to toolbarUpdateHandler, which redraws the drawer on
 * the main thread. Later resumes rerun deviceUpdateRunnable, which redraws only when the set of
 * device addresses has changed. currentDeviceId, afterOnCreate and the tab and swipe flags are
 * shared across these paths.
 */
package com.samsung.android.modenplugin.activity;

import android.app.KeyguardManager;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.modenplugin.commonui.NonSwipeableViewPager;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.TabRepository;

import com.samsung.android.modenplugin.ICHostManager;
import com.samsung.android.modenplugin.HostManagerInterface;

import app.alreto.connection.ConnectionNotifier;

import app.watchface.WatchfaceFragment;

import com.samsung.android.modenplugin.activity.notification.NotificationListActivity;
import app.quickmessage.MessageListFragment;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupRestoreCloudFragment;
import app.provider2.ConfigProvider;
import app.context.AppContextHolder;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import app.velvedex.LegalDocUpdate;
import com.samsung.android.modenplugin.activity.setting.ApplicationUpdateSubscriber;
import app.velvedex.AboutFragment;
import provider.ProviderHolder;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import com.samsung.android.modenplugin.util.LoggerUtil;
/**
 * Activity Main Class <p>
 * Hosts the home and watch face tabs and the device drawer. <p>
 */
public class HMRootActivity extends HMKillableActivity
        implements BaseHostManagerInterface.OnConnectedCb, PermissionResultCallback {
    /**
     * Log tag shared by every log call in this class, including the static receiver and the nested
     * classes.
     */
    private static final String TAG = "ModenPlugin::" + HMRootActivity.class.getSimpleName();
    /**
     * A single static receiver, registered by wakeUpScreen on the context passed to it (the
     * application context). It dismisses the keyguard when the screen turns on and then
     * unregisters itself from that same context, so each registration acts at most once.
     */
    private static final BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                dismissKeyguard(context);
                try {
                    // Unregistering here stops later screen-on events from dismissing the keyguard
                    // again. Any exception from the call is only logged.
                    context.unregisterReceiver(this);
                    Logger.error(TAG, "screenon receiver Unreg");
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    };
    /**
     * Preference key under which isAppVersionChanged stores the last seen version name.
     */
    private static String prefKeyVersion = "appversion";
    /**
     * Built from the key, so the preference file name is "HMRootActivity_appversion".
     */
    private static String prefFileName = "HMRootActivity_" + prefKeyVersion;
    /**
     * Main-thread handler used only by TabSelectedListener to delay the page-selected
     * notification. Clearing it on each selection keeps at most one notification pending.
     */
    private final Handler handler = new Handler();
    /**
     * Stays false until init() has rebuilt the tabs, so the automatic selections fired while tabs
     * are being added skip the logging branch of onTabSelected.
     */
    private boolean tabListenerReady = false;
    private ConnectionPresenter connectionPresenter;
    /**
     * Survives recreation through onSaveInstanceState and is restored in handleLaunchIntent. It
     * becomes true once a target page extra has been seen.
     */
    private boolean targetPageUsed;
    private TabRepository tabPrefs;
    private HMInfoTab infoFragment;
    private WatchfaceFragment watchfaceFragment;
    private Intent backupRestoreIntent;
    private MainMenuDrawer mDrawerMenuController;
    private BroadcastReceiver screenOffReceiver;
    private RuntimePermissionHelper permissionManager;
    private Handler pendingHandler = new Handler();
    /**
     * Result of isAppVersionChanged in onCreate. It decides whether the notification access prompt
     * is considered.
     */
    private boolean isUpdated = false;
    /**
     * Set by autoSwitchReceiver and cleared two minutes later. A resume inside that window asks
     * the presenter to connect the switched device and clears the flag.
     */
    private boolean autoSwitchTriggered = false;
    /**
     * Name of the current watch face, captured when the watch face tab is selected. It is attached
     * to the next swipe-to-home log entry and then cleared.
     */
    private String homeTabLabel = null;
    /**
     * Cleared in onDestroy so that drawer updates still queued in toolbarUpdateHandler are
     * dropped.
     */
    private boolean isActive = true;
    /**
     * Set in onCreate. The first selection or reselection of the home tab logs M011 instead of
     * M012 and clears it.
     */
    private boolean reselectTabPending = false;
    private NonSwipeableViewPager viewPager;
    /**
     * pageSwiped and tabSelectedByClick tell a swipe from a tap. Tapping the home tab sets
     * tabSelectedByClick before setCurrentItem, so onPageSelected leaves pageSwiped alone and
     * clears the click flag. A page change with neither flag set marks a swipe, which the next
     * home-tab selection logs as "swipe".
     */
    private boolean pageSwiped = false;
    private boolean tabSelectedByClick = false;
    /**
     * Filled in lazily by handleLaunchIntent before connectHostManager or openFindMyWearable use
     * it.
     */
    private HostManagerInterface hostManagerInterface = null;
    private boolean newIntentReceived = false;
    /**
     * The defaults match left-to-right order. init() swaps them to 1 and 0 for right-to-left
     * layouts, where the watch face tab comes first.
     */
    private int homeTabIndex = 0;
    private int watchfaceTabIndex = 1;
    private ICHostManager hostManagerConnector = ICHostManager.getInstance();
    /**
     * Registered in onCreate behind a permission. A non-empty "device_address" extra switches the
     * current device in this activity, the connection presenter and the drawer together, so all
     * three agree on the id.
     */
    private final BroadcastReceiver autoSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("device_address");
            Logger.debug(TAG, "CM::mAutoSwitchReceiver.onReceive() change the deviceId that will be switched  : " + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                currentDeviceId = deviceId;
                setDeviceId(currentDeviceId);
                connectionPresenter.setDeviceId(currentDeviceId);
                mDrawerMenuController.setDeviceId(currentDeviceId);
                autoSwitchTriggered = true;
                // Clears the flag after 120000 ms, which is two minutes. A Handler created here
                // uses the main looper, because receivers registered this way run on the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoSwitchTriggered = false;
                    }
                }, 120000L);
            }
        }
    };
    /**
     * Alias for this activity. The dialogs, Toasts and the permission helper use it as their
     * context.
     */
    private Context context = this;
    /**
     * Reused across calls. The cancel button sets it to null so that the next request builds a
     * fresh dialog, while the OK button only dismisses it.
     */
    private CommonDialog popupDialog = null;
    /**
     * Kept so that a second re-agreement request while one is showing is ignored, and so that
     * onDestroy can dismiss it.
     */
    private LegalInformationUpdateAgreementDialog legalDialog = null;
    /**
     * Version code waiting to be stored as accepted, or -1 when nothing is pending.
     * isPluginUpdated sets it. It is stored only when the user agrees, or at once when no legal
     * document changed.
     */
    private long pendingPluginVersionCode = -1L;
    /**
     * Posted to the worker on each resume after the first. It copies the device list before
     * reloading so that the comparison has a fixed snapshot of the old entries.
     */
    private final Runnable deviceUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug(TAG, "run: mDeviceUpdateRunnable");
            ArrayList<DeviceRegistryData> data = new ArrayList<DeviceRegistryData>(getDeviceList());
            Logger.debug(TAG, "run: data:  " + data.size());
            loadDeviceList();
            updateDrawerIfAnyChangeInDevicesList(data);
        }
    };
    /**
     * Created during construction on the main thread, so messages sent from worker threads are
     * handled on the main thread, where updateDrawer touches views. The message content is
     * ignored; any message triggers one redraw.
     */
    private final Handler toolbarUpdateHandler = new Handler() {
        public void handleMessage(Message msg) {

            Logger.debug(TAG, "handleMessage: mToolbarUpdateHandler");

            // Messages from worker tasks can arrive after onDestroy. Redrawing then would touch a
            // destroyed drawer controller.
            if (!isActive) {
                Logger.debug(TAG, "handleMessage: mToolbarUpdateHandler, activity destroyed! No need to update drawer.");
                return;
            }

            updateDrawer();
        }
    };

    /**
     * Clears the window flags added by unlockScreen()
     */
    private void clearScreen() {
        // Called by the screen-off receiver so that, after the screen goes off, the window no
        // longer turns the screen on or shows over the lock screen.
        Logger.info(TAG, "clearScreen");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Connects to the host manager and opens Find My Wearable once connected
     */
    private void connectHostManager() {
        // Used when the host manager is not yet connected to the current device. The callback is
        // assigned before init so that it is in place when the connection completes, and it then
        // opens the find-wearable screen.
        Logger.debug(TAG, "connectHostManager()");
        hostManagerInterface.connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Logger.debug(TAG, "HostManagerInterface: onConnected()");
                openFindMyWearable();
            }
        };

        hostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    /**
     * Static so that the static screenOnReceiver can call it. The keyguard manager is handed to
     * the provider, which performs the actual keyguard handling.
     */
    private static void dismissKeyguard(Context context) {
        Logger.debug(TAG, "dismissKeyguard Called");
        KeyguardManager kgm = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        ProviderHolder.getProvider().configureKeyguard(kgm);
    }

    /**
     * Reduces a device list to its set of device ids. Duplicate ids collapse into one entry, and
     * an empty list gives an empty set.
     */
    private HashSet<String> collectDeviceAddresses(ArrayList<DeviceRegistryData> deviceList) {
        final HashSet<String> existingAddrSet = new HashSet<>();
        if (deviceList.size() != 0) {
            for (DeviceRegistryData device : deviceList) {
                existingAddrSet.add(device.deviceId);
            }
        }

        return existingAddrSet;
    }

    private androidx.fragment.app.FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    /**
     * Asks the connector for the current device's settings. If the connector is null or returns
     * null, it falls back to a locally built default object, so callers never receive null.
     */
    private NotificationSettings getNotificationSettings() {
        NotificationSettings notiSettings = null;

        if (hostManagerConnector != null) {
            notiSettings = hostManagerConnector.getNotificationSettings(currentDeviceId);
        }

        if (notiSettings == null) {
            notiSettings = new NotificationSettings(false, false, false, false, true, true, false);
        }
        return notiSettings;
    }

    /**
     * Returns true only on API levels above P when one of the existing companion associations
     * equals deviceId exactly. A null id, or an older OS, gives false.
     */
    private boolean hasCompanionDevice(String deviceId) {
        boolean ret = false;

        Logger.debug(TAG, "hasCompanionDevice(address: " + deviceId + ")");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CompanionDeviceManager deviceManager = (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
            List<String> devices = deviceManager.getAssociations();

            for (String device : devices) {
                if (deviceId != null && deviceId.equals(device)) {
                    Logger.debug(TAG, "CompanionDevice already present");
                    ret = true;
                    break;
                }
            }
        } else {
            Logger.debug(TAG, "OS below Q, CompanionDevice not supported");
        }

        Logger.debug(TAG, "hasCompanionDevice(address: " + deviceId + ") - ret: " + ret);

        return ret;
    }

    /**
     * The controller is created first. The icon refresh and the option menu setup run on the
     * worker thread, while the device menu and the options menu are set up on the calling thread.
     * drawerLayout, drawerBackground and menuButton come from the base class.
     */
    private void setupDrawer(final String deviceId) {
        drawerLayout.setScrimColor(drawerBackground);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Captured so that the anonymous listener and the lambda can call this activity's private
        // methods.
        final HMRootActivity that = this;
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                that.onMenuButtonClick(view);
            }
        });

        // connectionPresenter must already be set here. onCreate assigns it before calling
        // setupDrawer.
        mDrawerMenuController = new MainMenuDrawer(HMRootActivity.this, deviceId, connectionPresenter, drawerLayout);
        HostManagerApplication.postToWorker(() -> {
            that.refreshDrawer();
        });
        mDrawerMenuController.initDeviceDrawerMenu();
        HostManagerApplication.postToWorker(new Runnable() {
            @Override
            public void run() {
                mDrawerMenuController.initOptionDrawerMenu();
            }
        });
        mDrawerMenuController.instantiateOptionsMenu();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Do nothing
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Logger.debug(TAG, "mDrawerLayout.onDrawerOpened() starts");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Do nothing
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Do nothing
            }
        });
    }

    /**
     * Compares the stored version name with a fixed one and stores the fixed one when they differ.
     * On first run the stored value is "", so this returns true; every later call returns false
     * until the fixed name changes. Because it writes as it checks, only the first call after a
     * change sees true.
     */
    private boolean isAppVersionChanged() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        String versionFromPref = prefs.getString(prefKeyVersion, "");
        String currentVersionName = "2.2.06.24022741N";
        Logger.debug(TAG, "versionFromPref : " + versionFromPref + "   Current App Version Name: " + currentVersionName);

        if (!versionFromPref.equalsIgnoreCase(currentVersionName)) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(prefKeyVersion, currentVersionName);
            ed.apply();
            return true;
        }
        return false;
    }

    /**
     * Reads this package's version code, using the long form on P and later, and compares it with
     * the code LegalDocUpdate has stored. For example, stored 100 and current 101 gives true with
     * 101 pending. If the package lookup fails, the current code stays -1 and counts as updated
     * unless the stored value is also -1.
     */
    private boolean isPluginUpdated() {
        boolean isUpdated = false;
        Context appContext = AppContextHolder.getContext();
        long pluginVersionCodeCurrent = -1;
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pluginVersionCodeCurrent = packageInfo.getLongVersionCode();
            } else {
                pluginVersionCodeCurrent = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        long pluginVersionCodeFromPreference = LegalDocUpdate.getPluginVersionCode(appContext);
        Logger.info(TAG, "[LegalDocUpdate]current plugin version code: " + pluginVersionCodeCurrent);
        Logger.info(TAG, "[LegalDocUpdate]plugin version code from preference: " + pluginVersionCodeFromPreference);

        if (pluginVersionCodeFromPreference != pluginVersionCodeCurrent) {
            isUpdated = true;
        }

        if (isUpdated == true) {
            pendingPluginVersionCode = pluginVersionCodeCurrent;
        } else {
            pendingPluginVersionCode = -1;
        }

        return isUpdated;
    }

    /**
     * Thin wrapper over PowerManager.isInteractive, used by wakeUpScreen.
     */
    public static boolean isScreenInteractive(PowerManager pm) {
        return pm.isInteractive();
    }

    /**
     * The drawer is not opened while the host manager reports its FOTA process running; a Toast
     * tells the user instead.
     */
    private void onMenuButtonClick(View view) {

        if (HostManagerInterface.getInstance().getFOTAProcessIsRunning()) {
            Toast.makeText(context, getString(R.string.update_in_progress_cannot_open_menu), Toast.LENGTH_SHORT).show();
            return;
        }

        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Runs on the worker thread, posted from setupDrawer, after the controller has been created.
     */
    private void refreshDrawer() {
        mDrawerMenuController.updateSaIconImage();
    }

    /**
     * Works only on API levels above P. It asks the system to associate the single Bluetooth
     * device whose address equals deviceId. When the device is found, the system chooser is
     * started with request code 99. A failure report is ignored.
     */
    private void linkCompanionDeviceWithPackage(String deviceId) {
        Logger.debug(TAG, "linkCompanionDeviceWithPackage(address: " + deviceId + ")");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            CompanionDeviceManager.Callback deviceManagerCallback = new CompanionDeviceManager.Callback() {

                @Override
                public void onDeviceFound(IntentSender chooserLauncher) {
                    try {
                        startIntentSenderForResult(chooserLauncher, 99, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(CharSequence error) {
                }
            };

            CompanionDeviceManager deviceManager =
                    (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
            BluetoothDeviceFilter deviceFilter = new BluetoothDeviceFilter.Builder()
                    .setAddress(deviceId)
                    .build();
            AssociationRequest pairingRequest = new AssociationRequest.Builder()
                    .addDeviceFilter(deviceFilter)
                    .setSingleDevice(true)
                    .build();

            deviceManager.associate(pairingRequest, deviceManagerCallback, null);
        }
    }

    /**
     * The agreement preference is read only for logging; the find-wearable screen opens whatever
     * its value.
     */
    private void openFindMyWearable() {
        String isFmgAgreementAccepted = hostManagerInterface.getPreference(currentDeviceId, "FMD&FMG");
        Logger.debug(TAG, "isFmgAgreementAccepted = " + isFmgAgreementAccepted);
        Navigator.startSecondLvlFragment(this, HMFindMyWearableActivity.class);
    }

    /**
     * Each launch extra is checked on its own, so an intent carrying several of them starts
     * several screens, in the order written. onNewIntent calls setIntent first, so getIntent() and
     * the intent parameter refer to the same intent here.
     */
    private void handleLaunchIntent(Intent intent, Bundle savedInstance, boolean isBeingCreated) {
        if (getIntent().getStringExtra("fromNotificationListLauncherReceiver") != null &&
                !(getIntent().getStringExtra("fromNotificationListLauncherReceiver")).isEmpty()) {
            Logger.debug(TAG, "onCreate()::No Notification pressed");
            Navigator.startSecondLvlFragment(this, NotificationListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("android.intent.action.NO_NOTIFIATION", "true");
                }
            });
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromTextTemplateLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, MessageListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "text_template");
                }
            });
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromCallrejectionLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, MessageListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "call_reject");
                }
            });
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromUpdateGMLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, AboutFragment.class);
        }

        String launchfragment = intent.getStringExtra("showFragmentInSetting");
        if (!TextUtils.isEmpty(launchfragment)) {
            try {
                // The extra holds a fully qualified class name. If that class does not exist, the
                // failure is only logged.
                Navigator.startSecondLvlFragment(this, Class.forName(launchfragment));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger.debug(TAG, "can't show fragment in Setting. Error: " + e);
            }
        }

        // If the host manager is already connected to this device, the screen opens at once.
        // Otherwise it opens from the connection callback.
        if (!TextUtils.isEmpty(intent.getStringExtra("fromFindmygearLauncherReceiver"))) {
            if (hostManagerInterface == null) {
                hostManagerInterface = HostManagerInterface.getInstance();
            }
            if (!hostManagerInterface.isConnected(currentDeviceId)) {
                connectHostManager();
            } else {
                openFindMyWearable();
            }
        }

        if ((getIntent().getStringExtra("fromLongPressLauncherReceiver") != null &&
                !(getIntent().getStringExtra("fromLongPressLauncherReceiver")).isEmpty())) {
            Logger.info(TAG, "onCreate():: Long Press");
            SALogUtil.insertSALog("253", 2303L, "Press and hold Side key_Detail");
            Navigator.startSecondLvlFragment(this,
                    HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("id", 20);
                            intent.putExtra("menu", 9);
                        }
                    });
            Logger.info(TAG, "parseIntent  ACTION_LAUNCH_LONGPRESS  :::   " + FullSettingsUtil.isIsLaunch());
        }

        // Written on every call. A missing "legalagreed" extra defaults to true, so the stored
        // flag is true unless the intent says otherwise.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("fromwidgetlegalagreed", Context.MODE_PRIVATE).edit();
        boolean legalAgreed = intent.getBooleanExtra("legalagreed", true);
        editor.putBoolean("fromwidgetlegalagreed", legalAgreed);
        editor.apply();

        if (intent.hasExtra("isBackupOrRestore")) {
            // Kept in a field so that the anonymous handler can copy every extra of the launch
            // intent onto the backup and restore screen's intent.
            backupRestoreIntent = intent;
            Logger.debug(TAG, "init(), extra value: " + intent.getExtras().getString("isBackupOrRestore"));
            Navigator.startSecondLvlFragment(this, HMBackupRestoreCloudFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtras(backupRestoreIntent.getExtras());
                }
            });
        }

        // Restores the saved flag on recreation. onNewIntent passes null, so there only the target
        // page extras can set it.
        if (savedInstance != null && savedInstance.getBoolean("targetPage_used", false)) {
            targetPageUsed = true;
        }

        // The camel-case extra name wins; the underscore form is read only when the first is
        // absent.
        String targetPage = getIntent().getStringExtra("targetPage");
        if (targetPage == null) {
            targetPage = getIntent().getStringExtra("target_page");
        }

        Logger.debug(TAG, "init(), targetPage: " + targetPage);
        if (!targetPageUsed && targetPage != null && !targetPage.isEmpty()) {
            targetPageUsed = true;
        }
    }

    /**
     * Both fragments are built here and kept in fields. In right-to-left layouts the watch face
     * page is added first, so positions mirror the tab order built in init(). The type values 1
     * (info) and 2 (watch face) identify a page whatever its position. The InfoPresenter is
     * constructed with the presenter, the info fragment and the device id, and no reference to it
     * is kept here.
     */
    private void setupViewPager() {

        PageAdapter pageAdapter = new PageAdapter(getFragmentManagerCompat());

        infoFragment = HMInfoTab.newInstance();

        new InfoPresenter(connectionPresenter, infoFragment, currentDeviceId);

        watchfaceFragment = new WatchfaceFragment();

        if (getResources().getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            pageAdapter.addPage(new PageEntry(watchfaceFragment, 2));
            pageAdapter.addPage(new PageEntry(infoFragment, 1));
        } else {
            pageAdapter.addPage(new PageEntry(infoFragment, 1));
            pageAdapter.addPage(new PageEntry(watchfaceFragment, 2));
        }

        // A limit of 2 covers both pages, so neither fragment is torn down when the other page is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, " onPageSelected position: " + position);
                if (pageSwiped || tabSelectedByClick) {
                    /* no-op */
                } else {
                    pageSwiped = true;
                }
                if (tabSelectedByClick) {
                    tabSelectedByClick = false;
                }
            }
        });
    }

    /**
     * Does nothing while a re-agreement dialog is already showing. Agreeing stores the pending
     * version code. Pressing back finishes the activity without storing it, so the stored code
     * still differs on the next launch and the check runs again.
     */
    private void showPrivacyPolicyReAgreementPopUp(LegalDocUpdate.PrivacyRegion region, LegalDocUpdate.DocType docType) {
        Logger.info(TAG, "[LegalDocUpdate]showPrivacyPolicyReAgreementPopUp");

        if (legalDialog != null && legalDialog.isShowing()) {
            Logger.info(TAG, "[LegalDocUpdate]showPrivacyPolicyReAgreementPopUp - Re-agreement popup is already showing.");
            return;
        }

        legalDialog = new LegalInformationUpdateAgreementDialog(HMRootActivity.this, new LegalInformationUpdateAgreementDialog.DialogListener() {
            @Override
            public void onAgree() {
                LegalDocUpdate.setPluginVersionCode(AppContextHolder.getContext(), pendingPluginVersionCode);
                pendingPluginVersionCode = -1;
            }

            @Override
            public void onBackPressed() {
                finish();
            }
        });
        legalDialog.createDialog(docType, region);
    }

    /**
     * Runs 2000 ms after onCreate and on every new intent. Below O it sets window flags that
     * clearScreen later removes; from O on it wakes the screen and dismisses the keyguard through
     * wakeUpScreen.
     */
    private void unlockScreen() {
        Logger.info(TAG, "unlockScreen()");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.debug("", "dismissKeyguard under oreo");
            // setup to make window turn the screen on and show on top of lock screen on build version below Oreo
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            wakeUpScreen(getApplicationContext());
        }
    }

    /**
     * Must run on the main thread; toolbarUpdateHandler and onResume both call it from there.
     * Before the first onResume only the device menu is refreshed; after it the toolbar and option
     * menu are refreshed too.
     */
    private void updateDrawer() {

        Logger.debug(TAG, "updateDrawer: ");
        ArrayList<DeviceRegistryData> data = new ArrayList<DeviceRegistryData>(getDeviceList());
        Logger.debug(TAG, "updateDrawer: data size: " + data.size());
        mDrawerMenuController.updateDeviceDrawerMenu(data, currentDeviceId);

        if (afterOnCreate) {
            updateToolbar();
            mDrawerMenuController.updateOptionDrawerMenu();
        }
    }

    /**
     * Builds the pager and then tabs in the same order as the pager pages, so a tab position
     * equals a page position. The listener is added before the tabs; the SOS tips setting and
     * selectedTab only feed a log line.
     */
    private void init() {

        Logger.debug(TAG, " inside init going to make view pager !!!! ");

        setupViewPager();

        tabLayout.addOnTabSelectedListener(new TabSelectedListener());

        boolean selectedTab = true;
        String show_sos_tips = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            show_sos_tips = com.samsung.android.hostmanager.utils.Settings.System.getString(getApplicationContext(), "show_sos_solution_tips_pref", "off");
        } else {
            show_sos_tips = android.provider.Settings.System.getString(getApplicationContext().getContentResolver(), "show_sos_solution_tips_pref");
        }
        Logger.debug(TAG,"show_sos_tips : "+show_sos_tips);

         if (tabPrefs.getTabPosition() != 0)
            selectedTab = false;
        // The saved position is read before the tabs are rebuilt. Adding the first tab selects it
        // and fires onTabSelected, which saves that position and would overwrite the stored one.
        int selected = tabPrefs.getTabPosition();

        Logger.debug(TAG,"selectedTab ["+ (show_sos_tips != null && !show_sos_tips.equalsIgnoreCase("off") ? true:selectedTab) + "]");

        tabLayout.removeAllTabs();
        TabLayout.Tab tab;
        if (getResources().getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            tab = tabLayout.newTab();
            tab.setText(R.string.header_watchfaces);
            tab.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n), 2, 2));
            tabLayout.addTab(tab);
            tab = tabLayout.newTab();
            tab.setText(R.string.main_tab_home);
            tab.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n), 1, 2));
            tabLayout.addTab(tab);
            homeTabIndex = 1;
            watchfaceTabIndex = 0;

        } else {
            tab = tabLayout.newTab();
            tab.setText(R.string.main_tab_home);
            tab.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n), 1, 2));
            tabLayout.addTab(tab);
            tab = tabLayout.newTab();
            tab.setText(R.string.header_watchfaces);
            tab.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n), 2, 2));
            tabLayout.addTab(tab);
            homeTabIndex = 0;
            watchfaceTabIndex = 1;
        }

        // The first child of TabLayout holds one view per tab; each gets 8 dp margins on the left
        // and right, converted to pixels.
        for (int g = 0; g < tabLayout.getTabCount(); g++) {
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(g);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            p.setMargins(HostManagerUtils.convertDpToPx(context, 8), 0, HostManagerUtils.convertDpToPx(context, 8), 0);
            tabView.requestLayout();
        }

        // Enabled only now, so the automatic selection made while adding tabs skipped the logging
        // branch. When the saved position matches a tab, it is selected. If that tab is already
        // selected, as with a saved 0, onTabReselected fires instead and clears
        // reselectTabPending, logging M011 only when it is the home tab.
        tabListenerReady = true;
        if (selected == homeTabIndex || selected == watchfaceTabIndex) {
            TabLayout.Tab tabToSelect = tabLayout.getTabAt(selected);
            Objects.requireNonNull(tabToSelect).select();
        }
    }

    /**
     * Requests a redraw when the device id sets differ in size or share fewer ids than the old set
     * holds. For example, old {A,B} and new {A,C} have equal sizes but intersect in {A}, so one
     * message is sent. Old {A,B} and new {C} trigger both checks and send two messages.
     */
    private void updateDrawerIfAnyChangeInDevicesList(ArrayList<DeviceRegistryData> prevDevices) {
        ArrayList<DeviceRegistryData> newDevices = new ArrayList<DeviceRegistryData>(getDeviceList());

        // Collect all addresses into set for efficient intersection...
        HashSet<String> prevDeviceAddrs = collectDeviceAddresses(prevDevices);
        HashSet<String> newDeviceAddrs = collectDeviceAddresses(newDevices);

        // Both sizes are read before retainAll, because retainAll shrinks newDeviceAddrs to the
        // intersection.
        int prevDevicesListSize = prevDeviceAddrs.size();
        int newDeviceAddrSize = newDeviceAddrs.size();
        Logger.debug(TAG, "updateDrawerIfAnyChangeInDevicesList: prevDevicesList: " + prevDevicesListSize + ", new devicesList: " + newDeviceAddrSize);

        if (prevDevicesListSize != newDeviceAddrSize) {
            Logger.debug(TAG, "updateDrawerIfAnyChangeInDevicesList: updating drawer: size not equal");
            toolbarUpdateHandler.sendEmptyMessage(0);
        }

        newDeviceAddrs.retainAll(prevDeviceAddrs);
        int intersectionSetSize = newDeviceAddrs.size();
        Logger.debug(TAG, "updateDrawerIfAnyChangeInDevicesList: intersection size: " + intersectionSetSize);

        if (intersectionSetSize != prevDevicesListSize) {
            Logger.debug(TAG, "updateDrawerIfAnyChangeInDevicesList: updating drawer intersection not equal");
            toolbarUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * If the screen is already interactive, the keyguard is dismissed at once. Otherwise
     * screenOnReceiver is registered and a wake lock that causes wakeup is held for 5000 ms. The
     * screen-on broadcast then performs the dismissal.
     */
    private void wakeUpScreen(Context context) {
        Logger.debug(TAG, "wakeUpScreen!!");

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {
            boolean isScreenOn = isScreenInteractive(powerManager);
            if (isScreenOn) {
                dismissKeyguard(context);
            } else {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                context.registerReceiver(screenOnReceiver, intentFilter);
                powerManager.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
                        TAG).acquire(5000L);
                Logger.debug(TAG, "wakelocked. Now calling dismiss()");
            }
        } else {
            Logger.debug(TAG, "PowerManager instance is null");
        }
    }

    @Override
    protected Drawable getToolbarIcon() {
        return this.getGearIcon();
    }

    /**
     * Picks the document type from which legal documents changed, checking both first so that the
     * combined type wins. If neither changed, the pending plugin version code is stored at once
     * and no dialog is shown.
     */
    void checkForLegalDocUpdate() {
        Logger.debug(TAG, "[LegalDocUpdate]checkForLegalDocUpdate");
        Context c = AppContextHolder.getContext();
        LegalDocUpdate.PrivacyRegion region = LegalDocUpdate.getPrivacyRegion(c);
        Logger.info(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - region: " + region);

        LegalDocUpdate.DocType docType;
        if (LegalDocUpdate.hasEulaVersionUpdated(c) && LegalDocUpdate.hasPrivacyPolicyVersionUpdated(c)) {
            Logger.info(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - Both eula and privacy policy got updated.");
            docType = LegalDocUpdate.DocType.EULA_AND_PRIVACY;
        } else if (LegalDocUpdate.hasEulaVersionUpdated(c)) {
            Logger.info(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - Only eula got updated.");
            docType = LegalDocUpdate.DocType.EULA;
        } else if (LegalDocUpdate.hasPrivacyPolicyVersionUpdated(c)) {
            Logger.info(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - Only privacy policy got updated.");
            docType = LegalDocUpdate.DocType.PRIVACY_POLICY;
        } else {
            Logger.info(TAG, "[LegalDocUpdate]Plugin updated. But no change in legal doc version.");
            LegalDocUpdate.setPluginVersionCode(c, pendingPluginVersionCode);
            pendingPluginVersionCode = -1;
            return;
        }

        showPrivacyPolicyReAgreementPopUp(region, docType);
    }

    /**
     * The first call builds and configures the dialog without calling show(). Later calls show the
     * existing dialog if it is hidden. The OK button dismisses it but keeps the instance, so a
     * later call can show it again.
     */
    void showEnableNotificationDialog() {
        if (popupDialog == null) {
            popupDialog = new CommonDialog(context, 1, 0, 3);
            popupDialog.createDialog();
            popupDialog.setTitle(context.getString(R.string.enable_notification_access, context.getString(R.string.samsung_gear)));
            popupDialog.setMessage(context.getString(R.string.enable_notification_access_desc, context.getString(R.string.samsung_gear)));
            popupDialog.setTextToOkBtn(context.getString(R.string.enable_notification_access_ok));
            popupDialog.setCancelable(false);

            popupDialog.setOkBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Logger.debug(TAG, "Enable More Notification Dialog is chosen ENABLE, so close Popup and show List");
                    popupDialog.dismiss();
                    try {
                        // Opens the system notification listener settings screen as a new task. If
                        // no activity handles the action, the error is only printed.
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            popupDialog.setCancelBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Logger.debug(TAG, "Enable More Notification Dialog is chosen CANCEL, so close it");
                    popupDialog.dismiss();
                    popupDialog = null;
                }
            });

            popupDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!popupDialog.isShowing())
                popupDialog.show();
        }
    }

    /**
     * Records the id in HostManagerUtils before the base class stores it as currentDeviceId, so
     * both hold the same value.
     */
    @Override
    public void setDeviceId(String deviceId) {
        HostManagerUtils.setCurrentDeviceID(deviceId);
        super.setDeviceId(deviceId);
    }

    /**
     * killRequested comes from the base class and is set before finish(), so it is already true
     * when the activity is torn down.
     */
    public void exitActivity() {
        killRequested = true;
        finish();
    }

    protected Drawable getGearIcon() {
        return this.getResources().getDrawable(R.drawable.gearmanager_watch);
    }

    /**
     * Reads the secure setting named by ConfigProvider and looks for this package's listener
     * component as a substring. A null value, or a NullPointerException while reading, gives
     * false.
     */
    boolean isNotificationServiceEnabled() {
        boolean notificationServiceEnabled = false;
        String enabledListeners = "";
        try {
            enabledListeners = Settings.Secure.getString(getContentResolver(), ConfigProvider.getInstance().getEnabledNotificationListenersKey());
        } catch (NullPointerException ne) {
            Logger.debug(TAG, "isServiceEnabled() - A NullPointerException occurred, message : " + ne);
        }

        if (enabledListeners != null &&
                enabledListeners.contains("com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener")) {
            Logger.debug(TAG, "com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener is enabled for Notification Listening");
            notificationServiceEnabled = true;
        } else {
            Logger.debug(TAG, "com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener is NOT enabled for Notification Listening");
            notificationServiceEnabled = false;
        }

        return notificationServiceEnabled;
    }

    /**
     * DrawerLayout defines LOCK_MODE_UNLOCKED as 0 and LOCK_MODE_LOCKED_CLOSED as 1, so the
     * boolean maps straight onto the current mode. The mode is changed only when it differs from
     * the requested one.
     */
    public void setDrawerLocked(boolean locked) {
        if ((locked ? 1 : 0) != drawerLayout.getDrawerLockMode(GravityCompat.START)) {
            drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    : DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        }
    }

    /**
     * The four navigation keys scroll the view with id bmanagerScrollView to its top or bottom, or
     * by one page. Each scroll is posted so that it runs after any pending layout. These keys are
     * consumed even when that view is absent; every other key goes to the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MOVE_HOME:
                final ScrollView scrollview_movie = (ScrollView) findViewById(R.id.bmanagerScrollView);
                if (scrollview_movie != null)
                    scrollview_movie.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview_movie.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                Logger.debug(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                final ScrollView scrollview_music = (ScrollView) findViewById(R.id.bmanagerScrollView);
                if (scrollview_music != null)
                    scrollview_music.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview_music.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                Logger.debug(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                final ScrollView scrollview = (ScrollView) findViewById(R.id.bmanagerScrollView);
                if (scrollview != null)
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.pageScroll(ScrollView.FOCUS_UP);
                        }
                    });
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                Logger.debug(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                final ScrollView scrollview1 = (ScrollView) findViewById(R.id.bmanagerScrollView);
                if (scrollview1 != null)
                    scrollview1.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview1.pageScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Shows the prompt while the listener is not enabled and hides a showing prompt once it is.
     * showEnableNotificationDialog always leaves popupDialog non-null, so the show() call that
     * follows is safe to make.
     */
    void updateNotificationAccessDialog() {
        boolean notificationServiceEnabled = isNotificationServiceEnabled();

        if (!notificationServiceEnabled) {
            showEnableNotificationDialog();
            popupDialog.show();
        } else {
            if (popupDialog != null && popupDialog.isShowing())
                popupDialog.dismiss();
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        Logger.debug("PERMISSION", "GRANTED");
    }

    /**
     * Only request codes 111, 113, 1998 and 1999 are forwarded, to the connection status fragment;
     * any other result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {

        Logger.debug(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);

        switch (requestCode) {
            case 111:
            case 113:
            case 1998:
            case 1999: {
                HMConnectionStatusTab frag = (HMConnectionStatusTab) getFragmentManagerCompat().findFragmentById(R.id.connection_status);
                frag.onActivityResult(requestCode, resultCode, imageIntent);
                break;
            }

        }

    }

    /**
     * A back press first closes an open drawer and stops there; only with the drawer closed does
     * back reach the base class.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        Logger.debug(TAG,"onConfigurationChanged");
        super.onConfigurationChanged(conf);
    }

    /**
     * Tells ConnectionNotifier the type of the page now shown and moves accessibility focus to the
     * tab strip. initObserver runs even when the pager is missing.
     */
    @Override
    public void onConnected() {

        Logger.debug(TAG, "onConnected");

        if (viewPager != null) {
            Logger.debug(TAG, "mViewPager: " + viewPager + " mViewPager.getCurrentItem(): " + viewPager.getCurrentItem());


            PageAdapter pageAdapter = (PageAdapter) viewPager.getAdapter();
            if (pageAdapter != null) {
                // The notifier receives the page's type rather than its position, so the same page
                // is reported in both layout directions.
                ConnectionNotifier.getInstance().notifyConnected(pageAdapter.getPage(viewPager.getCurrentItem()).type);
            }

            try {
                tabLayout.requestFocus(viewPager.getCurrentItem());
                tabLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            } catch (Exception e) {
                Logger.error(TAG, "onConnected: error while requesting foucs. Error: " + e);
            }

        } else {
            Logger.debug(TAG, "mViewPager is NULL !!!");
        }

        HostManagerInterface.getInstance().initObserver();
    }

    /**
     * The order matters. The device id is set before super.onCreate. The presenter exists before
     * init() and setupDrawer use it, and tabPrefs exists before init() reads it. setupDrawer runs
     * before the worker task whose message needs mDrawerMenuController.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        Logger.debug(TAG, "onCreate() starts, bundle [" + bundle + "]");

        // Stays false until the first onResume, which ends by setting it. updateDrawer and
        // onResume use it to tell the first pass from later ones.
        afterOnCreate = false;
        HostManagerUtils.setRootLaunched(false);
        reselectTabPending = true;
        HostManagerUtils.resetStatus();
        String deviceIdFromDB = null;
        Intent intent = getIntent();

        IntentFilter mauto = new IntentFilter();
        mauto.addAction("com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH");
        registerReceiver(autoSwitchReceiver, mauto, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // With any launch mode the preference order is the same: the "device_address" extra, then
        // the "deviceid" extra, then the last launched wearable. deviceIdFromDB only changes which
        // log line is written.
        if (intent.hasExtra("launch_mode") && intent.getIntExtra("launch_mode", 0) == 1006) {
            if (intent.hasExtra("device_address")) {
                deviceIdFromDB = intent.getStringExtra("device_address");
                Logger.debug(TAG, "LAUNCH_MODE_DRAWER::setDeviceID from Intent extra 'device_address' : " + deviceIdFromDB);
            } else if (intent.hasExtra("deviceid")) {
                deviceIdFromDB = intent.getStringExtra("deviceid");
                Logger.debug(TAG, "LAUNCH_MODE_DRAWER::setDeviceID from Intent extra 'deviceid' : " + deviceIdFromDB);
            }
        }

        Logger.debug(TAG, "AutoSwitch::setDeviceID(deviceIdFromDB) = " + deviceIdFromDB);
        final String deviceId = (deviceIdFromDB == null) ? (intent.hasExtra("device_address")) ? intent.getStringExtra("device_address") : (!intent.hasExtra("deviceid")) ? HostManagerUtils.getLastLaunchedWearableDeviceID(this) : intent.getStringExtra("deviceid") : deviceIdFromDB;
        if (deviceIdFromDB == null && !intent.hasExtra("device_address")) {
            if (!intent.hasExtra("deviceid")) {
                Logger.error(TAG, "Plugin was launch without deviceId, could not go ahead...deviceid from DB = " + deviceId);
            } else {
                Logger.debug(TAG, "AutoSwitch::setDeviceID from Intent extra 'deviceid' : " + deviceId);
            }
        } else {
            if (deviceIdFromDB == null)
                Logger.debug(TAG, "AutoSwitch::setDeviceID from Intent extra 'device_address' : " + deviceId);
        }

        setDeviceId(deviceId);
        super.onCreate(bundle);
        HostManagerUtils.setActivityState(HMRootActivity.this, 1);

        // Unlocking is deferred by 2000 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unlockScreen();
            }
        }, 2000);

        // Register broadcast receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // Removes the lock-screen window flags once the screen turns off. onDestroy unregisters
        // it.
        screenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Logger.debug(TAG, "Intent.ACTION_SCREEN_OFF");
                    clearScreen();
                    Logger.debug(TAG, "Intent.ACTION_SCREEN_OFF ends");
                }
            }
        };

        registerReceiver(screenOffReceiver, intentFilter);

        viewPager = findViewById(R.id.pager);
        // The connection status fragment comes from the layout, so it exists once super.onCreate
        // has set the content. If the fragment has no presenter yet, one is built for the current
        // device and then bound to the fragment.
        final HMConnectionStatusTab frag = (HMConnectionStatusTab) getFragmentManagerCompat().findFragmentById(R.id.connection_status);
        connectionPresenter = (ConnectionPresenter) frag.getPresenter();
        Logger.debug(TAG, "mConnectionPresenter [" + connectionPresenter + "]");

        if (connectionPresenter == null) {
            connectionPresenter = new ConnectionPresenter(currentDeviceId);
        }

        connectionPresenter.init(frag);

        ApplicationUpdateSubscriber.getInstance().init(this, intent);

        // Launch extras are handled before the tabs are built, so any screens they start are
        // requested first.
        handleLaunchIntent(intent, bundle, true);

        tabPrefs = new TabRepository(this);
        init();

        setupDrawer(deviceId);
        // The list is loaded off the main thread. The empty message then makes
        // toolbarUpdateHandler redraw the drawer on the main thread.
        HostManagerApplication.postToWorker(new Runnable() {
            @Override
            public void run() {
                loadDeviceList();
                toolbarUpdateHandler.sendEmptyMessage(0);
            }
        });

        updateToolbar();

        isUpdated = isAppVersionChanged();
        Logger.debug(TAG, "isUpdated : " + isUpdated);
        // After a version change, the notification access prompt is considered only when the
        // HostManagerUtils device check returns false and notifications are on for this device.
        if (isUpdated == true) {
            Logger.debug(TAG, "isSamsungDevice " + HostManagerUtils.isSamsungDevice() + " getNotificationSettings: " + getNotificationSettings().isOn());
            if (HostManagerUtils.isSamsungDevice() == false && getNotificationSettings().isOn() == true) {
                updateNotificationAccessDialog();
            }
        }

        // Associates the wearable as a companion device when no such association exists. Both
        // helpers do nothing below Q.
        if (!hasCompanionDevice(deviceId)) {
            linkCompanionDeviceWithPackage(deviceId);
        }

        // The widget reorder and power-saving capability flags are refreshed only while the
        // wearable is connected; otherwise the stored preference values stay as they are.
        if (HostManagerInterface.getInstance().isConnected(currentDeviceId)) {
            Boolean showWidgetsLayout = HostManagerUtils.isSupportFeatureWearable(currentDeviceId, "support.widgets");
            Logger.debug(TAG, "After fetching the value of widgets re-order showWidgetsLayout: " + showWidgetsLayout);
            HostManagerUtils.updateCapabilityPreference(this, "widgets_reorder", showWidgetsLayout);
        }

        if (HostManagerInterface.getInstance().isConnected(currentDeviceId)) {
            Boolean psmOff = HostManagerUtils.isSupportFeatureWearable(currentDeviceId, "support.psm");
            Logger.debug(TAG, "After fetching the value of PSM off capability: " + psmOff);
            HostManagerUtils.updateCapabilityPreference(this, "pms_off_capability", psmOff);
        }

        // When the plugin version code changed, the legal documents are checked. That either shows
        // a re-agreement dialog or stores the new code straight away.
        if (isPluginUpdated() == true) {
            Logger.info(TAG, "[LegalDocUpdate]Plugin updated.");
            checkForLegalDocUpdate();
        }

        Logger.debug(TAG, "onCreate() ends");
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        HostManagerUtils.setRootVisible(false);
        super.onDestroy();
        HostManagerUtils.setRootLaunched(false);
        HostManagerUtils.setLaunchState(-1);

        // Set after super.onDestroy; any later toolbarUpdateHandler message then returns without
        // touching the drawer.
        isActive = false;

        // screenOffReceiver is unregistered under a guard that logs an IllegalArgumentException.
        // autoSwitchReceiver was registered unconditionally in onCreate and is unregistered
        // directly. screenOnReceiver lives on the application context and unregisters itself.
        try {
            if (screenOffReceiver != null) {
                Logger.debug(TAG, "inside onDestroy() unregister the receiver");
                unregisterReceiver(screenOffReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(TAG, "catching IllegalArgumentException in onDestroy(). Error: " + e);
            e.printStackTrace();
        }

        if (legalDialog != null) {
            legalDialog.dismissDialog();
            legalDialog = null;
        }

        unregisterReceiver(autoSwitchReceiver);

        ApplicationUpdateSubscriber.getInstance().destroy(this);
        mDrawerMenuController.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(TAG, "onNewIntent [" + intent + "]");
        super.onNewIntent(intent);
        unlockScreen();
        // setIntent must come before handleLaunchIntent, which reads some extras through
        // getIntent(). With null saved state, only the new intent's target page extra can set
        // targetPageUsed.
        setIntent(intent);
        newIntentReceived = true;

        handleLaunchIntent(intent, null, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.info(TAG,"onRequestPermissionsResult requestCode: " + requestCode);
        for(String info : permissions){
            Logger.info(TAG,"onRequestPermissionsResult info: " + info);
        }
        for(int res : grantResults){
            Logger.info(TAG,"onRequestPermissionsResult res: " + res);
        }
        // permissionManager is created in onStart, so it exists by the time any permission result
        // arrives.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume()::mIsAutoSwitchTrigger = " + autoSwitchTriggered + ", afterOnCreate: " + afterOnCreate + ", afterDBUpdate: " + afterDbUpdate);

        // A device switch broadcast received within the last two minutes is acted on here, once.
        if (autoSwitchTriggered) {
            connectionPresenter.connectAutoSwitchDevice();
            autoSwitchTriggered = false;
        }

        // The first resume after onCreate skips this, because onCreate already queued a device
        // list load. Later resumes redraw at once if the base class flag afterDbUpdate is set,
        // then rerun the list comparison on the worker.
        if (afterOnCreate) {
            if (afterDbUpdate) {
                updateDrawer();
            }
            HostManagerApplication.postToWorker(deviceUpdateRunnable);
        }

        afterOnCreate = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets handleLaunchIntent restore the flag after recreation.
        outState.putBoolean("targetPage_used", targetPageUsed);
    }

    @Override
    protected void onStart() {
        Logger.debug(TAG, "onStart");
        super.onStart();

        if (connectionPresenter != null) {
            connectionPresenter.start();
        }

        // A new helper is built on every start and checks permissions with request code 1. Denial
        // or never-ask-again ends in finish() through the callbacks below.
        permissionManager = new RuntimePermissionHelper(context,this);
        permissionManager.checkPermission("This is why we need permissions",1);
    }

    @Override
    protected void onStop() {
        Logger.debug(TAG, "onStop");

        // The host manager's main activity setup listener is cleared on every stop.
        HostManagerInterface.getInstance().setMainActivitySetupListener(null);
        super.onStop();
    }

    @Override
    public void permissionDenied(int requestCode) {
        Logger.debug(TAG, "DENIED");
        // The activity cannot run without the permission, so a denial closes it.
        finish();
    }

    @Override
    public void neverAskAgain(int requestCode) {
        Logger.debug(TAG, "NEVER ASK AGAIN");
        // Logs each permission still missing, then closes the activity.
        ArrayList<String> permissionsNotGranted = permissionManager.checkAllPermissionsNotGranted(RuntimePermissionHelper.PERMISSIONS);
        if(permissionsNotGranted!=null && permissionsNotGranted.size()>0){
            for(String permission:permissionsNotGranted){
                Logger.debug(TAG, "not granted: "+permission);
            }
        }
        finish();
    }

    /**
     * Pairs a page fragment with the type reported to ConnectionNotifier; setupViewPager uses 1
     * for the info page and 2 for the watch face page.
     */
    private static class PageEntry {
        int type;
        Fragment fragment;

        PageEntry(Fragment f, int type) {
            fragment = f;
            this.type = type;
        }
    }

    /**
     * Serves the prebuilt fragments in insertion order, so position n is the nth page added.
     * getItem returns the stored instance rather than building a new one.
     */
    public static class PageAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private final List<PageEntry> entries;

        public PageAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            super(fragmentManager);
            entries = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Fragment getItem(int position) {
            return entries.get(position).fragment;
        }

        public void addPage(PageEntry pageEntry) {
            entries.add(pageEntry);
        }

        public PageEntry getPage(int position) {
            return entries.get(position);
        }
    }

    /**
     * Drives the pager from the tabs and sends the usage logs. onTabSelected also saves the
     * position that init() restores on the next creation.
     */
    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Logger.debug(TAG, "onTabSelected [" + tab.getPosition() + "]");

            // Only after init() has finished do selections log. On the home tab the first
            // selection logs M011; later ones log M012, then M010 as "swipe" or "tab", depending
            // on whether a page change came first.
            if (tabListenerReady) {
                if (tab.getPosition() == homeTabIndex) {
                    Logger.debug(TAG, "tab.getPosition() == 0");
                    if (reselectTabPending) {
                        reselectTabPending = false;
                        new LoggerUtil.Builder(getApplicationContext(), "M011")
                                .setExtra("INFO")
                                .buildAndSend();
                    } else {
                        new LoggerUtil.Builder(getApplicationContext(), "M012")
                                .setExtra("INFO")
                                .buildAndSend();
                        if (pageSwiped) {
                            pageSwiped = false;
                            new LoggerUtil.Builder(getApplicationContext(), "M010")
                                    .setExtra("swipe")
                                    .buildAndSend();
                            // Any watch face name captured on the watch face tab is added to the
                            // swipe log and then cleared, so it is reported once.
                            if (homeTabLabel == null) {
                                SALogUtil.insertSALog("102", 1100L, "Home tab");
                            } else {
                                SALogUtil.insertSALog("102", 1100L, "Home tab", homeTabLabel);
                            }
                            homeTabLabel = null;
                        } else {
                            tabSelectedByClick = true;
                            new LoggerUtil.Builder(getApplicationContext(), "M010")
                                    .setExtra("tab")
                                    .buildAndSend();
                        }
                    }
                } else if (tab.getPosition() == watchfaceTabIndex) {
                    Logger.debug(TAG, "tab.getPosition() == 1");
                    // The connection status tab is told that the watch face tab is showing;
                    // onTabUnselected clears this flag again.
                    HMConnectionStatusTab.setWatchfaceTabSelected(true);
                    SALogUtil.insertSALog("102", 1064L, "Watch faces tab");

                    if (watchfaceFragment != null) {
                        homeTabLabel = watchfaceFragment.getCurrentWatchfaceName();
                    }
                }
            }

            viewPager.setCurrentItem(tab.getPosition());
            tabLayout.invalidate();

            final int position = tab.getPosition();
            final PageAdapter pageAdapter = (PageAdapter) viewPager.getAdapter();

            // Clearing earlier posts means that, when tabs change quickly, only the last selection
            // notifies ConnectionNotifier, 350 ms after it.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page type is looked up when the runnable runs, using the position
                    // captured at selection.
                    ConnectionNotifier.getInstance().notifySelected(pageAdapter.getPage(position).type);
                }
            }, 350);

            tabPrefs.setTab(tab.getPosition());
            invalidateOptionsMenu();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            Logger.debug(TAG, "onTabUnselected");
            // Leaving the watch face tab clears the flag that onTabSelected set. Every unselection
            // then tells ConnectionNotifier the type of the page left, with no delay.
            if (tab.getPosition() == homeTabIndex) {
                Logger.debug(TAG, "tab.getPosition() == 0");
            } else if (tab.getPosition() == watchfaceTabIndex) {
                Logger.debug(TAG, "tab.getPosition() == 1");
                HMConnectionStatusTab.setWatchfaceTabSelected(false);
            }
            PageAdapter pageAdapter = (PageAdapter) viewPager.getAdapter();
            ConnectionNotifier.getInstance().notifyUnSelected(pageAdapter.getPage(tab.getPosition()).type);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Logger.debug(TAG, "onTabReselected");
            // Only the first reselection after creation does anything. For the home tab it logs
            // M011 on the worker thread; this is the path init() takes when the saved tab is
            // already selected.
            if (reselectTabPending) {
                reselectTabPending = false;
                if (tab.getPosition() == homeTabIndex) {
                    HostManagerApplication.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            new LoggerUtil.Builder(getApplicationContext(), "M011")
                                    .setExtra("INFO")
                                    .buildAndSend();
                        }
                    });
                }
            }
        }
    }
}
