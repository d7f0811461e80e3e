/*
 * Keeps one bound connection to a host-manager service and exposes its remote calls to the rest of
 * the app. init binds the service asynchronously; once the binder arrives, it registers the
 * subclass's listener and, two seconds later, starts a staggered series of "connected" callbacks
 * on the main thread. All remote wrappers read the shared mIUHostManager proxy and fall back to
 * null, -1 or a no-op while it is unset or a call throws RemoteException. Subclasses supply the
 * listener and its registration key by overriding getHMListener and getPackageName; disconnect
 * cancels pending callbacks, unbinds and unregisters.
 */
package com.samsung.android.uhm.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils;
import com.samsung.android.modenplugin.cards.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseHostManagerInterface {
    protected static final String TAG = BaseHostManagerInterface.class.getSimpleName();
    /**
     * Returns whatever instance a subclass has stored here, so it can be null; volatile so a value
     * written on one thread is seen by readers on others.
     */
    protected static volatile BaseHostManagerInterface mHostManagerInterface = null;
    /**
     * Null until onServiceConnected runs and again after disconnect or onServiceDisconnected;
     * every wrapper below tests it before calling.
     */
    protected IUHostManagerInterface mIUHostManager;
    protected Context mContext;
    protected String mPackageName;
    private final Set<HostManagerConnectionInterface> mListeners = new HashSet<HostManagerConnectionInterface>();
    /**
     * Bound to the main looper, so every delayed callback posted here runs on the UI thread, and
     * disconnect can cancel all of them at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so it is shared by all instances; it starts at -1 and changes only when
     * manageConnectionInfo gets result 0 from the service.
     */
    protected static int lastRequestedConnType = -1;
    public boolean mIsReadyToSwiching = false;

    public static BaseHostManagerInterface getObject() {
        return mHostManagerInterface;
    }



    public interface OnConnectedCb {
        void onConnected();
    }

    public interface OnConnectedCbLocal {
        void onConnected();
    }

    public interface onConnectedSettingTab {
        void onConnected();
    }

    public interface onConnectedInfoTab {
        void onConnected();
    }

    public interface onConnectedNotiSettings {
        void onConnected();
    }

    public interface onConnectedWatchFaceTab {
        void onConnected();
    }

    public interface onConnectedWatchFacePreview {
        void onConnected();
    }

    public OnConnectedCb connectCallback = null;
    public OnConnectedCbLocal connectCallbackLocal = null;
    public onConnectedSettingTab connecCallbackSettingTab = null;
    public onConnectedInfoTab connecCallbackInfoTab = null;
    public onConnectedNotiSettings connecCallbackNotiSettings = null;
    public onConnectedWatchFaceTab connecCallbackWatchFaceTab = null;

    public BaseHostManagerInterface() {
        Log.d(TAG, "iu::BaseHostManagerInterface() created");
    }

    /**
     * Default hook returning null, which makes onServiceConnected register nothing and
     * unregisterListener() return early; subclasses override it to supply a listener.
     */
    protected IHostManagerListener getHMListener() {
        Log.d(TAG, "iu::BaseActivity getHMListener(). return null");
        return null;
    }

    /**
     * When an override returns non-null, registration and unregistration are keyed by package name
     * instead of by the listener's hash code.
     */
    protected String getPackageName() {
        Log.d(TAG, "iu::BaseActivity getpackageName(). return null");
        return null;
    }

    /**
     * Listeners in this set get onBackendConnected about three seconds after each service
     * connection (2000 ms plus 1000 ms in startCallingListener); the set drops duplicates and null
     * is ignored.
     */
    public void setListenerForBackendConnection(HostManagerConnectionInterface listener) {
        HostManagerInterface.getInstance().logging(TAG, "setListenerForBackendConnection [" + listener + "]");
        if (listener != null) {
            this.mListeners.add(listener);
        } else {
            Log.d(TAG, "listener is null!!");
        }
        Log.d(TAG, "subscribe, size [" + mListeners.size() + "]");
    }


    public void removeListenerForBackendConnection(HostManagerConnectionInterface listener) {
        HostManagerInterface.getInstance().logging(TAG, "removeListenerForBackendConnection [" + listener + "]");
        if (listener != null) {
            this.mListeners.remove(listener);
        } else {
            Log.d(TAG, "listener is null!!");
        }
        Log.d(TAG, "unsubscribe, size [" + mListeners.size() + "]");
    }

    /**
     * True only between onServiceConnected and the next disconnect or onServiceDisconnected, not
     * right after init returns, because binding is asynchronous.
     */
    public boolean IsAvailable() {
        return mIUHostManager != null;
    }

    public synchronized void init(Context context) {
        Log.d(TAG, "iu::init()::mIUHostManager = " + mIUHostManager + "context : " + context);

        // Set on every call, before the context check, so registerListenerByPackageName always has
        // a key once init has run.
        mPackageName = "com.samsung.android.modenplugin";


        // Binding happens only when no proxy is held yet; the result arrives later through
        // mHMServiceConn, so callers must wait for a callback rather than test mIUHostManager
        // immediately.
        if (context != null && mIUHostManager == null) {
            mContext = context.getApplicationContext();

            Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            // Restricting the intent to the caller's own package makes the service resolve only
            // inside this app.
            serviceIntent.setPackage(context.getPackageName());
            mContext.bindService(serviceIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            Log.e(TAG, "init()::context is null");
        }
    }

    public void disconnect(Context context) {
        // Cancels a pending startCallingListener and the staggered callbacks, so none fire after
        // the connection is torn down.
        mHandler.removeCallbacksAndMessages(null);
        unbindService(context);
        // Runs while mIUHostManager is still set, since unregisterListener() skips the remote call
        // once it is null.
        unregisterListener();
        mIUHostManager = null;
    }

    private void unbindService(Context context) {
        try {
            (mContext != null ? mContext : context).unbindService(mHMServiceConn);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when the service is not bound and when the remote call fails, so callers
     * cannot tell these cases apart.
     */
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getConnectedWearableDevices();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAllBondedWearableDevices();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when unbound or when the remote call throws; any other value comes straight from
     * the service.
     */
    public int getConnectedType(String deviceID) {
        Log.d(TAG, "getConnectedType() BTAddress = " + deviceID);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getConnectedType(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getDeviceType(String deviceID) {
        Log.d(TAG, "getDeviceType() BTAddress = " + deviceID);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getDeviceType(deviceID);
            } else {
                Log.e(TAG, "getDeviceType() - mIUHostManager==null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DeviceInfo getWearableStatus(String deviceID) {
        Log.d(TAG, "getWearableStatus() deviceID = " + deviceID);
        try {
            // A null deviceID short-circuits to null without reaching the service.
            if (mIUHostManager != null && deviceID != null) {
                return mIUHostManager.getWearableStatus(deviceID);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int turnOffACMode(String deviceId, boolean acMode) {
        // Stays -1 if the service is not bound or the call throws.
        int result = -1;
        try {
            if (mIUHostManager != null) {
                mIUHostManager.logging(TAG, "turnOffACMode()::deviceID = " + deviceId + ", value = " + acMode);
                result = mIUHostManager.turnOffACMode(deviceId, acMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Return codes: -2 for a null or empty deviceId, -3 when the service is not bound (a bind is
     * started), -1 on RemoteException, and otherwise the service's result. For example, connType 2
     * with result 0 returns 0 and sets lastRequestedConnType to 2.
     */
    public int manageConnectionInfo(String deviceId, int connType) {
        Log.d(TAG, "manageConnectionInfo()::deviceID = " + deviceId);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.logging(TAG, "manageConnectionInfo()::deviceID = " + deviceId + ", connType = " + connType);
            }
            if (deviceId == null || deviceId.equals("")) {
                return -2;
            }
            if (mIUHostManager != null) {
                Log.d(TAG, "mIUHostManager = " + mIUHostManager);
                if (mIUHostManager != null) {
                    int result = mIUHostManager.manageConnectionInfo(deviceId, connType);
                    if (result == 0) {
                        lastRequestedConnType = connType;
                    }
                    return result;
                } else {
                    init(HostManagerApplication.getAppContext());
                    return -3;
                }
            }
            // Service not bound yet: bind it and report that the request was not sent
            init(HostManagerApplication.getAppContext());
            return -3;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Does nothing when the service is not bound, and the caller gets no signal of that.
     */
    public void setAutoSwitchOffOn(String deviceID, boolean autoSwitchOnOff) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setAutoSwitchOffOn(deviceID, autoSwitchOnOff);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The listener must be non-null because its hash code is read for logging; the service keys it
     * by that hash code as a string, and unregisterListener(listener) must later send the same
     * key.
     */
    public boolean registerListener(IHostManagerListener listener) {
        try {
            Log.i(TAG, "IU::registerListener() listener = " + listener);
            Log.i(TAG, "IU::registerListener() listener.hashcode = " + String.valueOf(listener.hashCode()));
            if (mIUHostManager != null) {
                return mIUHostManager.registerListener(String.valueOf(listener.hashCode()), listener);
            }
        } catch (RemoteException e) {
            Log.i(TAG, "IU::onServiceConnected() Exception!!");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The registration key is mPackageName set by init, not the PackageName argument, which is
     * only used in this method's signature.
     */
    public boolean registerListenerByPackageName(String PackageName, IHostManagerListener listener) {
        try {
            Log.i(TAG, "IU::registerListenerByPackageName() listener = " + listener);
            Log.i(TAG, "IU::registerListenerByPackageName() PacageName = " + mPackageName);
            if (mIUHostManager != null) {
                return mIUHostManager.registerListener(mPackageName, listener);
            }
        } catch (RemoteException e) {
            Log.i(TAG, "IU::onServiceConnected() Exception!!");
            e.printStackTrace();
        }

        return false;
    }

    public void unregisterListener(IHostManagerListener listener) {
        Log.d(TAG, "Listener::IU::HostManagerInterface.java::unregisterListener() mIHMListener.hashCode = " + listener.hashCode());
        try {
            if (mIUHostManager != null) {
                mIUHostManager.unRegisterListener(String.valueOf(listener.hashCode()));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like its register counterpart, it unregisters by mPackageName and ignores the argument.
     */
    public void unregisterListenerByPackageName(String packageName) {
        Log.d(TAG, "Listener::IU::HostManagerInterface.java::unregisterListenerByPackageName() PackageName = " + mPackageName);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.unRegisterListener(mPackageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the key the way onServiceConnected picks a register method: package name if
     * getPackageName() returns non-null, otherwise the listener's hash code.
     */
    public void unregisterListener() {
        if (getHMListener() == null) {
            Log.d(TAG, "there is no listener to unregister");
            return;
        }
        Log.d(TAG, "Listener::IU::HostManagerInterface.java::unregisterListener() mIHMListener.hashCode = " + getHMListener().hashCode());
        try {
            if (mIUHostManager != null) {
                if (getPackageName() != null) {
                    Log.d(TAG, "Listener::IU::HostManagerInterface.java::unregisterListener() getPackageName() = " + getPackageName());
                    mIUHostManager.unRegisterListener(getPackageName());
                } else {
                    mIUHostManager.unRegisterListener(String.valueOf(getHMListener().hashCode()));
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread 2000 ms after a connection; connectCallback and
     * connecCallbackNotiSettings fire at once, and the rest fire at increasing offsets. For
     * example, connecCallbackWatchFaceTab fires at about 2500 ms after connection and mListeners
     * at about 3000 ms.
     */
    private void startCallingListener() {

        Log.d(TAG, "inside startCallingListener()");

        if (connectCallback != null) {
            connectCallback.onConnected();
        }

        if (connecCallbackNotiSettings != null)
            connecCallbackNotiSettings.onConnected();

        // mHandler uses the main looper, where service connection callbacks also arrive, so all
        // of these run there too.
        mHandler.postDelayed(new Runnable() {
            // Each callback field is read when its runnable runs, not when it is posted, so a
            // screen that sets its field within the delay is still called.
            @Override
            public void run() {
                if (connectCallbackLocal != null) {
                    connectCallbackLocal.onConnected();
                }
            }
        }, 80);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connecCallbackSettingTab != null) {
                    connecCallbackSettingTab.onConnected();
                }
            }
        }, 240);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (connecCallbackInfoTab != null) {
                    connecCallbackInfoTab.onConnected();
                }
            }
        }, 320);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connecCallbackWatchFaceTab != null) {
                    connecCallbackWatchFaceTab.onConnected();
                }
            }
        }, 500);


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // HashSet iteration order is unspecified, so listeners must not depend on being
                // called in order.
                if (mListeners != null) {
                    for (HostManagerConnectionInterface listener : mListeners) {
                        listener.onBackendConnected();
                    }
                } else {
                    Log.d(TAG, "mListener is null inside onServiceConnected");
                }
            }
        }, 1000);

    }

    /**
     * Single connection object passed to both bindService and unbindService; unbinding needs this
     * same instance.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IU::onServiceDisconnected()");
            // Called before clearing the proxy because unregisterListener() needs a non-null
            // mIUHostManager to send anything; a call on the dead binder throws RemoteException,
            // which is caught there.
            unregisterListener();

            mIUHostManager = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IU::onServiceConnected()");
            // asInterface wraps the binder in the generated proxy (or the local object if the
            // service runs in-process), which all wrappers then use.
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);

            if (getHMListener() != null) {
                Log.i(TAG, "IU::onServiceConnected() getHMListener = " + getHMListener());
                if (getPackageName() != null) {
                    Log.i(TAG, "IU::onServiceConnected() getPackageName = " + getPackageName());
                    registerListenerByPackageName(getPackageName(), getHMListener());
                } else {
                    registerListener(getHMListener());
                }
            }

            // Posted again on every connection, so each reconnect repeats the whole callback
            // sequence.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCallingListener();
                }
            }, 2000);

        }

    };

    /**
     * Returns -1 when unbound or when the remote call fails.
     */
    public int getConnectedDeviceTypeInt() {
        Log.d(TAG, "getConnectedDeviceTypeInt()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getConnectedDeviceTypeInt();
            } else {
                Log.e(TAG, "getConnectedDeviceTypeInt() - mIUHostManager==null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike the other wrappers, it has an offline fallback when unbound: a stored model string of
     * "SM-R375" gives 375, "SM-R370" gives 370, and anything else, including null, gives -1. A
     * RemoteException returns -1 without the fallback.
     */
    public int getDeviceTypeInt(String deviceId) {
        Log.d(TAG, "getDeviceTypeInt() - deviceId = " + deviceId);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getDeviceTypeInt(deviceId);
            } else {
                Log.e(TAG, "getDeviceTypeInt() - mIUHostManager==null");

                // Fall back to the model number stored during setup
                String deviceModelName = SetupWizardUtils.getModelNumber(HostManagerApplication.getAppContext(), deviceId);

                Log.d(TAG, "From SetupWizardUtils - modelNumber: " + deviceModelName);
                if (deviceModelName != null) {
                    if (deviceModelName.equals("SM-R375")) {
                        return 375;
                    } else if (deviceModelName.equals("SM-R370")) {
                        return 370;
                    }
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }


}
