/*
 * Singleton that fans a received access token out to registered TokenListener objects and
 * announces each update with a permission-guarded broadcast. onTokenReceived posts message 1 with
 * the token to a main-looper handler, but only when listeners exist, and then sends the broadcast.
 * handleMessage then calls notifyTokenReceived, which calls each listener on the main thread.
 * subscribe and unsubscribe ignore null arguments.
 */
package app.companion;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.modenplugin.HostManagerApplication;

import app.backup.Logger;
import app.broadcast.BroadcastSender;
import app.sysinfo.SystemInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SA accessToken manager
 */
public class AccessTokenHub implements TokenListener {
    private static final String TAG = "f";
    /**
     * 管理着所有需要接收accessToken数据的listener
     */
    private List<TokenListener> listeners = new CopyOnWriteArrayList();

    /**
     * 接收到accessToken时用于在主线程通知所有listener的handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Only what == 1 is acted on; any other code is only logged.
        public void handleMessage(Message message) {
            Logger.debug(AccessTokenHub.TAG, "accessTokenHandler msg:" + message.what);
            super.handleMessage(message);
            if (message.what == 1) {
                notifyTokenReceived((String) message.obj);
            }
        }
    };

    private void addListener(TokenListener tokenListener) {
        // Keeps each listener at most once, so repeated subscribe calls do not double its
        // notifications.
        if (!listeners.contains(tokenListener)) {
            listeners.add(tokenListener);
        }
    }

    public static AccessTokenHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 遍历通知所有注册的listener
     */
    private void notifyTokenReceived(String token) {
        Logger.debug(TAG, "notifyReceivedToken");
        if (SystemInfo.isEngBuildSafe()) {
            Logger.debug(TAG, "notifyReceivedToken starts, token [" + token + "]");
        }
        List<TokenListener> list = listeners;
        if (list != null) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may unsubscribe
            // during its own callback without a ConcurrentModificationException.
            for (TokenListener onTokenReceived : list) {
                onTokenReceived.onTokenReceived(token);
            }
        }
        Logger.debug(TAG, "notifyReceivedToken ends");
    }

    private void removeListener(TokenListener tokenListener) {
        List<TokenListener> list = listeners;
        if (list != null) {
            list.remove(tokenListener);
        }
    }

    /**
     * 发送SCS广播
     */
    private void sendUpdateBroadcast() {
        String str = "com.samsung.android.hostmanager.SCSTOKEN_UPDATED";
        Logger.debug(TAG, "sendBroadcastNotify");
        Intent intent = new Intent(str);
        BroadcastSender.sendBroadcast(HostManagerApplication.getAppContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    /**
     * 收到accessToken数据的入口
     */
    @Override
    public void onTokenReceived(String token) {
        Logger.debug(TAG, "onReceivedToken");
        if (SystemInfo.isEngBuildSafe()) {
            Logger.debug(TAG, "onReceivedToken starts, token [" + token + "]");
        }
        List<TokenListener> list = listeners;
        // With no listeners nothing is posted, so a listener that subscribes later never gets this
        // token.
        if (list != null && list.size() > 0) {
            Handler handler = this.handler;
            if (handler != null) {
                // Code 1 and a String obj match what handleMessage checks and then casts back.
                handler.obtainMessage(1, token).sendToTarget();
            }
        }
        // Called on the caller's thread on every call, whether or not any listener exists.
        sendUpdateBroadcast();
        Logger.debug(TAG, "onReceivedToken ends");
    }

    public void subscribe(TokenListener tokenListener) {
        Logger.debug(TAG, "subscribe [" + tokenListener + "]");
        if (tokenListener != null) {
            addListener(tokenListener);
        }
    }

    public void unsubscribe(TokenListener tokenListener) {
        Logger.debug(TAG, "unsubscribe [" + tokenListener + "]");
        if (tokenListener != null) {
            removeListener(tokenListener);
        }
    }

    private static class InstanceHolder {
        /**
         * Created when getInstance first loads InstanceHolder; class initialization makes this
         * happen exactly once.
         */
        private static AccessTokenHub INSTANCE = new AccessTokenHub();

        private InstanceHolder() {
        }
    }
}
