package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.modenplugin.pm.activity.MasterAppDialogActivity;
import com.samsung.android.modenplugin.util.Log;

public class MasterAppNotiReceiver extends BroadcastReceiver {

    private static final String TAG = "PM:" + MasterAppNotiReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "onReceive()");
        String masterAppAction = intent.getAction();

        if (masterAppAction != null) {

            Log.d(TAG, "masterAppAction =" + masterAppAction);

            Intent dialogIntent = new Intent(masterAppAction);
            dialogIntent.setComponent(new ComponentName(context,
                    MasterAppDialogActivity.class));
            dialogIntent.setDataAndType(intent.getData(), intent.getType());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                dialogIntent.putExtras(extras);
            }

            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
		}
    }

}
