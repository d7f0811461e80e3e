/*
 * Tracks the link to a paired wearable and passes connection and UPS-mode events on to registered
 * listeners and Android handlers. init() gives two internal handlers to HostManagerInterface and
 * registers a broadcast receiver for three actions; destroy() detaches those handlers and
 * unregisters the receiver, so the two are meant to be called as a pair in that order. Incoming
 * messages and broadcasts update the shared connected flag and the last connection type and state.
 * They then call sendAllCMHandlers, which posts the state as a message code to each registered
 * Handler, and the notify methods, which call each subscribed ConnectionListener or
 * UpsStateListener. One instance is created lazily through a holder class.
 */
package app.resources5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.rating.AppRatingManager;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.modenplugin.HostManagerApplication;

import java.util.ArrayList;
import java.util.Hashtable;

public class ConnectionManager {
    private static final String TAG = "ModenPlugin::" + ConnectionManager.class.getSimpleName();
    /**
     * Each Hashtable with a value of true works as a set, with membership held in the key.
     * Subscribing the same object twice keeps one entry, and because Hashtable rejects null keys,
     * the add methods check for null first.
     */
    private final Hashtable<ConnectionListener, Boolean> connectionListeners = new Hashtable();
    private final Hashtable<UpsStateListener, Boolean> upsStateListeners = new Hashtable();
    private final Hashtable<Handler, Boolean> cmHandlers = new Hashtable();
    /**
     * Shared connection flag. It is written by sendAllCMHandlers (true only for state 1), by the
     * notify methods and by setConnectionStatus, and read by isConnected.
     */
    private boolean connected = false;
    /**
     * Registered in init(), and each action takes one path. The connect action sends code 1 to the
     * handlers and onConnected to the listeners. The reset-and-reconnect action forwards the
     * intent through notifyReceived. The device-disconnected action calls notifyDisconnected
     * without messaging the handlers.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.android.app.watchmanager.widget.SAPCONNECT".equals(intent.getAction())) {
                HostManagerInterface.getInstance().log(ConnectionManager.TAG, "CM::ACTION_SAP_CONNECTED");
                ConnectionManager.this.sendAllCMHandlers(1);
                ConnectionManager.this.notifyConnected();
            } else if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(intent.getAction())) {
                HostManagerInterface.getInstance().log(ConnectionManager.TAG, "CM::ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT");
                ConnectionManager.this.notifyReceived(intent);
            } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().log(ConnectionManager.TAG, "CM::ACTION_WEARABLE_DEVICE_DISCONNECTED");
                ConnectionManager.this.notifyDisconnected();
            }
        }
    };
    /**
     * Last type and state read from a state-change message. The type stays -1 until such a message
     * arrives, and state 4 is the value the handler below logs as unpaired.
     */
    private int connectionType = -1;
    private int connectionState = 4;
    /**
     * init() registers this handler as both the scan-finished and the connect listener, so both
     * sources feed the same message switch.
     */
    private final Handler connectStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().log(ConnectionManager.TAG, "CM:: mCMBondStateChangedSetupListener = " + msg.what);
            switch (msg.what) {
                case 100:
                    // Message 100 carries a Bundle with the device address, link type and state.
                    // These overwrite the shared fields before any check, so the fields reflect
                    // the latest message even when it concerns another device.
                    String BTAddress = msg.getData().getString("BTAddress");
                    ConnectionManager.this.connectionType = msg.getData().getInt("type");
                    ConnectionManager.this.connectionState = msg.getData().getInt("state");
                    HostManagerInterface.getInstance().log(ConnectionManager.TAG, "CM:: CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress + "type = " + ConnectionManager.this.connectionType + " state = " + ConnectionManager.this.connectionState);
                    Context context = HostManagerApplication.getAppContext();
                    // State 4 deletes the device's registry rows whatever its type, and whether or
                    // not it is the current device.
                    if (ConnectionManager.this.connectionState == 4) {
                        HostManagerInterface.getInstance().log(ConnectionManager.TAG, "CM:: BT is unpaired, remove data from uhmDB");
                        new RegistryDbManagerWithProvider().deleteDeviceRegistryData(BTAddress, context);
                    }
                    // Handlers and listeners hear only about the device StatusUtils reports as
                    // current, and only for types 6 and 0; TextUtils.equals also treats two nulls
                    // as equal. For example, a message with the current address, type 0 and state
                    // 1 sends code 1 to each handler, sets connected to true and adds one to the
                    // rating count.
                    if (TextUtils.equals(StatusUtils.getCurrentDeviceId(context), BTAddress) && (ConnectionManager.this.connectionType == 6 || ConnectionManager.this.connectionType == 0)) {
                        HostManagerInterface.getInstance().log(ConnectionManager.TAG, "CM:: Device is " + (ConnectionManager.this.connectionState == 3 ? "disconnected" : "connected") + " - sendAllCMHandler ");
                        // The raw state becomes the message code, so any state other than 1 clears
                        // the connected flag.
                        ConnectionManager.this.sendAllCMHandlers(ConnectionManager.this.connectionState);
                        if (ConnectionManager.this.connectionType == 0 && ConnectionManager.this.connectionState == 1) {
                            AppRatingManager.addRatingCount(HostManagerApplication.getAppContext(), 1, false);
                        }
                        // State 3 also calls onDisconnected3 on each listener; other states stop
                        // after messaging the handlers.
                        if (ConnectionManager.this.connectionState == 3) {
                            ConnectionManager.this.notifyDisconnected();
                            return;
                        } else {
                            int i = ConnectionManager.this.connectionState;
                            return;
                        }
                    }
                    return;
                // Both codes are treated like the connect broadcast: code 1 goes to the handlers
                // and onConnected to the listeners.
                case 4005:
                case 4006:
                    ConnectionManager.this.sendAllCMHandlers(1);
                    ConnectionManager.this.notifyConnected();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Registered in init() for UPS state changes. Only message 4025 is acted on, and every message
     * is passed to the base Handler afterwards.
     */
    private final Handler upsModeHandler = new Handler() {
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().log(ConnectionManager.TAG, "mUPSModeHandler ..");
            if (msg.what == 4025) {
                HostManagerInterface.getInstance().log(ConnectionManager.TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
                int state = msg.getData().getInt("state");
                Context appContext = HostManagerApplication.getAppContext();
                // The state is stored as a string before listeners are told, so a listener that
                // reads the preference sees the new value. apply() writes it to disk
                // asynchronously.
                SharedPreferences.Editor mPrefs = appContext.getSharedPreferences("bnr_hm_shared_preference", 0).edit();
                mPrefs.putString("ups_mode_status_pref", String.valueOf(state));
                mPrefs.apply();
                // Listeners get true only when the state is 2; any other value gives false.
                ConnectionManager.this.notifyStateChanged(state == 2);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance() touches this class,
     * with no explicit locking.
     */
    private static class InstanceHolder {
        static ConnectionManager instance = new ConnectionManager();

        private InstanceHolder() {
        }
    }

    /**
     * Callbacks run while this object's lock is held, because the notify methods are synchronized.
     */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected3();

        void onReceived(Intent intent);
    }

    public interface UpsStateListener {
        void onStateChanged(boolean upsModeOn);
    }

    private ConnectionManager() {
    }

    /**
     * Logs every subscribed connection listener. An exception while iterating is logged and not
     * thrown.
     */
    private void debugListeners() {
        Logger.debug(TAG, "***** debug start *****");
        try {
            for (ConnectionListener item : this.connectionListeners.keySet()) {
                Logger.debug(TAG, "item [" + item + "]");
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in debug()", e);
        }
        Logger.debug(TAG, "***** debug end *****");
    }

    private void debugUpsListeners() {
        Logger.debug(TAG, "debugUPS start");
        try {
            for (UpsStateListener item : this.upsStateListeners.keySet()) {
                Logger.debug(TAG, "item [" + item + "]");
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in debugUPS()", e);
        }
        Logger.debug(TAG, "debugUPS end");
    }

    public static ConnectionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Iterates over a copy of the key set, so a listener that subscribes or unsubscribes inside
     * onConnected does not disturb the loop. An exception from one listener is caught outside the
     * loop, so the listeners after it are skipped.
     */
    private synchronized void notifyConnected() {
        HostManagerInterface.getInstance().log(TAG, "CM:: notifyConnected()");
        this.connected = true;
        try {
            for (ConnectionListener listener : new ArrayList<ConnectionListener>(this.connectionListeners.keySet())) {
                listener.onConnected();
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in notifyConnected()", e);
        }
    }

    /**
     * Mirrors notifyConnected with the flag cleared and onDisconnected3 called on each listener in
     * a copy of the set.
     */
    private synchronized void notifyDisconnected() {
        HostManagerInterface.getInstance().log(TAG, "CM:: notifyDisconnected()");
        this.connected = false;
        try {
            for (ConnectionListener listener : new ArrayList<ConnectionListener>(this.connectionListeners.keySet())) {
                listener.onDisconnected3();
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in notifyDisconnected()", e);
        }
    }

    /**
     * Also sets connected to false, and then passes the broadcast intent unchanged to each
     * listener.
     */
    private synchronized void notifyReceived(Intent intent) {
        HostManagerInterface.getInstance().log(TAG, "notifyReceived()");
        this.connected = false;
        try {
            for (ConnectionListener listener : this.connectionListeners.keySet()) {
                listener.onReceived(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in notifyReceived()", e);
        }
    }

    /**
     * Reports the UPS mode to each UpsStateListener. As in the other notify methods, the first
     * listener that throws ends the loop.
     */
    private synchronized void notifyStateChanged(boolean state) {
        HostManagerInterface.getInstance().log(TAG, "notifyStateChanged()");
        Logger.debug(TAG, "notifyStateChanged, size [" + this.upsStateListeners.size() + "]");
        try {
            for (UpsStateListener item : this.upsStateListeners.keySet()) {
                item.onStateChanged(state);
                Logger.debug(TAG, "notifyStateChanged, inside listener");
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in notifyStateChanged()", e);
        }
    }

    /**
     * Sets connected only when the state is exactly 1, then posts an empty message whose what
     * equals the state to each registered Handler. For example, state 3 clears the flag and posts
     * message 3.
     */
    private void sendAllCMHandlers(int state) {
        HostManagerInterface.getInstance().log(TAG, "CM:: sendAllCMHandler = " + state);
        if (state != 1) {
            this.connected = false;
        } else {
            this.connected = true;
        }
        try {
            for (Handler handler : this.cmHandlers.keySet()) {
                handler.sendEmptyMessage(state);
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in sendAllCMHandler()", e);
        }
    }

    /**
     * A listener that was never subscribed leaves the set unchanged, and a null argument is
     * ignored.
     */
    public synchronized void unsubscribe(ConnectionListener listener) {
        HostManagerInterface.getInstance().log(TAG, "unsubscribe [" + listener + "]");
        if (listener != null) {
            try {
                this.connectionListeners.remove(listener);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        Logger.debug(TAG, "unsubscribe, size [" + this.connectionListeners.size() + "]");
        debugListeners();
    }

    public synchronized void unsubscribeUpsListener(UpsStateListener listener) {
        Logger.debug(TAG, "unsubscribeupslistener [" + listener + "]");
        if (listener != null) {
            try {
                this.upsStateListeners.remove(listener);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        Logger.debug(TAG, "unsubscribeupslistener, size [" + this.upsStateListeners.size() + "]");
        debugUpsListeners();
    }

    /**
     * A handler that is already present stays a single entry, and null is ignored.
     */
    public void addCMHandler(Handler handler) {
        HostManagerInterface.getInstance().log(TAG, "CM:: addCMHandler() handler = " + handler);
        if (handler != null) {
            this.cmHandlers.put(handler, Boolean.valueOf(true));
        }
    }

    /**
     * Logs the remaining listeners but does not remove them; subscribers and handlers stay
     * registered after this call.
     */
    public void destroy() {
        HostManagerInterface.getInstance().log(TAG, "CM:: destroy()");
        HostManagerInterface.getInstance().log(TAG, "***** event listeners before destroy() ***** ");
        try {
            for (ConnectionListener item : this.connectionListeners.keySet()) {
                HostManagerInterface.getInstance().log(TAG, "item [" + item + "]");
            }
        } catch (Exception e) {
            Logger.error(TAG, "error in destroy()", e);
        }
        HostManagerInterface.getInstance().setCmScanFinishedListener(null);
        HostManagerInterface.getInstance().setConnectListener(null);
        HostManagerInterface.getInstance().setUpsHandlerListener(null);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when destroy() runs without an earlier init(). That case is only printed.
        try {
            HostManagerApplication.getAppContext().unregisterReceiver(this.connectionReceiver);
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void init() {
        HostManagerInterface.getInstance().log(TAG, "CM:: init()");
        HostManagerInterface.getInstance().setCmScanFinishedListener(this.connectStateHandler);
        HostManagerInterface.getInstance().setConnectListener(this.connectStateHandler);
        HostManagerInterface.getInstance().setUpsHandlerListener(this.upsModeHandler);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        mFilter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        mFilter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        // The permission argument limits delivery to broadcasts from senders that hold that
        // permission.
        HostManagerApplication.getAppContext().registerReceiver(this.connectionReceiver, mFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    public void removeCMHandler(Handler handler) {
        HostManagerInterface.getInstance().log(TAG, "CM:: removeCMHandler() handler = " + handler);
        if (handler != null) {
            try {
                this.cmHandlers.remove(handler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the flag directly without telling listeners or handlers. The next message or
     * broadcast may overwrite it again.
     */
    public void setConnectionStatus(boolean status) {
        HostManagerInterface.getInstance().log(TAG, "CM::setConnectionStatus(), status [" + status + "]");
        this.connected = status;
    }

    /**
     * Listeners stay until unsubscribe is called; destroy() does not clear them.
     */
    public synchronized void subscribe(ConnectionListener listener) {
        HostManagerInterface.getInstance().log(TAG, "subscribe [" + listener + "]");
        if (listener != null) {
            this.connectionListeners.put(listener, Boolean.valueOf(true));
        }
        Logger.debug(TAG, "subscribe, size [" + this.connectionListeners.size() + "]");
        debugListeners();
    }

    public synchronized void subscribeUpsListener(UpsStateListener upsListener) {
        Logger.debug(TAG, "subscribeupslistener [" + upsListener + "]");
        if (upsListener != null) {
            this.upsStateListeners.put(upsListener, Boolean.valueOf(true));
        }
        Logger.debug(TAG, "subscribeupslistener, size [" + this.upsStateListeners.size() + "]");
        debugUpsListeners();
    }
}
