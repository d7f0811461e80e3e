/*
 * Receives broadcasts whose actions are weather database URIs and forwards each change to the
 * consumer this process set up: either a bound remote weather data service or an in-process
 * network retriever. One shared instance is created lazily, and the broadcast type given at first
 * creation decides in the constructor which consumer gets wired. Setting and weather-info changes
 * are packed and sent later on the main thread through one-shot handlers, while a database upgrade
 * triggers a refresh at once. destroy releases the binding and clears the shared instance, so a
 * later getInstance builds a fresh one.
 */
package com.samsung.android.weather.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

/**
 * Class for receiving data change broadcasts and notifying the data change when that receives
 *
 */
class WeatherContentObserver extends BroadcastReceiver {

    /**
     * These must keep the same values as WeatherSDKService's constants, because its config value
     * is passed through unchanged.
     */
    public static final int BROADCAST_TYPE_SERVICE = 0;
    public static final int BROADCAST_TYPE_INTERNAL = 1;
    private static final String LOG_TAG = WeatherContentObserver.class.getSimpleName();
    /**
     * This field is volatile so that the double-checked creation in getInstance shows other
     * threads a fully built instance.
     */
    private static volatile WeatherContentObserver mObserver = null;

    /**
     * It is set asynchronously in onServiceConnected. Until then, service-type notifications are
     * skipped, because mInternalProvider stays null for that type.
     */
    private IWeatherDataService mDataService = null;
    private InternalNetworkRetriever mInternalProvider = null;

    private Context mAppContext = null;

    /**
     * This stays false when bindService returns false or throws SecurityException.
     */
    private boolean mBound = false;

    /**
     * broadcastType matters only on the first call; later calls return the existing instance
     * whatever type they pass.
     */
    public static WeatherContentObserver getInstance(Context context, int broadcastType) {
        if (mObserver == null) {
            synchronized (WeatherContentObserver.class) {
                if (mObserver == null) {
                    mObserver = new WeatherContentObserver(context, broadcastType);
                    SLog.d(LOG_TAG, "New instance is created.");
                }
            }
        }

        return mObserver;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iService) {
            SLog.d("", "onServiceConnected");
            // This is the only place mDataService gets a non-null value.
            mDataService = IWeatherDataService.Stub.asInterface(iService);
        }

        public void onServiceDisconnected(ComponentName className) {
            SLog.d("", "onServiceDisConnected");
        }
    };

    private WeatherContentObserver(Context context, int broadcastType) {
        mAppContext = context.getApplicationContext();
        // Any other broadcastType leaves both consumers null, so broadcasts are parsed but reach
        // no one.
        if (broadcastType == BROADCAST_TYPE_SERVICE) {
            WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
            String servicePackage = config.getServicePackage();
            String serviceClass = config.getServiceClassName();
            Intent intent = new Intent();
            intent.setClassName(servicePackage, serviceClass);
            try {
                mBound = mAppContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        } else if (broadcastType == BROADCAST_TYPE_INTERNAL) {
            mInternalProvider = InternalNetworkRetriever.getInstance(mAppContext);
        }
    }

    public void destroy() {
        // only unbind a connection that was actually bound
        if (mBound) {
            mAppContext.unbindService(mConnection);
            mBound = false;
        }
        mDataService = null;
        // The singleton is cleared only if it still points here, so destroying a stale instance
        // cannot discard a newer one.
        synchronized (WeatherContentObserver.class) {
            if (mObserver == this) {
                mObserver = null;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string is itself the URI, because registerContentObserver adds each URI's
        // string form as an action. The parsed Uri therefore compares equal to the constants
        // below.
        Uri uri = Uri.parse(intent.getAction());
        SLog.d("", "onReceive(" + uri);
        if (WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI.equals(uri)||
                WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_WIDGET_COUNT.equals(uri)||
                WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI.equals(uri)||
                WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_WIDGET_BACKGROUND_SETTING_URI.equals(uri)||
                WeatherDBUriInfo.WEATHER_NOTIFICATION_URI.equals(uri)) {
            SLog.d("", "onReceive - notifySettingData");
			notifySettingDataChanged(uri);
        } else if (WeatherDBUriInfo.WEATHER_INFO_URI.equals(uri)) {
			SLog.d("", "onReceive - notifyWeatherInfoChanged");
			// A missing extra yields -1, which matches no change type, so nothing is forwarded.
			int type = intent.getIntExtra("type",-1);
			notifyWeatherInfoChanged(uri,type);//weather DB change type, e.g. ADD, REMOVE, CHANGEORDER
        } else if (WeatherDBUriInfo.WEATHER_UPGRADE_URI.equals(uri)) {
            SLog.d("", "onReceive - db upgrade uri");

            // The remote service takes priority; the internal retriever is used only when there is
            // no service proxy.
            if (mDataService != null) {
                try {
                    mDataService.refresh();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (mInternalProvider != null) {
                mInternalProvider.refresh();
            }
        }
    }

    private void notifySettingDataChanged(final Uri changedUri) {
        // A new main-looper handler runs the work once, so the DB read and the notify happen on
        // the main thread after onReceive has returned.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SettingInfo settingInfo =
                        DBRetriever.getInstance(mAppContext).getSettingInfo();
                // The stored setting info is reset and tagged with this broadcast's URI before
                // packing, so the receiver can tell which setting changed.
                settingInfo.clearChanges();
                settingInfo.setChangedUri(changedUri);

                Bundle bundle = RetrieverData.DATA.packData(settingInfo);
                if (mDataService != null) {
                    try {
                        // The SETTING constant's ordinal is the int the consumer receives as the
                        // change type.
                        mDataService.notify(WeatherDataServiceConstant.TYPE.SETTING.ordinal(), bundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (mInternalProvider != null) {
                    mInternalProvider.notify(WeatherDataServiceConstant.TYPE.SETTING.ordinal(), bundle);
                }

            }
        }.sendEmptyMessage(0);
    }

	private void notifyWeatherInfoChanged(final Uri changedUri, final int type) {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only ADD, REMOVE and CHANGEORDER are forwarded, each with an empty bundle. For
                // example, type -1 from a broadcast without the extra is dropped here.
                if (type == WeatherDataServiceConstant.TYPE.ADD.ordinal() || type == WeatherDataServiceConstant.TYPE.REMOVE.ordinal() || type == WeatherDataServiceConstant.TYPE.CHANGEORDER.ordinal()) {
                    Bundle bundle = new Bundle();
                    if (mDataService != null) {
                        try {
                            mDataService.notify(type, bundle);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else if (mInternalProvider != null) {
                        mInternalProvider.notify(type, bundle);
                    }
                }
            }
        }.sendEmptyMessage(0);
    }

	
}
