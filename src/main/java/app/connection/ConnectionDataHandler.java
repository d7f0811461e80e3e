/*
 * Announces that a device has connected by broadcasting a connect intent carrying the device's
 * transport name, followed by a second intent naming app icon resources; both are sent through
 * BroadcastSender with the DataSyncManager context.
 */
package app.connection;

import android.content.Intent;

import app.account3.DebugFlags;
import app.broadcast.BroadcastSender;
import app.dump.HmLog;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.service.SAPHolder;

public class ConnectionDataHandler {

    public static void handleConnection(final String deviceId) {
        HmLog.logDebug("ConnectionDataHandler", "handleConnection(deviceId: " + deviceId + " )");
        final Intent intent = new Intent();
        intent.setAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        intent.putExtra("ConnectedType", SAPHolder.getTransportNameOfDevice(deviceId));
        // Only connect type 2 adds the device address and name; any other type sends just the
        // transport name.
        if (2 == SAPHolder.getConnectType(deviceId)) {
            intent.putExtra("deviceAddress", deviceId);
            intent.putExtra("deviceName", DebugFlags.getDeviceName(deviceId));
        }
        BroadcastSender.send(DataSyncManager.getContext(), intent);
        BroadcastSender.send(DataSyncManager.getContext(), new Intent("MGR_APPS_ICON_RES"));
        HmLog.traceEnd("ConnectionDataHandler", "fixInvalidPreviewContents");
    }
}
