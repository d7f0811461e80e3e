/*
 * Binds to two host-manager services inside this app's own package and answers reminder delivery
 * questions through them. bindServices binds the IC service only; the IU service is bound from the
 * IC connection callback, so it comes up second. Binding is asynchronous, so until the callbacks
 * run the interface fields stay null and both isWearingConditionSatisfied and
 * isReminderNotificationEnabled return false. disConnect unbinds both services and clears the
 * context, after which binding does nothing.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import hostmanager.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

public class HostManager {
    private static final String REMINDER_PKG_NAME = "com.samsung.android.app.reminder";
    private static final String TAG = "HostManager";
    private HostManagerInterface mICHostManager;
    private IUHostManagerInterface mIUHostManager;
    /**
     * The bound flags hold what bindService returned, not whether the connection callback has run.
     * Only the callbacks set the interface fields.
     */
    private boolean mIsICBounded;
    private boolean mIsIUBounded;
    private Context mContext;
    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RMLog.i(TAG, "IU Service Connected");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            RMLog.i(TAG, "IU Service Disconnected");
            mIUHostManager = null;
        }
    };

    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RMLog.i(TAG, "IC Service Connected");
            mICHostManager = HostManagerInterface.Stub.asInterface(service);
            // Chaining the IU bind here gives the required order. If the IC service reconnects,
            // bindIUHostManager's guard skips the bind when IU is already bound and connected.
            bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            RMLog.i(TAG, "IC Service Disconnected");
            mICHostManager = null;
        }
    };

    public HostManager(Context context) {
        mContext = context;
    }

    private void bindICHostManager() {
        // Because && binds tighter than ||, this returns when already bound with a live interface,
        // or when there is no context. When the service is bound but not yet connected, it goes on
        // to call bindService again.
        if (mIsICBounded && mICHostManager != null || mContext == null) {
            return;
        }
        Intent i = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        // Restricting the intent to this app's package name means only a service inside the same
        // package can match.
        i.setPackage(mContext.getPackageName());
        mIsICBounded = mContext.bindService(i, mICServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void bindIUHostManager() {
        Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");

        if (mIsIUBounded && mIUHostManager != null || mContext == null) {
            return;
        }
        intent.setPackage(mContext.getPackageName());
        mIsIUBounded = mContext.bindService(intent, mIUServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Uses the first ID in the connected list. With no IC interface, a RemoteException or an empty
     * list it returns an empty string, never null.
     */
    private String getConnectedDeviceID() {
        List<String> connectedDeviceList = null;
        String deviceId = null;

        try {
            if (mICHostManager != null) {
                connectedDeviceList = mICHostManager.getConnectedWearableDeviceID();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (connectedDeviceList != null && !connectedDeviceList.isEmpty()) {
            deviceId = connectedDeviceList.get(0);
        }

        if (deviceId == null) {
            deviceId = "";
        }

        RMLog.i(TAG, "getDeviceId = " + deviceId);
        return deviceId;
    }

    /**
     * Gives the getShowWhileWearingGear result for the device. It is true when not connected, and keeps the true
     * default on RemoteException.
     */
    private boolean getShowWhileWearingGear(String deviceId) {
        boolean showWhileWearingGear = true;

        if (mICHostManager == null) {
            RMLog.e(TAG, "mICHostManager IS NULL");
            return true;
        }

        try {
            showWhileWearingGear = mICHostManager.getShowWhileWearingGear(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        RMLog.i(TAG, "showWhileWearingGear: " + showWhileWearingGear);
        return showWhileWearingGear;
    }

    /**
     * Gives the isBandCharging result. It defaults to true when not connected or when the
     * remote call fails.
     */
    private boolean isBandCharging(String deviceId) {
        boolean isBandCharging = true;

        if (mICHostManager == null) {
            RMLog.e(TAG, "isBandCharging, mICHostManager IS NULL");
            return true;
        }

        try {
            isBandCharging = mICHostManager.isBandCharging(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        RMLog.i(TAG, "isBandCharging: " + isBandCharging);
        return isBandCharging;
    }

    /**
     * Gives the isBandOnHand result. It defaults to true when not connected or when the remote call
     * fails.
     */
    private boolean isBandOnHand(String deviceId) {
        boolean isBandOnHand = true;

        if (mICHostManager == null) {
            RMLog.e(TAG, "isBandOnHand, mICHostManager IS NULL");
            return true;
        }

        try {
            isBandOnHand = mICHostManager.isBandOnHand(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        RMLog.i(TAG, "isBandOnHand: " + isBandOnHand);
        return isBandOnHand;
    }

    private void unbindICHostManager() {
        RMLog.i(TAG, "unbindICHostManager called");

        if (!mIsICBounded || mContext == null) {
            return;
        }

        try {
            // The flag is cleared before unbindService so it stays false even if unbinding throws.
            // mICHostManager is not nulled here, but the cleared flag alone lets a later bind go
            // ahead.
            mIsICBounded = false;
            RMLog.i(TAG, "do ICHostManager unbind");
            mContext.unbindService(mICServiceConn);
        } catch (Exception e) {
            RMLog.e(TAG, e.getMessage());
        }
    }

    private void unbindIUHostManager() {
        RMLog.i(TAG, "unbindIUHostManager called");

        if (!mIsIUBounded || mContext == null) {
            return;
        }

        try {
            mIsIUBounded = false;
            RMLog.i(TAG, "do IUHostManager unbind");
            mContext.unbindService(mIUServiceConn);
        } catch (Exception e) {
            RMLog.e(TAG, e.getMessage());
        }
    }

    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    public void bindServices() {
        bindICHostManager();
    }

    public void disConnect() {
        unbindServices();
        // With the context null, bindServices and both unbind methods return at once, so this
        // instance cannot be bound again.
        mContext = null;
    }

    public boolean isReminderNotificationEnabled() {
        // Needs both the IU bound flag and a connected interface, so this returns false until the
        // IU callback has run.
        if (!mIsIUBounded || mIUHostManager == null) {
            RMLog.e(TAG, "!mIsIUBounded || mIUHostManager == null");
            return false;
        }

        List<String> list = null;

        try {
            list = mIUHostManager.getDevicesToSend(REMINDER_PKG_NAME);
        } catch (RemoteException e) {
            RMLog.e(TAG, "isReminderNotificationEnabled - RemoteException : " + e.getMessage());
        } catch (Exception e) {
            RMLog.e(TAG, "HostManager exception : " + e.getMessage());
        }

        // Enabled means the call returned any list, even an empty one; null or any exception gives
        // false.
        return list != null;
    }

    public boolean isWearingConditionSatisfied() {
        String deviceId = getConnectedDeviceID();

        // Satisfied when the show-while-wearing setting is off, or when the band is not charging
        // and is on the hand. Example: setting on, not charging and on hand gives !true || (true
        // && true) = true. With no IC interface all three lookups give true, so the result is
        // false.
        return !getShowWhileWearingGear(deviceId) || (!isBandCharging(deviceId) && isBandOnHand(deviceId));
    }
}
