/*
 * Declares the contract a connection manager offers the host manager: per-device connection
 * control (connect, disconnect, cancel, block, unregister), SAP listener registration, account and
 * EULA handling, proxy and socket access, and AC-mode and auto-switch control. Most device
 * operations are keyed by a device ID or Bluetooth address string.
 */
package com.samsung.android.hostmanager.connection;

import com.samsung.android.hostmanager.exception.InvalidBTAddressException;

import java.util.Map;

public interface IWConnectionManager {
    boolean checkBondedList(String deviceId);
    void blockConnection(boolean isBlocked, String deviceID);
    boolean isConnected(String deviceId);
    boolean shutdown();
    /**
     * manageConnectionInfo, connectWearable, disconnectWearable and cancelConnect all take a
     * cmtype, return an int result and declare InvalidBTAddressException, so callers must handle a
     * device ID the implementation rejects.
     */
    int manageConnectionInfo(String deviceID, int cmtype) throws InvalidBTAddressException;
    /**
     * Registration and removal take the same listener object and each report an int result.
     */
    int registerSAPListener(ISAPConnectionListener mSapConnectionListener);
    int unregisterSAPListener(ISAPConnectionListener mSapConnectionListener);
    int connectWearable(String deviceId, int cmtype) throws InvalidBTAddressException;
    int disconnectWearable(String deviceId, int cmtype) throws InvalidBTAddressException;
    int cancelConnect(String deviceId, int cmtype)throws InvalidBTAddressException;
    boolean unregisterDevice(String btAddress);
    void setAccount(String beforeDeviceID, String beforeUserID, String beforeAccessToken, String beforeServerUrl, boolean flagSignIn, int accountType, String email);
    String getLastConnectedBtAddress();
    void onBandReset(boolean isFactoryReset);
    void handleEulaCompleted(String deviceId);
    void startScan();
    boolean getEulaStatus();
    boolean startGetConnectdCMProxyState();
    int getMaxAllowedMessageSize();
    boolean hasProxy();

    void deleteController();
    String getConnectedBTAddress();

    /**
     * Sockets are returned keyed by a String.
     */
    Map<String,HMSAPSASocket> getSASockets();
    /**
     * Takes a connect type like the calls above but declares no checked exception.
     */
    int proxyInit(String deviceId, int cmType);

    int turnOffACMode(String deviceId, boolean ishmconnection);
    String getACModeDeviceAddress();
    void setAutoSwitchOffOn(String deviceId, boolean isControllerQuery);
}
