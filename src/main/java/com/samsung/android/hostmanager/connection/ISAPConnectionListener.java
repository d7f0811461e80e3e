/*
 * Callbacks for when a SAP link to an address connects or disconnects.
 */
package com.samsung.android.hostmanager.connection;

public interface ISAPConnectionListener {
    void onSAPConnected(String address);
    void onSAPDisconnected(String address);
}
