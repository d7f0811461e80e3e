/*
 * Builds an accessory description from the band's model and serial numbers, a type string and the
 * current MCC and MNC, then wraps it in an accessory client when constructed. sendAccessoryInfo
 * runs that client and returns its error result.
 */
package com.samsung.android.hostmanager.dirRequest;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.info.BandInfo;
import app.account3.DebugFlags;

import org.json.JSONException;

public class SOAgentService {
    private String mBtAddress = null;
    private AccessoryClient mAccessoryClient;
    private AccessoryInfo mAccInfo;

    public RestfulClient.Error sendAccessoryInfo() {
        return mAccessoryClient.execute();
    }

    /**
     * The device id is the Bluetooth address given to the constructor, which rejects null, so this
     * never returns null.
     */
    public String getDeviceId() {
        return mBtAddress;
    }

    /**
     * A null address throws IllegalArgumentException before anything is built. info is read
     * without a check, so it must not be null either.
     */
    public SOAgentService(BandInfo info, String btAddress, String ableType) throws JSONException {
        if (btAddress == null) {
            throw new IllegalArgumentException("BtAddress must not be null");
        }
        mBtAddress = btAddress;
        mAccInfo = new AccessoryInfo();
        mAccInfo.setType(ableType);
        mAccInfo.setModelId(info.modelNumber);
        mAccInfo.setSerialNumber(info.serialNumber);
        mAccInfo.setHDMCC(DebugFlags.getMcc(DataSyncManager.getContext()));
        mAccInfo.setHDMNC(DebugFlags.getMnc(DataSyncManager.getContext()));
        AccessoryObject accessoryObject = new AccessoryObject(mAccInfo);
        mAccessoryClient = new AccessoryClient(accessoryObject, mAccInfo.getType());
    }
}
