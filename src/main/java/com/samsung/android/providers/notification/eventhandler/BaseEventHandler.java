/*
 * Thin bridge to the NotifyEventCallback singleton: notifyEvent passes a Message to it for
 * dispatch, and registerCallback adds an EventCallback under an integer event type. The singleton
 * is fetched again if the field is null before either use.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.os.Message;

import com.samsung.android.providers.notification.util.NSLog;

public class BaseEventHandler {
    private static final String TAG = "BaseEventHandler";
    private NotifyEventCallback mCallback = null;

    public BaseEventHandler() {
        this.mCallback = null;
        this.mCallback = NotifyEventCallback.getInstance();
    }

    public void notifyEvent(Message msg) {
        if (this.mCallback == null) {
            this.mCallback = NotifyEventCallback.getInstance();
            NSLog.i(TAG, "registerCallback - ControlCallback is null");
        }
        this.mCallback.notifyEvent(msg);
    }

    /**
     * Builds a new Message from the four values and forwards it; for example, notifyEvent(3,
     * intent, 0, 0) gives what 3 and obj intent.
     */
    public void notifyEvent(int type, Object objVal, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = objVal;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        notifyEvent(msg);
    }

    public void registerCallback(EventCallback callback, int type) {
        if (this.mCallback == null) {
            this.mCallback = NotifyEventCallback.getInstance();
            NSLog.i(TAG, "registerCallback - ControlCallback is null");
        }
        this.mCallback.registerCallback(callback, type);
    }
}
