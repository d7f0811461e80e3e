/*
 * Extends the connection manager with sending bytes to an address, access to the SA sockets, and
 * broadcasting SAP connection state.
 */
package com.samsung.android.hostmanager.connection;

import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.exception.InvalidSocketException;

import java.util.Map;

public interface IWSocketManager extends IWConnectionManager {

    /**
     * Either declared exception may be thrown instead of a result.
     */
    int sendDataInSocket(String bdAddress, byte[] message)
            throws InvalidSocketException, InvalidBTAddressException;

    Map<String, HMSAPSASocket> getSASockets();

    void broadcastSAPConnectionStatus(String bdAddress, int connState);
}
