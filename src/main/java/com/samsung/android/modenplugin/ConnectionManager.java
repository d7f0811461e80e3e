/*
 * Tracks whether the wearable is connected and passes connection events on to registered Handlers
 * and listeners. init() gives two Handlers to HostManagerInterface and registers a broadcast
 * receiver. Incoming messages and broadcasts update isConnectedToGear, mLastChangedType and
 * mLastConnState, then send an empty message to each registered Handler, call the IEvents
 * listeners, or both. A separate UPS path saves the reported state in shared preferences and calls
 * the IUPSEvents listeners. init() must run before any events arrive, and destroy() detaches the
 * Handlers and unregisters the receiver.
 */
package com.samsung.android.modenplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import app.registry.RegistryDbManagerWithProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * class helps to get and share connection status to all sub classes.
 */
public class ConnectionManager {
    private static final String TAG = "ModenPlugin::" + ConnectionManager.class.getSimpleName();

    /**
     * onConnected comes from the SAPCONNECT broadcast or messages 4005/4006, onDisconnected from
     * the disconnect broadcast or state 3 in message 100, and onReceived only from the
     * reset-reconnect broadcast.
     */
    public interface IEvents {
        void onConnected();

        void onDisconnected();

        void onReceived(Intent mIntent);
    }

    /**
     * Used as a set: only the keys matter and each value is true, so subscribing the same listener
     * twice leaves one entry. Hashtable rejects null keys, which is why subscribe() checks for
     * null first.
     */
    private final Hashtable<IEvents, Boolean> mListeners = new Hashtable<IEvents, Boolean>();

    /**
     * onStateCanged receives true only when the reported state equals 2.
     */
    public interface IUPSEvents {
        void onStateCanged(boolean status);
    }

    private final Hashtable<IUPSEvents, Boolean> mUPSListeners = new Hashtable<IUPSEvents, Boolean>();

    /**
     * Each Handler gets an empty message whose what is the argument of sendAllCMHandler: 1 for the
     * connect broadcast and messages 4005/4006, or mLastConnState for message 100.
     */
    private final Hashtable<Handler, Boolean> mCMHandler = new Hashtable<Handler, Boolean>();

    /**
     * Holder idiom: the instance is created on the first getInstance() call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class ConnectionManagerHolder {
        static ConnectionManager instance = new ConnectionManager();
    }

    private ConnectionManager() {
    }

    // return instance of class
    public static ConnectionManager getInstance() {
        return ConnectionManagerHolder.instance;
    }

    /**
     * Written by the notify methods, sendAllCMHandler and setConnectionStatus, and read without a
     * lock by getConnectionStatus.
     */
    private boolean isConnectedToGear = false;

    // to initialize connection manager init() and destroy() to be called
    public void init() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: init()");
        // The same Handler is registered for bond-state messages and for connect messages, so both
        // kinds arrive in one handleMessage switch.
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);
        HostManagerInterface.getInstance().setConnectListener(mCMBondStateChangedSetupListener);
        HostManagerInterface.getInstance().setUPSHandlerListener(mUPSModeHandler);
        final IntentFilter if_broadcast = new IntentFilter();
        if_broadcast.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        if_broadcast.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        if_broadcast.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");

        // The permission argument means only broadcasters that hold that permission can deliver
        // these three actions to mReceiver.
        HostManagerApplication.getAppContext().registerReceiver(mReceiver, if_broadcast,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("com.samsung.android.app.watchmanager.widget.SAPCONNECT".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::ACTION_SAP_CONNECTED");
                // Handlers get message 1 and the flag becomes true before the IEvents listeners
                // are told.
                sendAllCMHandler(1);
                notifyConnected();

            } else if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT");
                // notifyReceived clears the connection flag before it passes the intent to the
                // listeners.
                notifyReceived(intent);

            } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::ACTION_WEARABLE_DEVICE_DISCONNECTED");
                notifyDisconnected();
            }
        }
    };

    /**
     * The listener and Handler tables are not cleared here, so a later init() delivers events to
     * the same subscribers again.
     */
    public void destroy() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: destroy()");
        HostManagerInterface.getInstance().logging(TAG, "***** event listeners before destroy() ***** ");
        try {
            for (final IEvents item : mListeners.keySet()) {
                HostManagerInterface.getInstance().logging(TAG, "item [" + item + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in destroy()", e);
        }
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        HostManagerInterface.getInstance().setConnectListener(null);
        HostManagerInterface.getInstance().setUPSHandlerListener(null);

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example if destroy() runs twice or without init(). Catching it keeps
            // destroy() from failing.
            HostManagerApplication.getAppContext().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    // API to be used by caller, when the listener wanted to know the status
    public synchronized void subscribe(IEvents listener) {
        HostManagerInterface.getInstance().logging(TAG, "subscribe [" + listener + "]");
        if (null != listener) {
            mListeners.put(listener, true);
        }
        Log.d(TAG, "subscribe, size [" + mListeners.size() + "]");
        debug();
    }

    // API to be used to unsubscribe, when the listener don't need the
    // notification
    public synchronized void unsubscribe(IEvents listener) {
        HostManagerInterface.getInstance().logging(TAG, "unsubscribe [" + listener + "]");
        if (null != listener) {
            try {
                mListeners.remove(listener);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "unsubscribe, size [" + mListeners.size() + "]");
        debug();
    }

    /**
     * Runs while the caller holds the lock and only logs each subscribed listener.
     */
    private void debug() {
        Log.d(TAG, "***** debug start *****");
        try {
            for (final IEvents item : mListeners.keySet()) {
                Log.d(TAG, "item [" + item + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in debug()", e);
        }
        Log.d(TAG, "***** debug end *****");
    }

    // Notify the connection status when connected with main device
    private synchronized void notifyConnected() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: notifyConnected()");
        isConnectedToGear = true;
        try {
            // Iterates a copy of the key set, so a listener may unsubscribe inside onConnected. A
            // listener that throws ends the loop, and the remaining listeners are not called.
            // notifyDisconnected() does the same; notifyReceived() iterates the live key set.
            for (final IEvents item : new ArrayList<IEvents>(mListeners.keySet())) {
                item.onConnected();
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyConnected()", e);
        }
    }

    // Notify the disconnection status when disconnected from main device
    private synchronized void notifyDisconnected() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: notifyDisconnected()");
        isConnectedToGear = false;
        try {
            for (final IEvents item : new ArrayList<IEvents>(mListeners.keySet())) {
                item.onDisconnected();
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyDisconnected()", e);
        }
    }

    // Notify the listeners that a new Intent has been received.
    private synchronized void notifyReceived(final Intent intent) {
        HostManagerInterface.getInstance().logging(TAG, "notifyReceived()");

        // getConnectionStatus() therefore returns false while onReceived runs.
        isConnectedToGear = false;
        try {
            for (final IEvents item : mListeners.keySet()) {
                item.onReceived(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyReceived()", e);
        }
    }

    /**
     * Set the specific value for connection status manually.
     *
     * @param status connection status of the device.
     */
    public void setConnectionStatus(final boolean status) {
        HostManagerInterface.getInstance().logging(TAG, "CM::setConnectionStatus(), status [" + status + "]");
        isConnectedToGear = status;
    }

    /**
     * get the connection status of the current device.
     *
     * @return boolean connection status.
     */
    public boolean getConnectionStatus() {
        return isConnectedToGear;
    }

    /**
     * Not synchronized; it relies on Hashtable's own locking for put.
     */
    public void addCMHandler(final Handler handler) {
        HostManagerInterface.getInstance().logging(TAG, "CM:: addCMHandler() handler = " + handler);
        if (null != handler) {
            mCMHandler.put(handler, true);
        }
    }

    public void removeCMHandler(final Handler handler) {
        HostManagerInterface.getInstance().logging(TAG, "CM:: removeCMHandler() handler = " + handler);
        if (null != handler) {
            try {
                mCMHandler.remove(handler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    // Notify the device connection status to all connected CMHandler
    private void sendAllCMHandler(final int arg) {
        HostManagerInterface.getInstance().logging(TAG, "CM:: sendAllCMHandler = " + arg);
        // Only 1 counts as connected. For example, message 100 with state 1 sets true, while
        // states 2 or 3 set false.
        isConnectedToGear = (arg == 1) ? true : false;
        try {
            // Iterates the live key set. Any exception, including one caused by a concurrent
            // change to the table, ends the loop before the remaining Handlers are sent the
            // message.
            for (final Iterator<Handler> it = mCMHandler.keySet().iterator(); it.hasNext();) {
                final Handler handler = it.next();
                handler.sendEmptyMessage(arg);
            }
        } catch (Exception e) {
            Log.e(TAG, "error in sendAllCMHandler()", e);
        }
    }

    // Register to notify the device connection status to manager
    private final Handler mCMBondStateChangedSetupListener = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            HostManagerInterface.getInstance().logging(TAG, "CM:: mCMBondStateChangedSetupListener = " + msg.what);
            switch (msg.what) {
                // connection state changed message
                case 100:
                    // The Bundle must carry "BTAddress", "type" and "state". getInt returns 0 for
                    // a missing key, so a missing type reads as type 0.
                    final Bundle data = msg.getData();
                    final String BTAddress = data.getString("BTAddress");
                    mLastChangedType = data.getInt("type");
                    mLastConnState = data.getInt("state");
                    HostManagerInterface.getInstance().logging(
                            TAG,
                            "CM:: CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress + "type = " + mLastChangedType
                                    + " state = " + mLastConnState);
                    final Context mContext = HostManagerApplication.getAppContext();
                    // State 4 deletes the registry data for the reported address even when it is
                    // not the current device.
                    if (mLastConnState == 4) {
                        HostManagerInterface.getInstance().logging(TAG, "CM:: BT is unpaired, remove data from uhmDB");
                        RegistryDbManagerWithProvider managerWithProvider = new RegistryDbManagerWithProvider();
                        managerWithProvider.deleteDeviceRegistryData(BTAddress, mContext);
                    }

                    // Only messages about the current device's address reach the Handlers and
                    // listeners. TextUtils.equals also treats two nulls as equal.
                    if (TextUtils.equals(HostManagerUtils.getCurrentDeviceID(mContext), BTAddress)) {
                        // For example, type 0 with state 1 sends 1 to the Handlers, sets the flag
                        // and adds 1 to the app-rating count. Type 6 with state 3 sends 3, clears
                        // the flag and then calls onDisconnected. This path never calls
                        // notifyConnected.
                        if (mLastChangedType == 6 || mLastChangedType == 0) {
                            HostManagerInterface.getInstance().logging(
                                    TAG,
                                    "CM:: Device is " + (mLastConnState == 3 ? "disconnected" : "connected")
                                            + " - sendAllCMHandler ");
                            sendAllCMHandler(mLastConnState);

                            if(mLastChangedType == 0 && mLastConnState == 1){
                                AppRatingSettings.addCount(HostManagerApplication.getAppContext(), 1, false);
                            }

                            if (mLastConnState == 3) {
                                notifyDisconnected();
                            }
                        }
                    }
                    break;

                // Both messages are handled like the SAPCONNECT broadcast.
                case 4005:
                case 4006:
                    sendAllCMHandler(1);
                    notifyConnected();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * On message 4025 this handler saves the state as a string under ups_mode_status_pref and then
     * notifies the UPS listeners. apply() writes asynchronously, so the listeners may run before
     * the write reaches disk.
     */
    private final Handler mUPSModeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().logging(TAG, "mUPSModeHandler ..");
            switch (msg.what) {
                // UPS state changed from wearable
                case 4025:
                    HostManagerInterface.getInstance().logging(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
                    int state = msg.getData().getInt("state");
                    SharedPreferences bnr_pref = HostManagerApplication.getAppContext().getSharedPreferences(
                            "bnr_hm_shared_preference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = bnr_pref.edit();
                    editor.putString("ups_mode_status_pref", String.valueOf(state));
                    editor.apply();
                    notifyStateChanged((state == 2) ? true : false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * These initial values of -1 and 4 are what the getters return until the first message 100
     * arrives.
     */
    private int mLastChangedType = -1;
    private int mLastConnState = 4;

    public int getLastChangedType() {
        return mLastChangedType;
    }

    public int getLastConnState() {
        return mLastConnState;
    }

    /**
     * Works like subscribe(), but for UPS listeners: null is ignored and a duplicate keeps one
     * entry.
     */
    public synchronized void subscribeupslistener(IUPSEvents listener) {
        Log.d(TAG, "subscribeupslistener [" + listener + "]");
        if (null != listener) {
            mUPSListeners.put(listener, true);
        }
        Log.d(TAG, "subscribeupslistener, size [" + mUPSListeners.size() + "]");
        debugUPS();
    }

    public synchronized void unsubscribeupslistener(IUPSEvents listener) {
        Log.d(TAG, "unsubscribeupslistener [" + listener + "]");
        if (null != listener) {
            try {
                mUPSListeners.remove(listener);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "unsubscribeupslistener, size [" + mUPSListeners.size() + "]");
        debugUPS();
    }

    private void debugUPS() {
        Log.d(TAG, "debugUPS start");
        try {
            for (final IUPSEvents item : mUPSListeners.keySet()) {
                Log.d(TAG, "item [" + item + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in debugUPS()", e);
        }
        Log.d(TAG, "debugUPS end");
    }

    /**
     * Iterates the live key set while holding the lock. A listener that throws ends the loop, and
     * the remaining listeners are not called.
     */
    private synchronized void notifyStateChanged(boolean status) {
        HostManagerInterface.getInstance().logging(TAG, "notifyStateChanged()");
        Log.d(TAG, "notifyStateChanged, size [" + mUPSListeners.size() + "]");
        try {
            for (final IUPSEvents item : mUPSListeners.keySet()) {
                item.onStateCanged(status);
                Log.d(TAG, "notifyStateChanged, inside listener");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyStateChanged()", e);
        }
    }

}
