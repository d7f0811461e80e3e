/*
 * Turns each weather query into one or more Volley requests on a single queue, and reports the
 * outcome to a RequestListener as a packed Bundle or as an error code. Each public method asks
 * RequestHelperFactory for helpers that describe the call. It wraps them in WeatherRequest objects
 * bound to an AbsNetworkCallback and adds them to the queue. Callbacks follow paged results by
 * queuing the helper's next request with the same callback. The multi-city methods keep a counter
 * and a list inside one shared callback, so the listener is called only when the count of
 * outstanding requests reaches zero.
 */
package com.samsung.android.weather.network.v1.request;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.v1.request.etc.UpdateCheck;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements IRequestManager as a process-wide singleton. Every public method only enqueues work
 * and returns; results arrive later through the listener.
 */
public class RequestManagerV1 implements IRequestManager {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance once another thread has published it.
     */
    private static volatile RequestManagerV1 mInstance;

    /**
     * The queue and every helper are built from this application context, not from the context a
     * caller passes to a method.
     */
    private Context mAppContext;
    private RequestQueue mVolleyQueue; //shared one queue for the app

    private RequestManagerV1(Context context) {
        mAppContext = context;
        mVolleyQueue = WeatherVolley.newRequestQueue(mAppContext);
    }

    /**
     * Returns null for a null context. Otherwise it creates the instance under the class lock the
     * first time, and returns that same object on later calls.
     */
    public static RequestManagerV1 getInstance(Context context) {
        if (context == null) return null;

        final Context appContext = context.getApplicationContext();

        // The outer test lets callers skip the lock once an instance exists. Only the inner null
        // check decides creation, so an instance made with another application context is returned
        // unchanged.
        if (mInstance == null || appContext != mInstance.mAppContext) {
            synchronized (RequestManagerV1.class) {
                if(mInstance == null) {
                    mInstance = new RequestManagerV1(appContext);
                }
            }
        }

        return mInstance;
    }

    /**
     * Queues the follow-up request a helper produced and reuses the caller's callback. That
     * callback's counters and lists therefore keep accumulating across the whole chain of
     * requests.
     */
    private <T> WeatherRequest requestNextForMoreData(IRequestHelper<T> helper, AbsNetworkCallback<T> callback) {

        Request req = new WeatherRequest<T>(0, helper, callback);
        // Caching is off for every request in this class, so Volley neither stores these responses
        // nor serves them from its cache.
        req.setShouldCache(false);
        // The helper's tag is set on each request so that a filter passed to cancelAll can pick it
        // out.
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);

        return (WeatherRequest)req;
    }

    /**
     * Cancels every queued or running request that the filter accepts, on the one shared queue.
     */
    public void cancelAll(RequestQueue.RequestFilter filter) {
        mVolleyQueue.cancelAll(filter);
    }


    @Override
    public String getNetworkAPIVersion() {
        final String supported = "Not Supported.";
        final String version = "1";

        // Region flags are checked in this order. TWC or ACC, KOR and WCN all give "1", JPN gives
        // "2", and any other device gets the "Not Supported." text.
        if (DeviceUtil.isTWC() || DeviceUtil.isACC()
            ) {
            return version;
        } else if (DeviceUtil.isKOR()) {
            return version;
        } else if (DeviceUtil.isWCN()) {
            return version;
        } else if (DeviceUtil.isJPN()) {
            return "2";
        }

        return supported;
    }

    @Override
    public void getLocalWeather(Context context, String locationKey, String forecastDay,
                                String lang, final RequestListener listener) {

        // Built with the stored application context; the context argument is not used for the
        // helper.
        final IRequestHelper<WeatherInfo> helper = RequestHelperFactory.getGeoPositionHelper(
                                mAppContext, locationKey, forecastDay, lang);

        AbsNetworkCallback callback = new AbsNetworkCallback<WeatherInfo>() {
            @Override
            protected void proceedResult(IRequestHelper<WeatherInfo> helper) {
                if(helper.getStatusCode() == 204) {
                    listener.onError(204);
                    return;
                }

                // A helper that returns a next request still has more to fetch. Only the helper
                // with no next request has its result packed and sent to the listener.
                if(helper.getNextRequest() != null) {
                    requestNextForMoreData(helper.getNextRequest(), this);

                } else {
                    // packData wraps a single object. The calls that return lists use packDataList
                    // instead.
                    Bundle data = RetrieverData.DATA.packData(helper.getResult());
                    listener.onResponse(data);
                }
            }
            @Override
            protected void sendErrResponse(int errCode) {
                listener.onError(errCode);
            }
        };

        WeatherRequest req = new WeatherRequest<WeatherInfo>(
                0, helper, callback);
        req.setShouldCache(false);
        req.setTag(helper.getTag());

        // Adding the request is the last step. The listener is reached later, only through the
        // callback's proceedResult or sendErrResponse.
        mVolleyQueue.add(req);

    }


    @Override
    public void getLocalWeather(List<String> cities, String lang, final RequestListener listener) {

        // Fetches weather for several cities, either in one combined request or in one request per
        // helper with the results gathered together.
        final List<IRequestHelper<WeatherInfo>> helpers =
                                RequestHelperFactory.getMultiLocalWeatherHelper(
                                            mAppContext, cities, lang);

        // The helper list must be non-empty, because element 0 decides the mode. When that helper
        // supports multi-requests, it alone carries all the cities.
        if (helpers.get(0).IsMultiRequestSupport()) {
            // The raw cast lets a helper typed for WeatherInfo serve a request and callback typed
            // for ArrayList<WeatherInfo>.
            Request req = new WeatherRequest<ArrayList<WeatherInfo>>(
                    0, (IRequestHelper) helpers.get(0),
                    new AbsNetworkCallback<ArrayList<WeatherInfo>>() {
                        @Override
                        protected void proceedResult(IRequestHelper<ArrayList<WeatherInfo>> helper) {

                            if(helper.getNextRequest() != null) {
                                requestNextForMoreData(helper.getNextRequest(), this);

                            } else {
                                Bundle data = RetrieverData.DATA.packDataList(helper.getResult());
                                listener.onResponse(data);
                            }

                        }
                        @Override
                        protected void sendErrResponse(int errCode) {
                            listener.onError(errCode);
                        }
                    });

            req.setShouldCache(false);
            req.setTag(helpers.get(0).getTag());

            mVolleyQueue.add(req);
            return;
        }

        // One callback instance is shared by all the per-city requests, so its counter and list
        // are common state for the whole call.
        AbsNetworkCallback callback = new AbsNetworkCallback<WeatherInfo>() {
            //simple communication between threads
            AtomicInteger reponseCounter = new AtomicInteger(helpers.size());
            // Results are stored in the order the requests complete, not in the order of the
            // cities.
            ArrayList<WeatherInfo> responseList = new ArrayList<>();

            // Synchronized so that concurrent deliveries add to the list and test the counter one
            // at a time.
            @Override
            protected synchronized void proceedResult(IRequestHelper<WeatherInfo> helper) {
                if(helper.getNextRequest() != null) {
                    requestNextForMoreData(helper.getNextRequest(), this);

                } else {
                    responseList.add(helper.getResult());

                    // Example with three cities: the counter starts at 3, and the third finished
                    // chain takes it to 0 and sends the list. Follow-up pages do not decrement, so
                    // each city counts once.
                    if (reponseCounter.decrementAndGet() == 0) {
                        Bundle data = RetrieverData.DATA.packDataList(responseList);
                        listener.onResponse(data);
                    }
                }

            }
            @Override
            protected void sendErrResponse(int errCode) {
                // Failures also decrement. The listener is called by whichever completion brings
                // the counter to zero: onResponse with the list if that completion was a success,
                // onError if it was a failure.
                if (reponseCounter.decrementAndGet() == 0) {
                    listener.onError(errCode);
                }
            }
        };

        // All the requests are queued together; the queue decides the order in which they finish.
        for (IRequestHelper helper :  helpers) {
            Request req = new WeatherRequest<WeatherInfo>(
                    0, helper, callback);
            req.setShouldCache(false);
            req.setTag(helper.getTag());

            mVolleyQueue.add(req);
        }
    }



    @Override
    public void getMarkerData(List<String> cities, String lang, final RequestListener listener) {
        final List<IRequestHelper<BriefInfo>> helpers =
                RequestHelperFactory.getMarkerDataHelper(mAppContext, cities, lang);

        // Uses the same split as the multi-city weather call: one combined request when the first
        // helper supports it, otherwise one request per helper sharing a counter.
        if (helpers.get(0).IsMultiRequestSupport()) {
            Request req = new WeatherRequest<ArrayList<BriefInfo>>(
                            0, (IRequestHelper) helpers.get(0),
                            new AbsNetworkCallback<ArrayList<BriefInfo>>() {
                                @Override
                                protected void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {

                                    if(helper.getNextRequest() != null) {
                                        requestNextForMoreData(helper.getNextRequest(), this);

                                    } else {
                                        Bundle data = RetrieverData.DATA.packDataList(helper.getResult());
                                        listener.onResponse(data);
                                    }
                                }
                                @Override
                                protected void sendErrResponse(int errCode) {
                                    listener.onError(errCode);
                                }
            });

            req.setShouldCache(false);
            req.setTag(helpers.get(0).getTag());

            mVolleyQueue.add(req);
            return;
        }

        AbsNetworkCallback callback = new AbsNetworkCallback<BriefInfo>() {
            //simple communication between threads
            AtomicInteger reponseCounter = new AtomicInteger(helpers.size());
            ArrayList<BriefInfo> responseList = new ArrayList<>();

            @Override
            protected synchronized void proceedResult(IRequestHelper<BriefInfo> helper) {
                // Unlike the weather variant, every result is added before the counter is checked.
                // A next request is looked at only on the completion that brings the counter to
                // zero.
                responseList.add(helper.getResult());

                if (reponseCounter.decrementAndGet() == 0) {
                    if(helper.getNextRequest() != null) {
                        // Raising the counter back to 1 keeps the total open while the follow-up
                        // runs. Its completion brings the counter to zero again, and then it
                        // either delivers or chains further.
                        reponseCounter.incrementAndGet();
                        requestNextForMoreData(helper.getNextRequest(), this);

                    } else {
                        Bundle data = RetrieverData.DATA.packDataList(responseList);
                        listener.onResponse(data);
                    }
                }
            }
            @Override
            protected void sendErrResponse(int errCode) {
                if (reponseCounter.decrementAndGet() == 0) {
                    listener.onError(errCode);
                }
            }
        };

        for (IRequestHelper<BriefInfo> helper : helpers) {
            Request req = new WeatherRequest<BriefInfo>(0, helper, callback);
            req.setShouldCache(false);
            req.setTag(helper.getTag());

            mVolleyQueue.add(req);
        }
    }


    @Override
    public void getLocalWeather(String key, String lang, final RequestListener listener) {

        // Single-city request by key. Next requests are followed until a helper has none, and only
        // that last helper's result is packed.
        IRequestHelper helper = RequestHelperFactory.getLocalWeatherHelper(mAppContext, key, lang);

        Request req = new WeatherRequest<WeatherInfo>(0, helper,
                new AbsNetworkCallback<WeatherInfo>() {

                    @Override
                    protected void proceedResult(IRequestHelper<WeatherInfo> helper) {
                        if(helper.getNextRequest() != null) {
                            requestNextForMoreData(helper.getNextRequest(), this);

                        } else {
                            Bundle data = RetrieverData.DATA.packData(helper.getResult());
                            listener.onResponse(data);
                        }

                    }
                    @Override
                    protected void sendErrResponse(int errCode) {
                        listener.onError(errCode);
                    }
                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());
        mVolleyQueue.add(req);

    }

    @Override
    public void getWeatherBroadcast(final RequestListener listener) {

        IRequestHelper<ArrayList<BroadCastInfo>> helper = RequestHelperFactory.getVideoHelper(mAppContext);
        Request req = new WeatherRequest<ArrayList<BroadCastInfo>>(
                0, helper,
                new AbsNetworkCallback<ArrayList<BroadCastInfo>>() {

                    @Override
                    protected void proceedResult(IRequestHelper<ArrayList<BroadCastInfo>> helper) {

                        // This callback does not follow next requests; the list from this one
                        // response is packed as it is.
                        Bundle data = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(data);
                    }
                    @Override
                    protected void sendErrResponse(int errCode) {
                        listener.onError(errCode);
                    }
                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }

    @Override
    public void getThemeCategories(String lat, String lon, String lang, String type,
                                   final RequestListener listener) {

        IRequestHelper<ArrayList<ThemeInfo>> helper =
                                RequestHelperFactory.getThemeListHelper(mAppContext, lat, lon, lang);

        Request req = new WeatherRequest<ArrayList<ThemeInfo>>(
                0, helper,
                new AbsNetworkCallback<ArrayList<ThemeInfo>>() {

                    @Override
                    protected void proceedResult(IRequestHelper<ArrayList<ThemeInfo>> helper) {

                        // Like the broadcast call, this delivers the single response's list with
                        // no paging.
                        Bundle data = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(data);
                    }
                    @Override
                    protected void sendErrResponse(int errCode) {
                        listener.onError(errCode);
                    }
                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }


    @Override
    public void getRecommendedCities(final RequestListener listener) {

        // Takes no query arguments; the factory builds the helper from the application context
        // alone.
        IRequestHelper<ArrayList<RecommendInfo>> helper = RequestHelperFactory.getRecommendHelper(mAppContext);

        Request req = new WeatherRequest<ArrayList<RecommendInfo>>(
                0, helper,
                new AbsNetworkCallback<ArrayList<RecommendInfo>>() {

                    @Override
                    protected void proceedResult(IRequestHelper<ArrayList<RecommendInfo>> helper) {

                        Bundle data = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(data);
                    }
                    @Override
                    protected void sendErrResponse(int errCode) {
                        listener.onError(errCode);
                    }
                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }


    @Override
    public void getBriefData(final List<String> cities, final String lat_lon, int lang,
                             final RequestListener listener) {

        // Asks for several helpers covering the cities. A null list means no split, and one helper
        // then handles all the cities.
        final List<IRequestHelper<ArrayList<BriefInfo>>> helpers =
                RequestHelperFactory.getMultiBriefDataHelper(mAppContext, cities, lat_lon, lang,
                                            30);

        if(helpers == null) {
            IRequestHelper<ArrayList<BriefInfo>> helper =
                    RequestHelperFactory.getBriefDataHelper(mAppContext, cities, lat_lon, lang);

            Request req = new WeatherRequest<ArrayList<BriefInfo>>(
                    0, helper,
                    new AbsNetworkCallback<ArrayList<BriefInfo>>() {

                        // Collects the results of every page in the chain, so the listener
                        // receives all of them together.
                        ArrayList<BriefInfo> responseResult = new ArrayList<>();

                        @Override
                        protected void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {
                            responseResult.addAll(helper.getResult());

                            if(helper.getNextRequest() != null) {
                                requestNextForMoreData(helper.getNextRequest(), this);

                            } else {
                                Bundle data = RetrieverData.DATA.packDataList(responseResult);
                                listener.onResponse(data);
                            }

                        }
                        @Override
                        protected void sendErrResponse(int errCode) {
                            // A failure after some pages have arrived still reports success, with
                            // the pages gathered so far. onError is sent only when nothing was
                            // collected.
                            if(responseResult.size() > 0) {
                                Bundle data = RetrieverData.DATA.packDataList(responseResult);
                                listener.onResponse(data);

                            } else {
                                listener.onError(errCode);
                            }
                        }
                    });

            req.setShouldCache(false);
            req.setTag(helper.getTag());

            mVolleyQueue.add(req);
            return;
        }

        AbsNetworkCallback callback = new AbsNetworkCallback<ArrayList<BriefInfo>>() {
            //simple communication between threads
            AtomicInteger reponseCounter = new AtomicInteger(helpers.size());
            ArrayList<BriefInfo> responseList = new ArrayList<>();

            @Override
            protected synchronized void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {
                // A helper with a next request returns before touching the counter. Each original
                // helper therefore counts once, at the end of its chain.
                if(helper.getNextRequest() != null) {
                    requestNextForMoreData(helper.getNextRequest(), this);
                    return;
                }

                responseList.addAll(helper.getResult());
                // Logs the size of this helper's result and the running total of the merged list.
                SLog.d("", "requestBriefData] response list size=" +
                                    (helper.getResult() != null ? helper.getResult().size() : "null") +
                                    ", mapData list size=" + responseList.size());

                if (reponseCounter.decrementAndGet() == 0) {
                    Bundle data = RetrieverData.DATA.packDataList(responseList);
                    listener.onResponse(data);
                }

            }
            @Override
            protected void sendErrResponse(int errCode) {
                // The completion that brings the counter to zero reports the collected results if
                // there are any. It sends an error only when the list is empty.
                if (reponseCounter.decrementAndGet() == 0) {

                    if(responseList != null && responseList.size() > 0) {
                        SLog.d("", "requestBriefData] error, but exist mapData list size=" + responseList.size());
                        Bundle data = RetrieverData.DATA.packDataList(responseList);
                        listener.onResponse(data);

                    } else {
                        listener.onError(errCode);
                    }
                }
            }
        };

        for (IRequestHelper helper :  helpers) {
            Request req = new WeatherRequest<ArrayList<BriefInfo>>(
                    0, helper, callback);
            req.setShouldCache(false);
            req.setTag(helper.getTag());

            mVolleyQueue.add(req);
        }
    }


    @Override
    public void getGeoMarkerData(Context context, String key, String day, String lang,
                                 final RequestListener listener) {

        final IRequestHelper<BriefInfo> helper =
                                RequestHelperFactory.getGeoMarkerDataHelper(
                                        mAppContext, key, day, lang);

        Request req = new WeatherRequest<BriefInfo>(0, helper,
                            new AbsNetworkCallback<BriefInfo>() {

                                @Override
                                protected void proceedResult(IRequestHelper<BriefInfo> helper) {
                                    // Follows next requests, then delivers the final helper's
                                    // single BriefInfo.
                                    if(helper.getNextRequest() != null) {
                                        requestNextForMoreData(helper.getNextRequest(), this);
                                        return;
                                    }

                                    Bundle data = RetrieverData.DATA.packData(helper.getResult());
                                    SLog.d("", "requestGeoMarkerData_Result] " + String.valueOf(helper.getResult()));
                                    listener.onResponse(data);
                                }
                                @Override
                                protected void sendErrResponse(int errCode) {
                                    listener.onError(errCode);
                                }
                    });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }


    @Override
    public void checkAppsUpdate(Context context, final RequestListener listener) {

        // UpdateCheck is built directly rather than through the factory. It takes the package name
        // from the caller's context and the application context for everything else.
        IRequestHelper<UpdateCheckInfo> helper =
                new UpdateCheck(mAppContext, context.getPackageName());

        Request req = new WeatherRequest<UpdateCheckInfo>(
                0, helper,
                new AbsNetworkCallback<UpdateCheckInfo>() {

                    @Override
                    protected void proceedResult(IRequestHelper<UpdateCheckInfo> helper) {

                        Bundle data = RetrieverData.DATA.packData(helper.getResult());
                        listener.onResponse(data);
                    }
                    @Override
                    protected void sendErrResponse(int errCode) {
                        listener.onError(errCode);
                    }
                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }

    @Override
    public void search(String locationKey, String lang, final RequestListener listener) {

        // Search and autocomplete differ only in the helper they build. Both deliver a packed list
        // of SearchInfo from a single response.
        IRequestHelper<ArrayList<SearchInfo>> helper =
                                RequestHelperFactory.getSearchHelper(mAppContext, locationKey, lang);

        Request req = new WeatherRequest<ArrayList<SearchInfo>>(
                                0, helper,
                                new AbsNetworkCallback<ArrayList<SearchInfo>>() {

                                    @Override
                                    protected void proceedResult(
                                            IRequestHelper<ArrayList<SearchInfo>> helper) {
                                        Bundle data = RetrieverData.DATA.packDataList(helper.getResult());
                                        listener.onResponse(data);
                                    }
                                    @Override
                                    protected void sendErrResponse(int errCode) {
                                        listener.onError(errCode);
                                    }
                                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }

    @Override
    public void getAutoComplete(String locationKey, String lang, final RequestListener listener) {

        IRequestHelper<ArrayList<SearchInfo>> helper =
                            RequestHelperFactory.getAutoCompleteHelper(mAppContext, locationKey, lang);

        Request req = new WeatherRequest<ArrayList<SearchInfo>>(
                0, helper,
                new AbsNetworkCallback<ArrayList<SearchInfo>>() {

                    @Override
                    protected void proceedResult(IRequestHelper<ArrayList<SearchInfo>> helper) {

                        Bundle data = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(data);
                    }
                    @Override
                    protected void sendErrResponse(int errCode) {
                        listener.onError(errCode);
                    }
                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }

    @Override
    public void sendReportWrongCity(String accuweatherKey, String samsungKey, String lat,
                                    String lon, String type, String comments,
                                    final RequestListener listener) {

        // The keys, coordinates, type and comments all go to the helper. The reply is one
        // ReportWrongCityInfo, packed as a single item.
        IRequestHelper<ReportWrongCityInfo> helper =
            RequestHelperFactory.getReportHelper(mAppContext, accuweatherKey, samsungKey,
                    lat, lon, type, comments);

        Request req = new WeatherRequest<ReportWrongCityInfo>(
                0, helper,
                new AbsNetworkCallback<ReportWrongCityInfo>() {

                    @Override
                    protected void proceedResult(IRequestHelper<ReportWrongCityInfo> helper) {

                        Bundle data = RetrieverData.DATA.packData(helper.getResult());
                        listener.onResponse(data);
                    }
                    @Override
                    protected void sendErrResponse(int errCode) {
                        listener.onError(errCode);
                    }
                });

        req.setShouldCache(false);
        req.setTag(helper.getTag());

        mVolleyQueue.add(req);
    }


    //common abstract callback
    private static abstract class AbsNetworkCallback<T> implements
            WeatherRequest.INetworkCallback<T> {

        /**
         * Turns a Volley failure into the app's error code. Example: an HTTP 404 on a TWC device
         * gives 1404, while a 404 elsewhere, a 500, or a failure with no response (status left at
         * 0) gives 1010.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

            int errCode;
            int status_code = 0;
            if(error.networkResponse != null) {
                status_code = error.networkResponse.statusCode;

                // Status and headers are written only to the debug log and do not affect the code
                // that is sent.
                SLog.d("", "status code : " + status_code);
                if(error.networkResponse != null &&
                                error.networkResponse.headers != null) {
                    for(String key : error.networkResponse.headers.keySet()) {
                        SLog.d("", "header : "
                                + "Key " + key + " value : " +
                                error.networkResponse.headers.get(key));
                    }
                }
            }

            SLog.d("", "WeatherVolley.java Error : " + error.toString());

            errCode = (status_code == 404 &&
                        DeviceUtil.isTWC())?
                        1404 : 1010;

            sendErrResponse(errCode);
        }

        /**
         * Treats a non-200 status or a null result as a failure with code 1010. Every
         * proceedResult implementation can therefore assume status 200 and a non-null result.
         */
        @Override
        public void onResponse(IRequestHelper<T> helper) {
            //goto Error response, if T is null
            if(helper.getStatusCode() == 200 &&
                            helper.getResult() != null) {
                proceedResult(helper);
            } else {
                sendErrResponse(1010);
            }
        }

        /**
         * Called only for a successful helper. Implementations either queue the helper's next
         * request or pack the result for the listener.
         */
        protected abstract void proceedResult(IRequestHelper<T> helper);

        /**
         * Receives 1010 or 1404 from this class. Implementations decide whether to pass the code
         * on at once or to count it toward a shared total.
         */
        protected abstract void sendErrResponse(int errCode);
    }

}
