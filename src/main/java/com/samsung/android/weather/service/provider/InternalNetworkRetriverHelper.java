/*
 * Sends weather, location, search and recommendation requests for service clients and delivers
 * each result to the registered remote callbacks whose filter accepts that request type. Each
 * request method starts asynchronous work, such as a RequestManager call, the location helper, or
 * the refresh and migration helpers. The listener for that work packs the result with
 * RetrieverData under a TYPE ordinal and hands it to the shared ServiceBroadcastable. Refresh,
 * migration and location work is posted to the main looper through one-shot Handlers. A finished,
 * failed or timed-out migration always leads into a refresh. The refresh and migration listeners
 * register with their singleton helper before a start and detach once an outcome arrives.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.WeatherCityQuery;
import com.samsung.android.weather.network.IRequestManager.RequestListener;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.provider.WeatherLocationHelper.ILocationServiceCallback;
import com.samsung.android.weather.service.provider.refresh.IRefreshAdapter;
import com.samsung.android.weather.service.provider.refresh.RefreshContext;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class InternalNetworkRetriverHelper implements INetworkRetriver {
    /**
     * Owns the list of client callbacks that every request type reports to. Both broadcast methods
     * are synchronized because RemoteCallbackList allows only one beginBroadcast/finishBroadcast
     * pass at a time, and results can arrive from several request threads.
     */
    public static class ServiceBroadcastable {
        /**
         * RemoteCallbackList keys registrations by the callback's binder and drops an entry when
         * the client's process dies, so the count seen by beginBroadcast can shrink between
         * broadcasts.
         */
        protected final RemoteCallbackList<IWeatherCallback> callbacks = new RemoteCallbackList<>();

        /**
         * Each callback whose filter has the type gets onError with the error as a decimal string
         * and a bundle holding only request_type. For example, type 4 and error 7 produce
         * onError("7", {request_type: 4}), and callbacks without type 4 get nothing.
         */
        public synchronized void broadcastError(int type, int error) {
            try {
                int n = this.callbacks.beginBroadcast();
                // One bundle is built before the loop and the same instance goes to every matching
                // callback.
                Bundle b = new Bundle();
                b.putInt("request_type", type);
                SLog.d("", "broadcastError type : " + type + " error : " + error);
                for (int i = 0; i < n; i++) {
                    IWeatherCallback aCallback = this.callbacks.getBroadcastItem(i);
                    // getFilter is itself a remote call. If it throws RemoteException, this
                    // callback is skipped and the rest of the list still receives the broadcast.
                    WeatherCallbackFilter filter;
                    try {
                        filter = aCallback.getFilter();
                    } catch (RemoteException e) {
                        SLog.e("", "" + e.getLocalizedMessage());
                        continue;
                    }
                    // A callback that has no filter is treated like one that declines every type,
                    // so it receives neither errors nor responses.
                    if (filter == null || !filter.hasType(type)) {
                        SLog.d("", "broadcastError has no type" + aCallback.toString());
                    } else {
                        try {
                            aCallback.onError(String.valueOf(error), b);
                            SLog.d("", "broadcastError include type - " + aCallback.toString());
                        } catch (Exception e) {
                            SLog.e("", "broadcastError ] onError Exception " + e.getLocalizedMessage());
                        }
                    }
                }
            } catch (IllegalStateException e) {
                SLog.e("", "broadcastError] IllegalStateException " + e.getLocalizedMessage());
            } finally {
                this.callbacks.finishBroadcast();
            }
        }

        /**
         * The type is read from the bundle itself, so callers must pass a bundle that carries
         * request_type, as RetrieverData.pack and packList produce. A bundle without that key
         * reads as type 0 through Bundle.getInt's default.
         */
        public synchronized void broadcastResponse(Bundle bundle) {
            try {
                int n = this.callbacks.beginBroadcast();
                int type = bundle.getInt("request_type");
                SLog.eng("DEBUG", "broadcastResponse] # callback count : " + n);
                for (int i = 0; i < n; i++) {
                    IWeatherCallback aCallback = this.callbacks.getBroadcastItem(i);
                    WeatherCallbackFilter filter;
                    try {
                        filter = aCallback.getFilter();
                    } catch (RemoteException e) {
                        SLog.e("", "broadcastResponse] RemoteException " + e.getLocalizedMessage());
                        continue;
                    }
                    SLog.eng("", "broadcastResponse] # listener class : " + aCallback.toString());
                    if (filter == null || !filter.hasType(type)) {
                        SLog.eng("DEBUG", "broadcastResponse] skipped type : " + type);
                    } else {
                        try {
                            // The item is fetched again by index within the same broadcast pass,
                            // so it is the same callback whose filter was just checked.
                            this.callbacks.getBroadcastItem(i).onResponse(bundle);
                        } catch (Exception e) {
                            SLog.e("", "broadcastResponse ] onResponse Exception " + e.getLocalizedMessage());
                        }
                    }
                }
            } catch (IllegalStateException e) {
                SLog.e("", "broadcastResponse] IllegalStateException " + e.getLocalizedMessage());
            } finally {
                this.callbacks.finishBroadcast();
            }
        }

        /**
         * A null callback registers nothing and returns false. Otherwise the result comes from
         * RemoteCallbackList.register, which returns false when the callback's process is already
         * dead.
         */
        public boolean registerCallback(IWeatherCallback m) {
            boolean ret = false;
            if (m != null) {
                ret = this.callbacks.register(m);
                SLog.eng("DEBUG", "registerCallback] # listener class : " + m.toString());
            }
            SLog.eng("DEBUG", "registerCallback] # callback count : " + this.callbacks.getRegisteredCallbackCount());
            return ret;
        }

        /**
         * A null callback returns false. Otherwise the result is false when the callback was not
         * registered.
         */
        public boolean unregisterCallback(IWeatherCallback m) {
            boolean ret = false;
            if (m != null) {
                ret = this.callbacks.unregister(m);
                SLog.eng("DEBUG", "unregisterCallback] # listener class : " + m.toString());
            }
            SLog.eng("DEBUG", "unregisterCallback] # callback count : " + this.callbacks.getRegisteredCallbackCount());
            return ret;
        }
    }

    /**
     * Stores the application context, or null, so the helper does not keep a shorter-lived context
     * such as an Activity alive.
     */
    private Context mContext = null;
    private WeatherRefreshHelper mRefreshService = null;
    protected WeatherMigrationHelper mMigrationService = null;
    /**
     * Shared broadcaster passed in by the creator. Every result and error path dereferences it, so
     * it must be non-null.
     */
    private ServiceBroadcastable mBroadcastableCallback = null;
    private WeatherLocationHelper mCurrentLocationGetter = null;
    /**
     * Registered with the location helper in the constructor. It turns location results into
     * CURRENTLOC broadcasts, packing the WeatherInfo on success and passing the helper's error
     * code through unchanged.
     */
    private ILocationServiceCallback mCurrentLocationCallback = new ILocationServiceCallback() {
        @Override
        public void onError(int error) {
            InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.CURRENTLOC.ordinal(), error);
        }

        @Override
        public void onResponse(WeatherInfo data) {
            Bundle b = RetrieverData.pack(TYPE.CURRENTLOC.ordinal(), data).bundle;
            InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(b);
        }
    };
    /**
     * After migration completes, fails or times out, this listener detaches and then requests a
     * refresh, so migration is always followed by a refresh. onCanceled does neither, which leaves
     * the listener registered and starts no refresh.
     */
    protected WeatherMigrationHelper.IRefreshCallback mMigrationListener = new WeatherMigrationHelper.IRefreshCallback() {
        @Override
        public void onComplete(List<WeatherInfo> infos, List<WeatherInfo> failedCities) {
            // The listener unregisters before requestRefresh. The refresh itself runs later, from
            // a message posted to the main looper.
            InternalNetworkRetriverHelper.this.mMigrationService.unregisterCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
            InternalNetworkRetriverHelper.this.requestRefresh();
        }

        @Override
        public void onError(int error) {
            InternalNetworkRetriverHelper.this.mMigrationService.unregisterCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
            InternalNetworkRetriverHelper.this.requestRefresh();
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onTimerExpired() {
            InternalNetworkRetriverHelper.this.mMigrationService.unregisterCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
            InternalNetworkRetriverHelper.this.requestRefresh();
        }
    };
    /**
     * Reports each refresh outcome to clients as a REFRESH broadcast and then detaches.
     * requestRefresh registers it again before each start, so every started refresh has exactly
     * one listener attached.
     */
    private WeatherRefreshHelper.IRefreshCallback mRefreshListener = new WeatherRefreshHelper.IRefreshCallback() {
        @Override
        public void onComplete(Bundle bundle) {
            // The result is broadcast before the listener detaches. The bundle is packed under
            // REFRESH by broadcastResponse(int, Bundle).
            InternalNetworkRetriverHelper.this.broadcastResponse(TYPE.REFRESH.ordinal(), bundle);
            InternalNetworkRetriverHelper.this.mRefreshService.unregisterCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
        }

        @Override
        public void onError(int error) {
            // The refresh error code goes through broadcastInfos with no list. Any code other than
            // 1 becomes a REFRESH error broadcast.
            InternalNetworkRetriverHelper.this.broadcastInfos(TYPE.REFRESH, error, null);
            InternalNetworkRetriverHelper.this.mRefreshService.unregisterCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
        }

        @Override
        public void onCanceled() {
            // Detaches without a broadcast; requestRefresh registers the listener again.
            InternalNetworkRetriverHelper.this.mRefreshService.unregisterCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
        }

        @Override
        public void onTimerExpired() {
            // On timer expiry, clients see a REFRESH error with the fixed code 1020.
            InternalNetworkRetriverHelper.this.broadcastInfos(TYPE.REFRESH, 1020, null);
            InternalNetworkRetriverHelper.this.mRefreshService.unregisterCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
        }
    };

    /**
     * Reuses the singleton location, refresh and migration helpers for the application context.
     * The location callback is attached right away, so location results from the shared helper
     * reach this broadcaster before any request is made here.
     */
    public InternalNetworkRetriverHelper(Context context, ServiceBroadcastable broadcast) {
        this.mContext = context != null ? context.getApplicationContext() : null;
        this.mBroadcastableCallback = broadcast;
        this.mCurrentLocationGetter = WeatherLocationHelper.getInstance(this.mContext);
        this.mCurrentLocationGetter.registerCallback(this.mCurrentLocationCallback);
        this.mRefreshService = WeatherRefreshHelper.getInstance(this.mContext);
        this.mMigrationService = WeatherMigrationHelper.getInstance(this.mContext);
    }

    /**
     * Wraps a raw result bundle with RetrieverData.pack so it carries the request_type that
     * ServiceBroadcastable filters on.
     */
    private void broadcastResponse(int type, Bundle bundle) {
        this.mBroadcastableCallback.broadcastResponse(RetrieverData.pack(type, bundle).bundle);
    }

    /**
     * Wraps a list of parcelables with RetrieverData.packList under the given type before
     * broadcasting.
     */
    private void broadcastResponse(int type, ArrayList<? extends Parcelable> list) {
        this.mBroadcastableCallback.broadcastResponse(RetrieverData.packList(type, list).bundle);
    }

    /**
     * An error code of 1 is treated as success. For example, (REFRESH, 1, list) broadcasts the
     * packed list as a response, and (REFRESH, 7, null) becomes broadcastError(REFRESH.ordinal(),
     * 7).
     */
    private void broadcastInfos(TYPE type, int error, ArrayList<WeatherInfo> list) {
        if (1 == error) {
            broadcastResponse(type.ordinal(), list);
        } else {
            this.mBroadcastableCallback.broadcastError(type.ordinal(), error);
        }
    }

    /**
     * Returns true only when a stored list is non-empty and less than a week old. With a timestamp
     * from 3 days ago, |now - time| is about 259,200,000 ms, below 604,800,000 (7 × 24 × 3600 ×
     * 1000), so the method returns true. Because of Math.abs, a timestamp up to a week in the
     * future also counts as fresh. A denied permission, or a stale or missing list, returns false.
     */
    private boolean requestRecommendCities() {
        if (-1 == RetrieverUtil.checkSelfPermission(this.mContext, new String[]{"com.samsung.android.permission.CHINA_PERMISSION"})) {
            SLog.e("", "china permission denied");
            return false;
        }
        String value = WeatherCommonPreferences.getRecommendCities(this.mContext);
        long time = WeatherCommonPreferences.getRecommendUpdateTime(this.mContext);
        if (!TextUtils.isEmpty(value) && Math.abs(System.currentTimeMillis() - time) < 604800000) {
            SLog.d("", "It has been less than 1 week since the update of recommend cities check.");
            return true;
        }
        // The fetch runs asynchronously. Its listener stores the result and broadcasts RECOMMEND
        // to clients itself, separately from the false returned below.
        RequestManager.getInstance().getRecommendedCities(new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.RECOMMEND.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                ArrayList<RecommendInfo> list = RetrieverData.pack(TYPE.RECOMMEND.ordinal(), bundle).unpackDataList(RecommendInfo.class);
                // The list is serialized with the List<RecommendInfo> type from TypeToken. This
                // matches the fromJson call in getRecommendCities, so stored and read-back
                // elements have the same type.
                String jsonResponse = new Gson().toJson((Object) list, new TypeToken<List<RecommendInfo>>() {
                }.getType());
                // A non-empty list and its timestamp are written before the broadcast, so the next
                // getRecommendCities within a week serves this list from preferences.
                if (list != null && list.size() > 0) {
                    WeatherCommonPreferences.setRecommendCities(InternalNetworkRetriverHelper.this.mContext, jsonResponse);
                    WeatherCommonPreferences.setRecommendUpdateTime(InternalNetworkRetriverHelper.this.mContext, System.currentTimeMillis());
                }
                // Clients receive the network bundle repacked under RECOMMEND, not the JSON string
                // that was stored.
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(RetrieverData.pack(TYPE.RECOMMEND.ordinal(), bundle).bundle);
            }
        });
        return false;
    }

    /**
     * The refresh state is checked when the main-looper message runs, not when this method is
     * called. A refresh starts only if the state is then 0. The listener is registered before
     * start so that outcomes reported during start are received.
     */
    private void requestRefresh() {
        // A new Handler is bound to the main looper on each call. sendEmptyMessage(0) moves the
        // work from the calling thread, often a binder thread, onto the main thread.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (InternalNetworkRetriverHelper.this.mRefreshService.getRefreshState() == 0) {
                    InternalNetworkRetriverHelper.this.mRefreshService.registerCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
                    IRefreshAdapter<WeatherInfo> adapter = RefreshContext.getAdapter(InternalNetworkRetriverHelper.this.mContext);
                    if (adapter != null) {
                        InternalNetworkRetriverHelper.this.mRefreshService.start(adapter);
                    }
                }
            }
        }.sendEmptyMessage(0);
    }

    /**
     * On the main thread, a migration whose state is 1 is canceled first. The listener is then
     * attached and a new migration started, and the listener's callbacks lead into requestRefresh.
     */
    protected void requestMigration() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == InternalNetworkRetriverHelper.this.mMigrationService.getMigrationState()) {
                    InternalNetworkRetriverHelper.this.mMigrationService.cancel();
                }
                InternalNetworkRetriverHelper.this.mMigrationService.registerCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
                InternalNetworkRetriverHelper.this.mMigrationService.start();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * CURRENTLOC always cancels the location helper when one exists. REFRESH cancels only when the
     * refresh state is 1. Every other request type is only logged.
     */
    @Override
    public void cancel(int request) {
        SLog.d("", "cancelRequest : " + request);
        if (request == TYPE.CURRENTLOC.ordinal()) {
            if (this.mCurrentLocationGetter != null) {
                this.mCurrentLocationGetter.cancel();
            }
        } else if (request == TYPE.REFRESH.ordinal() && 1 == this.mRefreshService.getRefreshState()) {
            this.mRefreshService.cancel();
        }
    }

    /**
     * On CMA devices the local city database answers synchronously, and the response is broadcast
     * from the calling thread. Otherwise the query goes to the network. Both paths add the query
     * under searchquery so a client can tell which query a result answers.
     */
    @Override
    public void getAutoComplete(final String query, String lang) {
        if (DeviceUtil.isCMA()) {
            WeatherCityQuery weatherCityQuery = WeatherCityQuery.getInstance(this.mContext);
            // Without a city-query instance, the CMA path returns without broadcasting either a
            // response or an error.
            if (weatherCityQuery != null) {
                ArrayList<SearchInfo> list = (ArrayList) weatherCityQuery.getAutoComplete(query);
                RetrieverData retrieverData = RetrieverData.packList(TYPE.AUTOCOMPLETE.ordinal(), list);
                retrieverData.putDataString("searchquery", query);
                this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
                return;
            }
            return;
        }
        RequestManager.getInstance().getAutoComplete(query, lang, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.AUTOCOMPLETE.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.AUTOCOMPLETE.ordinal(), bundle);
                retrieverData.putDataString("searchquery", query);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
    }

    /**
     * Fetches brief weather for a coordinate pair and broadcasts it as GEOMARKERDATA.
     */
    @Override
    public void getBriefWeather(String lat, String lon, String lang) {
        RequestManager.getInstance().getGeoMarkerData(this.mContext, lat, lon, lang, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.GEOMARKERDATA.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.GEOMARKERDATA.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
    }

    /**
     * Fetches brief weather for a list of cities and broadcasts it as MARKERDATA.
     */
    @Override
    public void getBriefWeather(List<String> cities, String language) {
        RequestManager.getInstance().getMarkerData(cities, language, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.MARKERDATA.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.MARKERDATA.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
    }

    /**
     * Runs on the main thread. requestPermission is called only when checkSelfPermission does not
     * return 0, and the location update starts only if one of them returns 0. Any pending location
     * request is canceled before the new one. Results arrive through mCurrentLocationCallback as
     * CURRENTLOC broadcasts.
     */
    @Override
    public void getCurrentLocation(final boolean isAddCity) {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (RetrieverUtil.checkSelfPermission(InternalNetworkRetriverHelper.this.mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "com.samsung.android.permission.CHINA_PERMISSION"}) == 0 || RetrieverUtil.requestPermission(InternalNetworkRetriverHelper.this.mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "com.samsung.android.permission.CHINA_PERMISSION"}) == 0) {
                    InternalNetworkRetriverHelper.this.mCurrentLocationGetter.cancel();
                    InternalNetworkRetriverHelper.this.mCurrentLocationGetter.requestLocationUpdate(InternalNetworkRetriverHelper.this.mContext, isAddCity);
                }
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Uses the coordinate form of RequestManager.getLocalWeather, but tags both results and errors
     * as GEOPOSITION.
     */
    @Override
    public void getGeoPosition(String lat, String lon, String lang) {
        RequestManager.getInstance().getLocalWeather(this.mContext, lat, lon, lang, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.GEOPOSITION.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.GEOPOSITION.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
    }

    /**
     * Returns true as soon as the request is issued. The outcome reaches clients only as a LOCAL
     * broadcast.
     */
    @Override
    public boolean getLocalWeather(String cityid, String geoposition) {
        RequestManager.getInstance().getLocalWeather(cityid, geoposition, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.LOCAL.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.LOCAL.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
        return true;
    }

    /**
     * Requests weather for several cities at once and reports the outcome as LOCALLIST.
     */
    @Override
    public void getLocalWeatherList(List<String> cities, String language) {
        RequestManager.getInstance().getLocalWeather(cities, language, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.LOCALLIST.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.LOCALLIST.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
    }

    /**
     * When checkSelfPermission returns -1, the method only logs, and clients receive no
     * MARKETVERSION broadcast. Otherwise the update check result or its error is broadcast as
     * MARKETVERSION.
     */
    @Override
    public void getMarketVersion(String packageName) {
        if (-1 == RetrieverUtil.checkSelfPermission(this.mContext, new String[]{"com.samsung.android.permission.CHINA_PERMISSION"})) {
            SLog.e("", "china permission denied");
        } else {
            RequestManager.getInstance().checkAppsUpdate(this.mContext, new RequestListener() {
                @Override
                public void onError(int error) {
                    InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.MARKETVERSION.ordinal(), error);
                }

                @Override
                public void onResponse(Bundle bundle) {
                    RetrieverData retrieverData = RetrieverData.pack(TYPE.MARKETVERSION.ordinal(), bundle);
                    InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
                }
            });
        }
    }

    /**
     * Permission denied returns false with no broadcast. A stale or missing cache starts a fetch
     * and returns false, and that fetch broadcasts later. With a fresh cache, CMA devices and an
     * empty stored value broadcast RECOMMEND error 0 and return false. A stored non-empty list is
     * broadcast as a RECOMMEND response and returns true. A stored empty list returns false with
     * no broadcast.
     */
    @Override
    public boolean getRecommendCities() {
        if (-1 == RetrieverUtil.checkSelfPermission(this.mContext, new String[]{"com.samsung.android.permission.CHINA_PERMISSION"})) {
            SLog.e("", "china permission denied");
            return false;
        } else if (!requestRecommendCities()) {
            return false;
        } else {
            if (DeviceUtil.isCMA()) {
                this.mBroadcastableCallback.broadcastError(TYPE.RECOMMEND.ordinal(), 0);
                return false;
            }
            String value = WeatherCommonPreferences.getRecommendCities(this.mContext);
            if (TextUtils.isEmpty(value)) {
                this.mBroadcastableCallback.broadcastError(TYPE.RECOMMEND.ordinal(), 0);
                return false;
            }
            // The stored JSON is read back with the same List<RecommendInfo> type that
            // requestRecommendCities wrote it with.
            ArrayList<RecommendInfo> list = (ArrayList) new Gson().fromJson(value, new TypeToken<List<RecommendInfo>>() {
            }.getType());
            if (list.size() > 0) {
                RetrieverData data = RetrieverData.packList(TYPE.RECOMMEND.ordinal(), list);
                this.mBroadcastableCallback.broadcastResponse(data.bundle);
                return true;
            }
            return false;
        }
    }

    /**
     * The device language from DeviceUtil is added to the caller's category arguments, and the
     * result is broadcast as THEMELIST.
     */
    @Override
    public void getThemeCategories(String categoryDate, String categoryId, String categoryName) {
        RequestManager.getInstance().getThemeCategories(categoryDate, categoryId, categoryName, DeviceUtil.getLanguage(this.mContext), new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.THEMELIST.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.THEMELIST.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
    }

    /**
     * ids, key and position are passed through unchanged to getBriefData. The method returns true
     * once the request is issued, and the outcome is broadcast as BRIEFDATA.
     */
    @Override
    public boolean getTopCities(List<String> ids, String key, int position) {
        RequestManager.getInstance().getBriefData(ids, key, position, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.BRIEFDATA.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.BRIEFDATA.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
        return true;
    }

    /**
     * Always returns true after issuing the request. Results and errors reach clients as
     * BROADCASTLIST.
     */
    @Override
    public boolean getWeatherBroadcast() {
        RequestManager.getInstance().getWeatherBroadcast(new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.BROADCASTLIST.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.BROADCASTLIST.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
        return true;
    }

    /**
     * Pushes a bundle supplied by the caller to clients under the given type, packing it with
     * RetrieverData.pack like every other response.
     */
    @Override
    public void notify(int type, Bundle data) {
        broadcastResponse(type, data);
    }

    /**
     * On JPN devices with the force-refresh preference set, migration runs first and
     * mMigrationListener then starts the refresh. The method returns true even when requestRefresh
     * later skips starting because the refresh state is not 0.
     */
    @Override
    public boolean refresh() {
        if (DeviceUtil.isJPN() && WeatherCommonPreferences.isForceRefreshPreference(this.mContext)) {
            requestMigration();
        } else {
            requestRefresh();
        }
        return true;
    }

    /**
     * Passes the callback to the shared broadcaster, which returns false for null.
     */
    @Override
    public boolean registerCallback(IWeatherCallback serviceCallback) {
        return this.mBroadcastableCallback.registerCallback(serviceCallback);
    }

    /**
     * Sends a wrong-city report with the caller's fields unchanged and broadcasts the outcome as
     * REFRESHWRONGCITY's counterpart, REPORTWRONGCITY.
     */
    @Override
    public void reportWrongCity(String cityid, String cityname, String countryName, String immorCount, String mail, String feedback) {
        RequestManager.getInstance().sendReportWrongCity(cityid, cityname, countryName, immorCount, mail, feedback, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.REPORTWRONGCITY.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData data = RetrieverData.pack(TYPE.REPORTWRONGCITY.ordinal(), bundle);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }
        });
    }

    /**
     * Only a successful response carries the query under searchquery. An error broadcast carries
     * just the SEARCH type.
     */
    @Override
    public void search(final String query, String lang) {
        RequestManager.getInstance().search(query, lang, new RequestListener() {
            @Override
            public void onError(int error) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.SEARCH.ordinal(), error);
            }

            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(TYPE.SEARCH.ordinal(), bundle);
                retrieverData.putDataString("searchquery", query);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        });
    }

    /**
     * Any exception from the broadcaster is logged and reported as false, so unregistering never
     * throws to the service caller.
     */
    @Override
    public boolean unregisterCallback(IWeatherCallback serviceCallback) {
        boolean ret = false;
        try {
            ret = this.mBroadcastableCallback.unregisterCallback(serviceCallback);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return ret;
    }
}
