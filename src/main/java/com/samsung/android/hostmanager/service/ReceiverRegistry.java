/*
 * Registers two dynamic receivers for the process and removes them again. A static flag guards
 * both operations, so repeated register or unregister calls do nothing. The log-request receiver
 * is always registered, and the unlock receiver only on Android N and later. Unregistering applies
 * the same version check, so it removes only what registration added.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.pm.receiver.PMSMLogReceiver;

public class ReceiverRegistry {
    private static final String TAG = "a";
    /**
     * Shared by both methods; it records the last requested state, not whether the platform calls
     * succeeded.
     */
    private static boolean registered = false;
    private static PMSMLogReceiver pmsmLogReceiver = null;
    private static SystemEventReceiver systemEventReceiver = null;

    /**
     * Builds a filter holding every given action; with no actions the filter matches nothing.
     */
    private static IntentFilter buildIntentFilter(String... actions) {
        IntentFilter iFilter = new IntentFilter();
        for (String action : actions) {
            iFilter.addAction(action);
        }
        return iFilter;
    }

    public static void registerReceivers(Context context) {
        Log.d(TAG, "registerReceivers isregistered : " + registered);
        if (!registered) {
            registered = true;
            IntentFilter iFilter = buildIntentFilter(PMSMLogReceiver.requestAction);
            pmsmLogReceiver = new PMSMLogReceiver();
            context.registerReceiver(pmsmLogReceiver, iFilter);

            // ACTION_USER_UNLOCKED exists from API 24, which is why the SystemEventReceiver
            // registration is gated on this version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // We need this only for FBE
                iFilter = buildIntentFilter(Intent.ACTION_USER_UNLOCKED);
                systemEventReceiver = new SystemEventReceiver();
                context.registerReceiver(systemEventReceiver, iFilter);
            }
        }
    }

    public static void unregisterReceivers(Context context) {
        Log.d(TAG, "unregisterReceivers isregistered : " + registered);
        if (registered) {
            registered = false;
            if (context != null) {
                try {
                    context.unregisterReceiver(pmsmLogReceiver);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        context.unregisterReceiver(systemEventReceiver);
                    }
                } catch (IllegalArgumentException illegalArgE) {
                    illegalArgE.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
