/*
 * Sends analytics event logs off the caller's thread through a HandlerThread that starts when the
 * class is initialized. The handler is assigned only in onLooperPrepared on that thread, so a call
 * that arrives earlier runs insertSALogInternal directly on the caller's thread. Each event is
 * logged with Log.d and sent to SamsungAnalytics as a screen view with the event ID as its name. A
 * null screenID skips the send, and exceptions from the SDK are logged, not thrown.
 */
package com.samsung.android.providers.findmyphone;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

public class SALogUtilFMP {
    public static final String TAG = SALogUtilFMP.class.getSimpleName();
    private static Handler mSalogHandler;
    private static HandlerThread mSalogThread = new HandlerThread("SALogUtil") {
        @Override
        protected void onLooperPrepared() {
            mSalogHandler = new Handler(getLooper());
        }
    };

    static {
        mSalogThread.start();
    }

    public static void insertSALog(final String screenID, final long eventID, final String eventName) {
        if(mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                public void run() {
                    insertSALogInternal(screenID, eventID, eventName);
                }
            });
        } else {
            insertSALogInternal(screenID, eventID, eventName);
        }

    }

    private static void insertSALogInternal(String screenID, long eventID, String eventName) {
        Log.d(TAG, new StringBuilder(). append("screenID = ").append(screenID).append(" / eventID = ").append(eventID).append(" / eventName = ").append(eventName).toString());
        if (screenID != null) {
            try {
                // eventID is sent as its decimal string: 1001 becomes the event name "1001".
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(String.valueOf(eventID)).build());
            } catch (Exception e) {
                Log.e(TAG, "error: " + e.toString());
            }
        }
    }
}
