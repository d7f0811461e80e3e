/*
 * Toggles the connection of one device, identified by the Bluetooth address held in mBTAddress,
 * and reports progress to an optional caller handler and switch. onClickConnection picks a
 * direction, either from ConnectionManager's current status or from an explicit permit flag, and
 * routes to doDisconnect or doConnect. Both paths re-enable the switch, log a usage event for some
 * callers, and hand the work to DeviceConnector. Replies come back through handlers: an anonymous
 * one for disconnects and ConnectHandler for connects. A static helper returns the first registry
 * record for a device id.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Switch;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.alreto.connection.DeviceConnector;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;

public class HMConnectSwitchManager {
    /**
     * Connection states. DISCONNECTED is also sent to the switch operation handler as soon as a
     * disconnect is requested.
     */
    public static final int UNPAIRED = -1;
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;


    /**
     * Result codes sent to the switch operation handler. They share numbers with the states above
     * (DISCONNECT_SUCCESSFUL and CONNECTED are both 1), so a receiver sees only the number.
     */
    public static final int CONNECTION_FAILED = -1;
    public static final int CONNECT_SUCCESSFUL = 2;
    public static final int DISCONNECT_SUCCESSFUL = 1;
    public static final int CONNECT_CANCEL_CONFIRMED_BY_USER = 0;

    /**
     * Where a click came from. REQUEST_FROM_MORE_OPTION adds a usage log entry, and
     * REQUEST_FROM_CONN_STATUS_TAB turns the connect dialog off.
     */
    public static final int REQUEST_FROM_NOT_FROM_USER = -1;
    public static final int REQUEST_FROM_MORE_OPTION = 0;
    public static final int REQUEST_FROM_CONNECTIONS_GROUP = 1;
    public static final int REQUEST_FROM_CONN_STATUS_TAB = 2;

    private String mBTAddress;

    private Context mContext;

    private Resources mResources;

    private HostManagerInterface mHostManagerInterface;

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, so connect checks for null
     * before using it.
     */
    private BluetoothAdapter mBTAdapter = null;
    private CommonDialog disconnect_dialog = null;

    private static final String TAG = HMConnectSwitchManager.class.getSimpleName();

    /**
     * doConnect sets this for each request according to the caller, then passes it to connect.
     */
    private boolean mShowConnectDialog = true;

    /**
     * Null when the two-argument constructor is used, so every use checks for null first.
     */
    private Switch mConnectionSwitch;
    private Handler mSwitchOperationHandler = null;

    public HMConnectSwitchManager(Context context, String deviceId) {
        this(context, deviceId, null, null);
    }

    /**
     * mResources stays null when context is null.
     */
    public HMConnectSwitchManager(Context context, String deviceId,
            Handler switchOperationHandler, Switch connectSwitch) {
        mContext = context;
        mBTAddress = deviceId;
        if (mContext != null) {
            mResources = mContext.getResources();
        }
        mHostManagerInterface = HostManagerInterface.getInstance();
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();

        mSwitchOperationHandler = switchOperationHandler;
        mConnectionSwitch = connectSwitch;
    }

    public void setDeviceId(String deviceId) {
        mBTAddress = deviceId;
    }

    /**
     * Queries the registry by id and returns only the first match. Returns null when the list is
     * empty.
     */
    public static DeviceRegistryData getDeviceRegistryDataByDeviceId(String device_id,Context context) {
        Log.d(TAG,"getDeviceRegistryDataByDeviceId Id : " + device_id );
        ArrayList<DeviceRegistryData> deviceRegistryList =
                (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider()
                        .queryDeviceByDeviceId(device_id,context);

        DeviceRegistryData entry = null;
        if (deviceRegistryList.size() == 0) {
            Log.e(TAG, "getDeviceRegistryDataByDeviceId has 0 value");
            return null;
        }
        entry = deviceRegistryList.get(0);

        return entry;
    }


    /**
     * Acts on the switch passed in, not on mConnectionSwitch. A null switch is logged and ignored.
     */
    public void syncConnectSwitchwithConnectStatus(boolean isConnected, Switch CSwitch) {
        if (CSwitch == null) {
            Log.d(TAG, "connection switch null : return ");
            return;
        }
        Log.d(TAG, "syncConnectSwitch : " + isConnected);
        CSwitch.setChecked(isConnected);
    }


    /**
     * Dismiss disconnect dialog
     */
    public void dismissDisconnectDialog() {
        Log.d(TAG, "dismissDisconnectDialog()::dialog = " + disconnect_dialog);
        // Dismisses only when a dialog exists and is currently showing, so repeated calls do
        // nothing.
        if (disconnect_dialog != null && disconnect_dialog.isShowing()) {
            disconnect_dialog.dismiss();
        }
    }

    /**
     * Issues the disconnect request asynchronously; the outcome arrives later through the handler
     * below.
     */
    private void doDisconnect(int caller) {
        HostManagerInterface.getInstance().logging(TAG, "onClickConnection() - CONNECTED");
        Log.d(TAG, "ConnectionSwitch : set enabled");
        if (mConnectionSwitch != null) {
            mConnectionSwitch.setEnabled(true);
        }

        if (caller == REQUEST_FROM_MORE_OPTION) {
            LoggerUtil.insertLog(mContext, "C005");
        }

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. Message 0 forwards DISCONNECT_SUCCESSFUL to the caller's handler.
        // Message 1 (timeout) is only logged, and the caller hears nothing further.
        DeviceConnector.disconnectDevice(mBTAddress, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // disconnect succeeded
                        Log.d(TAG, "CM::Receive disconnect success!");
                        if (mSwitchOperationHandler != null) {
                            mSwitchOperationHandler.sendEmptyMessage(DISCONNECT_SUCCESSFUL);
                        }
                        break;
                    case 1: // disconnect timed out
                        Log.d(TAG, "CM::Receive disconnect fail(time out)!");

                        break;
                }
            }
        }, mContext);
        // Sent right after the request is issued, before any reply, so the receiver gets
        // DISCONNECTED (0) first and may later get DISCONNECT_SUCCESSFUL (1).
        if (mSwitchOperationHandler != null) {
            mSwitchOperationHandler.sendEmptyMessage(DISCONNECTED);
        }
    }

    private void doConnect(int caller) {
        HostManagerInterface.getInstance().logging(TAG, "onClickConnection() - DISCONNECTED, request from: " + caller);
        // For example, caller 2 sets the flag false, so connect passes false to setForceConnect.
        // Caller 0 logs C004 and sets it true. Callers -1 and 1 fall to default, which also sets
        // it true.
        switch (caller) {
            case REQUEST_FROM_MORE_OPTION:
                LoggerUtil.insertLog(mContext, "C004");
                mShowConnectDialog = true;
                break;

            case REQUEST_FROM_CONN_STATUS_TAB:
                mShowConnectDialog = false;
                break;

            default:
                mShowConnectDialog = true;
                break;
        }

        Log.d(TAG, "ConnectionSwitch : set enabled");
        if (mConnectionSwitch != null) {
            mConnectionSwitch.setEnabled(true);
        }

        connect(mShowConnectDialog);
    }

    /**
     * Handle action when Connection is clicked in option Menu
     */
    public void onClickConnection(int caller) {
        // Connected means disconnect, and anything else means connect, so a repeated click
        // reverses the previous one.
        boolean prevConnStatus = ConnectionManager.getInstance()
                .getConnectionStatus();
        if (prevConnStatus) {
            doDisconnect(caller);
        } else {
            doConnect(caller);
        }
    }
    
    /**
     * Handle action when Connection is clicked in option Menu
     */
    public void onClickConnection(int caller, boolean disconnectPermit) {
        // A true permit disconnects whatever the current status is. With false, a connect starts
        // only when the status reads not connected. Otherwise the click is logged and dropped.
        if (disconnectPermit) {
            doDisconnect(caller);
        } else {
            boolean prevConnStatus = ConnectionManager.getInstance().getConnectionStatus();
            if (!prevConnStatus) {
                doConnect(caller);
            } else {
                mHostManagerInterface.logging(TAG, "onClickConnection() currently connection process is ongoing");
            }
        }
    }


    /**
     * Connect the device, turning Bluetooth on first if it is off.
     *
     * @param showDialog whether the connect dialog is shown
     */
    private void connect(boolean showDialog) {

        Log.d(TAG, "connect() - showDialogFlag: " + showDialog);
        // When Bluetooth is off, this only requests that it be enabled and does not connect in
        // this call, so a later request is needed. A null adapter skips the check and goes
        // straight to connecting.
        if (mBTAdapter != null && !mBTAdapter.isEnabled()) {
            mBTAdapter.enable();
            Log.d(TAG, "BT off...turn on BT by gearoplugin.");
        } else {
            // The dialog choice is passed as the force-connect flag before the connect request
            // that reads it.
            DeviceConnector.setForceConnect(showDialog);
            DeviceConnector.connectDevice3(mBTAddress,
                    new ConnectHandler(mContext.getApplicationContext(), mBTAddress,
                            mHostManagerInterface), mContext, mSwitchOperationHandler);
        }
    }

    /**
     * Dismiss connect dialog
     */
    public void dismissConnectDialog() {
        Log.d(TAG, "dismissConnectDialog()");
        DeviceConnector.dismissConnectDialog();
    }

    /**
     * connect handler.
     */
    static class ConnectHandler extends Handler {
        private Context mContext;
        private String mBTAddress;
        private HostManagerInterface mHostManagerInterface;

        ConnectHandler(Context context, String btAdress,
                HostManagerInterface hostManagerInterface) {
            mContext = context;
            mBTAddress = btAdress;
            mHostManagerInterface = hostManagerInterface;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mHostManagerInterface == null) {
                Log.d(TAG, "mHostManagerInterface is null. return this handler.");
                return;
            }
            switch (msg.what) {
                case -1: // connection timed out
                    Log.d(TAG, "CM::HMConnectSwitchManager() : connection failed (timeout) ");
                    break;
                case 1: // connected
                    Log.d(TAG, "CM::success to connect");
                    break;
                case 0: // connect failed, update connection text
                    Log.d(TAG, "CM::call setConnectionText from connect fail");
                    break;
            }
        }
    }
}
