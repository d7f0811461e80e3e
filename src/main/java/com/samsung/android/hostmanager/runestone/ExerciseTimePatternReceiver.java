/*
 * Broadcast receiver that only writes a debug line through RSLog when any intent arrives; the
 * intent's contents are ignored.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExerciseTimePatternReceiver extends BroadcastReceiver {
    public static final String TAG = ExerciseTimePatternReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        RSLog.d(TAG, "onReceive: ");
    }
}
