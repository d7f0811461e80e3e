/*
 * Builds a JSONObject whose only top-level key is "deviceVO", holding a nested object of
 * SelloutInfo values under fixed wire names. The constructor does all the work and keeps the
 * source info, which getInfo returns.
 */
package sellout;

import org.json.JSONException;
import org.json.JSONObject;

public class SelloutJsonObject extends JSONObject {
    private SelloutInfo info;

    public SelloutJsonObject(SelloutInfo selloutInfo) throws JSONException {
        this.info = selloutInfo;
        JSONObject deviceJson = new JSONObject();
        // Several wire names differ from the getter names, such as deviceID, mccBySIM, fwVersion
        // and deviceHostModelID. Receivers depend on these exact spellings.
        deviceJson.put("deviceModelName", selloutInfo.getDeviceModelName());
        deviceJson.put("customerCode", selloutInfo.getCustomerCode());
        // trim() needs a non-null serial number, which SelloutInfo.setSerialNumber ensures by
        // storing "" in place of null.
        deviceJson.put("serialNumber", selloutInfo.getSerialNumber().trim());
        deviceJson.put("uniqueNumber", this.info.getUniqueNumber());
        deviceJson.put("deviceID", this.info.getDeviceId());
        deviceJson.put("serialNumber", this.info.getSerialNumber());
        deviceJson.put("mccByNetwork", this.info.getMccByNetwork());
        deviceJson.put("mncByNetwork", this.info.getMncByNetwork());
        deviceJson.put("mccBySIM", this.info.getMccBySim());
        deviceJson.put("mncBySIM", this.info.getMncBySim());
        deviceJson.put("fingerPrint", this.info.getFingerPrint());
        deviceJson.put("fwVersion", this.info.getFirmwareVersion());
        deviceJson.put("clientVersion", this.info.getClientVersion());
        deviceJson.put("eulaVersion", this.info.getEulaVersion());
        deviceJson.put("countryIso", this.info.getCountryIso());
        deviceJson.put("deviceHostModelID", this.info.getDeviceHostModelId());
        deviceJson.put("deviceHostModelOS", this.info.getDeviceHostModelOs());
        deviceJson.put("accessoryBDAddress", this.info.getAccessoryBdAddress());
        deviceJson.put("accessoryTimeStamp", this.info.getAccessoryTimeStamp());

        JSONObject additionalJson = new JSONObject();
        // The check passes only when both host codes are non-null and non-empty; with either one
        // missing, this object stays empty.
        if (!(selloutInfo.getHostDeviceMccByNetwork() == null || selloutInfo.getHostDeviceMccByNetwork()
                .isEmpty() || selloutInfo.getHostDeviceMncByNetwork() == null || selloutInfo
                        .getHostDeviceMncByNetwork().isEmpty())) {
            additionalJson.put("hostDeviceMccByNetwork", selloutInfo.getHostDeviceMccByNetwork());
            additionalJson.put("hostDeviceMncByNetwork", selloutInfo.getHostDeviceMncByNetwork());
        }

        // deviceJson is attached only after every field has been put into it.
        put("deviceVO", deviceJson);
    }

    public SelloutInfo getInfo() {
        return this.info;
    }
}
