/*
 * An abstract base activity for screens tied to one device, keyed by deviceId. onCreate builds a
 * toolbar with a logo and a title view and registers a receiver for a finish broadcast, which
 * closes this activity when the broadcast names a different device. refreshActionBarTitle looks up
 * the device name on a worker thread, then shows either the text title or a logo on the main
 * thread, as isFixedName decides. updateDeviceDB syncs the registry in a fixed order and clears
 * the cached device data. onDestroy can kill the whole process, but only after a requested finish,
 * while another package's task is on top, and while killing is allowed.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;

import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import com.samsung.android.modenplugin.HostManagerInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements ActionBarHelper.ActionBarListener {
    private static String logTag = BaseActivity.class.getSimpleName();
    private ActionBarHelper actionBarHelper;
    /**
     * Cached device lookups; removeAllCachedData empties it after registry writes so later reads
     * see fresh data.
     */
    private DeviceDataCache deviceDb = new DeviceDataCache();
    private int lastIndex = -1;
    /**
     * When false, back presses are ignored; onResume sets it back to true. It is volatile so a
     * write from another thread is seen by the main thread.
     */
    private volatile boolean backPressEnabled = true;

    /**
     * Key for every registry and Bluetooth lookup below, and the value the finish broadcast is
     * compared against. The empty default matches no device.
     */
    protected String deviceId = "";
    protected DrawerLayout drawerLayout;
    /**
     * Set by the finish receiver; canBeKilled requires it before the process may be killed.
     */
    protected boolean finishRequested = false;
    protected boolean paused = false;
    protected int mode = 0;
    protected boolean dbUpdated = false;
    protected Toolbar toolbar;
    protected ImageView logoView;
    protected LinearLayout navigationIconLayout;
    protected LinearLayout contentLayout;
    protected LargeSizeTextView actionTitleView;
    protected TabLayout tabLayout;
    protected boolean registered = true;
    /**
     * Cleared by disableKilling, which keeps onDestroy from killing the process even after a
     * requested finish.
     */
    protected boolean killable = true;
    /**
     * The extra is compared with TextUtils.equals, which accepts null. Example: this activity
     * holds "A"; a broadcast for "B" finishes it, and one for "A" does nothing. A broadcast
     * without the extra finishes any activity whose deviceId is not null.
     */
    private final BroadcastReceiver stealthFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This local shadows the field, which is why the activity's own id is read through
            // BaseActivity.this.
            String deviceId = intent.getStringExtra("device_id");
            Logger.debug(logTag, "BaseActivity STEALTH_FINISH received. deviceId : " + deviceId + " MyDeviceId : " + BaseActivity.this.deviceId);
            if (!TextUtils.equals(deviceId, BaseActivity.this.deviceId)) {
                BaseActivity.this.finishRequested = true;
                BaseActivity.this.finish();
            }
        }
    };

    public ArrayList<DeviceRegistryData> getDeviceList() {
        return deviceDb.getAllDeviceData(this);
    }

    public ActionBarHelper getActionBarHelper() {
        return actionBarHelper;
    }

    /**
     * Supplies the icon stored with this app's registry entry in addAppRegistryData.
     */
    protected abstract Drawable getAppIcon();

    /**
     * Both name lookups can hit Bluetooth state or the registry, so they run on the worker. Views
     * must be touched on the UI thread, so the result is posted to the main looper.
     */
    protected void refreshActionBarTitle() {
        HostManagerApplication.postToWorker(new Runnable() {
            @Override
            public void run() {
                final String name = getDeviceNameForActionBarTitle();
                final String fixedName = BaseActivity.this.getFixedDeviceName();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateActionBarTitle(name, fixedName);
                    }
                });
            }
        });
    }

    /**
     * Uses isFixedName(), recomputed here, rather than comparing its arguments. A null fixedName
     * always falls back to the text title.
     */
    private void updateActionBarTitle(String deviceName, String fixedName) {
        // Set action bar title
        if (fixedName == null || !isFixedName()) {
            actionTitleView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
            actionTitleView.setText(deviceName);
        } else {
            // The logo view is sized and loaded for fixedName, and the text title is hidden.
            HostManagerUtils.setLayoutWidthForLogo(BaseActivity.this, logoView, fixedName);
            logoView.setImageDrawable(getDrawable(HostManagerUtils.getImageForLogo(this, fixedName, logoView)));
            logoView.setVisibility(View.VISIBLE);
            actionTitleView.setVisibility(View.GONE);
        }
        Logger.debug(logTag, "ActionBar Title Device Name : " + deviceName);
    }

    /**
     * Asks ActivityManager for at most one running task and returns the package of its top
     * activity, or null when the list is null or empty.
     */
    private String getTopPackageName(Context context) {
        String topPackageName;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if (taskList == null || taskList.size() <= 0) {
            topPackageName = null;
        } else {
            ComponentName componentName = taskList.get(0).topActivity;

            topPackageName = componentName.getPackageName();
            Logger.debug(logTag, "CURRENT Activity [" + componentName.getClassName() + "]");
            Logger.debug(logTag, "CURRENT Process [" + topPackageName + "]");
        }
        Logger.debug(logTag, "Top Process [" + topPackageName + "]");
        return topPackageName;
    }

    /**
     * Returns the package's versionName, or "NA" when the package can't be found.
     */
    private static String getPackageVersionName(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            packageInfo = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(logTag, "getVersionNameForPackage: error: " + e);
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "NA";
    }

    /**
     * An empty or null deviceId returns false with no registry write. If the label lookup fails,
     * the entry is still added with a null label. The result is true when the registry call
     * returns a non-null value.
     */
    private boolean addAppRegistryData(String deviceId) {
        Logger.debug(logTag, "addAppRegistryData starts for device [" + deviceId + "]");

        boolean result = false;
        if (!TextUtils.isEmpty(deviceId)) {

            String pkgName = getPackageName();
            String pkgLabel = null;
            try {
                PackageManager pm = getApplicationContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                pkgLabel = pm.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(logTag, "Application not found!! error: " + e);
                e.printStackTrace();
            }

            AppRegistryData appData = new AppRegistryData(pkgName, pkgLabel, getPackageVersionName(BaseActivity.this, pkgName), deviceId, getAppIcon());
            result = new RegistryDbManagerWithProvider().addAppRegistryData2(appData, this) != null;
        }
        Logger.debug(logTag, "addAppRegistryData ends, res = [" + result + "]");
        return result;
    }

    /**
     * With Bluetooth on, the name comes from HostManagerUtils.getOriginalBTName. Otherwise it
     * comes from the first registry row for deviceId, and is null when there is no row.
     */
    public String getFixedDeviceName() {
        String fixedName = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            fixedName = HostManagerUtils.getOriginalBTName(deviceId, this);
        } else {
            List<DeviceRegistryData> deviceDataList = deviceDb.getDeviceRegistryDataByDeviceId(this, deviceId);
            if (!deviceDataList.isEmpty()) {
                fixedName = deviceDataList.get(0).deviceFixedName;
            }
        }
        return fixedName;
    }


    /**
     * Reads the alias and fixed name the same way getFixedDeviceName does, and returns the alias
     * unless it equals a non-empty fixed name. Example: alias "Kitchen" with fixed name "Dev-12"
     * returns "Kitchen"; if both are "Dev-12", the getSimpleBTName form is returned. With no data
     * the result is null.
     */
    public String getDeviceNameForActionBarTitle() {
        String aliasName = null;
        String fixedName = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            aliasName = HostManagerUtils.getAliasName(deviceId);
            fixedName = HostManagerUtils.getOriginalBTName(deviceId, this);
        } else {
            List<DeviceRegistryData> deviceDataList = deviceDb.getDeviceRegistryDataByDeviceId(this, deviceId);
            if (!deviceDataList.isEmpty()) {
                DeviceRegistryData deviceRegistryData = deviceDataList.get(0);
                aliasName = deviceRegistryData.deviceName;
                fixedName = deviceRegistryData.deviceFixedName;
            }
        }
        HostManagerInterface.getInstance().logging(logTag, "getDeviceNameForActionbarTitle(), fixedName : " + fixedName + " AliasName : " + aliasName);
        if (TextUtils.isEmpty(fixedName) || !TextUtils.equals(fixedName, aliasName)) {
            return aliasName;
        }
        return HostManagerUtils.getSimpleBTName(aliasName);
    }

    public boolean isFixedName() {
        String aliasName = null;
        String fixedName = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            aliasName = HostManagerUtils.getAliasName(this.deviceId);
            fixedName = HostManagerUtils.getOriginalBTName(this.deviceId, this);
        } else {
            List<DeviceRegistryData> deviceDataList = this.deviceDb.getDeviceRegistryDataByDeviceId(this, this.deviceId);
            if (!deviceDataList.isEmpty()) {
                DeviceRegistryData deviceRegistryData = deviceDataList.get(0);
                aliasName = deviceRegistryData.deviceName;
                fixedName = deviceRegistryData.deviceFixedName;
            }
        }
        // The result defaults to true, so a missing alias or fixed name counts as fixed.
        boolean isFixedName = true;
        if (TextUtils.isEmpty(aliasName) || TextUtils.isEmpty(fixedName)) {
            Logger.debug(logTag, "isFixedName() unexpected situation, AliasName & fixedName should not be null");
        } else {
            isFixedName = TextUtils.equals(aliasName.toLowerCase().trim().replaceAll("\\p{C}", ""), fixedName.toLowerCase().trim());
        }
        Logger.debug(logTag, "isFixedName() result : " + isFixedName);
        return isFixedName;
    }

    protected boolean isFinishRequested() {
        return finishRequested;
    }

    /**
     * Walks every registry device row. A row Bluetooth reports as unpaired is deleted, unless its
     * name contains one of the two listed substrings; a null name is always deleted. Then, for
     * every non-null row, a non-empty Bluetooth alias that differs from the stored name is written
     * back.
     */
    private void checkDeviceList() {
        Logger.debug(logTag, "checkDeviceList() starts");
        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = (ArrayList) dbManager.queryAllDeviceRegistryData2(this);
        for (DeviceRegistryData fd : deviceList) {
            if (fd != null) {
                boolean needToRemove;
                if (HostManagerUtils.isPaired(fd.deviceId) == HostManagerUtils.BT_UNPAIRED) {
                    needToRemove = true;
                } else {
                    needToRemove = false;
                }
                if (needToRemove) {
                    if (fd.deviceName == null || (!fd.deviceName.contains("Gear Circle") && !fd.deviceName.contains("Gear IconX"))) {
                        Logger.debug(logTag, "checkDeviceList() there is unpaired device in uhmDB, starts to remove it");
                        dbManager.deleteDeviceRegistryData(fd.deviceId, this);
                    } else {
                        Logger.debug(logTag, "checkDeviceList() there is unpaired device in uhmDB, but not to remove it");
                    }
                }
                String aliasName = HostManagerUtils.getAliasName(fd.deviceId);
                if (!TextUtils.isEmpty(aliasName) && !TextUtils.equals(aliasName, fd.deviceName)) {
                    Logger.debug(logTag, "checkDeviceList() aliasName is different with uhmDB, starts to update it");
                    fd.deviceName = aliasName;
                    dbManager.updateDeviceName(fd, this);
                }
            }
        }
    }

    /**
     * Deletes each registered plugin entry whose package is no longer installed. res records only
     * whether anything was deleted, for the log.
     */
    private void checkPlugins() {
        Logger.debug(logTag, "checkPlugins starts");
        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        boolean res = false;
        List<AppRegistryData> registeredPluginList = (ArrayList) dbManager.queryAllAppRegistryData2(this);
        if (registeredPluginList != null) {
            Logger.debug(logTag, "checkPlugins, count of plugins " + registeredPluginList.size());
            for (AppRegistryData appData : registeredPluginList) {
                Logger.debug(logTag, "checkPlugins, plugin packageName[" + appData.packageName + "], appName [" + appData.appName + "], deviceId [" + appData.deviceId + "]");
            }

            if (registeredPluginList.size() > 0) {
                for (AppRegistryData appData : registeredPluginList) {
                    if (!HostManagerUtils.isExistPackage(this, appData.packageName)) {
                        dbManager.deleteAppRegistryData2(appData.packageName, this);
                        res = true;
                    }
                }
            }
        }
        Logger.debug(logTag, "checkPlugins, res = " + res);
        Logger.debug(logTag, "checkPlugins ends");
    }

    protected void removeAllCachedData() {
        Logger.debug(logTag, "removeAllCachedData starts");
        // All three caches are reset, so the next lookup by package, by device or for the full
        // list goes back to the registry.
        deviceDb.resetDeviceDataByPackageName();
        deviceDb.resetDeviceDataByDeviceId();
        deviceDb.resetAllDeviceData(this);
        Logger.debug(logTag, "removeAllCachedData ends");
    }

    public void setDeviceId(String aDeviceId) {
        Logger.debug(logTag, "setDeviceId [" + aDeviceId + "]");
        deviceId = aDeviceId;
    }

    public void disableKilling() {
        Logger.debug(logTag, "setNoKilling");
        killable = false;
    }

    /**
     * Order matters. This app is registered first, so the plugin pruning that follows sees it with
     * its installed package. The launch time is stamped and the devices pruned after that, and the
     * cache is cleared last so nothing stale from before the writes survives.
     */
    protected void updateDeviceDB() {
        Logger.debug(logTag, "updateDeviceDB: start");
        addAppRegistryData(deviceId);
        checkPlugins();
        new RegistryDbManagerWithProvider().updateDeviceLastLaunch(deviceId, this);
        checkDeviceList();

        Logger.debug(logTag, "after uhmDB update, register db Observer....");
        removeAllCachedData();
        dbUpdated = true;

        Logger.debug(logTag, "updateDeviceDB: end");

    }

    /**
     * No-op here, unlike the activities that finish on this callback.
     */
    @Override
    public void closeScreen() {
    }

    public void onBackPressed() {
        Logger.debug(logTag, "onBackPressed()");

        if (backPressEnabled) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                Logger.debug(logTag, "onBackPressed: error: " + e);
                e.printStackTrace();
            }
        } else {
            Logger.debug(logTag, "mIsBackPressEnabled :: false");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreate() starts");
        // Passing null instead of savedInstanceState makes the framework skip restoring saved
        // fragments and view state, so every launch starts fresh.
        super.onCreate(null);

        // Package-private hook that runs before setContentView.
        prepareWindow();

        setContentView(R.layout.blank_screen);

        // blank_screen must contain these ids; the casts and the toolbar calls below assume the
        // views exist.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The custom toolbar_layout is inflated into the Toolbar, and the logo, title and
        // clickable views are then looked up inside it.
        toolbar.addView(getLayoutInflater().inflate(R.layout.toolbar_layout, toolbar, false));

        logoView = toolbar.findViewById(R.id.watch_logo_view);
        actionTitleView = toolbar.findViewById(R.id.tvActionTitle);
        LinearLayout clickableLayout = (LinearLayout) toolbar.findViewById(R.id.clickable_area);
        clickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(BaseActivity.logTag, "Logo click listener");
                SALogUtil.insertSALog("102", 0L, "Title", HostManagerUtils.getBTName(BaseActivity.this.getBaseContext()));
            }
        });
        navigationIconLayout = (LinearLayout) toolbar.findViewById(R.id.navigation_icon_layout);
        TooltipCompat.setTooltipText(navigationIconLayout, getResources().getString(R.string.nav_drawer_label));

        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        IntentFilter stealthFinishFilter = new IntentFilter();
        stealthFinishFilter.addAction("com.samsung.uhm.action.STEALTH_FINISH");
        // With this permission, only broadcasters that hold it can deliver to the receiver. A null
        // handler means onReceive runs on the main thread.
        registerReceiver(stealthFinishReceiver, stealthFinishFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        Logger.debug(logTag, "onCreate ends");
    }

    void prepareWindow() {
    }

    protected void onDestroy() {
        Logger.debug(logTag, "onDestroy starts");
        // Matches the registration in onCreate; the receiver must be unregistered before the
        // activity goes away.
        unregisterReceiver(stealthFinishReceiver);
        Logger.debug(logTag, "unregisterContentObserver");
        actionBarHelper = null;

        super.onDestroy();
        // Killing the process ends everything in it, not just this activity. The check runs after
        // super.onDestroy so normal teardown is complete first.
        if (canBeKilled()) {
            Logger.debug(logTag, "BaseActivity fully destroy!!");
            System.gc();
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        Logger.debug(logTag, "onDestroy ends");

    }

    /**
     * Example: a finish broadcast set finishRequested, another app's task is on top and killing
     * was never disabled, so the result is true. If this app's own package is on top, it is false.
     * A null top package also counts as "not this app".
     */
    protected boolean canBeKilled() {
        Logger.debug(logTag, "canBeKilled : " + this.killable);
        if (isFinishRequested() && !getPackageName().equals(getTopPackageName(this)) && this.killable) {
            return true;
        }
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // This one item id is consumed with no action; every other id goes to the default
        // handling.
        if (item.getItemId() == 16908332) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        Logger.debug(logTag, "onPause");
        super.onPause();
        // paused is set here and in onSaveInstanceState, and cleared only in
        // onRestoreInstanceState; onResume does not clear it.
        paused = true;
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.debug(logTag, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        paused = false;
    }

    protected void onResume() {
        Logger.debug(logTag, "onResume() starts");
        super.onResume();
        // Restores back handling on each resume.
        backPressEnabled = true;
    }

    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug(logTag, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        paused = true;
    }

}
