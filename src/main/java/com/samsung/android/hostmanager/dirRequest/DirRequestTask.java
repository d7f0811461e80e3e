/*
 * Builds one device-registration or heartbeat request for a single accessory, identified by its
 * Bluetooth address. The constructor fills a SelloutInfo from the band's details, the sales code,
 * the network and SIM codes, the app and EULA versions, the host phone model and the stored
 * connection date. It then wraps that object in a SelloutJsonObject and hands it to a
 * RegisterDeviceAction. Callers send with getSendResult, possibly several times, and read
 * getResponse afterwards.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;

import app.account3.DebugFlags;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import sellout.SelloutInfo;
import sellout.SelloutInfoProvider;
import sellout.SelloutJsonObject;

public class DirRequestTask {
    private SelloutInfo request;
    private RegisterDeviceAction sender;
    private Context context;
    private String emptyValue = "";
    private String btAddress;

    public DirRequestTask(Context context, final BandInfo bandInfo, final String btAddress,
            AccessoryUtil.ApiRequestType apiRequestType) throws JSONException {

        // The address keys the sales-code lookup, the stored connection date and the action, so a
        // null address is rejected before any field is set.
        if (btAddress == null)
            throw new IllegalArgumentException("BtAddress must not be null");

        this.context = context;
        this.btAddress = btAddress;
        this.request = new SelloutInfo();

        request.setDeviceModelName(bandInfo.modelNumber);
        // The serial number fills three fields: the serial, the unique number and, with a prefix,
        // the device id.
        request.setSerialNumber(bandInfo.serialNumber);
        request.setUniqueNumber(bandInfo.serialNumber);
        request.setDeviceId("TWID:" + bandInfo.serialNumber);

        String salesCode = BandInfoManager.getInstance().getBandSalesCode(this.btAddress);
        // A null sales code and an empty one both fall back to the fixed "ZZZ" customer code.
        if ((salesCode != null) && (!salesCode.isEmpty())) {
            request.setCustomerCode(salesCode);
        } else
            request.setCustomerCode("ZZZ");

        request.setMccByNetwork(AccessoryUtil.getNetworkOperatorCode(this.context));
        request.setMncByNetwork(AccessoryUtil.getNetworkOperatorName(this.context));

        request.setMccBySim(DebugFlags.getMccBySim(this.context));
        request.setMncBySim(DebugFlags.getMncBySim(this.context));

        request.setFingerPrint(emptyValue);
        request.setFirmwareVersion(bandInfo.rsrcVersion);
        request.setClientVersion(AccessoryUtil.getAppVersions(this.context));
        request.setEulaVersion(AccessoryUtil.getEulaInfo(this.context));
        request.setCountryIso(AccessoryUtil.getCountryIso(this.context).toUpperCase());
        request.setDeviceHostModelId(Build.MODEL);
        request.setDeviceHostModelOs("Android;" + Build.VERSION.RELEASE);
        request.setAccessoryBdAddress(this.btAddress);

        SelloutInfoProvider store = new SelloutInfoProvider(context);
        Date connDate = store.getAccessoryConnectionDate(getBtAddress());
        String accessoryTimeStamp = "";
        // With no stored connection date the timestamp is sent as an empty string; otherwise it is
        // written as yyyy-MM-dd HH:mm:ss in GMT, so a moment at 09:05:30 UTC reads 09:05:30
        // whatever the phone's own time zone.
        if (connDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            accessoryTimeStamp = dateFormat.format(connDate).toString();
        }
        request.setAccessoryTimeStamp(accessoryTimeStamp);
        // Only heartbeat requests carry the stored heartbeat's dataVersion, and only when a
        // heartbeat was saved earlier.
        if (apiRequestType == AccessoryUtil.ApiRequestType.DEVICE_HEART_BEAT) {
            DeviceHeartBeatInfo info = store.getHeartBeat();
            if (info != null) {
                request.setDeviceHostModelNumber(info.dataVersion);
            }
        }

        SelloutJsonObject jsonObject = new SelloutJsonObject(request);
        sender = new RegisterDeviceAction(context, jsonObject, apiRequestType, getBtAddress());
    }

    public SelloutInfo getRequest() { return request; }

    /**
     * Returns the heartbeat info the request object holds; SellOutServiceUtil reads it only after
     * a send reports respCode 1.
     */
    public DeviceHeartBeatInfo getResponse() { return request.getDeviceHeartBeat(); }

    public String getBtAddress() {
        return btAddress;
    }

    /**
     * Each call sends again through the one RegisterDeviceAction built in the constructor, which
     * lets the retry loop reuse a single task.
     */
    public NetAction.ErrorResponse getSendResult() {
        return sender.send();
    }
}
