/*
 * Records watch update state from two kinds of broadcast. For the update-required action it stores
 * one boolean flag per device through TipsSetting. It takes that flag from the first known extra
 * found in the intent. Every other action is treated as a FOTA completion report. A successful
 * report bumps the app rating counter, marks the device's cards for refresh after FOTA and arms
 * the HR popup preference.
 */
package com.samsung.android.modenplugin.ralsanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.modenplugin.HostManagerApplication;

import logging.FotaLogger;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;

public class FotaCompletedReceiver extends BroadcastReceiver {
    private final String logTag = FotaCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("com.samsung.android.gearoplugin.RALSANEX_UPDATED_REQUIRED")) {
                // The key is chosen in a fixed priority order: card_enable, then
                // is_intentionally_closed, then is_running. For example, an intent carrying both
                // is_running and is_intentionally_closed stores is_intentionally_closed. An empty
                // key means none of the three was present.
                String extra = "preference_home_sw_update_dnsa.card_enable";
                if (!intent.hasExtra(extra)) {
                    if (intent.hasExtra("preference_fota_process.is_intentionally_closed")) {
                        extra = "preference_fota_process.is_intentionally_closed";
                    } else if (intent.hasExtra("preference_fota_process.is_running")) {
                        extra = "preference_fota_process.is_running";
                    } else {
                        extra = "";
                    }
                }
                if (extra.isEmpty()) {
                    Log.d(logTag, "onReceive: no known extra found in the intent for action: ACTION_RALSANEX_UPDATE_REQUIRED!");
                    return;
                }

                // The key is known to be present here, so the false default only applies if the
                // extra is not a boolean.
                boolean ralsanexUpdateRequired = intent.getBooleanExtra(extra, false);
                String deviceId = intent.getStringExtra("currentDeviceId");

                Log.d(logTag, "FotaCompletedReceiver: onReceive: extra: " + extra + ", val: " + ralsanexUpdateRequired);

                // The chosen key name is passed along, so each of the three extras updates its own
                // setting rather than one shared flag.
                TipsSetting.setRalsanexUpdateRequiredFlag(context, extra, ralsanexUpdateRequired, deviceId);
            } else {
                // This branch runs for any action other than update-required, including a null
                // action, and reads the device id from a different extra name.
                String deviceId = intent.getStringExtra("deviceid");
                boolean isFotaCompletedSuccessfully = intent.getBooleanExtra("is_successful", false);
                FotaLogger.log(logTag, "deviceid: " + deviceId + "onReceive action = " + action + "isFotaCompletedSuccessfully: " + isFotaCompletedSuccessfully);
                if (isFotaCompletedSuccessfully) {
                    AppRatingSettings.addCount(HostManagerApplication.getAppContext(), 2, true);
                    HostManagerUtils.setCardRefreshRequiredAfterFotaPref(context, deviceId);
                    // A stored value of 2 is never overwritten. Any other value is set to 1 after
                    // a successful update.
                    if (HostManagerUtils.getHRPopUpPreference(deviceId) != 2) {
                        HostManagerUtils.setHRPopUpPreference(deviceId, 1);
                    }
                }
            }
        }
    }
}
