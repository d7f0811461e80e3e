/*
 * Keeps one EventCallback per integer event type and delivers each Message to the callback
 * registered under its what value. getInstance lazily creates a shared instance under the class
 * lock, but the public constructor also allows separate instances.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.os.Message;

import com.samsung.android.providers.notification.util.NSLog;

import java.util.HashMap;

public class NotifyEventCallback {

    private static final String TAG = "NotifyEventCallback";
    private static NotifyEventCallback mNotifyEventCallback = null;
    private HashMap<Integer, EventCallback> mControlCallbackListeners = null;

    public static synchronized NotifyEventCallback getInstance() {
        if (mNotifyEventCallback == null) {
            mNotifyEventCallback = new NotifyEventCallback();
            NSLog.i(TAG, "getInstance - no instance. create object");
        }
        return mNotifyEventCallback;
    }

    public NotifyEventCallback() {
        mControlCallbackListeners = new HashMap<Integer, EventCallback>();
    }

    public void notifyEvent(Message msg) {
        if (mControlCallbackListeners == null) {
            NSLog.i(TAG, "notifyEvent - no instance. return");
            return;
        }
        // Dispatch runs synchronously on the caller's thread, and a message whose type has no
        // registered callback is only logged.
        EventCallback listener = mControlCallbackListeners.get(msg.what);
        if (listener != null) {
            listener.onReceivedEvent(msg);
        } else {
            NSLog.w(TAG, "ControlCallback listener is null");
        }
    }

    public void registerCallback(EventCallback eventCallback, int eventType) {
        if (mControlCallbackListeners == null) {
            NSLog.i(TAG, "registerCallback - no instance. return");
            return;
        }
        NSLog.i(TAG, "registerCallback : " + eventCallback.toString());
        // A second registration for the same type replaces the first, so only the latest callback
        // receives that event.
        mControlCallbackListeners.put(eventType, eventCallback);
    }
}
