/*
 * Handles the outcome of a Wi-Fi P2P removeGroup request. onSuccess and onFailure both log and
 * then schedule the same delayed check, so the next step is the same whether or not the group was
 * removed. One second later, the nested task calls isCallbackRegistered on the stored service,
 * passing the stored address and listener, which it reads through the listener instance it was
 * built with.
 */
package com.samsung.android.hostmanager.service;

import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.RemoteException;

import app.account3.SafeLog;
import hostmanager.ConnectListener;

class RemoveGroupListener implements WifiP2pManager.ActionListener {
    final HostManagerServiceImpl service;
    final String address;
    final ConnectListener listener;

    RemoveGroupListener(HostManagerServiceImpl service, String address, ConnectListener listener) {
        this.service = service;
        this.address = address;
        this.listener = listener;
    }

    /**
     * new Handler() binds to the Looper of the thread running this callback, which must have one,
     * and the task runs on that thread after 1000 ms.
     */
    private void scheduleRetry() {
        Handler retryTask = new Handler();
        retryTask.postDelayed(new RemoveGroupRetryTask(this), 1000L);
    }

    @Override
    public void onFailure(int reason) {
        SafeLog.logDebug(HostManagerServiceImpl.TAG, "Failed removeGroup");
        scheduleRetry();
    }

    @Override
    public void onSuccess() {
        SafeLog.logDebug(HostManagerServiceImpl.TAG, "Success removeGroup");
        scheduleRetry();
    }

    class RemoveGroupRetryTask implements Runnable {
        final RemoveGroupListener owner;

        RemoveGroupRetryTask(RemoveGroupListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                owner.service.isCallbackRegistered(owner.address, owner.listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
