/*
 * Holds a process-wide list of SCSObserver listeners and passes each received access token to
 * them. onReceivedToken can be called from any thread: it posts the token to a main-looper
 * Handler, which then calls every observer, and it separately sends a permission-guarded
 * broadcast. Subscriptions live in a CopyOnWriteArrayList, so observers can subscribe or
 * unsubscribe while a notification loop runs.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.HostManagerApplication;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main class for the receiving access token from Samsung Cloud Server. This
 * is the singleton instance.
 */
public class SCSSubscriber implements SCSObserver {
    private static final String TAG = "SCSSubscriber";
    /**
     * Copy-on-write: the loop in notifyReceivedToken walks a snapshot, so changes made during it
     * take effect from the next token.
     */
    private List<SCSObserver> mList = new CopyOnWriteArrayList<SCSObserver>();
    private static final int accesTokenMsg = 1;

    /**
     * Gets the instance of this class.
     *
     * @return {@link SCSSubscriber} instance.
     */
    public static SCSSubscriber getInstance() {
        // Holder is initialised on the first call, which creates the instance lazily and only
        // once; class initialisation serialises concurrent first calls.
        return Holder.instance;
    }

    /**
     * Subscripe {@link SCSObserver} to receive AccessToken.
     */
    public void subscribe(SCSObserver observer) {
        Log.d(TAG, "subscribe [" + observer + "]");
        if (null != observer) {
            add(observer);
        }
    }

    /**
     * Unsubscribe {@link SCSObserver} from AccessToken notification.
     */
    public void unsubscribe(SCSObserver observer) {
        Log.d(TAG, "unsubscribe [" + observer + "]");
        if (null != observer) {
            remove(observer);
        }
    }

    private void add(SCSObserver observer) {
        // Duplicates are ignored, so an observer gets each token once; contains compares with
        // equals.
        if (!mList.contains(observer)) {
            mList.add(observer);
        }
    }

    private void remove(SCSObserver observer) {
        if (null != mList) {
            mList.remove(observer);
        }
    }

    /*
     * Passes the received token to the observers on the main thread and broadcasts the update.
     */
    @Override
    public void onReceivedToken(String token) {
        Log.d(TAG, "onReceivedToken");
        if (SystemInfo.isEngBuildSafe()) {
            Log.d(TAG, "onReceivedToken starts, token [" + token + "]");
        }

        // With no subscribers no message is posted, but the broadcast below is still sent.
        if (null != mList && mList.size() > 0 && null != accessTokenHandler) {
            accessTokenHandler.obtainMessage(accesTokenMsg, token).sendToTarget();
        }
        sendBroadcastNotify();
        Log.d(TAG, "onReceivedToken ends");
    }

    /**
     * Bound to the main looper, so observers are always called on the main thread, one message per
     * token in posting order.
     */
    private Handler accessTokenHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Log.d(TAG, "accessTokenHandler msg:" + msg.what);
                 super.handleMessage(msg);
            switch (msg.what) {
              case accesTokenMsg:
                  notifyReceivedToken((String)msg.obj);
                  break;

              default:
                  break;
            }
        }
    };

    private void notifyReceivedToken(String token) {
        Log.d(TAG, "notifyReceivedToken");
        if (SystemInfo.isEngBuildSafe()) {
            Log.d(TAG, "notifyReceivedToken starts, token [" + token + "]");
        }
        if (null != mList) {
            for ( SCSObserver observer : mList){
                observer.onReceivedToken(token);
            }
        }
        Log.d(TAG, "notifyReceivedToken ends");
    }

    private void sendBroadcastNotify() {
        Log.d(TAG, "sendBroadcastNotify");
        // Receivers need the ACCESS_UNIFIED_HOST_MANAGER permission; the intent carries no token,
        // only the update signal.
        Intent intent = new Intent("com.samsung.android.hostmanager.SCSTOKEN_UPDATED");
        BroadcastSender.sendBroadcast(HostManagerApplication.getAppContext(), intent,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }
    /**
     * The class for holding the singleton instance of {@link SCSSubscriber}.
     */
    private static class Holder {
        private static SCSSubscriber instance = new SCSSubscriber();
    }
}
