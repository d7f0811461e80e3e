/*
 * Handles two broadcasts, with action names compared ignoring case. A full-sync request stores the
 * string "true" under "is_refresh_needed" in a shared preference file. A checked-date update
 * formats the supplied time as dd/MM/yyyy and writes it to system settings under one key, choosing
 * the writer by platform level.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import app.backup.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.samsung.android.hostmanager.utils.Settings;

public class FullSyncCallFotaReceiver extends BroadcastReceiver {

    private static final String tag = FullSyncCallFotaReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(tag, " onReceive FullSyncCallFotaReceiver");
        String event = intent.getAction();
        Bundle extras = intent.getExtras();
        Logger.info(tag, "action : " + event);
        Logger.info(tag, "extras : " + extras);
        if (event.equalsIgnoreCase("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED")) {
            SharedPreferences sharedPref = context.getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // Stored as the string "true", not a boolean, so readers must fetch it with getString.
            editor.putString("is_refresh_needed", "true");
            editor.apply();
        } else if (event.equalsIgnoreCase("com.sec.android.fotaprovider" + ".FOTA_CHECKED_DATE_UPDATE")) {
            // getLong returns 0 when "time" is missing; a timestamp of 0 formats as "01/01/1970"
            // in UTC.
            long timestamp = extras.getLong("time");
            Calendar calendar = Calendar.getInstance();
            // The calendar uses the device's default time zone, so the formatted day follows local
            // time.
            calendar.setTimeInMillis(timestamp);
            // Locale.US keeps the day, month and year digits in ASCII whatever the user's locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String checkedDate = simpleDateFormat.format(calendar.getTime());
            // From API level M on, the Settings helper in hostmanager utils is called with a
            // Context. Below it, the platform Settings.System is written through the content
            // resolver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putString(context, "FOTAPROVIDER_LAST_UPDATE_CHECK", checkedDate);
            } else {
                android.provider.Settings.System.putString(context.getContentResolver(), "FOTAPROVIDER_LAST_UPDATE_CHECK", checkedDate);
            }
        }
    }
}
