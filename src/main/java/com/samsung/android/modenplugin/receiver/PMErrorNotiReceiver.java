package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.modenplugin.pm.activity.PMErrorNotiActivity;
import com.samsung.android.modenplugin.util.Log;

/**
 * This class receives requests to show the PM error alert activity,
 * passing on the extras of the received intent.
 */
public class PMErrorNotiReceiver extends BroadcastReceiver {

    private static final String TAG = "PM:" + PMErrorNotiReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "PM Error show alert dialog request received.");
        if (intent != null && context != null) {
            String action = intent.getAction();
            if(action != null) {
                Log.d(TAG, action);
                Intent pmErrorintent = new Intent(context.getApplicationContext(), PMErrorNotiActivity.class);
                Bundle b = intent.getExtras();
                if (b != null) {
                    pmErrorintent.putExtras(b);
                }
                pmErrorintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.getApplicationContext().startActivity(pmErrorintent);
            } else {
                Log.d(TAG, "Action is null.");
            }
        } else {
            Log.d(TAG, "Received broadcast with invalid intent (null).");
        }

    }

}
