/*
 * Firebase messaging service subclass that defines only a log tag and overrides no callbacks.
 */
package com.samsung.android.pushHandler;

import com.google.firebase.messaging.FirebaseMessagingService;

public class GCMListenerService extends FirebaseMessagingService {

    private final static String TAG = "[PUSH]" + GCMListenerService.class.getSimpleName();
}
