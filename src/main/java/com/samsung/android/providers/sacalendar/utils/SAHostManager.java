/*
 * Connects to two host manager services in the app's own package and answers questions about the
 * paired wearable. Binding is chained: bindServices binds the IC service, whose connection
 * callback then binds the IU service, and only the IU connection sets the connected flag. The IC
 * interface reports which wearable is connected and over what link. The IU interface reports
 * whether calendar notifications have target devices. disConnect unbinds both and drops the
 * context, after which further binding does nothing.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import hostmanager.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

public class SAHostManager {

    private static final String TAG = "SAHostManager";
    private static final String CALENDAR_PACKAGE_NAME = "calendar";

    private Context mContext;
    private HostManagerInterface mICHostManager;
    private IUHostManagerInterface mIUHostManager;
    /**
     * Set when the IU service connects; cleared when either service disconnects or disConnect
     * runs.
     */
    private boolean mIsHostManagerConnected;
    /**
     * Hold the result of bindService, not whether the connection callback has run yet.
     */
    private boolean mIsIUBounded;
    private boolean mIsICBounded;

    public SAHostManager(Context context) {
        mIsICBounded = false;
        mIsIUBounded = false;
        mContext = context;
        setIsHostManagerConnected(false);
    }

    public void bindServices() {
        bindICHostManager();
    }

    public boolean isHostManagerConnected() {
        return mIsHostManagerConnected;
    }

    public void disConnect() {
        unbindServices();
        mContext = null;
        setIsHostManagerConnected(false);
    }

    /**
     * True whenever the IU service returns a list for the calendar package, even an empty one.
     * False when not bound, when the list is null or when the call throws.
     */
    public boolean isCalendarNotificationEnabled() {
        if (!mIsIUBounded || mIUHostManager == null) {
            return false;
        }
        List<String> appList = null;
        try {
            appList = mIUHostManager.getDevicesToSend(CALENDAR_PACKAGE_NAME);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "HostManager exception in calendar");
        }
        return appList != null;
    }

    /**
     * Checks only the first connected wearable; with no IC service or no device, the type stays
     * NONE and this returns false.
     */
    public boolean isGearDeviceConnected() {
        return getConnectedType(getGearDeviceID()) == ConnectType.BT;
    }

    /**
     * Returns NONE without a remote call when the IC service is absent or the id is empty.
     */
    private int getConnectedType(String deviceId) {
        int result = ConnectType.NONE;
        if (mICHostManager != null && !deviceId.isEmpty()) {
            try {
                result = mICHostManager.getConnectedType(deviceId);
                Log.i(TAG, "getConnectedType : " + result);
            } catch (RemoteException e) {
                Log.i(TAG, "getConnectedType RemoteException");
            }
        }
        return result;
    }

    /**
     * Never returns null: the empty string stands for no device, which getConnectedType treats as
     * no connection.
     */
    private String getGearDeviceID() {
        String gearDeviceID = "";
        if (mICHostManager == null) {
            return gearDeviceID;
        }
        List<String> deviceList = null;
        try {
            deviceList = mICHostManager.getConnectedWearableDeviceID();
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
        }
        if (deviceList != null && !deviceList.isEmpty()) {
            gearDeviceID = deviceList.get(0);
        }
        return gearDeviceID != null ? gearDeviceID : "";
    }

    private void bindICHostManager() {
        // Skips rebinding when already bound with a live interface, and after disConnect has
        // cleared the context.
        if ((mIsICBounded && mICHostManager != null) || mContext == null) {
            return;
        }
        Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        serviceIntent.setPackage(mContext.getPackageName());
        mIsICBounded = mContext.bindService(serviceIntent, mICServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void bindIUHostManager() {
        Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        if (mIsIUBounded && mIUHostManager != null) {
            return;
        }
        if (mContext != null) {
            serviceIntent.setPackage(mContext.getPackageName());
            // The stored flag reflects only whether the bind request was accepted; mIUHostManager
            // stays null until the callback runs.
            mIsIUBounded = mContext.bindService(serviceIntent, mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void setIsHostManagerConnected(boolean isHostManagerConnected) {
        mIsHostManagerConnected = isHostManagerConnected;
    }

    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "IU ServiceConnection onServiceConnected()");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            setIsHostManagerConnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "IU ServiceConnection onServiceDisconnected()");
            mIUHostManager = null;
            setIsHostManagerConnected(false);
        }
    };

    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "IC ServiceConnection onServiceConnected()");
            mICHostManager = HostManagerInterface.Stub.asInterface(service);
            // The second binding starts only here, so IU is never requested before IC is
            // available; the guard in bindIUHostManager makes repeated connections harmless.
            bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "IC ServiceConnection onServiceDisconnected()");
            mICHostManager = null;
            // Clears the shared connected flag even though the IU binding is left as it is.
            setIsHostManagerConnected(false);
        }
    };

    /**
     * IC is unbound before IU; each step is skipped when it is not bound or the context is already
     * null.
     */
    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    private void unbindIUHostManager() {
        Log.i(TAG, "unbindIUHostManager called");
        if (mIsIUBounded && mContext != null) {
            try {
                // The flag is cleared before unbindService, so an unbind that throws still leaves
                // the binding marked as released and a second call does nothing.
                mIsIUBounded = false;
                Log.i(TAG, "do IUHostManager unbind");
                mContext.unbindService(mIUServiceConn);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    private void unbindICHostManager() {
        Log.i(TAG, "unbindICHostManager called");
        if (mIsICBounded && mContext != null) {
            try {
                mIsICBounded = false;
                Log.i(TAG, "do ICHostManager unbind");
                mContext.unbindService(mICServiceConn);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * Values compared against getConnectedType's result; NONE is also the local default when no
     * remote query is made.
     */
    private interface ConnectType {
        public static final int BT = 1;
        public static final int NONE = -1;
    }
}
