package com.samsung.android.hostmanager.dirRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON body of an accessory sell-out report, built from an AccessoryInfo.
 */
public class AccessoryObject extends JSONObject {

    public AccessoryObject(AccessoryInfo info) throws JSONException {
        put("type", info.getType());
        put("modelId", info.getModelId());
        put("serialNumber", info.getSerialNumber());
        put("mcc", info.getHDMCC());
        put("mnc", info.getHDMNC());
    }
}
