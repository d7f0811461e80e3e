/*
 * Starts a calendar app from any Context. On Samsung devices it targets a fixed activity, picking
 * the package by platform version. Elsewhere it sends a view intent for the current time. Both
 * paths share the same launch flags.
 */
package com.samsung.android.providers.sacalendar;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.samsung.android.providers.sacalendar.utils.DeviceUtil;
import com.samsung.android.providers.sacalendar.utils.Log;

import java.util.Calendar;

public class SACalendarLauncher {
    private static final String TAG = "SACalendarLauncher";

    public static void launchCalendar(Context context) {
        Intent intent = new Intent();

        if (DeviceUtil.isSamsungDevice()) {
            String packageName = "com.samsung.android.calendar";
            // SDK levels up to and including M (23) use the older package name.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                packageName = "com.android.calendar";
            }
            intent.setComponent(new ComponentName(packageName,
                    "com.android.calendar.AllInOneActivity"));
        } else {
            long startMillis = Calendar.getInstance().getTimeInMillis();
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, startMillis);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(builder.build());
        }
        // NEW_TASK lets a non-Activity context start it, and CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
        Log.d(TAG, "Launch calendar application");
    }
}
