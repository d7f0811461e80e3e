/*
 * Works out the weather content-provider type (CP type) and records it, using a host-manager
 * service bound inside this app's own package. initCpType registers INIT_CP_LISTENER on the
 * SAWeather_IUHostManager singleton and then binds. On connection the manager stores the consumer
 * app versions and the first wearable's DeviceInfo, then calls the listener. The listener takes
 * the type from installed daemon packages when DeviceUtil.isSamsungDevice is true. Otherwise, or
 * when that yields null, it matches the wearable sales code, falling back to "TWC". It applies the
 * type through DeviceUtil.setFakeCPType, may upgrade the DB, saves the type to shared preferences
 * and unbinds.
 */
package com.samsung.android.providers.weather.saweather.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.providers.weather.saweather.common.SAWeatherSharedPreferences;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.convertdb.ConvertUpgradeDBHelper;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;

import java.util.List;

import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

public class SAWeather_InitCPTypeUtil {
    /**
     * Each row pairs a package name (column DAEMON_PACKAGE_INDEX) with its CP type (column
     * DAEMON_CPTYPE_INDEX). Row order is priority: the first installed package wins.
     */
    private static final String DAEMON_CP_LIST[][] = {
            {HMConstants.PACKAGE_ACCU, "ACC"},
            {HMConstants.PACKAGE_CMA, "CMA"},
            {HMConstants.PACKAGE_KOR, "KOR"},
            {HMConstants.PACKAGE_JPN, "JPN"},
    };

    /**
     * Set before the sales-code search and kept when no sales code matches.
     */
    private static final String DEFAULT_CPTYPE = "TWC";

    /**
     * Returns the CP type of the first installed package in DAEMON_CP_LIST. Failing that, if
     * ONE_PACKAGE is installed, it returns the DB's initial CP type when the receiver DB version
     * is at least 35 and that value is non-null, and DeviceUtil.getCPType() otherwise. Returns
     * null when none of these packages is installed.
     */
    private static String getCPTypeUsingDaemon(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo;
        int i = 0;

        for (i = 0; i < DAEMON_CP_LIST.length; i++) {
            try {
                packageInfo = manager.getPackageInfo(DAEMON_CP_LIST[i][HMConstants.DAEMON_PACKAGE_INDEX], PackageManager.GET_META_DATA);
                // An absent package throws NameNotFoundException instead, which is caught so the
                // loop moves on to the next row.
                if (packageInfo != null) {
                    SLog.d("", "getCPTypeUsingDaemon] " + DAEMON_CP_LIST[i][HMConstants.DAEMON_CPTYPE_INDEX]);
                    return DAEMON_CP_LIST[i][HMConstants.DAEMON_CPTYPE_INDEX];
                }
            } catch (PackageManager.NameNotFoundException e) {
                SLog.d("", "getCPTypeUsingDaemon] NameNotFoundException > " + e.getLocalizedMessage());
            }
        }

        String cpType = null;
        try {
            packageInfo = manager.getPackageInfo(HMConstants.ONE_PACKAGE, PackageManager.GET_META_DATA);
            SLog.d("", "getCPTypeUsingDaemon] ONE PACKAGE exist=" + packageInfo);
            if (packageInfo != null) {
                try {
                    // Any failure while reading the DB is caught below, so the method falls
                    // through to DeviceUtil.getCPType().
                    if (WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion() >= 35) {
                        String initDBCPType = DBRetriever.getInstance(context).getSettingInfo().getInitialCpType();
                        if (initDBCPType != null) {
                            SLog.d("", "Daemon has init db cptype column, so we'll use this. " +
                                    "initDBCPType : " + initDBCPType);
                            return initDBCPType;
                        }
                    }
                } catch (Exception ex) {
                    SLog.d("", "getCPTypeUsingDaemon] DB Exception..");
                }

                cpType = DeviceUtil.getCPType();
                SLog.d("", "getCPTypeUsingDaemon] com.sec.android.daemonapp, cpType=" + cpType);
                return cpType;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.d("", "getCPTypeUsingDaemon] NameNotFoundException > " + e.getLocalizedMessage());

        }

        SLog.d("", "getCPTypeUsingDaemon] not found cp type, return default cp type ACCU");
        // The caller treats null as "not resolved" and switches to the sales-code path.
        return null;
    }

    private static final SAWeather_IUHostManager.OnPostConnectedListener INIT_CP_LISTENER = new SAWeather_IUHostManager.OnPostConnectedListener() {
        @Override
        public void onPostConnected(Context context, DeviceInfo wearableInfo) {
            String cpType = null;

            if (wearableInfo != null) {
                // Records the wearable sales code before any CP type is chosen.
                DeviceUtil.setWearableSalesCode(wearableInfo.getSalesCode());
            }

            boolean samsungDevice = DeviceUtil.isSamsungDevice(context);

            // For Initial CPType when "Device is samsung releated" daemon exist
            if (samsungDevice) {
                cpType = getCPTypeUsingDaemon(context);
                SLog.d("", "INIT_CP_LISTENER] Samsung Using V" + (SAWeather_Util.isUsingNetworkV1() ?
                        "1" : "2"));
                // Remaps by network version: CMA under V2 becomes WCN or HUA depending on
                // DeviceUtil.supportBixby(), HUA under V1 becomes CMA, and other types pass
                // through. Example: daemon gives CMA on V2 without supportBixby, giving HUA.
                if (HMConstants.CPTYPE_CMA.equals(cpType)) {
                    if (!SAWeather_Util.isUsingNetworkV1()) {
                        // If using V2.
                        if (DeviceUtil.supportBixby()) {
                            cpType = HMConstants.CPTYPE_WCN;
                        } else {
                            cpType = HMConstants.CPTYPE_HUA;
                        }
                    }
                } else if (HMConstants.CPTYPE_HUA.equals(cpType)) {
                    if (SAWeather_Util.isUsingNetworkV1()) {
                        // If using V1
                        cpType = HMConstants.CPTYPE_CMA;
                    }
                }
                SLog.d("", "INIT_CP_LISTENER] Samsung cpType=" + cpType);
            }

            // [Case 1] non-samsung device (check wearable sale code)
            // [Case 2] daemon application is not exist or contentProvider(db) is not exist
            if (!samsungDevice || cpType == null) {
                DeviceUtil.setFakeCPType(DEFAULT_CPTYPE);
                // Without DeviceInfo the code stays empty, which equals none of the listed codes,
                // so the type stays DEFAULT_CPTYPE.
                String wearableSalesCode = "";
                if (wearableInfo != null) {
                    wearableSalesCode = wearableInfo.getSalesCode();
                }
                SLog.d("", "WerableSalesCode : " + wearableSalesCode);

                // find out corresponding cp. using wearable sales code. (internal use)
                for (int j = 0; j < HMConstants.SALES_CODES.length; j++) {
                    for (int i = 0; i < HMConstants.SALES_CODES[j].length; i++) {
                        if (wearableSalesCode.equalsIgnoreCase(HMConstants.SALES_CODES[j][i])) {
                            String cp = SAWeather_Util.isUsingNetworkV1() ?
                                    HMConstants.CP_LIST_NET_V1[j] :
                                    HMConstants.CP_LIST_NET_V2[j];
                            SLog.d("", "initAppFeatureWearable] nonSamsungDevice CPType using " +
                                    "wearable sales code : CpType : " + cp);
                            DeviceUtil.setFakeCPType(cp);
                            // Pushing i and j to their lengths before break also ends the outer
                            // loop, because j++ then takes it past the table size.
                            i = HMConstants.SALES_CODES[j].length;
                            j = HMConstants.SALES_CODES.length;
                            break;
                        }
                    }
                }
                SLog.d("", "initAppFeatureWearable] need to upgrade DB");
                // On this path the DB upgrade runs whether or not a sales code matched.
                ConvertUpgradeDBHelper.upgradeDB(context);
            } else { // Samsung - has daemon app / cp db and found cp type.
                DeviceUtil.setFakeCPType(cpType);
                SLog.d("", "INIT_CP_LISTENER] SamsungDevice CPTypeUsing Daemon : cpType=" + cpType);
                // Here the upgrade runs only when the daemon division cannot be read.
                String division = RetrieverUtil.getDaemonDivision(context);
                if (division == null) {
                    SLog.d("", "INIT_CP_LISTENER] need to upgrade DB");
                    ConvertUpgradeDBHelper.upgradeDB(context);
                }
            }
            // Saves the value read back from DeviceUtil, not the local cpType, which is null or
            // unset on the sales-code path.
            SAWeatherSharedPreferences.setInitCpType(context, DeviceUtil.getCPType());
            // Releases the binding after one pass; the listener stays registered for any later
            // bind.
            SAWeather_IUHostManager.getInstance(context).unbindService();
        }
    };

    /**
     * The listener must be registered before binding so that onServiceConnected finds it.
     */
    public static void initCpType(Context context) {
        SAWeather_IUHostManager.getInstance(context).registerListener(INIT_CP_LISTENER);
        SAWeather_IUHostManager.getInstance(context).bindService();
    }


    /**
     * internal HM prop
     */
    private static class HMConstants {
        public static final String PACKAGE_ACCU = "com.sec.android.widgetapp.ap.hero.accuweather";
        public static final String PACKAGE_CMA = "com.sec.android.widgetapp.ap.hero.cmaweather";
        public static final String PACKAGE_KOR = "com.sec.android.widgetapp.ap.hero.kweather";
        public static final String PACKAGE_JPN = "com.sec.android.widgetapp.ap.hero.weathernewsjp";

        public static final String ONE_PACKAGE = "com.sec.android.daemonapp";

        public static final String CPTYPE_CMA = "CMA";
        public static final String CPTYPE_HUA = "HUA";
        public static final String CPTYPE_WCN = "WCN";

        /**
         * Entries line up by index with the rows of SALES_CODES.
         */
        public static final String[] CP_LIST_NET_V1 = { "CMA", "KOR" };
        public static final String[] CP_LIST_NET_V2 = { "HUA", "KOR" };

        public static final int DAEMON_PACKAGE_INDEX = 0;
        public static final int DAEMON_CPTYPE_INDEX = 1;

        public static final String[] SALES_CODE_USA = {"ATT", "XAR", "SPR", "TMB", "VZW"};
        public static final String[] SALES_CODE_CHN = {"CHC"};
        public static final String[] SALES_CODE_KOR = {"SKC", "SKO", "KOO", "K01", "KTC", "KTO", "LUC", "LUO"};
        public static final String[] SALES_CODE_EUR = {"BTU", "XEF"};

        /**
         * Row order fixes which CP_LIST entry each sales-code group maps to.
         */
        public static final String[][] SALES_CODES = {
                SALES_CODE_CHN, SALES_CODE_KOR};
    }

    /**
     * Lazy singleton that binds the host-manager service, gathers consumer and wearable data on
     * connect and hands it to one registered listener.
     */
    private static class SAWeather_IUHostManager {
        private final static String CONSUMER_WETHER_PACKAGE = "com.samsung.weather";

        /**
         * Static and shared; null means no live connection.
         */
        private static IUHostManagerInterface mIUHostManager = null;
        private boolean mIsBound = false;
        private Context mContext;
        private OnPostConnectedListener mOnConnectedListener = null;
        private DeviceInfo mWearableInfo = null;
        /**
         * Keeps the Context from the first getInstance call; contexts passed later are ignored.
         */
        private static SAWeather_IUHostManager instance = null;

        public static synchronized SAWeather_IUHostManager getInstance(Context context) {
            if (instance == null) {
                instance = new SAWeather_IUHostManager(context);
            }
            return instance;
        }

        interface OnPostConnectedListener {
            public void onPostConnected(Context context, DeviceInfo wearableInfo);
        }

        private SAWeather_IUHostManager(Context context) {
            SLog.d("", "SAWeather_DeviceCheck] calling constructor register listener of Manager");
            mContext = context;
        }

        /**
         * Order matters: the versions and mWearableInfo are filled in before the listener runs, so
         * it sees current data.
         */
        private final ServiceConnection mHMServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                SLog.d("", "mHMServiceConn_onServiceConnected]");
                mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
                initConsumerWeatherVersion(mContext);
                initConsumerDeviceInfo();
                if (mOnConnectedListener != null) {
                    mOnConnectedListener.onPostConnected(mContext, mWearableInfo);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                SLog.d("", "mHMServiceConn_onServiceDisconnected]");
                // Unbinds and clears mIsBound so the next bindService call binds again.
                mIUHostManager = null;
                mContext.unbindService(mHMServiceConn);
                mIsBound = false;
            }
        };

        /**
         * Uses only the first device in the list. A null list, an empty list or a remote error
         * leaves mWearableInfo as it was; a null status from getWearableStatus sets it to null.
         */
        private void initConsumerDeviceInfo() {
            SLog.d("", "initConsumerDeviceInfo]");
            if (mIUHostManager == null) {
                SLog.e("", "initConsumerDeviceInfo] mIUHostManager IS NULL");
                mIsBound = false;
                return;
            }
            List<DeviceInfo> mDeviceList = null;
            try {
                mDeviceList = mIUHostManager.getAllWearableStatus();
            } catch (RemoteException e) {
                SLog.e("", e.getMessage(), e);
            }
            if (mDeviceList == null) {
                SLog.d("", "initConsumerDeviceInfo] Unable to retrieve device list, so return");
                return;
            }
            if (mDeviceList.size() > 0) {
                try {
                    mWearableInfo = mIUHostManager.getWearableStatus(mDeviceList.get(0).getDeviceID());
                    if (mWearableInfo == null) {
                        SLog.d("", "initConsumerDeviceInfo] Unable to retrieve deviceInfo, so return");
                        return;
                    }
                } catch (RemoteException e) {
                    SLog.e("", e.getMessage(), e);
                }
            }
        }

        /**
         * The model name is read first because it prefixes the preference file name for both
         * version lookups; on any failure both stored versions are reset to null.
         */
        private void initConsumerWeatherVersion(Context context) {
            if (mIUHostManager == null) {
                SLog.e("", "initConsumerWeatherVersion: mIUHostManager is null");
                return;
            }
            try {
                String model = mIUHostManager.getPreferenceWithFilename("bnr_wearableinfoforsamsungapps", null, "MODELNAME");
                String appVersion = mIUHostManager.getPreferenceWithFilename(model + "_bnr_installed_wgt_only_app", null, CONSUMER_WETHER_PACKAGE + "_appVersion");
                String appUpdateVersion = mIUHostManager.getPreferenceWithFilename(model + "_bnr_installed_wgt_only_app", null, CONSUMER_WETHER_PACKAGE + "_appUpdateVersion");
                SAWeatherSharedPreferences.setConsumerVersion(context, appVersion);
                SAWeatherSharedPreferences.setConsumerUpdateVersion(context, appUpdateVersion);
                SLog.d("", "initConsumerWeatherVersion : " + model + " " + appVersion + " " + appUpdateVersion);
            } catch (Exception e) {
                SLog.d("", "initConsumerWeatherVersion Failed");
                if (context != null) {
                    SAWeatherSharedPreferences.setConsumerVersion(context, null);
                    SAWeatherSharedPreferences.setConsumerUpdateVersion(context, null);
                }
                SLog.e("", e.getMessage(), e);
            }
        }

        public void bindService() {
            Intent mServiceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            // Targets the service in this app's own package rather than resolving the action
            // across apps.
            mServiceIntent.setPackage(mContext.getPackageName());
            SLog.d("", "bindService] mIsBound = " + mIsBound);
            // Binds when not yet bound or when the interface is missing. mIsBound takes
            // bindService's result, so a failed bind leaves it false.
            if (!mIsBound  || mIUHostManager == null) {
                SLog.d("", "bindService] do bind service");
                mIsBound = mContext.bindService(mServiceIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
            }
        }

        public void registerListener(OnPostConnectedListener listener) {
            mOnConnectedListener = listener;
        }

        public void unbindService() {
            SLog.d("", "unbindService] unbind called");
            if (mIsBound && mContext != null) {
                try {
                    // Cleared before unbinding so that the state reads unbound even if
                    // unbindService throws.
                    mIsBound = false;
                    SLog.d("", "unbindService] do unbind");
                    mContext.unbindService(mHMServiceConn);
                } catch (Exception e) {
                    SLog.d("", "unbindService] " + e.getMessage());
                }

            }
        }
    }
}
