/*
 * Holds the account credentials and a hashed device id, and turns them into the parameter map for
 * cloud requests. Both argument constructors take a user id and an access token, then look up the
 * connected Gear's serial and hash it into the phone id. If that serial is null, empty or
 * "Unknown", construction throws IllegalArgumentException. The no-argument constructor leaves the
 * object uninitialized, so params() returns null for it. isDeviceSerialValid lets callers test the
 * serial the same way before constructing.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import app.gear.ApiUtils;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.Settings;

import java.util.HashMap;
import java.util.Map;

public class AuthParams {
    private static final String TAG = AuthParams.class.getSimpleName();
    /**
     * Together with isInitialized this gates params(). Only the two argument constructors set both
     * flags true.
     */
    private boolean isNoError = false;
    private boolean isInitialized = false;

    private String mUserId = null;
    private String mToken = null;
    private String mPhoneID = null;

    /**
     * The user id is read under "user_id", but params() sends it under Const.SA_USER_ID ("uid"). A
     * key missing from the bundle gives null, and that null is carried into the map.
     */
    public AuthParams(Bundle authBundle, Context ctx) throws IllegalArgumentException {
        mUserId = authBundle.getString("user_id");
        mToken = authBundle.getString(Const.SA_TOKEN);

        isInitialized = true;
        isNoError = true;

        mPhoneID = generateDeviceId(getGearSerial(ctx));
    }

    /**
     * Builds the same state as the Bundle constructor from values passed in directly; the refresh
     * token is not stored.
     */
    public AuthParams(String token, String refreshToken, String userId, Context ctx) throws IllegalArgumentException {
        this.mToken = token;
        this.mUserId = userId;

        isInitialized = true;
        isNoError = true;

        mPhoneID = generateDeviceId(getGearSerial(ctx));
    }

    public AuthParams() {
        isInitialized = false;
    }

    /**
     * Applies the same null, empty and "Unknown" test that generateDeviceId throws on.
     */
    public static boolean isDeviceSerialValid(Context ctx) {
        String serial = getGearSerial(ctx);
        boolean isValid = (serial != null) && !serial.isEmpty() && !"Unknown".equalsIgnoreCase(serial);
        Log.d(TAG, "isDeviceSerialValid " + isValid +  " serial: " + serial);
        return isValid;
    }

    private static String getClientDeviceNumber(Context ctx) {
        String clientDeviceId = null;
        try {
            TelephonyManager tMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            clientDeviceId = tMgr.getDeviceId();
            Log.d(TAG, "clientDeviceId " + clientDeviceId);
        } catch (SecurityException ex) {
            Log.e(TAG, "Exception", ex);
        }
        return clientDeviceId;
    }

    /**
     * The returned serial is the one BandInfoManager gives for the connected device id of type
     * "Gear". When that lookup returns null, a fixed default serial is used, so this method never
     * returns null; an empty or "Unknown" value can still come through.
     */
    private static String getGearSerial(Context ctx) {
        String deviceSerial = null;
        try {
            deviceSerial = Settings.System.getString(ctx, "wmanager_connected_gear_serial");
            Log.d(TAG, "currentGearSerial " + deviceSerial);
        }  catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.d(TAG, "BT address =" + deviceID);

        deviceSerial = BandInfoManager.getInstance().getSerialNumber(deviceID);

        if(deviceSerial == null) {
            deviceSerial = "100134567890";
        }

        Log.d(TAG, "Final gear seraial number =  " + deviceSerial);
        return deviceSerial;
    }

    /**
     * Rejects an unusable serial first, then passes the serial to ApiUtils.pbkdf2 as the password
     * with a constant salt, so the id depends only on the serial.
     */
    private static String generateDeviceId(String dodRInputData) throws IllegalArgumentException {
        Log.d(TAG, "deviceSerial " + dodRInputData);
        if (dodRInputData == null || dodRInputData.isEmpty() || "Unknown".equalsIgnoreCase(dodRInputData)) {
            throw new IllegalArgumentException("Gear serial is wrong " + dodRInputData);
        }

        String deviceId = ApiUtils.pbkdf2(dodRInputData.toCharArray(), "LINDOR".getBytes());
        Log.d(TAG, "dev id " + deviceId);

        return deviceId;
    }

    public String phoneId() {
        return mPhoneID;
    }

    /**
     * Returns null unless a full constructor ran. Otherwise it returns a new map each call, with
     * the keys uid, access_token, cid and device_id; values may be null.
     */
    public Map<String, String> params() {
        if (!isInitialized || !isNoError) {
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(Const.SA_USER_ID, mUserId);
        params.put(Const.SA_TOKEN, mToken);
        params.put(Const.CID, Const.SCLOUD_ID);
        params.put(Const.PHONE_ID, mPhoneID);
        return params;
    }

    /**
     * Returns the same value as phoneId(), but also logs it.
     */
    public String getPhoneID() {
        Log.d(TAG, "getPhoneID:" + mPhoneID);
        return mPhoneID;
    }

    public String getAccessToken() {
        Log.d(TAG, "getAccessToken");
        return mToken;
    }
}
