package com.samsung.android.modenplugin.pm.webstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreSamsungAccountLoginActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.modenplugin.util.Log;

/**
 * This class receives requests to launch the Samsung account login activity
 * or the web store activity.
 */
public class WebStoreSigninReceiver extends BroadcastReceiver {

    private static final String TAG = "PM:" + WebStoreSigninReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && context != null) {
            String action = intent.getAction();
            if(action != null) {
                if(action.equals("com.samsung.android.gerOPlugin.LaunchWebStoreSamsungAccountLoginActivity")) {
                    Log.d(TAG, "Launching the WebStroeLogininActivity");

                    String deviceId = intent.getStringExtra("deviceId");
                    Intent loginIntent = new Intent(context.getApplicationContext(), WebStoreSamsungAccountLoginActivity.class);

                    Bundle b = intent.getBundleExtra("bundle");
                    if (b != null) {
                        loginIntent.putExtra("bundle", b);
                    }

                    loginIntent.putExtra("deviceId", deviceId);

                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(loginIntent);
                } else if(action.equals("com.samsung.android.gearOplugin.Launch_WEBSTORE")) {
                    Log.d(TAG, "Launching the Webstore request from gear");
                    String deviceid = intent.getStringExtra("deviceId");
                    String appID = intent.getStringExtra("appID");
                    String categoryID = intent.getStringExtra("categoryID");
                    Log.d(TAG, "appID =" + appID);
                    Log.d(TAG, "categoryID =" + categoryID);

                    Intent activitystartintent = new Intent(context , WebStoreWebViewActivity.class);
                    activitystartintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activitystartintent.putExtra("appID", appID);
                    activitystartintent.putExtra("categoryID", categoryID);
                    activitystartintent.putExtra("mBTAddress",deviceid);
                    context.startActivity(activitystartintent);
                } else {
                    Log.d(TAG, "Invalid action.");
                }
            } else {
                Log.d(TAG, "Action is null.");
            }
        } else {
            Log.d(TAG, "Received broadcast with invalid intent (null).");
        }
    }

}
