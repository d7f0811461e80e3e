/*
 * Registers a single static receiver that, on the stop-process broadcast, logs and then kills the
 * current process. The broadcast is accepted only from senders holding the unified host manager
 * permission.
 */
package app.notification5;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.util.Log;

public class ProcessStopReceiver {

    /**
     * Holds the reason from the latest registerStopReceiver call, and is used only in the kill
     * log.
     */
    private static String stopReason = "";
    private static BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("LongLogTag")
        public void onReceive(Context context, Intent intent) {
            Log.w("ProcessStopBroadcastReceiver", "onReceive - " + intent.getAction()
                    + " : " + stopReason + " - " + Process.myPid());

            Process.killProcess(Process.myPid());
        }
    };

    @SuppressLint("LongLogTag")
    public static void registerStopReceiver(Context context, String reason) {
        try {
            Log.d("ProcessStopBroadcastReceiver", "registerBroadcastReceiver() - " + reason);
            stopReason = reason;

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.hostmanager.connection.ACTION_STOP_PROCESS_FOR_ENABLE_DISABLE");
            // Passing the permission limits senders to apps that hold it; a failed registration is
            // logged, and the process then does not stop on this broadcast.
            context.registerReceiver(stopReceiver, filter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        } catch (Exception e) {
            Log.e("ProcessStopBroadcastReceiver", "registerBroadcastReceiver() : " + e);
            e.printStackTrace();
        }
    }
}
