/*
 * Static helpers for a health data provider: byte and hex packing for device payloads, country
 * code lookup, installed package version checks, feature gates, and a thread that writes data to
 * external storage. The feature gates read the one shared connected-device record, which callers
 * fill through the setConnectedDeviceInfo overloads. generateDataUuid also reads that record, so
 * its Bluetooth address should be set before UUIDs are made. getCountryCode caches its answer in a
 * static field and also writes it to the default shared preferences.
 */
package com.samsung.android.providers.sahealthdataprovider.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.providers.sahealthdataprovider.constants.Constants;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import com.samsung.android.hostmanager.info.BandInfoManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import app.resources3.DataSyncManager;

public class FunctionUtil {

    public static final String TAG = "FunctionUtil";
    /**
     * Preference key under which getCountryCode stores its final result, null included.
     */
    private static final String SP_COUNTRY_CODE = "health_provider_country_code";
    /**
     * Cached country code shared by all callers; once non-empty, getCountryCode returns it without
     * reading properties or the SIM again.
     */
    private static String sCountryCode;
    /**
     * On an OMC device this system value is not used as the SIM fallback country.
     */
    private static final String OMC_COUNTRY_CODE_BEFORE_REGISTER = "SE";
    /**
     * A CSC country value equal to this is not cached, so the SIM country is used instead.
     */
    private static final String CSC_COUNTRY_CODE_ON_OMC_DEVICE = "OX";
    /**
     * Guards the SIM fallback and preference write in getCountryCode.
     */
    private static final Object sLockObject = new Object();
    public static final String FOTA_FORCE_UPDATE_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/moden_fota.test";
    private static final String DEVICE_SW_PD_TEST_PATH = Environment.getExternalStorageDirectory() + "/go_to_cassiopeia.test";
    /**
     * Single shared record that the setConnectedDeviceInfo overloads update field by field; it is
     * never replaced.
     */
    private static ConnectedDeviceInfo mConnectedDeviceInfo = new ConnectedDeviceInfo();
    /**
     * Country values that getCountryCode turns into "KR" when read from the CSC property.
     */
    private static final List<String> KOR_LIST = new ArrayList<String>() {{
        add("KO");
        add("KR");
        add("WW");
    }};

    /**
     * Appends the four bytes of val, least significant first; for example 0x12345678 adds 0x78,
     * 0x56, 0x34, 0x12. A null val throws NullPointerException on unboxing.
     */
    public static void addFourBytesForInteger(List<Byte> byteList, Integer val) {
        for (int i = 0; i < 4; i++) {
            int tmpInt = val & 0xFF;
            val = val >> 8;
            Byte tmpByte = (byte) tmpInt;
            byteList.add(tmpByte);
        }
    }

    /**
     * Appends the low 16 bits, low byte first: 0x1234 adds 0x34 then 0x12, and bits above 16 are
     * dropped.
     */
    public static void addTwoBytes(List<Byte> byteList, int value) {
        byteList.add((byte) (value & 0xFF));
        byteList.add((byte) ((value & 0xFF00) >> 8));

    }

    /**
     * Formats each byte as an index and upper-case hex, so {0x0A, 0xFF} gives "[0]0A [1]FF ". Null
     * or empty input returns null.
     */
    public static String byteArrayToHexString(byte[] byteData) {
        if (byteData == null || byteData.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String hex;
        for (int i = 0, j = 0; i < byteData.length; i++, j++) {
            hex = String.format("%02x", byteData[i] & 0xFF).toUpperCase();
            sb.append("[" + j).append("]");
            sb.append(hex).append(" ");
        }

        return sb.toString();
    }

    /**
     * Convert byte to Hex String
     *
     * @param byteData
     * @return
     */
    public static String byteToHexString(byte byteData) {
        // A zero byte returns null instead of "00".
        if (byteData == 0) {
            return null;
        }
        return String.format("%02x", byteData & 0xFF).toUpperCase();
    }

    /**
     * Generating Health Data Uuid to ensure uniqueness
     *
     * @param modelName
     * @param mModifiedTimeStamp
     * @return
     */
    public static String generateDataUuid(String modelName, long mModifiedTimeStamp) {
        // If MD5 is missing or UTF-8 encoding fails, the method logs the error and returns null.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        String uid = "";
        try {
            // The hashed input joins the shared device's Bluetooth address, the model name and the
            // timestamp, so any change in one of them gives a new UUID.
            uid = FunctionUtil.getConnectedDeviceInfo().getBtAddress() + "_" + modelName + "_"
                    + String.valueOf(mModifiedTimeStamp);
            digest.update(uid.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        byte[] tmpByte = digest.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < tmpByte.length; i++) {
            // Putting hyphens before bytes 4, 6, 8 and 10 of the 16-byte digest gives the
            // 8-4-4-4-12 UUID layout of 36 characters.
            if((i==4)||(i==6)||(i==8)||(i==10)){
                hexString.append("-");
            }
            // Adding 0x100 keeps a leading zero: byte 0x0A becomes 266, which is "10a" in hex, and
            // substring(1) gives "0a". Output is lower case.
            hexString.append(Integer.toString((tmpByte[i] & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    /**
     * Treats data[3] as the most significant byte, so {0x04, 0x03, 0x02, 0x01} gives 0x01020304,
     * the reverse of getLittleEndian. data must hold at least four bytes.
     */
    public static int getBigEndian(byte[] data) {
        int[] result = new int[4];

        for (int i = 0; i < 4; i++) {
            result[i] = data[3 - i] & 0xff;
        }

        return ((result[0] << 24) + (result[1] << 16) + (result[2] << 8) + (result[3] << 0));
    }

    public static byte[] getByteArrayFromList(List<Byte> byteList) {
        byte[] byteArrData;

        // A null or empty list is logged and returns null, not an empty array.
        if (byteList == null || byteList.isEmpty()) {
            WLOG.e(TAG, "****** byteList is null or empty");
            return null;
        }

        int length = byteList.size();
        byteArrData = new byte[length];
        for (int pos = 0; pos < byteArrData.length; pos++) {
            // A null element in the list throws NullPointerException on unboxing.
            byteArrData[pos] = byteList.get(pos).byteValue();
        }

        return byteArrData;
    }

    public static ConnectedDeviceInfo getConnectedDeviceInfo() {
        return mConnectedDeviceInfo;
    }

    /**
     * OMC CountryCode : persist.omc.countryiso_code
     * Android Old CountryCode : ro.csc.countryiso_code
     * 1) Samsung OpenOMC check : File check(support_omc)
     * 2) persist.omc.countryiso_code: just check with SystemProperties on OMC Device
     * 3) ro.csc.countryiso_code : used on other devices, ignored when it is OX
     * Falls back to the SIM country when no code could be determined.
     *
     * @param context
     * @return
     */
    public static String getCountryCode(Context context) {
        // Returns the cached value at once; an empty cache is treated as unset.
        if (sCountryCode != null && !sCountryCode.isEmpty()) {
            return sCountryCode;
        }

        String countryCodeFromSystem = null;

        try {
            // SystemProperties.get is called through reflection; any failure is only logged, and
            // the finally block still runs the SIM fallback.
            final Method mtdGet = SystemProperties.class.getDeclaredMethod("get", String.class);
            if (isOMCDevice()) {
                // On an OMC device the property value is not cached here; it is only a possible
                // fallback inside the finally block.
                countryCodeFromSystem = (String) mtdGet.invoke(null, "persist.omc.countryiso_code");
            } else {
                countryCodeFromSystem = (String) mtdGet.invoke(null, "ro.csc.countryiso_code");

                // Example: "ko" is upper-cased, found in KOR_LIST and cached as "KR"; "OX" is
                // skipped, so the SIM is used.
                if (!CSC_COUNTRY_CODE_ON_OMC_DEVICE.equalsIgnoreCase(countryCodeFromSystem)) {
                    if (countryCodeFromSystem != null && !countryCodeFromSystem.isEmpty()
                            && KOR_LIST.contains(countryCodeFromSystem.toUpperCase())) {
                        countryCodeFromSystem = "KR";
                    }
                    sCountryCode = countryCodeFromSystem;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "exception occurs by " + e);
        } finally {
            synchronized (sLockObject) {
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);

                // The SIM country is tried only when nothing was cached and the SIM is READY;
                // otherwise the code stays unset and the method returns "".
                if (sCountryCode == null || sCountryCode.isEmpty()) {

                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                            sCountryCode = tm.getSimCountryIso();

                            if (sCountryCode == null || sCountryCode.isEmpty()) {
                                // The OMC property value is used only when the SIM country is
                                // empty and that value is not the pre-registration code.
                                if (isOMCDevice()
                                        && !OMC_COUNTRY_CODE_BEFORE_REGISTER.equalsIgnoreCase(countryCodeFromSystem)) {
                                    sCountryCode = countryCodeFromSystem;
                                    WLOG.d(TAG, "country code is set by OMC : " + sCountryCode);
                                }
                            }
                            if (sCountryCode != null && !sCountryCode.isEmpty()) {
                                sCountryCode = sCountryCode.toUpperCase();
                            } else {
                                WLOG.e(TAG, "Fail to get country code.");
                            }
                        }
                    }
                }
                // commit() writes synchronously, and it runs even when the code is still null.
                preference.edit().putString(SP_COUNTRY_CODE, sCountryCode).commit();
                WLOG.d(TAG, "finally country code:" + sCountryCode);
            }
        }

        // Callers get "" rather than null when no code was found.
        if (sCountryCode == null || sCountryCode.isEmpty()) {
            return "";
        } else {
            return sCountryCode;
        }
    }

    /**
     * Each of these three methods reads one fixed application entry from the constants.
     */
    public static String getCurrentApplicationName() {
        return Constants.ApplicationInformation.GearM.getApplicationName();
    }

    public static int getCurrentApplicationType() {
        return Constants.ApplicationInformation.GearM.getHealthApplicationType();
    }

    public static String getCurrentPluginPackageName() {
        return Constants.ApplicationInformation.GearM.getPackageName();
    }

    /**
     * Matching ignores case. Two spellings of one model name map to one type code, an exact third
     * name maps to another, and null or any other name gives -1.
     */
    public static int getDeviceTypeByModelName(String modelName) {
        if (modelName != null) {

            if ("Galaxy Fit\u24d4".equalsIgnoreCase(modelName) || "Galaxy Fit e".equalsIgnoreCase(modelName)) {
                return 10048;
            }

            if ("Galaxy Fit".equalsIgnoreCase(modelName)) {
                return 10047;
            }
        }

        return -1;
    }

    /**
     * Returns the value least significant byte first: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] getLittleEndian(int value) {
        byte[] byteData = new byte[4];
        byteData[3] = (byte) ((value >>> 24) & 0xFF);
        byteData[2] = (byte) ((value >>> 16) & 0xFF);
        byteData[1] = (byte) ((value >>> 8) & 0xFF);
        byteData[0] = (byte) ((value >>> 0) & 0xFF);
        return byteData;
    }

    /**
     * Get device name from Bluetooth Connection, separating special character
     *
     * @param bluetoothName BLE Name
     * @return Model Name
     */
    public static String getModelName(String bluetoothName) {
        WLOG.i(TAG, "getModelName() : bluetoothName = " + bluetoothName);
        String deviceName = bluetoothName;
        if (TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }

        // Cuts the name at the first " (", so "Band (1A2B)" becomes "Band"; a name without it
        // comes back unchanged, and null or empty input is returned as is.
        final String SEPARATOR = " (";
        final int index = deviceName.indexOf(SEPARATOR);
        if (index != -1) {
            deviceName = deviceName.substring(0, index);
        }
        return deviceName;
    }

    /**
     * Returns the version code, not the version name, of the fixed plugin package; it logs the
     * name and gives -1 when the context is null or the package is not installed.
     */
    public static int getPLUGINVersionName() {
        final String PACKAGE_NAME = "com.samsung.android.modenplugin";
        Context appContext = DataSyncManager.getContext();
        int versionCode = -1;

        if (appContext == null) {
            WLOG.e(TAG, "getPLUGINVersionName() : Context is Null");
            return -1;
        }

        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(PACKAGE_NAME, 0);
            WLOG.dw(TAG, "PLUGINVersion : " + packageInfo.versionName);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            WLOG.e(TAG, "getPLUGINVersionName() : NameNotFoundException = " + e.getMessage());
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns -1 when the shared app context is null; otherwise the private overload reads the
     * installed version code.
     */
    public static int getSHealthVersionCode() {
        Context appContext = DataSyncManager.getContext();
        if (appContext == null) {
            WLOG.e(TAG, "getSHealthVersionCode() : AppContext is Null");
            return -1;
        }
        return getSHealthVersionCode(appContext);
    }

    /**
     * Returns -1 when the health app package is not installed.
     */
    private static int getSHealthVersionCode(Context context) {
        final String PACKAGE_NAME = "com.sec.android.app.shealth";
        int versionCode = -1;

        if (context == null) {
            WLOG.e(TAG, "getSHealthVersionCode() : Context is Null");
            return -1;
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(PACKAGE_NAME, 0);
            WLOG.d(TAG, "getSHealthVersionCode() : Version Code = " + String.valueOf(packageInfo.versionCode));
            WLOG.dw(TAG, "getSHealthVersionCode() : Version Name = " + packageInfo.versionName);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            WLOG.e(TAG, "getSHealthVersionCode() : NameNotFoundException = " + e.getMessage());
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Takes either case of hex digit; any other character throws RuntimeException.
     */
    private static int hexCharToInt(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        } else if (c >= 'A' && c <= 'F') {
            return (c - 'A') + 10;
        } else if (c >= 'a' && c <= 'f') {
            return (c - 'a') + 10;
        }

        throw new RuntimeException("invalid hex char '" + c + "'");
    }

    /**
     * Every two characters make one byte, high nibble first: "1aF0" gives {0x1A, 0xF0}. Odd length
     * returns null, an empty string gives an empty array, and a non-hex character throws.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (s == null) {
            return null;
        }

        int len = s.length();

        if (len % 2 == 1) {
            return null;
        }

        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((hexCharToInt(s.charAt(i)) << 4)
                    | hexCharToInt(s.charAt(i + 1)));
        }
        return data;
    }

    /**
     * A new ByteBuffer is big-endian by default, so putInt writes 0x01020304 as {1, 2, 3, 4}.
     */
    public static byte[] integerToByteArray(int data) {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.putInt(data);
        buf.order(ByteOrder.BIG_ENDIAN);
        return buf.array();
    }

    /**
     * Only checks whether a support_omc file exists under the system partition's etc directory.
     */
    public static boolean isOMCDevice() {
        String path = Environment.getRootDirectory().getPath() + "/etc/";
        String fileName = "support_omc";
        File file = new File(path, fileName);
        return file.exists();
    }

    /**
     * Any exception from the package lookup, not only name-not-found, is reported as not
     * installed.
     */
    public static boolean isSHealthInstalled(Context context) {
        boolean isShealthInstalled = false;

        try {
            context.getPackageManager().getApplicationInfo("com.sec.android.app.shealth",
                    PackageManager.GET_META_DATA);
            WLOG.d(TAG, "S Health is installed");
            isShealthInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
            WLOG.e(TAG, e.getMessage());
            WLOG.e(TAG, "S Health is not installed");
            isShealthInstalled = false;
        }

        return isShealthInstalled;
    }

    /**
     * Returns false unless the health app is installed and the shared device has a model number.
     * The one special-cased model needs a version code above 6040000, and every other model needs
     * one above 6030000.
     */
    public static boolean isSupportCynoZa() {
        boolean isShealthInstalled = FunctionUtil.isSHealthInstalled(DataSyncManager.getContext());

        if (!isShealthInstalled) return false;

        if (FunctionUtil.getConnectedDeviceInfo() != null && FunctionUtil.getConnectedDeviceInfo().getModelNumber() != null) {
            int shealthVer = FunctionUtil.getSHealthVersionCode();

            if (FunctionUtil.getConnectedDeviceInfo().getModelNumber().equalsIgnoreCase("SM-R370")) {
                return (shealthVer > 6040000);
            } else {
                return (shealthVer > 6030000);
            }
        } else {
            return false;
        }
    }

    /**
     * True only for the special-cased model with a version code above 6040000. The model number
     * must already be set, because a null value throws NullPointerException here.
     */
    public static boolean isSupportHealthVersionForModen() {
        boolean isSupport;
        int shealthVer = FunctionUtil.getSHealthVersionCode();

        isSupport = false;

        if (FunctionUtil.getConnectedDeviceInfo().getModelNumber().equalsIgnoreCase("SM-R370")) {
            if (shealthVer > 6040000) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * Compares strings, not numbers: support holds when the device binary version sorts at or
     * after the fixed threshold ignoring case. A null version gives false.
     */
    public static boolean isSupportModenRequestCapaFromApp(String address) {
        boolean isSupport = false;
        String binaryVersion;

        binaryVersion = BandInfoManager.getInstance().getBinaryVersion(address);

        if (binaryVersion != null) {
            if ("R370XXU0ATA1".compareToIgnoreCase(binaryVersion) <= 0) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * An unknown version code of -1 is below the threshold, so a missing app or context gives
     * false.
     */
    public static boolean isSupportRegisterAndSuspendedState() {
        boolean isSupport;
        int shealth_version = getSHealthVersionCode();

        isSupport = shealth_version > 5790000;

        return isSupport;
    }

    /**
     * True when any byte in data[index .. index+count-1] is not 0xFF, so an all-0xFF range reads
     * as no data. Example: {FF, FF, 01} with index 0 and count 3 gives true; a range past the end
     * gives false.
     */
    public static boolean isValidData(byte[] data, int index, int count) {
        int loopCount = count;

        if (data == null || index + loopCount - 1 >= data.length) {

            WLOG.e(TAG, "data is null or index is not proper");
            return false;
        }

        // Scans backwards from the last byte of the range and returns at the first byte that is
        // not 0xFF; a count of zero never enters the loop and returns false.
        while (loopCount-- != 0) {
            if ((data[index + loopCount] & 0xff) != 0xff) {
                return true;
            }
        }

        return false;
    }

    public static void printByteArrayToHexString(String tag, List<Byte> byteList) {

        if (byteList == null || byteList.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        String temp;

        for (int i = 0, j = 0; i < byteList.size(); i++, j++) {
            temp = String.format("%02x", byteList.get(i) & 0xFF).toUpperCase();
            sb.append("[" + j).append("]");
            sb.append(temp).append(" ");

            // Flushes the log line at i = 80, 160 and so on, so the first line holds 81 entries
            // and later lines hold 80; the block after the loop logs the rest.
            if (i != 0 && i % 80 == 0) {
                WLOG.dw(tag, sb.toString());
                sb.setLength(0);
            }
        }

        if (sb.length() > 0) {
            WLOG.dw(tag, sb.toString());
        }

    }
    public static void printByteArrayToHexString(String tag, byte[] byteData) {

        if (byteData == null || byteData.length == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        String temp;

        for (int i = 0, j = 0; i < byteData.length; i++, j++) {
            temp = String.format("%02x", byteData[i] & 0xFF).toUpperCase();
            sb.append("[" + j).append("]");
            sb.append(temp).append(" ");

            // Same chunking as the list overload: 81 entries on the first log line, then 80 per
            // line.
            if (i != 0 && i % 80 == 0) {
                WLOG.dw(tag, sb.toString());
                sb.setLength(0);
            }
        }

        if (sb.length() > 0) {
            WLOG.dw(tag, sb.toString());
        }

    }

    /**
     * Gives lower-case hex of data[offset+3] down to data[offset], so {01, 02, 03, 04} at offset 0
     * gives "04030201". Reading past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String read4Bytes(byte[] data, int offset) {
        int idx = 3;
        StringBuilder builder = new StringBuilder();

        while (idx >= 0) {
            builder.append(String.format("%02x", data[offset + idx] & 0xFF));
            idx--;
        }

        return builder.toString();
    }

    /**
     * Puts the second byte first: {0x34, 0x12} gives "1234".
     */
    public static String readTwoByte(byte[] data, int offset) {
        return String.format("%02x", data[offset + 1] & 0xFF) + String.format("%02x", data[offset] & 0xFF);
    }

    public static void setConnectedDeviceInfo(int deviceType) {
        mConnectedDeviceInfo.setDeviceType(deviceType);

    }

    /**
     * Copies each field from the given record into the shared one rather than storing the
     * reference, so later changes to the argument do not reach it.
     */
    public static void setConnectedDeviceInfo(boolean isConnected, ConnectedDeviceInfo connectedDeviceInfo) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setModelName(connectedDeviceInfo.getModelName());
        mConnectedDeviceInfo.setBtAddress(connectedDeviceInfo.getBtAddress());
        mConnectedDeviceInfo.setBtName(connectedDeviceInfo.getBtName());
        mConnectedDeviceInfo.setModelNumber(connectedDeviceInfo.getModelNumber());
        mConnectedDeviceInfo.setDeviceType(connectedDeviceInfo.getDeviceType());
    }

    /**
     * Changes only the connection flag and address; model, name, number and type keep their
     * earlier values.
     */
    public static void setConnectedDeviceInfo(boolean isConnected, String address) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setBtAddress(address);
    }

    /**
     * Leaves the device type unchanged; use the overload that takes deviceType to set it as well.
     */
    public static void setConnectedDeviceInfo(boolean isConnected, String modelName, String modelNumber, String address, String deivceName) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setModelName(modelName);
        mConnectedDeviceInfo.setBtAddress(address);
        mConnectedDeviceInfo.setBtName(deivceName);
        mConnectedDeviceInfo.setModelNumber(modelNumber);
    }

    public static void setConnectedDeviceInfo(boolean isConnected, String modelName, String modelNumber, String address, String deivceName, int deviceType) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setModelName(modelName);
        mConnectedDeviceInfo.setBtAddress(address);
        mConnectedDeviceInfo.setBtName(deivceName);
        mConnectedDeviceInfo.setModelNumber(modelNumber);
        mConnectedDeviceInfo.setDeviceType(deviceType);
    }

    /**
     * Holds a dotted numeric version string and orders versions part by part as integers, so
     * "1.10" is greater than "1.9".
     */
    public static class Version implements Comparable<Version> {

        private String version;

        public Version (String version) {
            if (version == null) {
                throw new IllegalArgumentException("Version can not be null");
            }

            // Allows only digit groups joined by single dots, so "1.2" passes and "", "1..2" and
            // "v1" throw.
            if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
                throw new IllegalArgumentException("Invalid version format");
            }

            this.version = version;
        }

        public final String get () {
            return this.version;
        }

        @Override
        public int compareTo(Version that) {

            // Any version is greater than null.
            if (that == null) return 1;

            String[] thisParts = this.get().split("\\.");
            String[] thatParts = that.get().split("\\.");

            int length = Math.max(thisParts.length, thatParts.length);

            for (int i = 0; i < length; i++) {
                // A missing part counts as 0, so "1.2" and "1.2.0" compare equal. A part too large
                // for int throws NumberFormatException.
                int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart) return -1;
                if (thisPart > thatPart) return 1;
            }

            return 0;
        }

        @Override
        public boolean equals(Object that) {
            if (this == that) return true;

            if (that == null) return false;

            if (this.getClass() != that.getClass()) return false;

            return (this.compareTo((Version) that) == 0);
        }

        @Override
        public int hashCode() {
            // Trailing zero parts are dropped before hashing, so "1.2" and "1.2.0", which are
            // equal, get the same hash.
            String[] parts = this.get().split("\\.");
            int end = parts.length;
            while (end > 0 && Integer.parseInt(parts[end - 1]) == 0) end--;
            int hash = 0;
            for (int i = 0; i < end; i++) hash = 31 * hash + Integer.parseInt(parts[i]);
            return hash;
        }
    }

    /**
     * Thread that writes mStoreData to goprovider/<name>.txt on external storage, either as raw
     * bytes or as its toString() text, and keeps the outcome in saveStatus.
     */
    public static class SaveFile extends Thread {
        static final String TYPE_STRING = "string";
        static final String TYPE_BINARY = "binary";
        static final String NAME_BINARY = "dataCompressed";

        Object mStoreData;
        boolean saveStatus = false;
        String mFileName;
        /**
         * Defaults to text; the binary type requires mStoreData to be a byte[].
         */
        String mContentType = TYPE_STRING;
        String root;

        public SaveFile(String filename, Object bytedata) {
            super("THR:SHL:SaveFile");
            root = Environment.getExternalStorageDirectory().getPath();
            mFileName = filename;
            mStoreData = bytedata;
        }

        public SaveFile(String filename, Object bytedata, String type) {
            super("THR:SHL:SaveFile");
            root = Environment.getExternalStorageDirectory().getPath();
            mFileName = filename;
            mStoreData = bytedata;
            this.mContentType = type;
        }

        public void run() {
            this.saveFileinSdCard(mFileName);
        }

        public boolean saveFileinSdCard(String filename) {

            ByteArrayInputStream bytearrayinputstream = null;
            FileOutputStream fileoutputstream = null;
            String dir = root + "/goprovider/";

            File tempDir = new File(dir);
            // mkdir creates only the last directory; its result is ignored, and a missing folder
            // shows up as an IOException below.
            tempDir.mkdir();
            File tempFile = new File(tempDir, filename + ".txt");

            // Any earlier file with the same name is deleted, so each save replaces the file.
            if (tempFile.exists()) tempFile.delete();

            try {
                tempFile.createNewFile();

                fileoutputstream = new FileOutputStream(tempFile);
                if (TYPE_BINARY.equals(mContentType)) {
                    int bufsize = 128;
                    int readlength;
                    byte[] buffer = new byte[bufsize];
                    bytearrayinputstream = new ByteArrayInputStream((byte[]) mStoreData);
                    // Copies the byte array in blocks of up to 128 bytes until read returns -1.
                    while ((readlength = bytearrayinputstream.read(buffer, 0, bufsize)) > 0) {
                        fileoutputstream.write(buffer, 0, readlength);
                    }

                } else if (TYPE_STRING.equals(mContentType)) {
                    // Text is encoded with the platform default charset. A type that is neither
                    // value leaves an empty file but still reports success.
                    fileoutputstream.write(mStoreData.toString().getBytes());
                }
                saveStatus = true;

            } catch (IOException e) {
                saveStatus = false;
                WLOG.e(TAG, e.getMessage());
            } finally {
                try {
                    if (fileoutputstream != null) fileoutputstream.close();
                    if (bytearrayinputstream != null) bytearrayinputstream.close();
                } catch (IOException e) {
                    WLOG.e(TAG, e.getMessage());
                }
            }
            return saveStatus;
        }
    }
}
