/*
 * Owns the one binding to the remote weather data service and the listeners that depend on it.
 * bindService(context, conn) registers a listener, then either starts a bind or, if a binder
 * exists and the service class is listed as running, posts onServiceConnected to that listener on
 * the main thread. The ServiceConnection stores the binder and relays connect and disconnect
 * events to every active listener. For DeadObjectException or NullPointerException,
 * handleRemoteException records a pending job type and schedules a message 300 ms later that drops
 * any stale binder and binds again. Callers drain that job through getPendingJob.
 */
package com.samsung.android.weather.service.provider.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

class WeatherDataServiceConnManager extends AbsBroadcastable<ExternalNetworkRetriever.IWeatherServiceConnection> {
    private static final String LOG_TAG = WeatherDataServiceConnManager.class.getSimpleName();

    /**
     * Static so that only one bind can be in flight. It is cleared on connect, on disconnect and
     * when bindService throws or returns false.
     */
    private static volatile boolean mIsBindProcessing = false;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile WeatherDataServiceConnManager mInstance = null;
    /**
     * Application context from the first getInstance call; every bind and unbind uses it.
     */
    private Context mAppContext = null;
    /**
     * Null before the first connect, after a disconnect and after exception handling drops it;
     * getService returns it without locking.
     */
    private IWeatherDataService mService = null;
    /**
     * -1 means no pending job; otherwise it is the ordinal of the request type whose call failed.
     */
    private int mPendingJob = -1;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SLog.d(LOG_TAG, "---onServiceConnected---");

            // Clearing the flag lets a later failure schedule another rebind.
            mIsBindProcessing = false; // init flag
            mService = IWeatherDataService.Stub.asInterface(service);

            try {
                beginBroadcast();
                for (ExternalNetworkRetriever.IWeatherServiceConnection conn : getActives()) {
                    conn.onServiceConnected(name, mService);
                }
                finishBroadcast();
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SLog.d(LOG_TAG, "---onServiceDisconnected---");

            mService = null;
            mIsBindProcessing = false;

            try {
                beginBroadcast();
                for (ExternalNetworkRetriever.IWeatherServiceConnection conn : getActives()) {
                    conn.onServiceDisconnected(name);
                }
                finishBroadcast();
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
    };

    /**
     * Runs on the creating thread's looper, or on the main looper when that thread has none.
     */
    private Handler mExceptionHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SLog.d(LOG_TAG, "---handleExceptionMessage---");
            try {
                // Unbinds only when a binder is held; an IllegalArgumentException from unbinding
                // is logged, and the rebind happens either way.
                if(mService !=null) {
                    mAppContext.unbindService(mServiceConnection);
                    mService = null;
                }
            } catch (IllegalArgumentException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }

            bindService();
        }
    };

    private WeatherDataServiceConnManager(Context context) {
        super();
        this.mAppContext = context;
    }

    /**
     * The flag is tested outside the lock and then again inside it, so when several threads call
     * at once only one sets it and goes on to bind.
     */
    private void bindService() {
        SLog.d(LOG_TAG, "---bindService--- isBinding : " + mIsBindProcessing);
        if(!mIsBindProcessing) {
            synchronized (WeatherDataServiceConnManager.class) {
                if(mIsBindProcessing)
                    return;
                mIsBindProcessing = true;
            }
            SLog.d(LOG_TAG, "---bind Service---");

            WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
            String packageName = config.getServicePackage();
            String clsName = config.getServiceClassName();

            Intent intent = new Intent();
            intent.setClassName(packageName, clsName);

            try {
                // BIND_AUTO_CREATE starts the service if needed. A false return means no
                // connection callback will come, so the flag is reset to allow a retry.
                if (!mAppContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    mIsBindProcessing = false;
                }
            } catch (SecurityException e) {
                SLog.e("", "" + e.getLocalizedMessage());
                mIsBindProcessing = false;
            } catch (IllegalStateException e) {
                SLog.e("", "" + e.getLocalizedMessage());
                mIsBindProcessing = false;
            }
        }
    }

    /**
     * The application context is derived on every call but used only when the instance is first
     * created.
     */
    public static WeatherDataServiceConnManager getInstance(Context context) {
        Context ap_context = (context != null) ? context.getApplicationContext() : null;

        if (mInstance == null) {
            synchronized (WeatherDataServiceConnManager.class) {
                if (mInstance == null) {
                    SLog.d("", "SINGLETON new instance");
                    mInstance = new WeatherDataServiceConnManager(ap_context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Scans all running services and matches on class name only; the package is not compared.
     */
    private boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        SLog.d("", "service maybe disable now");
        return false;
    }

    public void bindService(final Context context, final ExternalNetworkRetriever.IWeatherServiceConnection conn) {
        ExternalNetworkRetriever.IWeatherServiceConnection connection = conn;
        registerCallback(connection);
        final WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        final String clsName = config.getServiceClassName();
        // Binds again when there is no binder, or when the configured class is not seen running
        // even though a stale binder remains.
        if(mService == null || !isServiceRunning(context, clsName)) {
            bindService();
        } else {
            // Posting to the main looper makes the already-connected case arrive asynchronously,
            // in the same way a real connect would.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String clsName = WeatherSDKCommon.getConfig().getServiceClassName();
                    final String pkgName = WeatherSDKCommon.getConfig().getServicePackage();
                    conn.onServiceConnected(new ComponentName(pkgName, clsName), mService);
                }
            });
        }
    }

    /**
     * Only unregisters the listener; the service connection itself stays bound.
     */
    public void unbindService(ExternalNetworkRetriever.IWeatherServiceConnection conn) {
        unregisterCallback(conn);
    }

    /**
     * A second call in a row returns -1.
     */
    public int getPendingJob() {
        int type = mPendingJob;
        mPendingJob = -1;
        return type;
    }

    /**
     * May return null; callers rely on the resulting NullPointerException reaching
     * handleRemoteException.
     */
    public IWeatherDataService getService() {
        return mService;
    }

    public void handleRemoteException(Context context, Exception e, int type) {
        SLog.e("", "" + e.getLocalizedMessage());
        // Other exception types are only logged. Example: a DeadObjectException during refresh
        // sets mPendingJob to REFRESH's ordinal and, unless a bind is in flight, schedules a
        // rebind 300 ms later.
        if (e instanceof DeadObjectException || e instanceof NullPointerException) {
            SLog.d(LOG_TAG, "---handleRemoteException---");
            mPendingJob = type;

            if (!mIsBindProcessing) {
                // Removing any queued message first collapses a burst of failures into one rebind.
                mExceptionHandler.removeMessages(0);
                mExceptionHandler.sendEmptyMessageDelayed(0, 300);
            }

        }
    }

    /**
     * Overwrites any job already recorded by handleRemoteException.
     */
    public void setPendingJob(int type) {
        mPendingJob = type;
    }
}
