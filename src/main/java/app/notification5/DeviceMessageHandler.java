/*
 * Forwards every message it receives to HostManagerServiceImpl.sendWearableStringRequestToApp. It
 * passes the bundle's "deviceId" and "result" strings, with msg.what as the request code.
 */
package app.notification5;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.account3.SafeLog;

import com.samsung.android.hostmanager.service.HostManagerServiceImpl;

public class DeviceMessageHandler extends Handler {

    private static final String TAG = DeviceMessageHandler.class.getSimpleName();

    private static DeviceMessageHandler instance = null;

    private DeviceMessageHandler() {
        // Bound to the main looper, so handleMessage runs on the main thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
    }

    public static DeviceMessageHandler getInstance() {
        if (instance == null) {
            instance = new DeviceMessageHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(final Message msg) {
        SafeLog.logInfo(TAG, "handleMessage() - msg : " + msg);
        String deviceId = msg.getData().getString("deviceId");
        String messageId = msg.getData().getString("result");
        HostManagerServiceImpl.getInstance().sendWearableStringRequestToApp(deviceId, msg.what, messageId);
    }
}
