/*
 * Records whether a brightness feature is available for the current device and broadcasts a card
 * refresh when that flag is set or changes. onReceive stores the context and device id in fields
 * that saveAvailability then reads, so saveAvailability must run only after onReceive has set
 * them. The CARD_REFRESH_AFTER_FOTA action always saves the incoming flag and broadcasts.
 * CARD_REFRESH_IS_REQUIRED does both only when the flag differs from the value HostManagerUtils
 * reports for the device. Device type 370 returns before anything else happens.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.modenplugin.util.HostManagerUtils;

public class BrightnessValueUpdateReceiver extends BroadcastReceiver {

    private final String tag = BrightnessValueUpdateReceiver.class.getSimpleName();
    private String device;
    private Context context;

    private void saveAvailability(boolean isAvai) {
        // The preference file name is derived from the device id, so each device keeps its own
        // "isAvailable" flag; apply writes in the background.
        SharedPreferences sharedPref = context.getSharedPreferences(HostManagerUtils.getSharedPrefFileNameWithDeviceId(device, "brighnessFeature"), android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isAvailable", isAvai);
        editor.apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, "BrightnessValueUpdateReceiver onReceive :: ");

        this.context = context;
        device = HostManagerUtils.getCurrentDeviceID(this.context);
        int typeInt = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(tag, "onReceive: device type: " + typeInt);
        // Returns before any preference write or broadcast for this device type code.
        if (typeInt == 370) {
            Log.d(tag, "onReceive: no need to send broadcast for moden");
            return;
        }
        if (device != null && intent != null) {

            Intent refreshIntent = new Intent();


            refreshIntent.setAction("com.samsung.android.modenplugin.CARD_REFRESH");

            // A missing "isRequired" extra reads as false.
            boolean hasAction = intent.getBooleanExtra("isRequired", false);
            if (intent.getAction().equals("com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA")) {
                Log.d(tag, "onReceive CARD_REFRESH_AFTER_FOTA_ACTION :: " + hasAction);
                saveAvailability(hasAction);
                this.context.sendBroadcast(refreshIntent);

            } else if (intent.getAction().equals("com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED")) {
                Log.d(tag, "onReceive CARD_REFRESH_IS_REQUIRED  :: " + hasAction);
                // Incoming true against a stored true does nothing; true against false saves true
                // and broadcasts the refresh.
                if (hasAction != HostManagerUtils.getBrightnessValueFromPlugin(context, device)) {
                    saveAvailability(hasAction);
                    this.context.sendBroadcast(refreshIntent);
                }
            }
        }
    }
}
