/*
 * Moves the stored city list to English names and keys built by WJPParser.getKey from location and
 * English name, then rewrites the city table. start copies the cities into mBaseList and
 * mMigrationList and sends one search per city that lacks an English name. The search listener
 * matches each result to a pending city by location and collects it in mResponseList.
 * onSearchComplete then asks for local weather for the cities that still have no English name.
 * onComplete rekeys every entry and replaces the stored cities. mMigrationState lets late
 * callbacks be ignored once a run has ended, mResponseCount holds how many results the current
 * phase still expects, and a five-minute timer bounds each run.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.network.v2.response.WJPParser;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A lazily created singleton that reports the outcome of a run to IRefreshCallback listeners; each
 * run ends in exactly one broadcast, and every broadcast except cancel also calls clean.
 */
class WeatherMigrationHelper extends
        AbsBroadcastable<WeatherMigrationHelper.IRefreshCallback> {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile WeatherMigrationHelper mInstance = null;

    public static final int MIGRATION_IDLE = 0;
    public static final int MIGRATION_RUNNING = 1;

    /**
     * Holds MIGRATION_RUNNING from the search loop in start until clean or onComplete; callbacks
     * that arrive while it is MIGRATION_IDLE are dropped.
     */
    protected int mMigrationState = MIGRATION_IDLE;
    /**
     * The number of results the current phase expects; responses and errors lower it or are
     * compared against mResponseList.size(), and clean sets it to null.
     */
    protected AtomicInteger mResponseCount = null;
    /**
     * mBaseList keeps the city list as given to start; mMigrationList is a working copy whose
     * entries are removed as they are matched; mResponseList gathers the migrated entries that
     * onComplete writes back.
     */
    protected List<WeatherInfo> mBaseList = null;
    protected List<WeatherInfo> mMigrationList = null;
    protected List<WeatherInfo> mResponseList = null;

    /**
     * Replaced on every start and cancelled by clean, so only one timeout is pending at a time.
     */
    protected Timer refreshTimer;
    private DBRetriever mCP = null;
    private Context mAppContext = null;

    /**
     * Exactly one of these methods is called per run, and the lists passed to onComplete are
     * cleared by clean as soon as the broadcast returns.
     */
    interface IRefreshCallback {
        public void onComplete(List<WeatherInfo> requestList,
                               List<WeatherInfo> responseList);

        public void onError(int errorCode);

        public void onCanceled();

        public void onTimerExpired();
    }

    /**
     * The context of the first call is kept for good; contexts passed to later calls are ignored.
     */
    public static WeatherMigrationHelper getInstance(Context context) {
        if (context == null)
            context = null;

        if (mInstance == null) {
            synchronized (WeatherMigrationHelper.class) {
                if (mInstance == null) {
                    mInstance = new WeatherMigrationHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The three lists are created here and are then reused across runs, being cleared rather than
     * replaced.
     */
    private WeatherMigrationHelper(Context context) {
        this.mAppContext = context;
        this.mCP = DBRetriever.getInstance(context);
        mBaseList = new ArrayList<>();
        mMigrationList = new ArrayList<>();
        mResponseList = new ArrayList<>();
    }

    /*-----------------------------------*/
    /*            Controller             */
    /*-----------------------------------*/

    public void start() {
        // Migrates every city the database returns for getCities(true).
        List<WeatherInfo> dbList = mCP.getCities(true);
        start(dbList);
    }

    /**
     * Reports error 205 without a network connection and 206 for a null or empty list; both paths
     * also reset state through broadcastOnError.
     */
    public void start(List<WeatherInfo> sourceList) {
        SLog.d("", "start");

        if (!DeviceUtil.checkNetworkConnected(mAppContext)) {
            SLog.d("", "start :: network error");
            broadcastOnError(205);
            return;
        }

        if (sourceList == null || sourceList.size() == 0) {
            SLog.d("", "start :: list is emoty");
            broadcastOnError(206);
            return;
        }

        /* set timeout */
        stopTimer();
        startTimer(300000L);

        /* set weather info */
        if (null == mBaseList) {
            mBaseList = new ArrayList<>();
        } else {
            mBaseList.clear();
        }
        if (null == mMigrationList) {
            mMigrationList = new ArrayList<>();
        } else {
            mMigrationList.clear();
        }
        // The lists hold the same WeatherInfo objects as the caller's list, so the setters used
        // later change the caller's entries as well.
        mBaseList.addAll(sourceList);
        mMigrationList.addAll(mBaseList);

        if (mBaseList == null || mBaseList.size() == 0) {
            SLog.d("", "start :: city db is empty");
            broadcastOnError(206);
            return;
        }

        // The count starts at the number of cities and drops by one for each city that needs no
        // search.
        mResponseCount = new AtomicInteger(mBaseList.size());
        SLog.d("", "start() count : " + mBaseList.size());

        /* change state */
        mMigrationState = MIGRATION_RUNNING;

        /* request search */
        WeatherInfo info = null;
        // The current-location entry and cities that already have an English name are skipped; the
        // rest get a search by display name. Example: with a current entry, one named city and one
        // unnamed city, the count goes 3 to 2 to 1 and one search is sent. If every city is
        // skipped, the count reaches 0 and the run ends with error 206.
        for (int i = 0; i < mBaseList.size(); i++) {
            info = mBaseList.get(i);
            if ("cityId:current".equals(info.getKey())) {
                if (mResponseCount.decrementAndGet() == 0) {
                    broadcastOnError(206);
                    return;
                }
            } else if (!TextUtils.isEmpty(info.getNameEng())) {
                if (mResponseCount.decrementAndGet() == 0) {
                    broadcastOnError(206);
                    return;
                }
            } else {
                // request search (for name eng)
                getSearch(info.getName());
            }
        }
    }

    /**
     * Listeners hear onCanceled before clean resets the state, so any response that arrives later
     * is dropped.
     */
    public void cancel() {
        SLog.d("", "cancel");
        broadcastOnCanceled();
        clean();
    }

    /**
     * mMigrationList is not cleared here; start clears it at the beginning of the next run.
     */
    public void clean() {
        SLog.d("", "destroy");
        stopTimer();
        mMigrationState = MIGRATION_IDLE;
        mResponseCount = null;
        if (mBaseList != null) {
            mBaseList.clear();
        }

        if (mResponseList != null) {
            mResponseList.clear();
        }
    }

    public int getMigrationState() {
        return mMigrationState;
    }

    /*-----------------------------------*/
    /*             Listener              */
    /*-----------------------------------*/

    public void onComplete() {
        SLog.d("", "onComplete");

        // Guards against a second completion after clean has already run, for example after a
        // timeout.
        if (mMigrationState == MIGRATION_IDLE) {
            SLog.d("", "onComplete state error : " + mMigrationState);
            return;
        }

        // Keys are rebuilt from location and English name; the current-location entry keeps its
        // fixed key.
        for (WeatherInfo info : mResponseList) {

            if ("cityId:current".equals(info.getKey()))
                continue;

            String key = WJPParser.getKey(info.getLocation(), info.getNameEng());
            info.setKey(key);
        }

        // The stored cities are replaced wholesale by mResponseList, so any city that never
        // reached that list is no longer stored.
        mCP.removeAllCities();
        mCP.addCities(mResponseList);
        // broadcastOnComplete calls clean, which clears both lists once the callbacks return.
        broadcastOnComplete(mBaseList, mResponseList);
        mMigrationState = MIGRATION_IDLE;
    }

    /**
     * Cities still left in mMigrationList either already had an English name, and are taken as
     * they are, or had no search match, and are queued for a local-weather request by location.
     */
    public void onSearchComplete() {
        SLog.d("", "onSearchComplete");

        if (mMigrationState == MIGRATION_IDLE) {
            SLog.d("", "onComplete state error : " + mMigrationState);
            return;
        }

        /* Request local weather */
        List<String> list = new ArrayList<>();

        String location;
        for (WeatherInfo info : mMigrationList) {

            if (!TextUtils.isEmpty(info.getNameEng())) {
                mResponseList.add(info);
                continue;
            }

            location = info.getLocation();
            list.add(location);
        }

        // The count is reset to the number of local-weather locations for the second phase; with
        // none, the run completes at once.
        if (!list.isEmpty()) {
            mResponseCount.set(list.size());
            getLocalWeather(list);
        } else {
            // complete
            onComplete();
        }
    }

    /*-----------------------------------*/
    /*             Timer                 */
    /*-----------------------------------*/
    protected void startTimer(long timeout) {
        // The task runs on the Timer's own thread, so onTimerExpired and the clean that follows
        // run on that thread.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                broadcastOnTimeExpired();
            }
        }, timeout);
    }

    protected void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /*-----------------------------------*/
    /*             Request               */
    /*-----------------------------------*/
    protected void getSearch(String query) {
        // Searches use the device's API language, and each result comes back through
        // mSearchListenerRx.
        String lang = DeviceUtil.getAPILanguage(mAppContext);
        RequestManager.getInstance().search(query, lang, mSearchListenerRx);
    }

    /**
     * Results arrive one per search request, and each response or error moves the run toward
     * onSearchComplete.
     */
    protected IRequestManager.RequestListener mSearchListenerRx = new IRequestManager.RequestListener() {
        @Override
        public void onError(int errorCode) {
            // With the network still up, a failed search lowers the expected count so the phase
            // can still finish. Offline, processErrorResponse ends the run with error 3001.
            if (mMigrationState != MIGRATION_IDLE && DeviceUtil.checkNetworkConnected(mAppContext)) {
                mResponseCount.decrementAndGet();
                SLog.d("", "onError req size : " + mResponseCount.get());
                if (mResponseCount.get() <= mResponseList.size()) {
                    onSearchComplete();
                }
                return;
            }
            processErrorResponse(errorCode);
        }

        @Override
        public void onResponse(Bundle data) {
            if(mMigrationState == MIGRATION_IDLE){
                SLog.d("", "onComplete state error : " + mMigrationState);
                return;
            }

            // The search results are unpacked from the bundle as SearchInfo entries.
            List<SearchInfo> responseList = RetrieverData.DATA.unpackDataList(data, SearchInfo.class);

            // Only the first pending city whose location matches a result is updated. With no
            // match, the expected count drops instead of a response being added.
            WeatherInfo migrationInfo = migrationWeatherInfo(mMigrationList, responseList);
            if(migrationInfo == null){
                mResponseCount.decrementAndGet();
            }else {
                mResponseList.add(migrationInfo);
            }
            SLog.d("", "onResponse rsp size : "+mResponseList.size()+" req size : "+mResponseCount.get());
            if (mResponseCount.get() <= mResponseList.size()) {
                // Complete
                SLog.d("","onResponse Complete");
                onSearchComplete();
            }
        }
    };

    /**
     * The pending city is updated in place with the key, English name, state and English state
     * from the matching search result, then removed from migrationList so that later results
     * cannot match it again.
     */
    protected WeatherInfo migrationWeatherInfo(List<WeatherInfo> migrationList, List<SearchInfo> responseList){
        mCP.getSettingInfo();

        WeatherInfo migrationInfo = null;
        for(int i=0; i<migrationList.size(); i++){
            migrationInfo = migrationList.get(i);
            for (SearchInfo info : responseList) {
                // Cities are matched by location string equality, not by name.
                if (migrationInfo.getLocation().equals(info.getLocation())) {
                    // key
                    String key = WJPParser.getKey(info.getLocation(), info.getNameEng());
                    // If the last selected location pointed at this city's old key, it is moved to
                    // the new key so the selection still matches the rewritten city.
                    String curLocation = mCP.getLastSelectedLocation();
                    if(!TextUtils.isEmpty(curLocation) && curLocation.equals(migrationInfo.getKey()))
                        mCP.setLastSelectedLocation(key);

                    migrationInfo.setKey(key);

                    // eng name
                    migrationInfo.setNameEng(info.getNameEng());
                    if(!TextUtils.isEmpty(info.getState())) {
                        migrationInfo.setState(info.getState());
                    }

                    if(!TextUtils.isEmpty(info.getStateEng())) {
                        migrationInfo.setStateEng(info.getStateEng());
                    }
                    migrationList.remove(i);
                    return migrationInfo;
                }
            }
        }
        return null;
    }

    /*-----------------------------------*/
    /*              Response             */
    /*-----------------------------------*/
    protected IRequestManager.RequestListener mLocalWeatherListenerRx = new IRequestManager.RequestListener() {
        // Local-weather errors go through processErrorResponse, which counts them down while
        // online and ends the run with error 3001 when offline.
        @Override
        public void onError(int errorCode) {
            processErrorResponse(errorCode);
        }

        @Override
        public void onResponse(Bundle data) {
            if(mMigrationState == MIGRATION_IDLE){
                SLog.d("", "onResponse state error : " + mMigrationState);
                return;
            }

            // The new WeatherInfo entries come from the local-weather response; the names, key and
            // state are copied onto them from the pending cities with the same location.
            List<WeatherInfo> rspList = RetrieverData.DATA.unpackDataList(data, WeatherInfo.class);

            getAndUpdateInfo_JP(mMigrationList, rspList);
            mResponseList.addAll(rspList);
            SLog.d("", "onResponse rsp size : "+mResponseList.size()+" req size : "+mResponseCount.get());
            // Completion is judged against mResponseList as a whole, which at this point also
            // holds the entries gathered in the search phase.
            if (mResponseCount.get() <= mResponseList.size()) {
                // Complete
                SLog.d("", "onResponse Complete");
                onComplete();
            }
        }
    };

    /**
     * Ignored when the run has already ended. Online, each error lowers the expected count and may
     * finish the run through onComplete.
     */
    protected void processErrorResponse(int errorCode) {
        if (mMigrationState == MIGRATION_IDLE) {
            SLog.d("", "onComplete state error : " + mMigrationState);
            return;
        }

        if (DeviceUtil.checkNetworkConnected(mAppContext)) {
            mResponseCount.decrementAndGet();
            SLog.d("", "onError req size : " + mResponseCount.get());
            if(mResponseCount.get() <= mResponseList.size()){
                // Complete
                SLog.d("", "onResponse Complete");
                onComplete();
            }
        } else {
            broadcastOnError(3001);
        }
    }

    /**
     * For each target entry, the first source entry with the same location supplies its key and
     * name. English name, state and English state are copied only when they are non-empty, and the
     * matched source entry is removed so that it pairs with at most one target.
     */
    protected void getAndUpdateInfo_JP(List<WeatherInfo> source,
                                List<WeatherInfo> target){
        BaseInfo srcInfo = null;
        BaseInfo tgtInfo = null;
        String location = null;
        for (WeatherInfo info : target) {
            tgtInfo = info;
            for (int i = 0; i < source.size(); i++) {
                srcInfo = source.get(i);
                location = srcInfo.getLocation();
                if (tgtInfo.getLocation().equals(location)) {
                    tgtInfo.setKey(srcInfo.getKey());
                    tgtInfo.setName(srcInfo.getName());
                    //eng
                    if(!TextUtils.isEmpty(srcInfo.getNameEng()))
                        tgtInfo.setNameEng(srcInfo.getNameEng());
                    if(!TextUtils.isEmpty(srcInfo.getState()))
                        tgtInfo.setState(srcInfo.getState());
                    if(!TextUtils.isEmpty(srcInfo.getStateEng()))
                        tgtInfo.setStateEng(srcInfo.getStateEng());

                    source.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * One request covers all queued locations, and results come back through
     * mLocalWeatherListenerRx.
     */
    protected void getLocalWeather(List<String> list){
        String lang = DeviceUtil.getAPILanguage(mAppContext);
        RequestManager.getInstance().getLocalWeather(list, lang, mLocalWeatherListenerRx);
    }
    /*-----------------------------------*/
    /*      Broadcast Listener           */
    /*-----------------------------------*/

    protected void broadcastOnComplete(List<WeatherInfo> requestList,
                                       List<WeatherInfo> responseList) {
        // An exception thrown by a listener is logged and stops the remaining listeners, but clean
        // still runs afterward.
        try {
            beginBroadcast();
            for (IRefreshCallback callback : getActives()) {
                callback.onComplete(requestList, responseList);
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        clean();
    }

    protected void broadcastOnError(int errorCode) {
        try {
            beginBroadcast();
            for (IRefreshCallback callback : getActives()) {
                callback.onError(errorCode);
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        clean();
    }

    /**
     * Unlike the other broadcasts this one does not call clean; cancel calls it right after.
     */
    protected void broadcastOnCanceled() {
        try {
            beginBroadcast();
            for (IRefreshCallback callback : getActives()) {
                callback.onCanceled();
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Runs on the timer thread, then clean returns the helper to MIGRATION_IDLE so later network
     * callbacks are dropped.
     */
    protected void broadcastOnTimeExpired() {
        try {
            beginBroadcast();
            for (IRefreshCallback callback : getActives()) {
                callback.onTimerExpired();
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        clean();
    }

}
