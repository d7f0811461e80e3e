/*
 * Forwards every received broadcast, with its action, data and extras, to
 * ReminderJobService.scheduleJob as an intent addressed to ReminderProviderImpl.
 */
package com.samsung.android.providers.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.providers.reminder.utils.RMLog;

public class ReminderReceiver extends BroadcastReceiver {

    public static final String TAG = "ReminderReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RMLog.d(TAG, "onReceive() action : " + action);
        Intent startProviderImplServiceIntent = new Intent(context, ReminderProviderImpl.class);
        // Flag 2 is Intent.FILL_IN_DATA, so the broadcast's data URI and extras are copied onto
        // the new intent, which so far only names its target class.
        startProviderImplServiceIntent.fillIn(intent,2);
        startProviderImplServiceIntent.setAction(action);
        ReminderJobService.scheduleJob(context, startProviderImplServiceIntent);
    }
}
