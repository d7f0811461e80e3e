/*
 * Relays connection state to an InfoTab.View: start reports the current state from the wrapped
 * connection presenter, and ConnectionManager events report later changes. prepare subscribes to
 * ConnectionManager and registers a broadcast receiver on the view's context, and cleanup undoes
 * both, so the two calls must be paired. Of the broadcast actions it listens for, only the
 * full-sync one reaches the view, through showFullSyncStatus.
 */
package com.samsung.android.modenplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.Log;

public class InfoPresenter implements InfoTab.Presenter {
    private static final String TAG = InfoPresenter.class.getSimpleName();

    private final CommonConnectionStatus.Presenter mConnectionPresenter;
    private final InfoTab.View mView;
    private final String mDeviceId;

    public InfoPresenter(CommonConnectionStatus.Presenter connectionPresenter,
            InfoTab.View view, String deviceId) {
        mConnectionPresenter = connectionPresenter;
        mView = view;
        mDeviceId = deviceId;
        // Registers itself with the view, so constructing the presenter is enough to connect the
        // pair.
        mView.setPresenter(this);
    }

    @Override
    public void result(int requestCode, int resultCode) {
        Log.d(TAG, "result, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG," inside onDestroy()");
    }

    @Override
    public void start() {
        Log.d(TAG, "start");
        // Delegates to the connection presenter, so the state is read fresh on each start.
        if (getConnectionStatus()) {
            Log.d(TAG, "start: connected!");
            mView.showConnectedStatus();
        } else {
            Log.d(TAG, "start: disconnected!");
            mView.showDisconnectedStatus();
        }
    }

    @Override
    public int getConnectType() {
        return mConnectionPresenter.getConnectType();
    }

    @Override
    public void prepare() {
        Log.d(TAG, "prepare");
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        filter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        // Only senders that hold the given permission can deliver these actions; with a null
        // handler, onReceive runs on the main thread.
        mView.getViewContext().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void cleanup() {
        Log.d(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        // unregisterReceiver throws when the receiver is not registered, for example when cleanup
        // runs without a preceding prepare; the error is logged and ignored.
        try {
            mView.getViewContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Log.d(TAG, "cleanup: Error: " + e);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The reset action returns at once, and the reconnect and connect actions match
            // neither branch, so only the full-sync action has any effect.
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent
                    .getAction())) {
                return;
            } else {
                if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                    HostManagerInterface.getInstance().logging(TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
                    mView.showFullSyncStatus();
                }
            }
        }
    };

    /**
     * onReceived is left empty; only connect and disconnect events reach the view.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            mView.showConnectedStatus();
        }

        @Override
        public void onDisconnected() {
            mView.showDisconnectedStatus();
        }

        @Override
        public void onReceived(Intent data) {
        }
    };

    @Override
    public boolean getConnectionStatus() {
        return mConnectionPresenter.getConnectionStatus();
    }
}
