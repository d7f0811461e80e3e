/*
 * Connects this app to two host-manager services, named IC and IU here, in sequence and reports
 * when the link is ready. bindServices binds IC; its onServiceConnected then binds IU, and only
 * IU's connection sets mIsHostManagerConnected to true and calls the listener with true. Losing
 * either service sets the flag false and notifies with false. disConnect unbinds both and drops
 * the context and listener, after which binding and listener calls stop.
 */
package com.samsung.android.providers.saalarm.Utils;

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
    private static final String ALARM_PACKAGE_NAME = "alarm";
    private ConnectionCompleteListener mCompleteListener;
    /**
     * Set from bindService's return value: true means the bind request was accepted, not that the
     * service is connected yet; the interface field being non-null marks the connection.
     */
    private boolean mIsIUBounded;
    private HostManagerInterface mICHostManager;
    private IUHostManagerInterface mIUHostManager;
    private Context mContext;
    private boolean mIsICBounded;
    private boolean mIsHostManagerConnected;

    /**
     * IU is the last link in the chain, so only its connection reports success to the listener.
     */
    private final ServiceConnection mIUServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ALog.d(TAG, "IU ServiceConnection onServiceConnected()");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            setIsHostManagerConnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ALog.d(TAG, "IU ServiceConnection onServiceDisconnected()");
            mIUHostManager = null;
            setIsHostManagerConnected(false);
        }
    };

    /**
     * IC connecting triggers the IU bind; IC dropping reports failure but leaves IU bound.
     */
    private final ServiceConnection mICServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ALog.d(TAG, "IC ServiceConnection onServiceConnected()");
            mICHostManager = HostManagerInterface.Stub.asInterface(service);
            bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ALog.d(TAG, "IC ServiceConnection onServiceDisconnected()");
            mICHostManager = null;
            setIsHostManagerConnected(false);
        }
    };

    public SAHostManager(Context context, ConnectionCompleteListener l) {
        this.mContext = context;
        this.mCompleteListener = l;
        mIsHostManagerConnected = false;
    }

    private void bindICHostManager() {
        // Skips the bind when already bound with a live interface, and after disConnect has
        // cleared mContext.
        if ((!mIsICBounded || mICHostManager == null) && mContext != null) {
            Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            // setPackage limits the intent to a service inside this app's own package.
            serviceIntent.setPackage(mContext.getPackageName());
            mIsICBounded = mContext.bindService(serviceIntent, mICServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void bindIUHostManager() {
        Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        if ((!mIsIUBounded || mIUHostManager == null) && mContext != null) {
            serviceIntent.setPackage(mContext.getPackageName());
            mIsIUBounded = mContext.bindService(serviceIntent, mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Every connection change funnels through here, so the listener hears each change from either
     * service.
     */
    private void setIsHostManagerConnected(boolean isHostManagerConnected) {
        this.mIsHostManagerConnected = isHostManagerConnected;
        if (this.mCompleteListener != null) {
            this.mCompleteListener.completed(isHostManagerConnected);
        }

    }

    private void unbindICHostManager() {
        ALog.d(TAG, "unbindICHostManager called");
        if (mIsICBounded && mContext != null) {
            try {
                // The flag is cleared before unbindService, so a throw from unbinding still leaves
                // the manager marked unbound and a later bind can retry.
                mIsICBounded = false;
                ALog.d(TAG, "do ICHostManager unbind");
                mContext.unbindService(mICServiceConn);
            } catch (Exception e) {
                ALog.d(TAG, e.getMessage());
            }
        }
    }

    private void unbindIUHostManager() {
        ALog.d(TAG, "unbindIUHostManager called");
        if (mIsIUBounded && mContext != null) {
            try {
                mIsIUBounded = false;
                ALog.d(TAG, "do IUHostManager unbind");
                mContext.unbindService(mIUServiceConn);
            } catch (Exception e) {
                ALog.d(TAG, e.getMessage());
            }
        }
    }

    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    public void bindServices() {
        bindICHostManager();
    }

    /**
     * After this the instance cannot rebind, since both bind methods require mContext.
     */
    public void disConnect() {
        unbindServices();
        mContext = null;
        mCompleteListener = null;
        mIsHostManagerConnected = false;
    }

    /**
     * True only when IU is bound and getDevicesToSend returns a non-null list for "alarm". An empty list
     * still counts as enabled. Any exception gives false.
     */
    public boolean isAlarmNotificationEnabled() {
        boolean isEnable = false;
        List<String> tempalarmNotification = null;
        if (mIsIUBounded && mIUHostManager != null) {
            try {
                tempalarmNotification = mIUHostManager.getDevicesToSend(ALARM_PACKAGE_NAME);
            } catch (RemoteException e) {
                ALog.e(TAG, e.getMessage());
            } catch (Exception e) {
                ALog.e(TAG, "HostManager exception in alarm");
            }

            ALog.e(TAG, "isAlarmNotificationEnabled  : " + (tempalarmNotification != null));
            isEnable = tempalarmNotification != null;
        }
        return isEnable;
    }

    /**
     * Reflects only the last callback; false until IU has connected after bindServices.
     */
    public boolean isHostManagerConnected() {
        return mIsHostManagerConnected;
    }

    /**
     * Called with true when IU connects and false when either service disconnects;
     * ServiceConnection callbacks arrive on the main thread.
     */
    public interface ConnectionCompleteListener {

        void completed(boolean success);
    }

    private interface ConnectType {
        int NONE = -1;
        int BT = 1;
    }
}
