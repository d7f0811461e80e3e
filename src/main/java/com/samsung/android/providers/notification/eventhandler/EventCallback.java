/*
 * Declares a single-method callback through which received events are delivered as
 * android.os.Message objects.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.os.Message;

public abstract interface EventCallback {

    public abstract void onReceivedEvent(Message msg);

}
