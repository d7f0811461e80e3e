/*
 * Handles the RALSANEX_UPDATED broadcast by reading a "forcefota" flag and a "deviceid" string
 * from the intent, logging both and storing the flag for that device through
 * Util.setForceFotaPreference.
 */
package com.samsung.android.modenplugin.ralsanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.ralsanex.utils.Util;

public class RALSANEXUpdateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = RALSANEXUpdateBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Null actions are ignored, and only RALSANEX_UPDATED changes any state.
        if (null != action) {
            switch (action) {
                case "com.samsung.android.gearoplugin.RALSANEX_UPDATED":
                    // A missing "forcefota" extra reads as false, so that broadcast stores false
                    // for the device rather than leaving the earlier value in place.
                    boolean value = intent.getBooleanExtra("forcefota", false);
                    // If the extra is absent this is null, and the null is logged and passed to
                    // the preference call as is.
                    String deviceID = intent.getStringExtra("deviceid");
                    OTALOG.d(TAG, "SENDINGFORCEFOTA Constants.ACTION_FOTA_UPDATE_CHECKING deviceID: " +deviceID + " value: " + value);
                    Util.setForceFotaPreference(context,deviceID,value);
                    break;
                default:
                    break;
            }
        }
    }
}
