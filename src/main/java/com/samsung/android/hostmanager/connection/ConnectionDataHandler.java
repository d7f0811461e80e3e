/*
 * When a device connects, sends a widget SAPCONNECT broadcast carrying the device's transport
 * name, adding its address and a name from DebugFlags only when its connect type is 2, then sends
 * a separate MGR_APPS_ICON_RES broadcast; both go out through DataSyncManager's context.
 */
package com.samsung.android.hostmanager.connection;

import android.content.Intent;

import app.resources3.DataSyncManager;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.SAPHolder;
import app.account3.DebugFlags;

public class ConnectionDataHandler {
    private static final String TAG = "ConnectionDataHandler";

    public static void handleConnection(String deviceId) {
        Log.d(TAG, "handleConnection(deviceId: " + deviceId + " )");
        Intent sendingIntent = new Intent();
        sendingIntent.setAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        // The transport name is read from SAPHolder by device ID at the moment of the call.
        sendingIntent.putExtra("ConnectedType", SAPHolder.getTransportNameOfDevice(deviceId));
        // CM connect type 2: include address and name of the Bluetooth device
        if (2 == SAPHolder.getConnectType(deviceId)) {
            sendingIntent.putExtra("deviceAddress", deviceId);
            sendingIntent.putExtra("deviceName", DebugFlags.getDeviceName(deviceId));
        }
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), sendingIntent);

        // Sent after the connect broadcast as a bare action with no extras, whatever the connect
        // type.
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), new Intent("MGR_APPS_ICON_RES"));
        Log.FUNC_END("ConnectionDataHandler", "fixInvalidPreviewContents");
    }
}
