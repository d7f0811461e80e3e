/*
 * Connects connection-state and tab-change events to the settings card view. The constructor
 * subscribes to two event sources, and onDestroy must unsubscribe from both. start reads the
 * current Bluetooth connection state and tells the view whether it is connected or disconnected.
 * The card calls start on resume, on backend connection and after a list update, and the tab
 * listener calls it when tab 1 is selected. Row clicks arrive here as the listener and are passed
 * to the view as view ids.
 */
package com.samsung.android.modenplugin.cards.settings;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.samsung.android.modenplugin.ConnectionManager;
import app.alreto.connection.ConnectionNotifier;
import app.alreto.connection.ConnectedListener;
import app.alreto.connection.SelectedListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class SettingsCardPresenter implements SettingsCardInterface.Presenter {
    private static final String TAG = SettingsCardPresenter.class.getSimpleName();

    private Context mContext;
    private SettingsCardInterface.View mView;
    private boolean mConnectedWithDevice;

    SettingsCardPresenter(Context context, SettingsCardInterface.View view) {
        Log.d(TAG,"SettingsCardPresenter: ");
        mContext = context;
        mView = view;
        // Registration happens as soon as the presenter is built, and the view can receive events
        // from this point on.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionNotifier.getInstance().addConnectedListener(mConnectedTabListener);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG,"onDestroy: ");
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionNotifier.getInstance().removeConnectedListener(mConnectedTabListener);
    }

    @Override
    public void onClick(View view) {
        // The id is the one generated for the row in inflateSettings, which the view uses to look
        // up the setting.
        mView.onClick(view.getId());
    }

    @Override
    public void start() {
        // The state is queried again each time rather than taken from the last event, so a change
        // missed while the card was paused is still picked up.
        mConnectedWithDevice = HostManagerUtils.isBTConnected(mContext);
        Log.d(TAG,"start: mConnectedWithDevice: " + mConnectedWithDevice);
        if (mConnectedWithDevice) {
            mView.deviceConnected();
        } else {
            mView.deviceDisconnected();
        }
    }

    /**
     * Connection events update the view straight away, without asking for the connection state
     * again.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.d(TAG,"mConnectionManager: onConnected: ");
            mConnectedWithDevice = true;
            mView.deviceConnected();
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG,"mConnectionManager: onDisconnected: ");
            mConnectedWithDevice = false;
            mView.deviceDisconnected();
        }

        @Override
        public void onReceived(Intent data) {

        }
    };

    private final ConnectedListener mConnectedTabListener = new ConnectedListener() {
        @Override
        public void onIndexChanged(int tabId) {
            // Each switch to the settings tab applies the current state again, so rows and badge
            // match the connection at that moment.
            Log.d(TAG,"mConnectedTabListener :: action tabId [" + tabId + "]");
            // Tab 1 is the settings tab
            if (tabId == 1) {
                Log.d(TAG, "calling start: ");
                start();
            }
        }
    };
}
