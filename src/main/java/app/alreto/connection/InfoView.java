/*
 * Screen contract that InfoPresenter drives: connected, disconnected and full-sync states, plus a
 * context.
 */
package app.alreto.connection;

import android.content.Context;

import app.resources5.Consumer;

public interface InfoView extends Consumer<PresenterContract> {
    void showDisconnectedStatus();

    Context getContext2();

    void showConnectedStatus();

    void showFullSyncStatus2();
}
