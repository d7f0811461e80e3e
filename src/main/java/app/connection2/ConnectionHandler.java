/*
 * Runs connection commands posted as Messages on the looper given to the constructor, turning each
 * what code into a call on the SapConnectionCallbacks passed in. Codes 1000 and 1003 connect to
 * the device held by BluetoothDeviceState. Codes 1001 and 1002 forward an address taken from
 * msg.obj. Unknown codes are ignored.
 */
package app.connection2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.BluetoothDeviceState;
import app.sap.accessory.SapConnectionCallbacks;
import connection.BluetoothUtil;
import connection.ConnectionLog;

public class ConnectionHandler extends Handler {

    private Context context = null;
    private SapConnectionCallbacks connectionManager = null;

    /**
     * The looper decides which thread handleMessage runs on, so every call into connectionManager
     * happens on that thread.
     */
    public ConnectionHandler(Looper looper, SapConnectionCallbacks connectionManager) {
        super(looper);
        ConnectionLog.logInfo("ConnectionHandler", "ConnectionHandler");
        this.connectionManager = connectionManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            ConnectionLog.logCaught("ConnectionHandler", "msg is null");
            return;
        }
        ConnectionLog.logInfo("ConnectionHandler", "handleMessage - " + msg.what);
        switch (msg.what) {
            // A connect happens only after createSapObject returns true and Bluetooth is on;
            // either failure returns early without connecting. The device from
            // BluetoothDeviceState is passed on unchecked.
            case 1000: {
                ConnectionLog.logInfo("ConnectionHandler", "MSG_CREATE_SAP_OBJECT");
                boolean bStatus = connectionManager.createSapObject();

                if (bStatus) {
                    if (BluetoothUtil.isBluetoothOn()) {
                        ConnectionLog.logInfo("ConnectionHandler", "object was created. so we should connect to stored device.");
                    } else {
                        ConnectionLog.logInfo("ConnectionHandler", "bluetooth is turned off. do nothing.");
                        return;
                    }
                } else {
                    return;
                }
                BluetoothDevice device = BluetoothDeviceState.getInstance().getDevice();
                connectionManager.connectDevice(device);
                break;
            }
            case 1001:
                ConnectionLog.logInfo("ConnectionHandler", "MSG_HM_CONNECT");
                // msg.obj must be a String address here; any other type makes this cast throw.
                String hm_connectAddr = (String) msg.obj;
                connectionManager.requestConnect(hm_connectAddr);
                break;
            case 1003: {
                ConnectionLog.logInfo("ConnectionHandler", "MSG_CONNECT");
                // This is the same connect as the last step of 1000, but it skips creating the SAP
                // object and checking Bluetooth.
                BluetoothDevice device = BluetoothDeviceState.getInstance().getDevice();
                connectionManager.connectDevice(device);
                break;
            }
            case 1002:
                ConnectionLog.logInfo("ConnectionHandler", "MSG_HM_DISCONNECT");
                String addr = (String) msg.obj;
                // arg1 carries the disconnect cause, passed through unchanged.
                int cause = msg.arg1;
                connectionManager.requestDisconnect(addr, cause);
                break;
            default:
                break;
        }
    }
}
