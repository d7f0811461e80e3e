/*
 * Runs one weather refresh at a time from a process-wide singleton. start takes an IRefreshAdapter
 * holding the cities, checks the network and the adapter, marks the state running and arms a
 * one-minute timeout. It then asks WeatherLocationHelper for the current location and
 * RequestManager for the forecasts of the other enabled cities. Both listeners feed answers into
 * the adapter; once the adapter reports complete, the result is merged with the stored cities,
 * saved and broadcast. The complete, error, timeout and cancel paths all end in clean, which
 * returns the state to idle so that late answers are ignored.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.provider.refresh.IRefreshAdapter;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class WeatherRefreshHelper extends AbsBroadcastable<WeatherRefreshHelper.IRefreshCallback> {
  /**
   * Volatile so the double-checked locking in getInstance sees a fully built instance.
   */
  private static volatile WeatherRefreshHelper mInstance = null;

  public static final int REFRESH_IDLE = 0;
  public static final int REFRESH_RUNNING = 1;

  private Context mContext;
  /**
   * Both listeners and onComplete check this and drop anything that arrives while idle, such as
   * after a timeout or cancel.
   */
  protected int mRefreshState = REFRESH_IDLE;
  private IRefreshAdapter mAdapter;
  /**
   * Wall-clock start of the current refresh, set in start; onComplete and broadcastOnComplete
   * subtract it to get the duration.
   */
  private long mElapsedTime = 0L;
  protected WeatherLocationHelper mCurrentLocationGetter = null;
  protected DBRetriever mCP = null;
  protected Timer refreshTimer;

  /**
   * Receives the batched forecast answer for all enabled non-current cities sent by
   * getLocalWeather.
   */
  protected IRequestManager.RequestListener mLocalWeatherListenerRx =
      new IRequestManager.RequestListener() {
        @Override
        public void onError(int code) {
          if (getRefreshState() == REFRESH_IDLE) {
            SLog.e("", " * localweather : error rsp state error : " + getRefreshState());
            return;
          }

          SLog.d("", " * localweather : error rsp req size : " + mAdapter.getCount());
          WeatherRefreshHelper.this.onError(code);
        }

        @Override
        public void onResponse(Bundle data) {
          if (getRefreshState() == REFRESH_IDLE) {
            SLog.e("", " * localweather : rsp state error : " + getRefreshState());
            return;
          }

          // A null or empty list returns without completing, so the refresh then waits for the
          // other answer or for the timer.
          List<WeatherInfo> rsp = RetrieverData.DATA.unpackDataList(data, WeatherInfo.class);
          if (rsp == null || rsp.isEmpty()) {
            return;
          }
          // Each item is revised one by one before the whole list goes to updateForecast;
          // completion is judged by the adapter afterwards.
          for (WeatherInfo info : rsp) {
            mAdapter.reviseItem(info);
          }

          mAdapter.updateForecast(rsp);
          SLog.d("", " * localweather : rsp size : " + rsp.size() + " req size : " + mAdapter.getCount());
          if (mAdapter.isComplete()) {
            SLog.d("", " * localweather : onComplete");
            WeatherRefreshHelper.this.onComplete();
          }
        }
      };

  /**
   * Receives the answer for the current-location entry; it is registered in start and unregistered
   * in clean.
   */
  protected WeatherLocationHelper.ILocationServiceCallback mCurrentLocationCallback =
      new WeatherLocationHelper.ILocationServiceCallback() {
        @Override
        public void onError(int code) {
          if (getRefreshState() == REFRESH_IDLE) {
            SLog.d("", " * current error : state error - " + getRefreshState());
            return;
          }
          SLog.d("", " * current error ");
          WeatherRefreshHelper.this.onError(code);
        }

        @Override
        public void onResponse(WeatherInfo info) {
          if (getRefreshState() == REFRESH_IDLE) {
            SLog.d("", " * current : state error : " + getRefreshState());
            return;
          }
          info.setLocation(info.getLocation());
          // The key must match the one requestForecast checks, so the adapter can pair this answer
          // with the current-location entry.
          info.setKey("cityId:current");
          mAdapter.updateCurrentLocation(info);
          SLog.d("", " * current : rsp size : 1" + " " + " req size : " + mAdapter.getCount());
          if (mAdapter.isComplete()) {
            SLog.d("", " * current : onComplete");
            WeatherRefreshHelper.this.onComplete();
          }
        }
      };

  /**
   * Returns null for a null context. Only the application context is kept, so the singleton never
   * holds a shorter-lived context.
   */
  public static WeatherRefreshHelper getInstance(Context context) {
    if (context == null) {
      return null;
    }
    if (mInstance == null) {
      synchronized (WeatherRefreshHelper.class) {
        if (mInstance == null) {
          context = context.getApplicationContext();
          mInstance = new WeatherRefreshHelper(context);
        }
      }
    }
    return mInstance;
  }

  private WeatherRefreshHelper(Context context) {
    mContext = context;
    mCP = DBRetriever.getInstance(context);
  }

  /**
   * Sends the requests for one refresh. The current-location entry is routed to the location
   * helper, and every other enabled entry is batched into a single network call. An empty item
   * list broadcasts error 206, which also runs clean. A null item ends the pass at once, without
   * sending the batch collected so far.
   */
  private void requestForecast() {
    if (mAdapter == null) {
      return;
    }

    List<WeatherInfo> reqList = new ArrayList<>();
    List<WeatherInfo> infoList = mAdapter.getItems();
    if (infoList == null || infoList.size() == 0) {
      broadcastOnError(206);
      return;
    }

    for (WeatherInfo info : infoList) {
      if (info == null) {
        SLog.d("", "requestForecast] info is null");
        return;
      }

      if (mAdapter == null) {
        SLog.d("", "IRefreshAdapter is null");
        return;
      }

      if ("cityId:current".equals(info.getKey())) {
        getCurrentLocation();
        continue;
      }

      if (mAdapter.isEnabled(info)) {
        reqList.add(info);
      }
    }

    if (!reqList.isEmpty()) {
      getLocalWeather(reqList);
    }
  }

  /**
   * Duration is in milliseconds, cast to int. For example, a start at 1000 and a finish at 4500
   * put 3500 under "searchquery". Each callback's exception is caught on its own so the rest still
   * run, and finishBroadcast sits in finally so it runs even after a failure.
   */
  protected void broadcastOnComplete(List<WeatherInfo> list, List<WeatherInfo> cityDelList) {
    try {
      Bundle extras = new Bundle();
      int elapsedTime = (int) (System.currentTimeMillis() - mElapsedTime);
      RetrieverData.DATA.putDataInt(extras, "searchquery", elapsedTime);
      beginBroadcast();
      for (IRefreshCallback cb : getActives()) {
        try {
          cb.onComplete(extras);
        } catch (Exception e) {
          SLog.e("", "" + e.getLocalizedMessage());
        }
      }
    } catch (Exception e) {
      SLog.e("", "" + e.getLocalizedMessage());
    } finally {
      try {
        finishBroadcast();
      } catch (Exception ee) {
        SLog.e("", "" + ee.getLocalizedMessage());
      }
    }
    this.clean();
  }

  protected void broadcastOnError(int errCode) {
    try {
      beginBroadcast();
      for (IRefreshCallback cb : getActives()) {
        try {
          cb.onError(errCode);
        } catch (Exception e) {
          SLog.e("", "" + e.getLocalizedMessage());
        }
      }
    } catch (Exception e) {
      SLog.e("", "" + e.getLocalizedMessage());
    } finally {
      try {
        finishBroadcast();
      } catch (Exception ee) {
        SLog.e("", "" + ee.getLocalizedMessage());
      }
    }
    this.clean();
  }

  /**
   * Called on the main thread through timerErrorHandler. A callback exception ends the loop and is
   * logged, and clean still runs afterwards.
   */
  protected void broadcastOnTimeExpired() {
    try {
      beginBroadcast();
      for (IRefreshCallback cb : getActives()) {
        cb.onTimerExpired();
      }
      finishBroadcast();
    } catch (Exception e) {
      SLog.e("", "" + e.getLocalizedMessage());
    }
    this.clean();
  }

  /**
   * Does not clean by itself; cancel calls clean right after it.
   */
  protected void broadcastOnCanceled() {
    try {
      beginBroadcast();
      for (IRefreshCallback cb : getActives()) {
        cb.onCanceled();
      }
      finishBroadcast();
    } catch (Exception e) {
      SLog.e("", "" + e.getLocalizedMessage());
    }
  }

  public void cancel() {
    SLog.d("", " * cancel");
    broadcastOnCanceled();
    clean();
  }

  /**
   * Ends a refresh in any outcome. It clears and drops the adapter, unregisters the location
   * callback, stops the timer and sets the state back to idle. It can be called more than once,
   * since every step checks for null first.
   */
  public void clean() {
    SLog.d("", " * destroy");
    if (mAdapter != null) {
      mAdapter.clear();
      mAdapter = null;
    }
    if (mCurrentLocationGetter != null) {
      mCurrentLocationGetter.unregisterCallback(mCurrentLocationCallback);
      mCurrentLocationGetter = null;
    }

    stopTimer();
    setRefreshState(REFRESH_IDLE);
  }

  /**
   * Needs mCurrentLocationGetter, which start assigns before requestForecast runs.
   */
  protected int getCurrentLocation() {
    return mCurrentLocationGetter.requestLocationUpdate(mContext, true);
  }

  protected void getLocalWeather(List<WeatherInfo> reqList) {
    // One location string is added for each requested city, in list order, as given by the
    // adapter.
    List<String> locationList = new ArrayList<>();
    for (WeatherInfo info : reqList) {
      locationList.add(mAdapter.getLocation(info));
    }

    String lang = DeviceUtil.getAPILanguage(mContext);
    if (locationList.size() > 0) {
      RequestManager.getInstance().getLocalWeather(locationList, lang, mLocalWeatherListenerRx);
    }
  }

  public int getRefreshState() {
        return this.mRefreshState;
    }

  /**
   * Stored cities are first keyed by getKey, so a duplicate key keeps the last one returned. The
   * map is handed to the adapter, the adapter's items are written back through DBRetriever, and
   * then callbacks get the elapsed time.
   */
  public void onComplete() {
    SLog.d("", " * complete elapsed time (ms) : " + (System.currentTimeMillis() - mElapsedTime));
    if (getRefreshState() == REFRESH_IDLE) {
      SLog.d("", " * complete error : state - " + getRefreshState());
      return;
    }
    stopTimer();

    Map<String, WeatherInfo> map = new HashMap<>();
    for (WeatherInfo i : mCP.getCities(true)) {
      map.put(i.getKey(), i);
    }

        this.mAdapter.notifyDataSetChanged(map);
        this.mCP.addCities(this.mAdapter.getItems());
    broadcastOnComplete(mAdapter.getItems(), mAdapter.getItems());
  }

  /**
   * Any error is reported as 205 when the network is down at that moment; otherwise the original
   * code passes through.
   */
  public void onError(int errCode) {
    SLog.e("", "refresh error : " + errCode);
    if (!DeviceUtil.checkNetworkConnected(mContext)) {
      errCode = 205;
    }

    broadcastOnError(errCode);
  }

  public void setRefreshState(int refreshState) {
    mRefreshState = refreshState;
  }

  /**
   * The checks run in order: network, then a null adapter, then an empty adapter. Each failure
   * broadcasts 205 or 206 and leaves the state idle.
   */
  public void start(IRefreshAdapter adapter) {
    SLog.d("", " * start refresh");

    if (!DeviceUtil.checkNetworkConnected(mContext)) {
      SLog.d("", " * start error : network");
      DBRetrieverUtil.updateLocationService(mContext, 0);
          broadcastOnError(205);
      return;
    }

    if (adapter == null) {
      SLog.d("", " * start error : Invalid adapter");
          broadcastOnError(206);
      return;
    }

    if (adapter.getCount() == 0) {
      SLog.d("", " * start error : city db is empty");
          broadcastOnError(206);
      return;
    }

    mAdapter = adapter;
    // The state has to be running before any request goes out, or the listeners would drop the
    // answers.
    setRefreshState(REFRESH_RUNNING);
    mElapsedTime = System.currentTimeMillis();
    stopTimer();//one more time to ensure to cancel timer

    /**
     * We need to handle this code to show error messages
     * when we do not receive refresh call back in limited time
     *
     * Concept: run timer
     *          and if elapsed time is more than 1min
     *          and still didn't receive refresh call back
     *          then send error message to update
     */
    startTimer(60*1000);

    mCurrentLocationGetter = WeatherLocationHelper.getInstance(mContext);
    // Registered before requestForecast, so a quick current-location answer already has a
    // receiver.
    mCurrentLocationGetter.registerCallback(mCurrentLocationCallback);

    SLog.d("", " * start count : " + mAdapter.getCount());
    requestForecast();
  }

  /**
   * caution Timer starts from call time!
   * @param period :default 60*1000ms
   */
  protected void startTimer(long period) {
    // Each call makes a new one-shot Timer that fires once after the given delay.
    refreshTimer = new Timer();
    refreshTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        SLog.e("", "Refresh time out!!!!");
        // TimerTask runs on the Timer's own thread, so the expiry is posted to the main-looper
        // handler.
        timerErrorHandler.sendEmptyMessage(0);
      }
    }, period);
  }

  /**
   * stop Timer to start next time
   */
  protected void stopTimer() {
    if(refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }

  /**
   * Bound to the main looper, so timeout callbacks always run on the main thread whatever the
   * message content.
   */
  Handler timerErrorHandler = new Handler(Looper.getMainLooper()) {
    public void handleMessage(Message m) {
      broadcastOnTimeExpired();
    }
  };

  /**
   * Implemented by listeners registered through AbsBroadcastable. Exactly one of complete, error
   * or timer-expired ends a run, unless it is cancelled first.
   */
  interface IRefreshCallback {
    void onComplete(Bundle b);

    void onTimerExpired();

    void onError(int errCode);

    void onCanceled();
  }
}
