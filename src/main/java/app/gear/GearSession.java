/*
 * Holds the credentials for a session with a connected Gear watch and derives a device id from the
 * watch's serial number. Both constructors store the user id and access token, set the two ready
 * flags, then resolve the serial through readGearSerial and encode it in toDeviceId, so
 * construction throws IllegalArgumentException when the serial is empty or "Unknown".
 * readGearSerial finds the Bluetooth id of the connected Gear and asks BandInfoStore for its
 * serial, with a fixed fallback. toAuthParams bundles the stored values into a parameter map.
 */
package app.gear;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import wearable.device.WearableDeviceFactory;

import app.band.BandInfoStore;
import app.account3.ModenSettings;
import app.account3.SafeLog;

public class GearSession {

    private static final String TAG = "a";

    private String accessToken = null;
    private String userId = null;
    private String deviceId = null;

    private boolean initialized = false;
    private boolean hasCredentials = false;

    public GearSession(final Bundle intent, final Context context) {
        userId = intent.getString("user_id");
        accessToken = intent.getString("access_token");
        hasCredentials = true;
        initialized = true;
        deviceId = toDeviceId(readGearSerial(context));
    }

    public GearSession(String token, String oauth, String uid, final Context context) {
        accessToken = token;
        userId = uid;
        hasCredentials = true;
        initialized = true;
        deviceId = toDeviceId(readGearSerial(context));
    }

    /**
     * Rejects a null or empty serial, or "Unknown" in any letter case, before encoding, so callers
     * get an exception instead of a device id built from a missing serial; the debug log prints
     * both the raw serial and the encoded result.
     */
    private static String toDeviceId(String deviceSerial) {
        SafeLog.logDebug(TAG, "deviceSerial " + deviceSerial);
        if (deviceSerial == null || deviceSerial.isEmpty() || "Unknown".equalsIgnoreCase(deviceSerial))
            throw new IllegalArgumentException("Gear serial is wrong " + deviceSerial);

        String deviceId = ApiUtils.encode(deviceSerial.toCharArray(), "YOUR_DEVICE_ID_KEY".getBytes());
        SafeLog.logDebug(TAG, "dev id " + deviceId);
        return deviceId;
    }

    /**
     * The returned serial is the one BandInfoStore holds for the Bluetooth id of the connected
     * Gear. A missing setting is caught and printed, so it never aborts the lookup, and the
     * fallback means the result is never null, though the store may still return an empty string.
     */
    private static String readGearSerial(Context context) {
        String currentGearSerial = null;
        try {
            currentGearSerial = ModenSettings.SettingsAccessor.getStringSetting(context, "wmanager_connected_gear_serial");
            SafeLog.logDebug(TAG, "currentGearSerial " + currentGearSerial);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        String deviceIdByType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");

        SafeLog.logDebug(TAG, "BT address =" + deviceIdByType);

        BandInfoStore bandInfoStore = BandInfoStore.getInstance();
        currentGearSerial = bandInfoStore.getSerialNumber(deviceIdByType);

        // Fall back to a default serial when none is known for the connected device
        currentGearSerial = currentGearSerial == null ? "100134567890" : currentGearSerial;

        SafeLog.logDebug(TAG, "Final gear seraial number =  " + currentGearSerial);
        return currentGearSerial;
    }

    /**
     * Reads the serial afresh and applies the same three checks as toDeviceId, so true means a
     * session built right after this call would pass that check.
     */
    public static boolean isGearSerialValid(Context context) {
        String gearSerial = readGearSerial(context);
        boolean result = gearSerial != null && !gearSerial.isEmpty() && !"Unknown".equalsIgnoreCase(gearSerial);
        SafeLog.logDebug(TAG, "isDeviceSerialValid " + result + " serial: " + gearSerial);
        return result;
    }

    public String getAccessToken() {
        // Only whether a token is present is logged, with the value masked as "***".
        SafeLog.logDebug(TAG, "getAccessToken : " + (accessToken == null ? null : "***"));

        return accessToken;
    }

    public String getPhoneId() {
        SafeLog.logDebug(TAG, "getPhoneID:" + deviceId);
        return deviceId;
    }

    /**
     * Returns null unless both flags are set; otherwise builds a new map on each call holding the
     * user id, the access token, a fixed client id and the encoded device id.
     */
    public Map<String, String> toAuthParams() {
        if (!hasCredentials || !initialized)
            return null;
        final HashMap<String, String> authParams = new HashMap<>();
        authParams.put("uid", userId);
        authParams.put("access_token", accessToken);
        authParams.put("cid", "YOUR_CLIENT_ID");
        authParams.put("device_id", deviceId);
        return authParams;
    }

    public String getDeviceId() {
        return deviceId;
    }

}
