/*
 * Handles messages marking the start or end of a notification ticker: it logs which one it is,
 * then applies SystemInfo.configureWindow to the window. The window is held through a
 * WeakReference, so a pending message does not keep it alive, and if it has been collected the
 * message is only logged.
 */
package app.alreto.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import app.backup.Logger;
import app.sysinfo.SystemInfo;

import java.lang.ref.WeakReference;

public class NotificationTickerHandler extends Handler {
    private final WeakReference<Window> windowRef;
    private static final String TAG = NotificationTickerHandler.class.getSimpleName();

    public NotificationTickerHandler(Window window) {
        this.windowRef = new WeakReference<>(window);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(TAG, "handleMessage() ");
        Bundle data = msg.getData();
        String temp;
        // Only a true boolean under "data" counts as the start; a missing key or false means the
        // end. Both cases then make the same configureWindow call.
        if (data != null && data.getBoolean("data")) {
            temp = "start show notification ticker - disable full screen";
        } else {
            temp = "end show notification ticker - enable full screen";
        }

        Logger.debug(TAG, temp);
        Window window = this.windowRef.get();
        if (window != null) {
            SystemInfo.configureWindow(window);
        }
    }
}
