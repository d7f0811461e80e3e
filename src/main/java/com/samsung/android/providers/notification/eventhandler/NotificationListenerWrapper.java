/*
 * Abstract base over NotificationListenerService that gives callers fixed hooks for clearing
 * notifications, sending init data and rebinding the agent. Each hook is a no-op unless a subclass
 * overrides it, and only isListenerConnected must be implemented. It also logs listener hint
 * changes before passing them on to the framework.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.util.NSLog;

public abstract class NotificationListenerWrapper extends NotificationListenerService {

    private static final String TAG = "NotificationListenerWrapper";

    public abstract boolean isListenerConnected();

    public void clearNotificationFromPanel(int id, String pkgName, String tag) {
    }

    public void clearNotificationFromPanel(int id, NotificationUnit novaNotification) {
    }

    public void clearNotificationFromPanel(StatusBarNotification sbn) {
    }

    public void sendReceivedInitData() {
    }

    public void checkForNotiSAPService() {
    }

    public void bindAgainToSAPService() {
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        String hintTag = "";
        // A value of 0 logs as recover-normal and the three single disable flags share one label,
        // while any other value, such as a mix of the notification and call flags, logs an empty
        // label.
        switch (hints) {
            case 0:
                hintTag = "HINT_RECOVER_NORMAL";
                break;
            case NotificationListenerService.HINT_HOST_DISABLE_CALL_EFFECTS:
            case NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS:
            case NotificationListenerService.HINT_HOST_DISABLE_EFFECTS:
                hintTag = "HINT_HOST_DISABLE_EFFECTS";
                break;
        }

        NSLog.i(TAG, "onListenerHintsChanged : " + hintTag + "(" + hints + ")");

        super.onListenerHintsChanged(hints);
    }

}
