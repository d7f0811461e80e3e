/*
 * Connects an InfoView to connection events. The constructor hands itself to the view. prepare
 * subscribes to ConnectionManager and registers a broadcast receiver, and cleanup undoes both, so
 * each prepare needs a matching cleanup. start pushes the current state from connectionChecker to
 * the view. After that, connection callbacks keep the view current, and a full-sync broadcast sets
 * the view's full-sync flag.
 */
package app.alreto.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.backup.Logger;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;

public class InfoPresenter implements PresenterContract {

    private static final String TAG = "t";
    private final HelpPopupView connectionChecker;
    private final InfoView view;
    private final String deviceAddress;

    @Override
    public void prepare() {
        Logger.debug(TAG, "prepare");
        ConnectionManager.getInstance().subscribe(connectionListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        filter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        // Passing a permission means only broadcasts from senders holding it are delivered to this
        // receiver.
        view.getContext2().registerReceiver(syncReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void cleanup() {
        Logger.debug(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(connectionListener);
        // unregisterReceiver throws when the receiver is not registered; catching it lets cleanup
        // run even without a prior prepare.
        try {
            view.getContext2().unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            Logger.debug(TAG, "cleanup: Error: " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode) {
        Logger.debug(TAG, "result, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
    }

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Of the four registered actions, only ACTION_FULL_SYNC_NEEDED reaches the view.
            if (!"android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)
                    && "com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(action)) {
                HostManagerInterface.getInstance3().printLog(TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
                view.showFullSyncStatus2();
            }
        }
    };

    public boolean isConnected() {
        return connectionChecker.isConnected();
    }

    public InfoPresenter(final HelpPopupView connectionChecker, final InfoView view, final String deviceAddress) {
        this.connectionChecker = connectionChecker;
        this.view = view;
        this.deviceAddress = deviceAddress;
        // Runs last, after the field initializers and assignments, so the view receives a fully
        // built presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        Logger.debug(TAG, "start");
        // With InfoFragment, showConnectedStatus can rebuild the cards when a refresh or full sync
        // is pending.
        if (isConnected()) {
            Logger.debug(TAG, "start: connected!");
            view.showConnectedStatus();
        } else {
            Logger.debug(TAG, "start: disconnected!");
            view.showDisconnectedStatus();
        }
    }

    /**
     * onReceived does nothing, and the connect and disconnect callbacks mirror the two branches of
     * start.
     */
    private ConnectionManager.ConnectionListener connectionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onReceived(final Intent intent) {
        }

        @Override
        public void onConnected() {
            view.showConnectedStatus();
        }

        @Override
        public void onDisconnected3() {
            view.showDisconnectedStatus();
        }
    };
}
