/*
 * Registers and unregisters, as a process-wide pair, dynamic broadcast receivers: a log receiver
 * for its request action and, on API 24 and above, a system-event receiver for user unlock. A
 * static flag makes registerReceivers act only on its first call until unregisterReceivers clears
 * it. Because of that flag, repeated calls neither register twice nor unregister receivers that
 * were never registered. The receivers are kept in static fields so the unregister call can pass
 * the same instances that were registered.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.pm.receiver.PMSMLogReceiver;
import com.samsung.android.hostmanager.pushService.PushServiceBroadcastReceiver;
import com.samsung.android.sdk.accessory.RegisterUponInstallReceiver;
import com.samsung.android.sdk.accessory.ServiceConnectionIndicationBroadcastReceiver;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransferIncomingRequestReceiver;

public class BroadcastRegister {

    private static final String TAG = BroadcastRegister.class.getSimpleName();

    /**
     * True from a registerReceivers call until the next unregisterReceivers call; it is read and
     * written by both public methods without locking.
     */
    private static boolean isregistered = false;
    private static SAFileTransferIncomingRequestReceiver sSaFileTrnsfrIcRecvr;
    private static GearConnInfoReceiver sGearConnInfoReceiver;
    private static SystemEventReceiver sSysEventreceiver;
    private static WifiAPDataHandler.NetworkListener sNwkListener;
    private static PushServiceBroadcastReceiver sPushSrvcReceiver;
    private static RegisterUponInstallReceiver sRgstrInstallReceiver;
    private static ServiceConnectionIndicationBroadcastReceiver sSrvConnIndReceivr;
    private static SAPHolder.ExternalDisconnectListener sExternDiscListener;
    private static PMSMLogReceiver sLogReceiver;
    private static SystemEventReceiver mSysEventReceiver;

    public static void registerReceivers(Context context) {
        Log.d(TAG, "registerReceivers isregistered : " + isregistered);

        if(!isregistered) {
            // Set before registering, so a later call returns early even if a registration below
            // throws.
            isregistered = true;

            IntentFilter filter = createIntentFilter(PMSMLogReceiver.requestAction);
            sLogReceiver = new PMSMLogReceiver();
            context.registerReceiver(sLogReceiver, filter);

            // ACTION_USER_UNLOCKED exists from API 24, so older devices skip this receiver;
            // unregisterReceivers repeats the same version check so it only unregisters what was
            // registered here.
            if (Build.VERSION.SDK_INT >= 24) {
                filter = createIntentFilter(Intent.ACTION_USER_UNLOCKED);
                mSysEventReceiver = new SystemEventReceiver();
                context.registerReceiver(mSysEventReceiver, filter);
            }
        }
    }

    public static void unregisterReceivers(Context context) {
        Log.d(TAG, "unregisterReceivers isregistered : " + isregistered);
        if(isregistered) {
            // Cleared before the context check, so a null context still resets the guard and lets
            // a later registerReceivers register again.
            isregistered = false;
            if(context != null) {
                try {
                    context.unregisterReceiver(sLogReceiver);
                    if (Build.VERSION.SDK_INT >= 24) {
                        context.unregisterReceiver(mSysEventReceiver);
                    }
                } catch (IllegalArgumentException ex){
                    ex.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a filter holding each given action; with no arguments the filter matches no action.
     */
    private static IntentFilter createIntentFilter(String... actions) {
        IntentFilter secFileTransferFilter = new IntentFilter();

        for (String action : actions) {
            secFileTransferFilter.addAction(action);
        }
        return secFileTransferFilter;
    }

    /**
     * Adds each MIME type to the filter, logging and skipping a malformed one instead of stopping,
     * and returns the same filter so calls can be chained.
     */
    private static IntentFilter addDataTypes(IntentFilter filter, String... types) {
        for (String type : types) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                Log.d(TAG, e.getMessage());
            }
        }
        return filter;
    }
}
