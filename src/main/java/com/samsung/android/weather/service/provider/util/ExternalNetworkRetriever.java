/*
 * Forwards weather data requests to a remote IWeatherDataService through one process-wide
 * instance. Binding and the live binder belong to the shared WeatherDataServiceConnManager, and
 * each call here fetches the current binder and passes its arguments on. When a call throws, the
 * exception goes to handleRemoteException along with the ordinal of a request type. For a dead or
 * missing binder, the manager records that type as a pending job and schedules a rebind, and
 * callers read it back through getPendingJob to retry. Callers should bind with a connection
 * listener and wait for onServiceConnected before sending requests, because until then the binder
 * is null and every call fails.
 */
package com.samsung.android.weather.service.provider.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

import java.util.List;

public class ExternalNetworkRetriever implements INetworkRetriver {
    /**
     * Holds the application context, so the singleton never keeps an activity alive; it is null if
     * the first getInstance call passed null.
     */
    private Context                                     mContext = null;
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile ExternalNetworkRetriever    mProvider = null;
    /**
     * Shared connection manager, taken from its own singleton, that owns the binder, the bind
     * state and the pending job.
     */
    private WeatherDataServiceConnManager               mServiceManager = null;

    /**
     * Listener registered through bind; the manager relays service connect and disconnect events
     * to every registered listener.
     */
    public interface IWeatherServiceConnection {
        void onServiceConnected(ComponentName name, IWeatherDataService service);
        void onServiceDisconnected(ComponentName name);
    }

    private ExternalNetworkRetriever(Context context) {

        mContext = (context != null) ? context.getApplicationContext() : null;
        mServiceManager = WeatherDataServiceConnManager.getInstance(mContext);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ExternalNetworkRetriever getInstance(Context context) {
        if(mProvider == null) {
            synchronized (ExternalNetworkRetriever.class) {
                if(mProvider == null) {
                    mProvider = new ExternalNetworkRetriever(context);
                }
            }
        }
        return mProvider;
    }

    public void clean() {
    }

    /**
     * Registers the listener and then either starts a bind or, when a binder is already live,
     * posts onServiceConnected to that listener on the main thread.
     */
    public void bind(IWeatherServiceConnection conn) {
        mServiceManager.bindService(mContext, conn);
    }

    /**
     * Only removes the listener; the underlying service binding stays in place.
     */
    public void unbind(IWeatherServiceConnection conn) {
        mServiceManager.unbindService(conn);
    }

    /**
     * Read-and-clear: returns the job type recorded by the last failed call (or setPendingJob) and
     * resets it to -1.
     */
    public int getPendingJob() {
        return mServiceManager.getPendingJob();
    }

    public void setPendingJob(int type) {
        mServiceManager.setPendingJob(type);
    }

    @Override
    public boolean registerCallback(final IWeatherCallback callback) {
        boolean result = false;
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            result = servicebinder.registerCallback(callback);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
        return result;
    }

    @Override
    public boolean unregisterCallback(final IWeatherCallback callback) {
        boolean result = false;
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            result = servicebinder.unregisterCallback(callback);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
        return result;
    }

    @Override
    public boolean getWeatherBroadcast() {
        boolean result = false;
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getBroadcastData();
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.BROADCASTLIST.ordinal());
        }
        return result;
    }

    @Override
    public boolean getRecommendCities() {
        boolean result = false;
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            result = servicebinder.getRecommendCities();
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.RECOMMEND.ordinal());
        }
        return result;
    }

    @Override
    public boolean getTopCities(List<String> IdList, String language, int periodHour) {
        boolean result = false;
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getTopCities(IdList, language, periodHour);
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.BRIEFDATA.ordinal());
        }
        return result;
    }

    @Override
    public boolean getLocalWeather(String cityID, String language) {
        boolean result = false;
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getLocalWeather(cityID, language);
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.LOCAL.ordinal());
        }
        return result;
    }

    @Override
    public void getLocalWeatherList(List<String> idList, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getLocalWeatherList(idList, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.LOCALLIST.ordinal());
        }
    }

    @Override
    public void getBriefWeather(List<String> idList, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getBriefWeather(idList, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.LOCALLIST.ordinal());
        }
    }

    @Override
    public void getBriefWeather(String latitude, String longitude, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getBriefGeoWeather(latitude, longitude, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.GEOMARKERDATA.ordinal());
        }
    }

    @Override
    public void getGeoPosition(String latitude, String longitude, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getGeoPosition(latitude, longitude, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.GEOPOSITION.ordinal());
        }
    }

    @Override
    public void getAutoComplete(String query, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getAutoComplete(query, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal());
        }
    }

    @Override
    public void search(String query, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getSearch(query, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.SEARCH.ordinal());
        }
    }

    @Override
    public void getCurrentLocation(boolean forceGPS) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getCurrentLocation(forceGPS);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal());
        }
    }

    @Override
    public void notify(int cmd, Bundle data) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.notify(cmd, data);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
    }

    @Override
    public boolean refresh() {
        boolean result= false;
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.refresh();
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
        return result;
    }

    @Override
    public void cancel(int type) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.cancel(type);
        } catch (Exception e) {
            SLog.d("", "Cancel exception " + e.toString());
        }
    }

    @Override
    public void reportWrongCity(String cityID, String cityName, String state, String country, String email, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.sendReportWrongCity(cityID, cityName, state, country, email, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.REPORTWRONGCITY.ordinal());
        }
    }
    @Override
    public void getThemeCategories(String requestType, String categoryId, String language) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getThemeList(requestType, categoryId, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.THEMELIST.ordinal());
        }
    }

    @Override
    public void getMarketVersion(String packageName) {
        try {
            IWeatherDataService servicebinder = mServiceManager.getService();
            servicebinder.getMarketVersion(packageName);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.MARKETVERSION.ordinal());
        }
    }
}
