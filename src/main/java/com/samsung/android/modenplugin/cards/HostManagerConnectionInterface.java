package com.samsung.android.modenplugin.cards;

/**
 * Implemented by cards that need a callback once the host backend connects.
 */
public interface HostManagerConnectionInterface {
    /*On connect to backend.*/
    public void onBackendConnected();
}
