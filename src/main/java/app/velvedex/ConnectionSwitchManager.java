/*
 * Turns a connection switch tap into a disconnect or connect request through DeviceConnector for
 * one device address. When the switch reads on, a disconnect is requested and the optional release
 * handler gets message 0 at once and message 1 when the disconnect succeeds. When the switch reads
 * off and ConnectionManager reports no connection, a connect is requested. The force-connect flag
 * depends on which caller the refId names, and Bluetooth is switched on first if it is off. In
 * both paths the optional switch is re-enabled before the request.
 */
package app.velvedex;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Switch;

import app.backup.AnalyticsLogger;
import app.backup.Logger;
import app.dialog.PopupDialog;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;
import app.alreto.connection.DeviceConnector;

public class ConnectionSwitchManager {
    private String deviceAddress;
    private HostManagerInterface hostManager;
    private static final String TAG = "j";
    private Context context = null;
    private Resources resources = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private Handler handler = null;
    private PopupDialog dialog = null;
    /**
     * Set by onDisconnected from the refId and passed to DeviceConnector as the force-connect
     * flag.
     */
    private boolean showDialog = true;
    private Switch connectionSwitch = null;

    /**
     * Receives the connect result. It only logs, and it holds the application context passed in by
     * connect.
     */
    static class ConnectHandler extends Handler {
        private Context context;
        private String deviceAddress;
        private HostManagerInterface hostManager;

        ConnectHandler(Context context, String deviceAddress, HostManagerInterface hostManager) {
            this.context = context;
            this.deviceAddress = deviceAddress;
            this.hostManager = hostManager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.hostManager == null) {
                Logger.debug(ConnectionSwitchManager.TAG, "mHostManagerInterface is null. return this handler.");
                return;
            }
            switch (msg.what) {
                // The log messages label -1 as a timeout, 0 as a failure and 1 as success; none of
                // them changes state here.
                case -1:
                    Logger.debug(ConnectionSwitchManager.TAG, "CM::HMConnectSwitchManager() : connection failed (timeout) ");
                    return;
                case 0:
                    Logger.debug(ConnectionSwitchManager.TAG, "CM::call setConnectionText from connect fail");
                    return;
                case 1:
                    Logger.debug(ConnectionSwitchManager.TAG, "CM::success to connect");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Without a release handler or switch, no release messages are sent and no switch is
     * re-enabled.
     */
    public ConnectionSwitchManager(Context context, String inDeviceAddress) {
        this(context, inDeviceAddress, null, null);
    }

    /**
     * Resources are read only when context is non-null. The connect and disconnect paths still use
     * context, so it must be non-null before onSwitchClick runs.
     */
    public ConnectionSwitchManager(Context context, String inDeviceAddress, Handler releaseListener, Switch connectSwitch) {
        this.context = context;
        this.deviceAddress = inDeviceAddress;
        if (context != null) {
            this.resources = context.getResources();
        }
        this.hostManager = HostManagerInterface.getInstance();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = releaseListener;
        this.connectionSwitch = connectSwitch;
    }

    /**
     * Starts a connection to deviceAddress. If Bluetooth is off, it only asks the adapter to
     * enable and returns, so the caller must trigger the connect again.
     */
    private void connect(boolean showDialogOrNot) {
        Logger.debug(TAG, "connect() - showDialogFlag: " + showDialogOrNot);
        if (this.bluetoothAdapter != null && !this.bluetoothAdapter.isEnabled()) {
            this.bluetoothAdapter.enable();
            Logger.debug(TAG, "BT off...turn on BT by gearoplugin.");
            return;
        }
        // The force flag is set before connectDevice runs, so that call sees the current value.
        DeviceConnector.setForceConnect(showDialogOrNot);
        Handler connectHandler = new ConnectHandler(this.context.getApplicationContext(), this.deviceAddress, this.hostManager);
        DeviceConnector.connectDevice(this.deviceAddress, connectHandler, this.context, this.handler);
    }

    /**
     * Chooses the force-connect flag from the caller: refId 0 logs event "C004" and forces, 2 does
     * not force, and any other value forces. It then re-enables the switch and connects.
     */
    private void onDisconnected(int refId) {
        HostManagerInterface.getInstance().writeLog(TAG, "onClickConnection() - DISCONNECTED, request from: " + refId);
        switch (refId) {
            case 0:
                AnalyticsLogger.logEvent(this.context, "C004");
                this.showDialog = true;
                break;
            case 2:
                this.showDialog = false;
                break;
            default:
                this.showDialog = true;
                break;
        }
        Logger.debug(TAG, "ConnectionSwitch : set enabled");
        if (this.connectionSwitch != null) {
            this.connectionSwitch.setEnabled(true);
        }
        connect(this.showDialog);
    }

    /**
     * Re-enables the switch, logs event "C005" for refId 0, and requests a disconnect from
     * deviceAddress.
     */
    private void onConnected(int refId) {
        HostManagerInterface.getInstance().writeLog(TAG, "onClickConnection() - CONNECTED");
        Logger.debug(TAG, "ConnectionSwitch : set enabled");
        if (this.connectionSwitch != null) {
            this.connectionSwitch.setEnabled(true);
        }
        switch (refId) {
            case 0:
                AnalyticsLogger.logEvent(this.context, "C005");
                break;
        }
        // On message 0 (disconnect success), forwards message 1 to the release handler if there is
        // one; message 1 (timeout) is only logged.
        Handler disconnectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Logger.debug(ConnectionSwitchManager.TAG, "CM::Receive disconnect success!");
                        if (ConnectionSwitchManager.this.handler != null) {
                            ConnectionSwitchManager.this.handler.sendEmptyMessage(1);
                            return;
                        }
                        return;
                    case 1:
                        Logger.debug(ConnectionSwitchManager.TAG, "CM::Receive disconnect fail(time out)!");
                        return;
                    default:
                        return;
                }
            }
        };
        DeviceConnector.disconnectDevice(this.deviceAddress, disconnectHandler, this.context);
        // Message 0 goes to the release handler right after the disconnect is requested, before
        // its result arrives.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public void dismissConnectDialog() {
        Logger.debug(TAG, "dismissConnectDialog()");
        DeviceConnector.dismissConnectDialog();
    }

    public void dismissDisconnectDialog() {
        Logger.debug(TAG, "dismissDisconnectDialog()::dialog = " + this.dialog);
        // Dismisses only when a dialog exists and is showing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * isOn true runs the disconnect path. isOn false runs the connect path only when
     * ConnectionManager reports no connection; otherwise the tap is just logged.
     */
    public void onSwitchClick(int refId, boolean isOn) {
        if (isOn) {
            onConnected(refId);
        } else if (!ConnectionManager.getInstance().isConnected()) {
            onDisconnected(refId);
        } else {
            this.hostManager.writeLog(TAG, "onClickConnection() currently connection process is ongoing");
        }
    }

    /**
     * Later connect and disconnect requests use the new address; ConnectHandlers already created
     * keep the address they were given.
     */
    public void setDeviceAddress(String inDeviceAddress) {
        this.deviceAddress = inDeviceAddress;
    }
}
