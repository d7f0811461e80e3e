/*
 * Answers a connection-state request broadcast with a broadcast describing one wearable device.
 * The device is the currently connected Gear when WearableDeviceFactory reports one, otherwise the
 * last launched device from the registry, and only the first registry row is used. The reply
 * starts as a disconnection-info broadcast. It becomes a connection-info broadcast only when that
 * row's connected field is 2, with the transport decided through SAPHolder.isScsDevice.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import broadcast.BroadcastSender;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import app.registry.RegistryDbManagerWithProvider;
import app.account3.SafeLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

public class GearConnInfoReceiver extends BroadcastReceiver
{
    private static final String TAG;
    
    static {
        TAG = GearConnInfoReceiver.class.getSimpleName();
    }
    
    private void sendGearConnectionInfo(final Context context) {
        final RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        final String connectedDeviceIdByType2 = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // Default reply: the disconnection action with a fixed package name, which is sent
        // unchanged when the registry returns no rows.
        final Intent intent = new Intent("com.samsung.android.hostmanager.action.RESPONSE_GEAR_DISCONNECTION_INFO");
        intent.putExtra("wearable_package_name", "com.samsung.android.modenplugin");
        ArrayList<DeviceRegistryData> list;
        // An empty or null id means no Gear is connected, so the last launched device is reported
        // instead.
        if (TextUtils.isEmpty((CharSequence)connectedDeviceIdByType2)) {
            list = (ArrayList<DeviceRegistryData>)registryDbManagerWithProvider.queryLastLaunchDeviceRegistryData2(context);
        }
        else {
            list = (ArrayList<DeviceRegistryData>)registryDbManagerWithProvider.queryDeviceByDeviceId(connectedDeviceIdByType2, context);
        }
        // With an empty list no device extras are added, but the broadcast is still sent.
        if (!list.isEmpty()) {
            this.putConnectionExtras(intent, list);
        }
        BroadcastSender.send(context, intent);
    }
    
    /**
     * Fills the reply from the first row only. The wearable_connect_type extra is the device id, a
     * hash sign and a code. For example, a row with id D and connected 2 gives D#1 on a non-SCS
     * transport and D#2 on SCS, while any other connected value gives D#-1 and leaves the action
     * as disconnection.
     */
    private void putConnectionExtras(final Intent intent, final ArrayList<DeviceRegistryData> list) {
        final DeviceRegistryData deviceRegistryData = list.get(0);
        int n;
        if (deviceRegistryData.connected == 2) {
            int connectInfo = 1;
            // Uses the live socket's connect type, so a device with no socket in JSONSender counts
            // as non-SCS.
            if (SAPHolder.isScsDevice(deviceRegistryData.deviceId)) {
                connectInfo = 2;
            }
            intent.setAction("com.samsung.android.hostmanager.action.RESPONSE_GEAR_CONNECTION_INFO");
            n = connectInfo;
        }
        else {
            n = -1;
        }
        intent.putExtra("wearable_connect_type", deviceRegistryData.deviceId + "#" + n);
        intent.putExtra("wearable_package_name", deviceRegistryData.packageName);
        intent.putExtra("connected_wearable_device_name", deviceRegistryData.deviceFixedName);
        intent.putExtra("wearable_device_name", deviceRegistryData.deviceName);
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Every other action is ignored.
        if (action.equals("com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE")) {
            sendGearConnectionInfo(context);
            SafeLog.logDebug(TAG, "send broadcast for action : " + action);
        }
    }
}
