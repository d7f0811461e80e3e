/*
 * Fetches the current Firebase instance-ID token on the IntentService worker thread and broadcasts
 * it as a REGISTRATION_COMPLETE intent under TOKEN_EXTRA. Only receivers holding the host manager
 * permission get it. If the fetch throws, the exception is logged and the broadcast is still sent
 * with a null token, so receivers must handle a missing value.
 */
package com.samsung.android.pushHandler;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import broadcast.BroadcastSender;

public class RegistrationIntentService extends IntentService {

    private final static String TAG = "[PUSH]" + RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        // The tag also names the service's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken();

            Log.d(TAG, "get Registration id successfully : " + token);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "fail to get Registration id, exception occured " + e.getMessage());
        }

        Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
        registrationComplete.putExtra("TOKEN_EXTRA", token);
        BroadcastSender.sendBroadcast(getApplicationContext(), registrationComplete, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }
}
