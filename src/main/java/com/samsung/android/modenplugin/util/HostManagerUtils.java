package com.samsung.android.modenplugin.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SemSystemProperties;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.connectivitymanager.ConnectivityManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import hostmanager.BitmapHolder;
import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.runestone.RSLog;
import com.samsung.android.hostmanager.runestone.TpoContextContract;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMLaunchActivity;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import app.watchface.WatchfaceFragment;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.cards.CardUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.samsung.android.modenplugin.util.LoggerUtil;
public class HostManagerUtils
{
    private static final String TAG = HostManagerUtils.class.getSimpleName();

    /**
     * Return codes of isPaired. BT_UNPAIRED means the adapter is on but no bonded device has the
     * address, BT_PAIRED means a bonded device matched, and BT_TURNED_OFF covers both a missing
     * adapter and a disabled one.
     */
    public static int BT_UNPAIRED = 0;

    public static int BT_PAIRED = 1;
    public static int BT_TURNED_OFF = -1;
    /**
     * Returned by compareGearOSVersion when no watch version is stored or a version part is not a
     * number, so callers must treat it as "unknown" rather than as an ordering.
     */
    public static int NONE=-2;
    /**
     * Written only by setHomeLaunch and read by isHomeLaunch; it stays false until setHomeLaunch
     * has run at least once.
     */
    private static boolean isHomeLaunch = false;

    /**
     * Settings key that sendFOTAStart writes as 0 before it broadcasts setup completion.
     */
    public static final String FOTA_PROVIDER_UPDATE_WIFI_ONLY = "FOTAPROVIDER_UPDATE_WIFI_ONLY";

    /**
     * Sales-code file on the phone's system partition; getCSC reads it first through
     * isCSCExistFile and getCSCVersion before trying system properties.
     */
    private static final String CSC_PATH = "/system/csc/sales_code.dat";

    /**
     * Value of the reflected Configuration field that isMobileKeyBoardCovered treats as covered;
     * any other value, or a missing field, gives false.
     */
    private static final int MOBILE_KEYBOARD_COVERED_YES = 1;

    /**
     * HR popup states kept per watch by setHRPopUpPreference and getHRPopUpPreference. A watch
     * with no stored value reads as this default, and needToShowTheHRPopUp does nothing for it.
     */
    public static final int HR_POP_UP_DEFAULT = 0;

    /**
     * The only state needToShowTheHRPopUp acts on; once acted on it moves the watch to
     * HR_POP_UP_SHOWN_AFTER_RALSANEX.
     */
    public static final int HR_POP_UP_NOT_SHOWN_AFTER_RALSANEX = 1;

    public static final int HR_POP_UP_SHOWN_AFTER_RALSANEX = 2;

    /**
     * Prefix of the per-watch preference file name. With toPreferenceSuffix, a watch "AA:BB:CC" is
     * stored in the file "hr_popup_pref_AA_BB_CC".
     */
    public static final String HR_POP_UP_SHARED_PREF = "hr_popup_pref";

    /**
     * Reference firmware version passed to isLatestSWVersion by isHRPopUPFirmwareVersionEligible.
     */
    public static final String HR_VERSION_MODENLITE = "R375XXU0ASG1";

    /**
     * Integer key inside the per-watch HR popup preference file.
     */
    public static final String HR_POP_UP_SHOWN = "hr_pop_up_shown";

    /**
     * Last path segment of the folder built by getQuickSettingsDataFolderPath.
     */
    public static final String QUICKSETTINGS_DATA_FOLDER = "quicksettings_data";

    /**
     * Orders apps by name with a Collator for the default locale, so accents and case follow
     * locale rules rather than raw char codes. The Collator is created once when the comparator is
     * built, so a later locale change does not affect it.
     */
    public static final Comparator<MyAppsSetup> sortMyAppsSetupListIntoAlphabetComparator = new Comparator<MyAppsSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(MyAppsSetup lhs, MyAppsSetup rhs) {
            return collator.compare(lhs.getName(), rhs.getName());
        }
    };

    /**
     * Same locale-aware name ordering as the apps comparator, applied to TTS entries.
     */
    public static final Comparator<TTSSetup> sortTTSSetupListIntoAlphabetComparator = new Comparator<TTSSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(TTSSetup lhs, TTSSetup rhs) {
            return collator.compare(lhs.getName(), rhs.getName());
        }
    };

    /**
     * Home launch is assumed whenever the host manager interface object is missing or reports it
     * is unavailable. The result is cached for isHomeLaunch, so it must be called again if
     * availability changes.
     */
    public static void setHomeLaunch() {
        if (BaseHostManagerInterface.getObject() != null
                && BaseHostManagerInterface.getObject().IsAvailable()) {
            isHomeLaunch = false;
        } else {
            isHomeLaunch = true;
        }
        Log.d(TAG, "HomeLaunch : " + isHomeLaunch);
    }

    public static boolean isHomeLaunch() {
        return isHomeLaunch;
    }

    /**
     * Exact, case-sensitive match on the build type, so "userdebug" and "user" builds both return
     * false.
     */
    public static boolean isEngBuild() {
        Log.d(TAG, "Build.Type : " + Build.TYPE);
        return Build.TYPE.equals("eng");
    }

    /**
     * Requires isSamsungDevice, which already rejects the two GED models, and API level 23 or
     * higher; either failing gives false.
     */
    public static boolean isSupportButtonShapes() {
        boolean res = false;
        if (isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res = true;
        }
        Log.d(TAG, "isSupportButtonShapes() return:" + res);
        return res;
    }

    /**
     * Validity here depends on the adapter state as well as the address. With Bluetooth off every
     * address returns false, and a malformed address such as "12:34" makes getRemoteDevice throw
     * IllegalArgumentException, which is caught and also gives false.
     */
    public static boolean isValidBTAddress(String address) {
        boolean flag = false;
        Log.d(TAG, "isValidBTAddress()::address = " + address);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                try {
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    if (device != null) {
                        flag = true;
                    }
                } catch (IllegalArgumentException ie) {
                    ie.printStackTrace();
                }
            } else {
                Log.d(TAG, "isValidBTAddress()::bt is not enable.");
            }
        }
        return flag;
    }

    /**
     * Resolves the watch through getCurrentDeviceID, so with no stored id the registry DB is
     * queried. A null id ends up as the text "null" inside the name.
     */
    public static String getModelSpecificPrefName(Context context, String prefName) {
        String btAddress = getCurrentDeviceID(context);
        return getModelSpecificPrefName(prefName, btAddress);
    }

    /**
     * Joins model, address and name with "_" and then turns every "-" and ":" into "_". Model
     * "X-1", address "AA:BB" and name "set" give "X_1_AA_BB_set". A null model becomes the text
     * "null".
     */
    public static String getModelSpecificPrefName(String prefName, String btAddress) {
        String model = getDeviceModelNumber(btAddress);
        String preferenceName = model + "_" + btAddress + "_" + prefName;
        preferenceName = preferenceName.replaceAll("-", "_").replaceAll(":", "_");
        Log.d(TAG, "getModelSpecificPrefName: model number: " + model + " btAddress: " + btAddress + " preferenceName: " + preferenceName);
        return preferenceName;
    }

    /**
     * get device(watch) model number
     * @param currentDeviceId
     */
    private static String getDeviceModelNumber(String currentDeviceId) {
        // Key 2 of getInfo is what this helper, getWatchFaceRscFolder,
        // getQuickSettingsDataFolderPath and getSharedPrefFileNameWithDeviceId all treat as the
        // watch model number.
        String model = HostManagerInterface.getInstance().getInfo(2, currentDeviceId);
        Log.d(TAG, "getDeviceModelNumber: " + model);
        return model;
    }

    public static void sendFOTAStart(Context context) {
        // Clears the Wi-Fi-only flag in the settings store before the setup-complete broadcast
        // goes out through BroadcastSender.
        Settings.System.putInt(context, FOTA_PROVIDER_UPDATE_WIFI_ONLY, 0);
        Intent fotaIntent = new Intent();
        fotaIntent.setAction("com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE");
        BroadcastSender.sendBroadcast(context, fotaIntent);
    }

    /**
     * Lazily filled cache of ro.build.characteristics used by isTablet; it is public, so anything
     * that writes it changes isTablet's answer.
     */
    public static String mDeviceType;

    /**
     * The first call reads the property and stores it; later calls test the stored string. Any
     * value containing "tablet", such as "tablet,nosdcard", returns true. An empty property leaves
     * the cache empty, so every call reads it again.
     */
    public static boolean isTablet() {
        boolean res = false;
        if (mDeviceType != null && mDeviceType.length() > 0) {
            if (mDeviceType.contains("tablet"))
                res = true;
            return res;
        } else {
            mDeviceType = SystemPropertyFactory.getAndroidSystemProperty().get("ro.build.characteristics");
            return (mDeviceType != null && mDeviceType.contains("tablet"));
        }
    }

    /**
     * Builds "<date> <time>" from the user's date format and a locale-chosen time pattern. With
     * 12-hour mode and en_US, 15:05 gives a time part "3:05 PM"; with 24-hour mode every locale
     * gets "15:05".
     */
    public static String getStringTime(Context context, long millis) {
        final Date date = new Date(millis);
        final Locale locale = context.getResources().getConfiguration().locale;

        String timeString;
        DateFormat dateFormater;

        dateFormater = android.text.format.DateFormat.getDateFormat(context);
        String stringDate = dateFormater.format(date);

        String strFormat = "HH:mm";
        if (!android.text.format.DateFormat.is24HourFormat(context)) {
            // Locales are matched by their full toString form ignoring case, so a locale that
            // carries a script or variant does not hit the Korean or Japanese patterns and falls
            // through to "h:mm a".
            if (locale.toString().equalsIgnoreCase("ko_KR"))
                strFormat = "a h:mm";
            else if (locale.toString().equalsIgnoreCase("ja_JP"))
                strFormat = "ah:mm";
            else
                strFormat = "h:mm a";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(strFormat, locale);
        timeString = stringDate + " " + sdf.format(date);

        return timeString;
    }

    /**
     * Returns "" rather than null when the asset is missing or unreadable, so callers cannot tell
     * an empty asset from a failed read. convertStreamToString also closes the stream; the close
     * in finally runs on an already closed stream.
     */
    public static String getStringFromAsset(Context context, String fileName) {
        String strResult = "";
        AssetManager aMngr = context.getAssets();

        InputStream stream = null;
        try {
            stream = aMngr.open(fileName);

            strResult = convertStreamToString(stream);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                } catch (IOException ie) {
                    Log.e(TAG, ie.getMessage());
                }
            }
        }

        return strResult;
    }

    /**
     * Reads the stream one byte at a time into memory and decodes the whole buffer as UTF-8 only
     * at the end, so multi-byte characters are never split. The stream is closed here, so the
     * caller must not reuse it. A null stream returns null, and an IOException mid-read returns
     * whatever bytes arrived before it.
     */
    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        int data;
        try {
            data = is.read();
            while (data != -1) {
                outStream.write(data);
                data = is.read();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        String result = null;
        try {
            result = outStream.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            if (outStream != null) {
                outStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (result == null && outStream != null) {
            try {
                result = outStream.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * A null array returns null. Bytes that BitmapFactory cannot decode give a null Bitmap, which
     * is still wrapped in a BitmapDrawable rather than reported.
     */
    public static Drawable getDrawableFromByteArray(Context context, byte[] byteArray) {
        if (byteArray == null) {
            return null;
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    /**
     * Copies a settings file's text from the host manager into this app's files folder under the
     * same name. The guard rejects only the literal text "null"; the argument itself must not be a
     * null reference.
     */
    public static void copyAppSettingFile(Context context, String deviceID, String SettingFileName) {
        Log.i(TAG, "trying to copy from HM to plugin file [" + SettingFileName + "]");
        if (SettingFileName.equals("null")) {
            Log.e(TAG, "SettingFileName is null!!!");
            Log.e(TAG, "Exit copyAppSettingFile()!!!");
            return;
        }
        // The content is fetched before the file is touched. A null answer still deletes and
        // recreates the file, leaving it empty.
        String fileString = HostManagerInterface.getInstance().getAppSettingString(deviceID, SettingFileName);
        String filePath = context.getFilesDir().getAbsolutePath();

        Boolean isMkdir = false;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                isMkdir = dir.mkdirs();
            }
            Log.d(TAG, "copyAppSettingFile() dir = " + dir + " isMkdir = " + isMkdir);

            String dirPath = dir.getAbsolutePath();
            File file = new File(dirPath + File.separator + SettingFileName);
            boolean deleted = false;

            // Any previous copy is removed first, so the file never mixes old and new content.
            if (file != null && file.exists()) {
                deleted = file.delete();
                Log.d(TAG, "copyAppSettingFile() deleted = " + deleted);
            }

            OutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
            Log.d(TAG, "copyAppSettingFile() fos = " + fos);

            try {
                if (fos != null) {
                    // When the host manager returned no text, the stream is closed without writing
                    // and the file stays at 0 bytes.
                    if (fileString != null) {
                        fos.write(fileString.getBytes(Charset.forName("UTF-8")));
                        fos.flush();
                    }
                }
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes raw image bytes to the app's files folder under the given name, replacing any
     * previous file. A null byte array causes a NullPointerException inside write, which is
     * caught, so an empty file is left behind.
     */
    public static void copyAppImageFile(Context context, String ImageFileName, byte[] ImageByte) {
        Log.i(TAG, "trying to copy from HM to plugin file [" + ImageFileName + "]");
        if (context == null) {
            Log.d(TAG, "context is null");
            return;
        }

        String filePath = context.getFilesDir().getAbsolutePath();
        Log.d(TAG, "copyAppImageFile()  imageFileName = " + ImageFileName + ", filePath = " + filePath);

        Boolean isMkdir = false;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                isMkdir = dir.mkdirs();
            }
            Log.d(TAG, "copyAppImageFile dir = " + dir + " isMkdir = " + isMkdir);

            String dirPath = dir.getAbsolutePath();
            File file = new File(dirPath + File.separator + ImageFileName);
            boolean deleted = false;
            if (file != null && file.exists()) {
                deleted = file.delete();
                Log.d(TAG, "copyAppImageFile() deleted = " + deleted);
            }
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            Log.d(TAG, "copyAppImageFile() outputStream = " + outputStream);

            try {
                if (outputStream != null) {
                    try {
                        outputStream.write(ImageByte);
                        outputStream.flush();
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file's text back to the host manager only when there is some. A missing,
     * unreadable or oversized file makes readFileString return null or "", and then nothing is
     * sent.
     */
    public static void pushResultFileToHM(Context context, String deviceID, String settingFileName) {
        Log.i(TAG, "pushResultFileToHM()");
        String data = readFileString(context, settingFileName);
        Log.i(TAG, "readFileString() has value [" + data + "]");
        if (!TextUtils.isEmpty(data)) {
            HostManagerInterface.getInstance().pushResultFileToHM(deviceID, settingFileName, data);
        }
    }

    /**
     * Read data from a file in the app's files folder.
     *
     * @param fileName           - file name for reading
     * @return string containing data from file or null in error
     */
    public static String readFileString(Context context, String fileName) {
        // The file is read through one buffer sized by available(). Files reported above
        // 10,000,000 bytes are refused with null, and a missing file also gives null. A 0-byte
        // file gets a zero-length buffer, the first read returns 0, the loop never runs, and the
        // result is "".
        Log.i(TAG, "readFileString() - fileName = " + fileName);

        File file = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        StringBuilder content_strBuilder = null;

        try {
            file = new File(context.getFilesDir() + File.separator + fileName);
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            int isSize = bis.available();

            if (isSize <= 10000000) {
                byte[] rBuffer = new byte[isSize];
                int return_size;
                content_strBuilder = new StringBuilder();

                while ((return_size = bis.read(rBuffer)) > 0) {
                    content_strBuilder.append(new String(rBuffer, "UTF-8"));
                }
                Log.d(TAG, "return_size:"+return_size);
            } else {
                Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isSize);
                Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isSize);
                Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isSize);

                return null;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bis = null;
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fis = null;
            }
        }

        String content_string = null;
        if (content_strBuilder == null) {
            content_string = null;
        } else {
            content_string = content_strBuilder.toString();
        }

        return content_string;
    }

    /**
     * The two GED models are rejected before the manufacturer check. Otherwise the manufacturer
     * string must equal "SAMSUNG", ignoring case.
     */
    public static boolean isSamsungDevice() {
        if (isSamsungGEDModel()) {
            return false;
        } else {
            return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
        }
    }

    /**
     * Rotates the whole bitmap about its origin with filtering on. For a right angle the size
     * swaps, so a 100x50 bitmap turned 90 degrees comes back 50x100; other angles give a larger
     * bounding box.
     */
    public static Bitmap RotateBitmap(Bitmap bitmaptmp, float rotateDegree)
    {
        Matrix matrix = new Matrix();

        matrix.postRotate(rotateDegree);

        return Bitmap.createBitmap(bitmaptmp, 0, 0, bitmaptmp.getWidth(), bitmaptmp.getHeight(), matrix, true);
    }

    /**
     * Keeps names that contain the prefix anywhere, not only at the start, so "a_icon.png" matches
     * prefix "icon". A null array returns null; an empty array returns an empty list.
     */
    public static ArrayList<String> getFileList(String [] imageName, String prefix)
    {
        Log.d(TAG,"getFileList() - prefix : " + prefix);
        ArrayList<String> fileName = null;
        if(imageName != null)
        {
            fileName = new ArrayList<>();
            for(int i = 0; i < imageName.length; i++)
            {
                if(imageName[i].contains(prefix) )
                {
                    fileName.add(imageName[i]);
                    Log.d(TAG,"fileName["+i+"] : "+imageName[i]);
                }
            }
        }
        return fileName;
    }

    public static boolean isTopActivity(Context context, String activityName)
    {
        Log.d(TAG, "isTopActivity()");
        // Only the two most recent tasks are inspected, and a task matches when its top activity's
        // class name contains activityName as a substring.
        List< ActivityManager.RunningTaskInfo > Info = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(2);
        boolean result = false;
        if (Info != null)
        {
            for (int i = 0; i < Info.size() ; i++)
            {
                ActivityManager.RunningTaskInfo taskInfo = Info.get(i);
                ComponentName componentInfo = taskInfo.topActivity;

                String topactivityname = componentInfo.getClassName();
                Log.d(TAG, "topActivity = "+topactivityname);
                if (topactivityname != null && topactivityname.contains(activityName))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isSamsungGEDModel() {
        String model = Build.MODEL;
        boolean result = false;
        // Substring match on Build.MODEL, so any model string that contains either code, including
        // one with a suffix, counts.
        if (model != null && (model.contains("SM-G900FG") || model.contains("GT-I9505G"))) {
            result = true;
            Log.d("TKCHO", "SamsungGEDModel : " + model);
        }
        return result;
    }

    /**
     * Stores into the "preference_help_offline" file that getPreference reads. apply() commits in
     * memory at once and writes to disk in the background.
     */
    public static void updatePreference(Context context, String key, String value) {
        Log.d(TAG, "gearoplugin updatePreference:" + "key=" + key + " value=" + value);
        SharedPreferences.Editor editor =
                context.getSharedPreferences("preference_help_offline", Context.MODE_PRIVATE).
                        edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns "" both for a null context and for a missing key. The value is logged only on eng
     * builds.
     */
    public static String getPreference(Context context, String key) {
        String checking_msg = "";
        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
        } else {
            checking_msg = context.getSharedPreferences("preference_help_offline",
                    Context.MODE_PRIVATE).getString(key, "");
            if (SystemInfo.isEngBuildSafe()) {
                Log.d(TAG, "gearoplugin getPreference:" + "key=" + key + " value=" +
                        checking_msg);
            }
        }
        return checking_msg;
    }

    /**
     * Writes to the "capability_exchange_pref" file read by getCapabilityPreference, using the
     * same asynchronous apply().
     */
    public static void updateCapabilityPreference(Context context, String key, boolean value) {
        Log.d(TAG, "gearoplugin updateCapabilityPreference:" + "key=" + key + " value=" + value);
        SharedPreferences.Editor editor =
                context.getSharedPreferences("capability_exchange_pref", Context.MODE_PRIVATE).
                        edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key and a null context both give false.
     */
    public static boolean getCapabilityPreference(Context context, String key) {
        boolean checking_ans = false;
        if(context == null) {
            Log.d(TAG, "getCapabilityPreference()::context is null.");
        } else {
            Log.d(TAG, "gearoplugin getCapabilityPreference:key=" + key);
            checking_ans = context.getSharedPreferences("capability_exchange_pref",
                    Context.MODE_PRIVATE).getBoolean(key, false);
            Log.d(TAG, "gearoplugin getCapabilityPreference:value=" + checking_ans);
        }
        return checking_ans;
    }

    /**
     * Volatile so an id set on one thread is seen by getCurrentDeviceID on any other thread
     * without locking.
     */
    private static volatile String currentDeviceId = null;

    public static void setCurrentDeviceID(String DeviceID) {
        Log.i(TAG, "setCurrentDeviceID : DeviceID : " + DeviceID);
        currentDeviceId = DeviceID;
    }

    /**
     * An id stored through setCurrentDeviceID always wins. When none is stored, or it is "", the
     * connected row of the registry DB is used but not stored, so every such call queries the DB
     * again. A null context returns null.
     */
    public static String getCurrentDeviceID(Context context) {
        String deviceId = currentDeviceId;

        if (deviceId == null || deviceId.isEmpty()) {
            if (context == null) {
                Log.e(TAG, "getCurrentDeviceID : context is null!");
                deviceId = null;
            } else {
                // try to get valid one if currentDeviceId is null. No need to store.
                deviceId = getConnectedWearableDeviceID(context);
                if (SystemInfo.isEngBuildSafe()) {
                    Log.d(TAG, "getCurrentDeviceID() deviceId : " + deviceId);
                }
                return deviceId;
            }
        }
        return deviceId;
    }

    /**
     * A new provider is created for each call; the list comes straight from its auto-switch query.
     */
    public static List<DeviceRegistryData> getSupportAutoSwitchDevice(Context context) {
        Log.d(TAG, "getSupportAutoSwitchDevice()");
        RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
        return provider.queryAutoSwitchDeviceRegistryData(context);
    }

    /**
     * Scans only rows registered for the plugin's own package and returns the first one whose
     * lastLaunch is 1 and whose id is set. null means no row was marked last launched.
     */
    public static String getLastLaunchedWearableDeviceID(Context context) {
        RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();

        ArrayList<DeviceRegistryData> device = (ArrayList<DeviceRegistryData>) provider.queryDeviceByPackageName("com.samsung.android.modenplugin", context);
        for (DeviceRegistryData temp : device) {
            if (temp.deviceId != null) {
                if (temp.lastLaunch == 1) {
                    return temp.deviceId;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first row of the plugin's package whose connected field is 2, the same value
     * getLastDisconnectedDeviceIDFromDB(Context, String) requires. Its id is returned even when
     * null; null also means no such row.
     */
    public static String getConnectedWearableDeviceID(Context context) {
        Log.d(TAG, "getconnectedWearableDeviceID called");
        RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> device = (ArrayList<DeviceRegistryData>) provider.queryDeviceByPackageName("com.samsung.android.modenplugin", context);
        for (DeviceRegistryData temp : device) {
            if (temp.connected == 2) {
               return temp.deviceId;
            }
        }

        return null;
    }

    /**
     * The full list is reversed so the last stored row comes first. A row from the separate
     * last-launch query takes priority; otherwise the last stored row is used. With rows A, B, C
     * and no last-launched row the answer is C's id; with no rows it is null.
     */
    public static String getLastDisconnectedDeviceIDFromDB(Context context) {
        String connectedDeviceID = null;
        if (context == null) return null;
        RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = provider.queryAllDeviceRegistryData2(context);

        if (!deviceList.isEmpty()) {
            Collections.reverse(deviceList);
            List<DeviceRegistryData> queryLastLunchDeviceRegistryData = provider.queryLastLaunchDeviceRegistryData2(context);
            if (queryLastLunchDeviceRegistryData.size() > 0) {
                connectedDeviceID = queryLastLunchDeviceRegistryData.get(0).deviceId;
            } else {
                connectedDeviceID = deviceList.get(0).deviceId;
            }
        }
        Log.d(TAG, "getDeviceIDFromDB::connectedDeviceID" + connectedDeviceID);
        return connectedDeviceID;
    }

    /**
     * Unlike the one-argument version, the last-launch candidate comes from filtering the reversed
     * list, and it is returned only when its package equals packageName and its connected field is
     * 2. With reversed rows C, B, A where only B is last launched, B's id is returned or null,
     * never C's. packageName must not be null.
     */
    public static String getLastDisconnectedDeviceIDFromDB(Context context, String packageName) {
        String connectedDeviceID = null;
        if (context == null) return null;
        RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
        android.util.Log.d(TAG,"getLastDisconnectedDeviceIDFromDB number 1");
        List<DeviceRegistryData> deviceList = provider.queryAllDeviceRegistryData2(context);
        android.util.Log.d(TAG,"getLastDisconnectedDeviceIDFromDB number 2");
        if (!deviceList.isEmpty()) {
            android.util.Log.d(TAG,"getLastDisconnectedDeviceIDFromDB number 3");
            Collections.reverse(deviceList);
            android.util.Log.d(TAG,"getLastDisconnectedDeviceIDFromDB number 4");
            List<DeviceRegistryData> queryLastLunchDeviceRegistryData = getLastLaunchedDeviceList(deviceList);
            android.util.Log.d(TAG,"getLastDisconnectedDeviceIDFromDB number 5");

            if (queryLastLunchDeviceRegistryData.size() > 0) {
                if (packageName.equals(queryLastLunchDeviceRegistryData.get(0).packageName)) {
                    if (queryLastLunchDeviceRegistryData.get(0).connected == 2) {
                        connectedDeviceID = queryLastLunchDeviceRegistryData.get(0).deviceId;
                    }
                }
            } else {
                if (packageName.equals(deviceList.get(0).packageName)) {
                    if (deviceList.get(0).connected == 2) {
                        connectedDeviceID = deviceList.get(0).deviceId;
                    }
                }
            }
        }
        android.util.Log.d(TAG,"getLastDisconnectedDeviceIDFromDB number 6");
        Log.d(TAG, "getDeviceIDFromDB::connectedDeviceID" + connectedDeviceID);
        return connectedDeviceID;
    }

    /**
     * Keeps the input order, so the first match is the first last-launched row of the list it is
     * given.
     */
    private static List<DeviceRegistryData> getLastLaunchedDeviceList(List<DeviceRegistryData> deviceList) {
        List<DeviceRegistryData> deviceListLastLaunch = new ArrayList<>();
        for (DeviceRegistryData deviceData : deviceList) {
            if (deviceData.lastLaunch == 1) {
                deviceListLastLaunch.add(deviceData);
            }
        }
        return deviceListLastLaunch;
    }
    /**
     * @param context
     * @param deviceID
     *
     * @return 1 (BT or BLE), 2 (SCS) or -1 (fail, or connected state is 0 or 1)
     */
    public static int getConnectedTypeFromDB(Context context, String deviceID) {
        RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = provider.queryDeviceByDeviceId(deviceID, context);

        // check valid data is provided.
        if (deviceList.size() == 0) {
            Log.e(TAG, "getConnectedTypeFromDB has 0 value");
            return -1;
        }

        // retrieve connected type in DB.
        String linkType = deviceList.get(0).reservedA;
        // Only the first row for the id is considered. Connected values 0 and 1 are rejected
        // before the link type is looked at; connected 2 with link type "BLE" gives 1, and with
        // "SCS" gives 2.
        int isConnected = deviceList.get(0).connected;
        Log.d(TAG, "getConnectedTypeFromDB::deviceType = " + linkType + ", isConnected = " + isConnected);

        // BT: Bluetooth classic, BLE: Bluetooth LowEnergy, others ignored(return as -1)
        // valid one: 1 or 2
        if (isConnected == 1
                || isConnected == 0) {
            return -1;
        } else if ("BT".equals(linkType)) {
            return 1;
        } else if ("SCS".equals(linkType)) {
            return 2;
        } else if ("BLE".equals(linkType)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * The sales code is the "SALES_CODE" key of the watch's "bnr_deviceinfo" preference file read
     * through the host manager. The comparison is case-sensitive and safe for a null code.
     */
    public static boolean isAustraliaModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if ("XSA".equals(sales_code)) {
            ret = true;
        }
        return ret;

    }

    /**
     * Same watch sales-code lookup as isAustraliaModel, matched exactly against six codes.
     */
    public static boolean isJapanModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if ("DCM".equals(sales_code)
                || "KDI".equals(sales_code)
                || "XJP".equals(sales_code)
                || "SBM".equals(sales_code)
                || "PNG".equals(sales_code)
                || "VFJ".equals(sales_code)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Unlike isChinaModel, this reads the phone's own country code property and matches "CHINA"
     * ignoring case; a missing property gives false.
     */
    public static boolean isChineseModel() {
        boolean result = false;
        String countryCode = getCountryCodeProperty();
        Log.d(TAG, "countryCode = " + countryCode);

        if (countryCode != null && ("CHINA"
                .equalsIgnoreCase(countryCode))) {
            result = true;
        }
        return result;

    }

    private static String getCountryCodeProperty() {
        return SystemPropertyFactory.getAndroidSystemProperty().
                get("ro.csc.country_code");
    }

    /**
     * Matches the watch's sales code exactly against five codes; a null code gives false.
     */
    public static boolean isChinaModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if ("CHC".equals(sales_code)
                || "CHM".equals(sales_code)
                || "CHU".equals(sales_code)
                || "CTC".equals(sales_code)
                || "CHN".equals(sales_code)) {
            ret = true;
        }
        return ret;

    }

    /**
     * Returns false only when neither the network nor a ready SIM reports "CN" and Play services
     * report SUCCESS. The "CN" check ignores case, since telephony reports lower-case codes.
     */
    public static boolean isNonSamsungChinaPhone() {
        boolean ret = true;

        // Uses the application context, so HostManagerApplication must already have one; the
        // TelephonyManager it returns is used without a null check.
        Context context = HostManagerApplication.getAppContext();
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country;

        country = tel.getNetworkCountryIso();
        if (!"CN".equalsIgnoreCase(country)) {
            int simStateReady = tel.getSimState();
            if (simStateReady == TelephonyManager.SIM_STATE_READY) {
                country = tel.getSimCountryIso();
                if ("CN".equalsIgnoreCase(country)) {
                    return ret;
                }
            }

            int play_service = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            Log.d(TAG, "Google play service status " + play_service);
            if (play_service == ConnectionResult.SUCCESS) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Matches the watch's sales code, case-sensitive, against thirteen codes.
     */
    public static boolean isUSModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if ("ACG".equals(sales_code)
                || "AIO".equals(sales_code)
                || "ATT".equals(sales_code)
                || "CRI".equals(sales_code)
                || "LRA".equals(sales_code)
                || "SPR".equals(sales_code)
                || "TFN".equals(sales_code)
                || "TMB".equals(sales_code)
                || "USC".equals(sales_code)
                || "VMU".equals(sales_code)
                || "VZW".equals(sales_code)
                || "XAR".equals(sales_code)
                || "XAS".equals(sales_code)) {
            ret = true;
        }
        return ret;

    }

    /**
     * Cuts the name at the first "(" and trims what remains, so "Watch (1A2B) " gives "Watch". A
     * name with no "(" is returned unchanged, surrounding spaces included.
     */
    public static String getSimpleBTName(String BTName) {
        if (BTName == null) return null;
        Log.d(HostManagerUtils.class.getSimpleName(), "getSimpleBTName() - BTName : " + BTName);

        int lastPosition = BTName.indexOf("(");
        String simpleName = BTName;
        if (lastPosition != -1) {
            simpleName = BTName.substring(0, lastPosition);

            simpleName = simpleName.trim();
            Log.d(HostManagerUtils.class.getSimpleName(), "getSimpleBTName() - simpleName : " + simpleName);
        }

        return simpleName;
    }

    /**
     * Returns null when there is no adapter or it is off. With the adapter on, a malformed address
     * keeps the placeholder "Bluetooth"; otherwise the alias comes from BluetoothDeviceFactory.
     */
    public static String getAliasName(String BTAddress) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String BTName = "Bluetooth";
        if (mBluetoothAdapter == null) {
            Log.d(TAG, "mBluetoothAdapter is null ");
        } else if (mBluetoothAdapter.isEnabled()) {
            try {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(BTAddress);
                BTName = BluetoothDeviceFactory.get().getAliasName(device);
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }

            Log.d(TAG, "getBTName = " + BTName);
            return BTName;
        } else {
            Log.d(TAG, "mBluetoothAdapter is disable ");
        }

        return null;
    }

    /**
     * Returns the device's own advertised name, which can be null for a device whose name is not
     * known. A malformed address leaves "Bluetooth"; a missing or disabled adapter gives null.
     */
    public static String getOriginalBTName(String BTAddress, Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Log.d(TAG, "mBluetoothAdapter is null !!!!");
            return null;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            return null;
        }
        String BTName = "Bluetooth";

        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(BTAddress);
            BTName = device.getName();
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }

        Log.d(TAG, "getBTName = " + BTName);
        return BTName;
    }

    /**
     * Null when the adapter is missing or off. Otherwise the device name, or "Bluetooth" for a
     * malformed address, is shortened by getSimpleBTName, so "Watch (1A2B)" becomes "Watch".
     */
    public static String getBTName(String deviceID) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String BTName = null;

        if(bluetoothAdapter == null) {
            Log.e(TAG, "bluetoothAdapter is null!!!");
        } else if(!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "bluetoothAdapter is disable!!!");
        } else {
            BTName = "Bluetooth";

            try {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceID);
                BTName = device.getName();
            } catch(IllegalArgumentException ie) {
                ie.printStackTrace();
            }
            Log.d(TAG, "getBTName() - BTName : " + BTName);
            BTName = HostManagerUtils.getSimpleBTName(BTName);
        }

        return BTName;
    }

    /**
     * Goes through getCurrentDeviceID, so it can query the registry DB; no resolvable id gives
     * null.
     */
    public static String getBTName(Context c) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(c);
        if (deviceId != null) {
            return HostManagerUtils.getBTName(deviceId);
        }
        return null;
    }


    /**
     * Prefers the live Bluetooth name. When Bluetooth is off or the name is empty, the registry
     * row's deviceFixedName is shortened the same way. With no row the result stays null or "".
     */
    public static String getBTNameOnDisconnectedCase(Context context, String deviceID) {
        String gear_name = HostManagerUtils.getBTName(deviceID);
        if (gear_name == null || TextUtils.isEmpty(gear_name)) {
            // Fall back to the name stored in the registry DB.
            RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
            ArrayList<DeviceRegistryData> device = (ArrayList<DeviceRegistryData>) provider.queryDeviceByDeviceId(deviceID, context);
            if (device != null && device.size() > 0) {
                gear_name = HostManagerUtils.getSimpleBTName(device.get(0).deviceFixedName);
            }
        }
        Log.d(TAG, "getBTNameOnDisconnectedCase : " + gear_name);
        return gear_name;
    }

    /**
     * Every non-null name gets the same drawable; the name only decides whether the background is
     * set.
     */
    public static void setImageViewBackground(ImageView imageView, String device_name) {
        Log.d(TAG, "setImageViewBackground()::imageView=" + imageView + ", deviceName=" + device_name);
        if (device_name != null) {
            if (imageView != null) {
                imageView.setBackgroundResource(R.drawable.gearmanager_watch);
            }
        }
    }


    /**
     * Stops at the first non-null item with push privilege; null or empty lists give false.
     */
    public static boolean isPushAppInstalled(ArrayList<MyAppsSetup> wAppItemsList) {
        boolean isPushAppInstalled = false;
        if (wAppItemsList != null) {
            for (MyAppsSetup myApp : wAppItemsList) {
                if (myApp != null && myApp.getPushPrivilege()) {
                    isPushAppInstalled = true;
                    break;
                }
            }
        }

        return isPushAppInstalled;
    }

    /**
     * Wi-Fi only means the phone does not support the mobile network type at all, as reported by
     * ConnectivityManagerFactory; it says nothing about the current connection.
     */
    public static boolean isWifiOnly(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mIsWifiOnly;

        if (ConnectivityManagerFactory.get().isNetworkSupported(cm, ConnectivityManager.TYPE_MOBILE)) {
            mIsWifiOnly = false;
        } else {
            mIsWifiOnly = true;
        }

        return mIsWifiOnly;
    }

    /**
     * True when the active network's type is Wi-Fi, mobile or Bluetooth; any other type, or no
     * active network, gives false. The type is checked, not whether the network is actually
     * connected.
     */
    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d(TAG, "getConnectivityStatus :: wifi");
                connected = true;
            }

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d(TAG, "getConnectivityStatus :: mobile");
                connected = true;
            }

            if (activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                Log.d(TAG, "getConnectivityStatus :: bluetooth");
                connected = true;
            }
        }
        Log.d(TAG, "getConnectivityStatus :: none, res [" + connected + "]");

        return connected;
    }

    /**
     * maxLength must not exceed the text's length, or substring throws
     * StringIndexOutOfBoundsException; "abcdef" with 3 gives "abc".
     */
    public static String truncString(String text, int maxLength) {
        Log.d(TAG, "truncString() - text : " + text + ", maxLength : " + maxLength);
        String trunc = text.substring(0, maxLength);
        Log.d(TAG, "truncatedString : " + trunc);
        return trunc;
    }

    /**
     * False when the phone has no Bluetooth adapter.
     */
    public static boolean isBluetoothEnable() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            return btAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Unlike the region checks above, the watch sales code is matched ignoring case, so "skc" and
     * "SKO" both count.
     */
    public static boolean isSKModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("SKC") ||
                    sales_code.equalsIgnoreCase("SKO")) {
                Log.d(TAG, "isSKTModel :: true");
                ret = true;
            }
        }

        Log.d(TAG, "isSKTModel :: false");
        return ret;
    }

    /**
     * Same case-insensitive pattern as isSKModel, with its own two codes.
     */
    public static boolean isKTModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("KTC") ||
                    sales_code.equalsIgnoreCase("KTO")) {
                Log.d(TAG, "isKTTModel :: true");
                ret = true;
            }
        }

        Log.d(TAG, "isKTTModel :: false");
        return ret;
    }

    /**
     * Each helper reads the sales code from the host manager again, so up to five lookups happen;
     * the first true one stops the chain.
     */
    public static boolean isUSAModel(Context context) {
        boolean ret = false;

        if (isVZWModel(context)
                || isATTModel(context)
                || isTMOModel(context)
                || isSPRModel(context)
                || isCANModel(context)) {
            ret = true;
        }

        return ret;
    }

    /**
     * Each of these single-code helpers does its own watch sales-code lookup and compares ignoring
     * case; a null code gives false.
     */
    public static boolean isVZWModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("VZW")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Single code, ignoring case.
     */
    public static boolean isATTModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("ATT")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Single code, ignoring case.
     */
    public static boolean isTMOModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("TMB")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Single code, ignoring case.
     */
    public static boolean isSPRModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("SPR")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Single code, ignoring case.
     */
    public static boolean isCANModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("XAC")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Single code, ignoring case.
     */
    public static boolean isKDIModel(Context context) {
        boolean ret = false;
        String sales_code = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + sales_code);

        if (sales_code != null) {
            if (sales_code.equalsIgnoreCase("KDI")) {
                ret = true;
            }
        }

        return ret;
    }

    public static boolean isHideHelp() {
        boolean ret = false;

        // Uses SystemInfo.getSalesCode(), which is logged as the phone's code, not the watch
        // preference read by the helpers above.
        Log.d(TAG, "Phone Sales code = " + SystemInfo.getSalesCode());
        if ("ATT".equals(SystemInfo.getSalesCode())
                || "TMB".equals(SystemInfo.getSalesCode())
                || "SPR".equals(SystemInfo.getSalesCode())
                || "TLS".equals(SystemInfo.getSalesCode())
                || "RWC".equals(SystemInfo.getSalesCode())
                || "ESK".equals(SystemInfo.getSalesCode())
                || "BWA".equals(SystemInfo.getSalesCode())
                || "KDO".equals(SystemInfo.getSalesCode())
                || "FMC".equals(SystemInfo.getSalesCode())
                || "GLW".equals(SystemInfo.getSalesCode())
                || "VMC".equals(SystemInfo.getSalesCode())
                || "SPC".equals(SystemInfo.getSalesCode())
                || "CHR".equals(SystemInfo.getSalesCode())
                || "MCT".equals(SystemInfo.getSalesCode())
                || "SOL".equals(SystemInfo.getSalesCode())
                || "PMB".equals(SystemInfo.getSalesCode())
                || "MTA".equals(SystemInfo.getSalesCode())
                || "VTR".equals(SystemInfo.getSalesCode())
                || "PCM".equals(SystemInfo.getSalesCode())
                || "MTS".equals(SystemInfo.getSalesCode())
                || "VZW".equals(SystemInfo.getSalesCode())
                || "XAC".equals(SystemInfo.getSalesCode())
                || "BMC".equals(SystemInfo.getSalesCode())
                || "VMU".equals(SystemInfo.getSalesCode())
                || "BST".equals(SystemInfo.getSalesCode())
                || "XAS".equals(SystemInfo.getSalesCode())) {
            ret = true;
            Log.d(TAG, "Help menu hide");
        }

        return ret;
    }

    /**
     * When true, getConnectedByDeviceID returns connectionStateValue without touching the DB.
     */
    private static boolean isDeviceIDValueIsSet = false;

    public static void setIsDeviceIDValueIsSet(boolean valueFalg ) {
        isDeviceIDValueIsSet = valueFalg;
    }

    /**
     * Last connection state read by getConnectedByDeviceID; -1 until a read happens or when no row
     * was found.
     */
    private static int connectionStateValue = -1;

    public static void setConnectedByDeviceIDValue(int state) {
        connectionStateValue = state;
    }

    /**
     * The first call reads the registry row and caches its state only when a row exists; with no
     * row -1 is stored but the flag stays false, so the next call queries again. Once cached,
     * deviceID is ignored and the cached state of whichever watch was read first is returned,
     * until setIsDeviceIDValueIsSet(false) or resetStatus clears it.
     */
    public static int getConnectedByDeviceID(Context context, String deviceID) {
        Log.d(TAG, "inside getConnectedByDeviceID");
        int connected = -1;
        if (!isDeviceIDValueIsSet) {
            Log.d(TAG, "going to fetch the value from the getConnectedByDeviceID DB");
            RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
            if (context == null) {
                context = HostManagerApplication.getAppContext();
            }
            if (context != null) {
                ArrayList<DeviceRegistryData> device = (ArrayList<DeviceRegistryData>) provider.queryDeviceByDeviceId(deviceID, context);
                if (device != null && device.size() > 0) {
                    connected = device.get(0).connected;
                    setConnectedByDeviceIDValue(connected);
                    setIsDeviceIDValueIsSet(true);
                } else {
                    setConnectedByDeviceIDValue(connected);
                }
            } else {
                Log.d(TAG, "getConnectedByDeviceID() can't get connected value from uhmDB, returns -1");
            }
        } else {
            Log.d(TAG, "sending from the cached value");
            connected = connectionStateValue;
        }
        return connected;
    }

    /**
     * Asks the host manager first; a null interface or a thrown exception leaves -1.
     */
    public static int getConnectedType(String deviceID) {
        int status = -1;

        HostManagerInterface hostMgrInterface = HostManagerInterface.getInstance();
        if (hostMgrInterface != null) {
            try {
                status = hostMgrInterface.getConnectedType(deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "getConnectedType connectType: " + status + " hostManagerInterface: " + hostMgrInterface);

        // Fall back to the registry DB when the host manager gives no answer.
        if(status == -1){
            status = getConnectedTypeFromDB(HostManagerApplication.getAppContext(), deviceID);
        }

        return status;
    }

    /**
     * API 19 and below count as lower; API 20 and above do not.
     */
    public static boolean isVersionLowerThan_L_OS() {
        boolean ret = false;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.v(TAG, "current version is lower than L");
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * API 18 and below count as lower.
     */
    public static boolean isVersionLowerThan_KK_OS() {
        boolean ret = false;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ret = true;
            Log.v(TAG, "isVersionLowerThan_KK_OS current version is lower than KK OS");
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * A null context is replaced by the application context. Any account of the given type counts
     * as signed in, whatever its state.
     */
    public static boolean isSignedIn(Context context) {
        boolean result = false;

        if(context == null) {
            context = HostManagerApplication.getAppContext();
            if(context == null) {
                Log.e(TAG, "SCS::UI:: isSignedIn() context is still null, return false");
                return false;
            }
        }

        AccountManager am = AccountManager.get(context);
        if (am == null) {
            Log.e(TAG, "SCS::UI:: isSignedIn() AccountManager is null, return false");
            return false;
        }

        /* Check Samsung Account is Signed in */
        Account[] list_accounts = am.getAccountsByType("com.osp.app.signin");
        if (list_accounts.length > 0) {
            result = true;
            Log.i(TAG, "SCS::UI:: isSignedIn() Is Samsung Account Signed in : " + true);
        } else {
            result = false;
            Log.e(TAG, "SCS::UI:: isSignedIn() signed Samsung Account doesn't exist, return false");
        }

        return result;
    }

    /**
     * Builds the full add-account intent. The caller's own package name goes in as "mypackage",
     * taken from the application context.
     */
    public static Intent getSamsungAccountIntent() {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLogin() ");
        Intent intent = null;
        String sPackageName = HostManagerApplication.getAppContext().getPackageName();
        intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("mypackage", sPackageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");
        return intent;
    }

    /**
     * PopupInterface Function
     */
    public static Intent getSamsungAccountIntentPopupInterface() {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLoginPopup() ");
        Intent intent = null;
        String sPackageName = HostManagerApplication.getAppContext().getPackageName();
        intent = new Intent("com.msc.action.samsungaccount.SIGNIN_POPUP");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("mypackage", sPackageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("theme", "light");
        return intent;
    }

    /**
     * The popup intent is tried first, and any exception falls back to the full add-account intent
     * with the same request code. A failure of the fallback is not caught. A null activity does
     * nothing.
     */
    public static void launchSamsungAccountLogin(Activity activity, int requestCode) {
        //request to sign in Samsung Account
        if (activity != null) {
            try {
                activity.startActivityForResult(getSamsungAccountIntentPopupInterface(), requestCode);
            } catch (Exception e) { // Activity Not Found
                activity.startActivityForResult(getSamsungAccountIntent(), requestCode);
            }
        }
    }

    public static void startTUHMWelcomeActivity(Activity activity, String deviceId) {
        boolean is_activity = (activity != null);
        boolean is_deviceId = !TextUtils.isEmpty(deviceId);

        Log.d(TAG, "startTUHMWelcomeActivity() is activity valid ? " + is_activity
                + " deviceId is valid ? " + is_deviceId);

        if (is_activity && is_deviceId) {
            // The cache is cleared first so the state is a fresh registry read for deviceId.
            setIsDeviceIDValueIsSet(false);
            int connectionType = HostManagerUtils.getConnectedByDeviceID(activity, deviceId);
            // State 0 removes the device's registry row before handing over.
            if (0 == connectionType) {
                HostManagerInterface.getInstance().logging(TAG, "startTUHMWelcomeActivity() unpaired case, remove device data from uhmDB");
                RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
                provider.deleteDeviceRegistryData(deviceId, activity);
            }

            // The intent names only a target package and an extra, with no action or component, so
            // resolution is left to that package. finish() runs whether or not the start
            // succeeded.
            Intent intent = new Intent();
            intent.putExtra(
                    "isFromPlugin",
                    true
            );
            intent.setPackage(
                    GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ae) {
                Log.e(TAG, "can not find activity, intent[" + intent + "]");
            }

            activity.finish();
        }
    }

    /**
     * Uses the live device status when available. Otherwise it reads "gearOSVersion" from the
     * app's own "bnr_wearableinfoforsamsungapps" file, which is not keyed by watch. A missing host
     * manager gives "".
     */
    public static String getGearOSVersion(String deviceID) {
        Log.d(TAG, "getGearOSVersion()");

        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String gearOSVersion = "";
        if (mHostManagerInterface != null) {
            DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(deviceID);
            if (deviceInfo != null) {
                gearOSVersion = deviceInfo.getDevicePlatformVersion();
                Log.d(TAG, "Gear OS version for device ( " + deviceID + " ) is " + gearOSVersion);
            } else {
                Log.d(TAG, "DeviceInfo for device ( " + deviceID + " ) is null.");
                gearOSVersion = HostManagerApplication.getAppContext()
                        .getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE)
                        .getString("gearOSVersion", "");
                Log.d(TAG, "Gear OS version for device ( " + deviceID + " ) is " + gearOSVersion);
            }
        } else {
            Log.d(TAG, "HostManagerInterface instance is null.");
        }

        return gearOSVersion;
    }

    /**
     * Same as the one-argument version but reads the fallback preference through the caller's
     * context; mContext must not be null when the status is missing.
     */
    public static String getGearOSVersion(Context mContext, String deviceID) {
        Log.d(TAG, "getGearOSVersion()");

        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String gearOSVersion = "";
        if (mHostManagerInterface != null) {
            DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(deviceID);
            if (deviceInfo != null) {
                gearOSVersion = deviceInfo.getDevicePlatformVersion();
                Log.d(TAG, "Gear OS version for device ( " + deviceID + " ) is " + gearOSVersion);
            } else {
                Log.d(TAG, "DeviceInfo for device ( " + deviceID + " ) is null.");
                gearOSVersion = mContext.getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE)
                        .getString("gearOSVersion", "");
                Log.d(TAG, "Gear OS version for device ( " + deviceID + " ) is " + gearOSVersion);
            }
        } else {
            Log.d(TAG, "HostManagerInterface instance is null.");
        }

        return gearOSVersion;
    }

    /**
     * Combines the phone model with the watch model from the host manager's MODELNAME preference.
     * Host "HOST1" and watch "W100" give "HOST1_W100"; watch "SM-V700" on a platform named "tizen"
     * gives "HOST1_SM-V700T"; no watch model gives "HOST1"; an empty host model gives "".
     * StubCommon.getModelName must not return null.
     */
    public static String getGearFakeModel(String deviceID) {
        Log.d(TAG, "getGearFakeModel()");
        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String gearPlatform = "";
        String gearModel = null;
        String gearDevice = null;

        String fakeModel = "";

        if (mHostManagerInterface != null) {
            DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(deviceID);
            if (deviceInfo != null) {
                gearPlatform = deviceInfo.getDevicePlatform();
                Log.d(TAG, "Gear platform: " + gearPlatform);
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }

            gearDevice = mHostManagerInterface.getPreferenceWithFilename(deviceID, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Log.d(TAG, "gearDevice: " + gearDevice);

            gearModel = gearDevice;
            Log.d(TAG, "Gear model name: " + gearModel);
        } else {
            Log.d(TAG, "mHostManagerInterface is null");

            Log.d(TAG + "_get modelName log", "mHostManagerInterface is null. ");
        }

        String host_model = StubCommon.getModelName();
        Log.d(TAG, "Host model name: " + host_model);

        if (!host_model.isEmpty()) {
            if ("SM-V700".equals(gearModel) && "tizen".equalsIgnoreCase(gearPlatform)) {
                fakeModel = host_model + "_SM-V700T";
            } else {
                if (gearModel != null && !gearModel.isEmpty()) {
                    fakeModel = host_model + "_" + gearModel;
                } else {
                    fakeModel = host_model;
                    Log.d(TAG + "_get modelName log", "gearModel is null. ");
                    Log.d(TAG, "gearModel is null or empty");
                }
            }
        } else {
            Log.d(TAG + "_get modelName log", "gearModel(StubCommon.getModelName()) is null. ");
        }

        Log.d(TAG, "getGearFakeModel(), Fake model name : " + fakeModel);
        return fakeModel;
    }

    /**
     * Get gear model name of specific wearable device.
     *
     * @return Model name of wearable device.
     */
    public static String getGearModelName(String deviceID) {
        // The platform is fetched only for logging; the result is the MODELNAME preference read
        // through the host manager, or null when the interface is missing.
        Log.d(TAG, "getGearModelName()");

        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String gearPlatform = "";
        String gearModel = null;

        if (mHostManagerInterface != null) {
            DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(deviceID);
            if (deviceInfo != null) {
                gearPlatform = deviceInfo.getDevicePlatform();
                Log.d(TAG, "Gear platform: " + gearPlatform);
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }

            gearModel = mHostManagerInterface.getPreferenceWithFilename(deviceID, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Log.d(TAG, "Gear model name: " + gearModel);
        } else {
            Log.d(TAG, "mHostManagerInterface is null;");
        }

        return gearModel;
    }

    /**
     * Get gear model name of specific wearable device.
     *
     * @return Model name of wearable device.
     */
    public static String getGearModelName(Context mContext, String deviceID) {
        // Same lookup as the one-argument version; the context is only logged.
        Log.d(TAG, "getGearModelName()");
        Log.d(TAG, "getGearModelName mContext:" + mContext);

        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String gearPlatform = "";
        String gearModel = null;

        if (mHostManagerInterface != null) {
            DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(deviceID);
            if (deviceInfo != null) {
                gearPlatform = deviceInfo.getDevicePlatform();
                Log.d(TAG, "Gear platform: " + gearPlatform);
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }
            gearModel = mHostManagerInterface.getPreferenceWithFilename(deviceID, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Log.d(TAG, "Gear model name: " + gearModel);
        } else {
            Log.d(TAG, "mHostManagerInterface is null;");
        }

        return gearModel;
    }

    /**
     * The address is compared case-sensitively against each bonded device, so a lower-case id
     * never matches the adapter's upper-case addresses.
     */
    public static int isPaired(String deviceID) {
        Log.d(TAG, "isPaired(), deviceID = " + deviceID);

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        int paired = BT_UNPAIRED;

        if (btAdapter == null || !btAdapter.isEnabled()) {
            Log.d(TAG, "btAdapter is turned off...");
            paired = BT_TURNED_OFF;
        } else {
            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice bDevice : pairedDevices) {
                    Log.d(TAG, "isPairder(), founded deviceID = " + bDevice.getAddress());
                    if (bDevice.getAddress().equals(deviceID)) {
                        paired = BT_PAIRED;
                        break;
                    }
                }
            }
        }

        return paired;
    }

    /**
     * For every bonded device with the given address, the alias is set to uuid through
     * BluetoothDeviceFactory and a remote-name-changed broadcast carries the device and that name.
     * A missing adapter does nothing.
     */
    public static void setBluetoothAlias(String uuid, String mBTAddress, Context mContext) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices;
        if (btAdapter != null) {
            pairedDevices = btAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice bDevice : pairedDevices) {
                    if (bDevice.getAddress().equals(mBTAddress)) {
                        BluetoothDeviceFactory.get().setAlias(bDevice, uuid);

                        Intent in = new Intent("com.android.settings.REMOTE_NAME_CHANGED");
                        in.putExtra("android.bluetooth.device.extra.DEVICE", bDevice);
                        in.putExtra("android.bluetooth.device.extra.NAME", uuid);
                        BroadcastSender.sendBroadcast(mContext, in);
                        Log.i(TAG, "setBluetoothAliase sendBroadcast com.android.settings.REMOTE_NAME_CHANGED");
                    }
                }
            } else {
                Log.i(TAG, "pairedDevices is null");
            }
        }
    }

    /**
     * The MCC is the first three digits of the SIM operator code, so "45005" gives "450". A null
     * context, a missing TelephonyManager or a shorter code gives "".
     */
    public static String getMCC(Context context) {
        Log.d(TAG, "getMCC()::context = " + context);

        String mccValue = "";
        if (context == null) {
            return mccValue;
        }

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            String networkOperator = mTelephonyManager.getSimOperator();
            Log.d(TAG, " getMCC() networkOperator:" + networkOperator);
            if (networkOperator != null && networkOperator.length() >= 3)
                mccValue = networkOperator.substring(0, 3);
        }

        return mccValue;
    }

    /**
     * The MNC is everything after the first three digits, so "45005" gives "05". Codes of three
     * digits or fewer keep "00". Unlike getMCC, context must not be null.
     */
    public static String getMNC(Context context) {
        Log.d(TAG, "getMNC()");
        String mncValue = "00";
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            String networkOperator = mTelephonyManager.getSimOperator();
            Log.d(TAG, " getMNC() networkOperator:" + networkOperator);
            if (networkOperator != null && networkOperator.length() > 3) {
                mncValue = networkOperator.substring(3);
            }
        }
        return mncValue;
    }

    /**
     * Sources are tried in order until one is non-empty: the sales-code file, the platform sales
     * code on the manufacturer's devices at API 24 and higher, ro.csc.sales_code, ril.sales_code,
     * then the "CSC" entry of the app's preference. With a file starting "XAR", the first step
     * already gives "XAR". Null is possible when every source is empty and context is null.
     */
    public static String getCSC(Context context) {
        Log.d(TAG, "getCSC()");
        String sCSCVersion = null;
        if (isCSCExistFile()) {
            String value = getCSCVersion();
            if (value == null) {
                Log.d(TAG, "getCSC()-->getCSCVersion() :: value is null.");
            } else if (value.equalsIgnoreCase("FAIL")) {
                Log.d(TAG, "getCSC()-->getCSCVersion() ::Failed to read CSC Version.");
            } else {
                // getCSCVersion decodes its whole 20-byte buffer, so even a short file yields at
                // least three chars, the missing bytes decoding as NUL characters.
                sCSCVersion = value.substring(0, 3); // cut size is 3
            }
        }

        if (TextUtils.isEmpty(sCSCVersion) && isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sCSCVersion = SemSystemProperties.getSalesCode();
        }

        if (TextUtils.isEmpty(sCSCVersion)) {
            sCSCVersion = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
            Log.d(TAG, "getCSC() ro.csc.sales_code :" + sCSCVersion);
        }

        if (TextUtils.isEmpty(sCSCVersion)) {
            sCSCVersion = SystemPropertyFactory.getAndroidSystemProperty().get("ril.sales_code");
            Log.d(TAG, "getCSC() ril.sales_code :" + sCSCVersion);
        }

        if (TextUtils.isEmpty(sCSCVersion) && context != null) {
            SharedPreferences pref = context.getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            if (pref != null) {
                sCSCVersion = pref.getString("CSC", "");
                Log.d(TAG, "getCSC() pref : " + sCSCVersion);
            }
        }

        return sCSCVersion;
    }

    public static boolean isCSCExistFile() {
        Log.d(TAG, "isCSCExistFile()");
        File cscFilePath = new File(CSC_PATH);
        boolean result = cscFilePath.exists();
        if (!result) {
            Log.d(TAG, "CSC doesn't exist.");
        }
        return result;
    }

    public static String getCSCVersion() {
        Log.d(TAG, "getCSCVersion()");
        String sCSCVersion = null;
        File mFile = new File(CSC_PATH);
        if (mFile.isFile()) {
            int read_size = 0;
            // Only the first 20 bytes of the file are read. A missing file returns null, and a
            // read of no bytes returns "FAIL".
            byte[] buffer = new byte[20];
            InputStream fis = null;
            try {
                fis = new FileInputStream(mFile);
                read_size = fis.read(buffer);
                if (read_size > 0) {
                    // The whole 20-byte buffer is decoded with the platform default charset, not
                    // just the bytes read.
                    sCSCVersion = new String(buffer, Charset.defaultCharset());
                } else {
                    sCSCVersion = new String("FAIL");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return sCSCVersion;
        }

        return sCSCVersion;
    }


    /**
     * Starts setup without connecting first.
     */
    public static void startSetupwizardWithAddress(Context context, String deviceId) {
        startSetupwizardWithAddress(context, deviceId, true);
    }

    /**
     * resumeConnect is requested for the watch before the activity starts. MODEL_NAME is null when
     * Bluetooth is off, since it comes from getBTName.
     */
    public static void startSetupwizardWithAddress(Context context, String deviceId, boolean withoutConnection) {
        Intent intent = new Intent(context, HMLaunchActivity.class);
        intent.putExtra("classname", context.getPackageName() + ".activity.setupwizard.HMLaunchActivity");
        intent.putExtra("MODEL_NAME", getBTName(deviceId));
        intent.putExtra("deviceid", deviceId);
        intent.putExtra("without_connect", withoutConnection);
        HostManagerInterface.getInstance().resumeConnect(deviceId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Converts a dotted version ("major.minor.build") to a zero padded number string
     * (3 digits for major and minor, 5 digits for build).
     *
     * @return formatted version, or null if the version is null or has more than 3 parts
     */
    public static String changeWGTVersionFormat(String version) {
        if (version == null) {
            return null;
        }
        StringBuilder formattedVersion = new StringBuilder();
        String[] values = version.split("\\.");

        switch (values.length) {
            case 1:
                formattedVersion.append(prependZero(values[0].trim(), 3));
                break;
            case 2:
                formattedVersion.append(prependZero(values[0].trim(), 3))
                        .append(prependZero(values[1].trim(), 3));
                break;
            case 3:
                formattedVersion.append(prependZero(values[0].trim(), 3))
                        .append(prependZero(values[1].trim(), 3))
                        .append(prependZero(values[2].trim(), 5));
                break;
            default:
                return null;
        }
        return formattedVersion.toString();
    }

    /**
     * Adds zeros until the length reaches pad_size; a longer string is returned unchanged, and
     * null stays null. "7" with size 3 gives "007".
     */
    public static String prependZero(String origin, int pad_size) {
        String ret = origin;
        if (origin != null) {
            StringBuilder builder = new StringBuilder();
            int length = pad_size - origin.length();
            while (length > 0) {
                builder.append('0');
                length--;
            }
            builder.append(origin);
            ret = builder.toString();
        }
        return ret;
    }

    /**
     * Reads a vendor field of Configuration by reflection. On builds without that field the
     * NoSuchFieldException is caught and the answer is false.
     */
    public static boolean isMobileKeyBoardCovered(Context context) {
        boolean ret = false;

        if (context != null) {
            Configuration conf = context.getResources().getConfiguration();
            Class c = conf.getClass();
            Field f;
            try {
                f = c.getDeclaredField("mobileKeyboardCovered");
                int value = f.getInt(conf);
                Log.d(TAG, "isMobileKeyBoardCovered() value:" + value);
                if (MOBILE_KEYBOARD_COVERED_YES == value) {
                    ret = true;
                }
            } catch (NoSuchFieldException e) {
                Log.d(TAG, "isMobileKeyBoardCovered() NoSuchFieldException");
            } catch (IllegalAccessException e) {
                Log.d(TAG, "isMobileKeyBoardCovered() IllegalAccessException");
            }
        }
        Log.d(TAG, "isMobileKeyBoardCovered() return :" + ret);

        return ret;
    }

    /**
     * Any exception from the host manager is printed and gives null.
     */
    public static String getDeviceType(String deviceID) {
        String deviceType = null;
        HostManagerInterface hostMgrInterface = HostManagerInterface.getInstance();
        if (hostMgrInterface != null) {
            try {
                deviceType = hostMgrInterface.getDeviceType(deviceID);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        return deviceType;
    }

    /**
     * Builds "<files dir>/hmBackup/<device type>/" for the given address; a null device type
     * becomes the segment "null". A null context returns null.
     */
    public static String getInternalPathForDeviceTypeBackupSubFolder(Context c, String deviceAddress){
        String path = null;
        if(c!=null){
            String internalPath = getInternalFilePath(c);
            path = internalPath + File.separator + "hmBackup/"
                    + getDeviceType(deviceAddress)
                    + File.separator;
        }
        Log.i(TAG, "getInternalPathForDeviceTypeSubFolde " + path);
        return path;
    }

    public static String getInternalFilePath(Context context){
        return context.getFilesDir().getPath();
    }

    /**
     * Exact, case-sensitive membership tests against fixed code lists; a null code matches nothing
     * and returns false.
     */
    public static boolean isKoreaRegionGearSVoiceSamsung(String sales_code){
        boolean ret = false;

        Log.d(TAG, "Sales code = " + sales_code);

        if("K01".equals(sales_code) ||
                "KOO".equals(sales_code) ||
                "SKC".equals(sales_code) ||
                "SKO".equals(sales_code) ||
                "KTC".equals(sales_code) ||
                "LUC".equals(sales_code)) {
            ret = true;
        }

        return ret;
    }

    public static boolean isChinaRegionGearSVoiceSamsung(String sales_code){
        boolean ret = false;

        Log.d(TAG, "Sales code = " + sales_code);

        if("CHC".equals(sales_code) ||
                "BRI".equals(sales_code) ||
                "TGY".equals(sales_code) ||
                "CTC".equals(sales_code)) {
            ret = true;
        }

        return ret;
    }

    public static boolean isJapanRegionGearSVoiceSamsung(String sales_code){
        boolean ret = false;

        Log.d(TAG, "Sales code = " + sales_code);

        if("XJP".equals(sales_code) ||
                "DCM".equals(sales_code) ||
                "KDI".equals(sales_code) ||
                "SBM".equals(sales_code) ){
            ret = true;
        }

        return ret;
    }

    public static boolean isUSARegionGearSVoiceSamsung(String sales_code){
        boolean ret = false;

        Log.d(TAG, "Sales code = " + sales_code);

        if("SPR".equals(sales_code)||
                "ATT".equals(sales_code)||
                "TMB".equals(sales_code)||
                "VZW".equals(sales_code)||
                "XAR".equals(sales_code)||
                "XAC".equals(sales_code)){
            ret = true;
        }

        return ret;
    }
    /*
     * @param sales_code : pass the connected gear sales code
     * @return true: if samsung svoice engine is supported
     *         false: if samsung svoice engine is not supported
     */
    public static boolean isSvoiceSamsungEngine(String sales_code){
        // Phones that fail isSamsungDevice return false before any sales-code list is checked.
        boolean ret = false;

        if(!HostManagerUtils.isSamsungDevice()) {
            return ret;
        }

        if(isKoreaRegionGearSVoiceSamsung(sales_code) ||
                isChinaRegionGearSVoiceSamsung(sales_code) ||
                isJapanRegionGearSVoiceSamsung(sales_code) ||
                isUSARegionGearSVoiceSamsung(sales_code) ){
            ret = true;
        }

        return ret;
    }

    /**
     * Compares the installed store package's versionCode with the given minimum, inclusive. Not
     * installed, a non-matching manufacturer or a null context gives false.
     */
    public static boolean isAvailableSamsungAppsVersion(Context context, int samsungApps_version) {
        boolean isAvailable = false;
        if (context == null) {
            Log.e(TAG, "isAvailableSamsungAppsVersion, context is null");
            return isAvailable;
        }

        if (HostManagerUtils.isSamsungDevice()) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo info = pm.getPackageInfo("com.sec.android.app.samsungapps", PackageManager.GET_META_DATA);
                    if (info != null) {
                        int versionCode = info.versionCode;
                        Log.d(TAG, "isAvailableSamsungAppsVersion, versionCode [" + versionCode + "]");
                        if (versionCode >= samsungApps_version) {
                            isAvailable = true;
                        } else {
                            isAvailable = false;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return isAvailable;
    }

    public static boolean isWiFiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isConnectedOrConnecting is also true while the Wi-Fi link is still connecting.
        if (mWifi != null && mWifi.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same connecting-counts rule for the mobile network.
     */
    public static boolean isMobileConnected(Context context) {
        boolean retVal = false;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile != null && mMobile.isConnectedOrConnecting()) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Any active network type counts, provided it is connected or connecting.
     */
    public static boolean isDataNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * @return 2 if the Samsung Apps state can't be read, 0 if it is disabled, 1 otherwise
     */
    public static int isDisabledSamsungApps(Context context) {
        int isDisabled;
        try {
            isDisabled = context.getPackageManager().getApplicationEnabledSetting("com.sec.android.app.samsungapps");
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            return 2;
        }
        Log.d(TAG, "onItemClick menu_samsungapps, isDisabled-->" + isDisabled);
        // Only the two disabled states give 0. The default and explicitly enabled states both give
        // 1.
        if (isDisabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || isDisabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            return 0;
        }
        return 1;
    }

    /**
     * Any high-surrogate char counts at once, so every character outside the Basic Multilingual
     * Plane is treated as an emoji, not only pictographs. Null or empty input gives false.
     */
    public static boolean hasEmoji(CharSequence source) {

        if (source != null) {

            int length = source.length();
            for (int index = 0; index < length; index++) {
                char codePoint = source.charAt(index);

                // Check for high surrogate char
                if (codePoint >= Character.MIN_HIGH_SURROGATE && codePoint <= Character.MAX_HIGH_SURROGATE) {
                    return true; // emoji found
                }

                // Single chars in the BMP are then checked against a fixed list of code points.
                switch ((int) codePoint) {
                    case 0x2049:
                    case 0x2139:
                    case 0x2194:
                    case 0x2195:
                    case 0x2196:
                    case 0x2197:
                    case 0x2198:
                    case 0x2199:
                    case 0x219a:
                    case 0x21aa:
                    case 0x231b:
                    case 0x23e9:
                    case 0x23ea:
                    case 0x23eb:
                    case 0x23ec:
                    case 0x23f0:
                    case 0x23f3:
                    case 0x24c2:
                    case 0x25ab:
                    case 0x25b6:
                    case 0x25c0:
                    case 0x25fb:
                    case 0x25fc:
                    case 0x25fd:
                    case 0x25fe:
                    case 0x2600:
                    case 0x2601:
                    case 0x2611:
                    case 0x2614:
                    case 0x2615:
                    case 0x261d:
                    case 0x263a:
                    case 0x2648:
                    case 0x2649:
                    case 0x264a:
                    case 0x264b:
                    case 0x264c:
                    case 0x264d:
                    case 0x264e:
                    case 0x264f:
                    case 0x2650:
                    case 0x2651:
                    case 0x2652:
                    case 0x2653:
                    case 0x2660:
                    case 0x2663:
                    case 0x2665:
                    case 0x2666:
                    case 0x2668:
                    case 0x267b:
                    case 0x267f:
                    case 0x26a0:
                    case 0x26a1:
                    case 0x26aa:
                    case 0x26ab:
                    case 0x26bd:
                    case 0x26be:
                    case 0x26c4:
                    case 0x26c5:
                    case 0x26ce:
                    case 0x26d4:
                    case 0x26f3:
                    case 0x26f5:
                    case 0x26fa:
                    case 0x26fd:
                    case 0x2702:
                    case 0x2705:
                    case 0x2708:
                    case 0x270a:
                    case 0x270b:
                    case 0x270c:
                    case 0x2712:
                    case 0x2714:
                    case 0x2716:
                    case 0x2728:
                    case 0x2733:
                    case 0x2734:
                    case 0x2744:
                    case 0x2747:
                    case 0x274c:
                    case 0x274e:
                    case 0x2753:
                    case 0x2754:
                    case 0x2755:
                    case 0x2757:
                    case 0x2764:
                    case 0x2795:
                    case 0x2796:
                    case 0x2797:
                    case 0x27b0:
                    case 0x27bf:
                    case 0x2934:
                    case 0x2935:
                    case 0x2b05:
                    case 0x2b06:
                    case 0x2b07:
                    case 0x2b1b:
                    case 0x2b1c:
                    case 0x2b50:
                    case 0x2b55:
                    case 0x3030:
                    case 0x303d:
                    case 0x3297:
                    case 0x3299:
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * This method is used to convert DP value to pixel, it use default device pixel density.
     * @param context: used to read Resources
     * @param dpValue: the pixel value on design
     * @return: DP value has been changed to pixel value when running
     */
    public static int convertDpToPx(Context context, int dpValue) {
        // The pixel value is truncated toward zero, so 10 dp at density 2.625 is 26.25 and gives
        // 26.
        Resources res = context.getResources();

        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                res.getDisplayMetrics());
        Log.d(TAG, "convertDpToPx() dp:" + dpValue + " px:" + pixel);

        return pixel;
    }

    public static String getSupportFeatureWearable(String deviceID, String feature) {
        Log.i(TAG, "ST::StatusUtils::isSupportFeatureWearable()::deviceID=[" + deviceID + "] feature=[" + feature + "]");
        String strFeatureValue = null;
        // Reads the feature map from the watch's live status. A missing status, map or key gives
        // "", never null.
        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceID);
        if (deviceInfo != null) {
            HashMap<String, String> mapWearableDeviceFeatures = deviceInfo.getDeviceFeature();
            if (mapWearableDeviceFeatures != null) {
                strFeatureValue = mapWearableDeviceFeatures.get(feature);
            }
        } else {
            Log.e(TAG, "ST::StatusUtils::isSupportFeatureWearable::deviceInfo is null");
        }

        Log.d(TAG, ("ST::StatusUtils::isSupportFeatureWearable::feature=[" + feature + "] value=[" + strFeatureValue + "]"));
        if (strFeatureValue == null) {
            strFeatureValue = "";
        }

        return strFeatureValue;
    }

    /**
     * Whether this phone has the named feature: "telephony" is the telephony hardware, any other
     * name is looked up as a system feature.
     */
    public static boolean isSupportFeatureHost(String feature) {
        // "telephony" is mapped to the platform's telephony feature name; any other string is
        // passed through unchanged.
        PackageManager pm = HostManagerApplication.getAppContext().getPackageManager();
        if ("telephony".equals(feature)) {
            return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }
        return pm.hasSystemFeature(feature);
    }

    public static boolean isGearPop(Context context) {
        // Substring match on the shortened Bluetooth name, which getBTName returns null when
        // Bluetooth is off, giving false.
        String btName = getBTName(context);
        return btName != null && btName.contains("Gear Pop");
    }

    /**
     * True only when the feature's value is "true", ignoring case; a missing device or key gives
     * false.
     */
    public static boolean isSupportFeatureWearable(String deviceID, String feature) {
        return "true".equalsIgnoreCase(getSupportFeatureWearable(deviceID, feature));
    }

    /**
     * "HH:mm" in 24-hour mode, otherwise "hh:mm a".
     */
    public static String getTimePattern(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }

    /**
     * Seven day-name resources starting with Sunday, in the same order as DAYS.
     */
    public static final int[] weekDayNames = new int[]{R.string.sun1, R.string.mon1, R.string.tue1,
            R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};

    /**
     * Switching to another watch from the root screen's connection header is not offered.
     */
    public static boolean isSwitchingSupported() {
        return false;
    }

    /**
     * Root screen flags, set by the setters below and restored to these defaults by resetStatus.
     */
    private static boolean sRootLaunched = false;
    private static boolean sRootVisible = false;
    private static int sLaunchState = -1;
    private static int sActivityState = 0;

    public static void setRootLaunched(boolean launched) {
        sRootLaunched = launched;
    }

    public static void setRootVisible(boolean visible) {
        sRootVisible = visible;
    }

    public static void setLaunchState(int state) {
        sLaunchState = state;
    }

    public static void setActivityState(Context context, int state) {
        // Only the state is stored.
        sActivityState = state;
    }

    /**
     * Clears the root screen's launch flags and the cached connection state.
     */
    public static void resetStatus() {
        // Also drops the cached connection state, so the next getConnectedByDeviceID reads the
        // registry again.
        sRootLaunched = false;
        sRootVisible = false;
        sLaunchState = -1;
        sActivityState = 0;
        setIsDeviceIDValueIsSet(false);
    }

    public static boolean isAvailableFOTA(Context context) {
        // The badge count is stored as text in the watch's "FOTAPROVIDER_PREFERENCE" file; it must
        // be numeric, since Integer.parseInt throws on anything else. "3" gives true, "0" or ""
        // gives false.
        String strBadgeCount = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context), "FOTAPROVIDER_PREFERENCE", "FOTAPROVIDER_FOTA_BADGECOUNT");
        Log.d(TAG, "getFOTABadgeCount  badgeCount = " + strBadgeCount);
        boolean isAvailableFota = false;
        if (!TextUtils.isEmpty(strBadgeCount)) {
            int badgeCount = Integer.parseInt(strBadgeCount);
            if (badgeCount > 0) {
                isAvailableFota = true;
            }
        }
        return isAvailableFota;
    }

    /**
     * it would be used to reduce the memory usage on any view.
     * use this when you want to select image with proper Image file with existing file
     *
     * @fileName: absolutePath up to fileName
     * @expectedWidth: width on device
     * @expectedHeight: height on device
     *
     */
    public static Bitmap decodeSampledBitmapFromResource(String fileName, int expectedWidth, int expectedHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills the options with the image size, but the sample factor is then
        // fixed at 4, so a 1000x800 image decodes to 250x200 whatever size the caller asks for.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        // insample size
        options.inSampleSize = 4;
        Log.d(TAG, "inSampleSize"+ options.inSampleSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Writes the flag into the watch's "bnr_hm_shared_preference" file through the host manager.
     */
    public static void setPref(String deviceID, String preferenceKey, boolean value) {
        String prefKeyName = preferenceKey;
        HostManagerInterface.getInstance().
                setPreferenceBooleanWithFilename(deviceID, "bnr_hm_shared_preference",
                        prefKeyName, value);
    }

    /**
     * True as soon as package info is found; a missing package or null context gives false.
     */
    public static boolean isExistPackage(Context context, String packageName) {
        Log.d(TAG, "isExistPackage() starts, context : " + context + " packagename : " + packageName);

        boolean result = false;

        if (context != null) {

            PackageManager pm = context.getPackageManager();

            if (pm != null) {

                try {

                    PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);

                    if (info != null) {
                        return true;
                    }

                } catch (PackageManager.NameNotFoundException e) {

                    e.printStackTrace();
                }

            }
        }
        return result;

    }

    /**
     * Reads the last connected device type from the settings store, "" when unset.
     */
    public static String getDeviceType(Context mContext){
        return Settings.System.getString(mContext,"last_connnected_device_type", "");
    }

    public static boolean isBTConnected(Context context) {
        boolean result;

        // Asks the host manager for the current watch; a null id from getCurrentDeviceID is passed
        // through as is.
        result = HostManagerInterface.getInstance().isConnected(
                HostManagerUtils.getCurrentDeviceID(context));

        Log.d(TAG, "isBTConnected : " + result);
        return result;
    }

    /*
     * Sends a GSIM log for the given feature, tagged by the last connected device type.
     */
    public static void sendGSIMlogNoValue(Context context, String feature) {

        String device_type = getDeviceType(context);
        // Only these two device types get the "S3/" extra; every other value, including "", gets
        // "S2/".
        if ("Gear C".equals(device_type) || "Gear S3".equals(device_type)) {
            new LoggerUtil.Builder(context, feature)
                    .setExtra("S3/")
                    .buildAndSend();

        } else {
            new LoggerUtil.Builder(context, feature)
                    .setExtra("S2/")
                    .buildAndSend();
        }
    }

    /*
     * Sends a GSIM log with a value for the given feature, tagged by the last connected device type.
     */
    public static void sendGSIMlogWithValue(Context context, String feature, int value) {
        // Same device-type split as sendGSIMlogNoValue, with the value attached before the extra.
        String device_type = getDeviceType(context);
        if ("Gear C".equals(device_type) || "Gear S3".equals(device_type))
            new LoggerUtil.Builder(context, feature)
                    .setValue(value)
                    .setExtra("S3/").buildAndSend();
        else
            new LoggerUtil.Builder(context, feature)
                    .setValue(value)
                    .setExtra("S2/").buildAndSend();
    }

    /**
      * Check whether the Activity was launched from the info tab
      * @param activity
      * @return True if it was launched from the info tab, false otherwise
      */
    public static boolean isOpenedFromInfoTab(Activity activity) {
        return activity != null ? activity.getIntent().getBooleanExtra("from_info_tab", false) : false;
    }

    /**
     * Generic function to update integer value corresponding to the DB_key into the settings DB
     * @param context
     * @param DB_key
     * @param DB_value
     */
    public static void putDBInt(Context context,String DB_key,int DB_value) {
        // From API 23 the value goes through the app's Settings wrapper; below it, straight into
        // the platform's system settings.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Settings.System.putInt(context,DB_key,DB_value);
        } else{
            android.provider.Settings.System.putInt(context.getContentResolver(),DB_key,DB_value);
        }
    }

    /**
     * Generic function to update string value corresponding to the DB_key into the settings DB
     * @param context
     * @param DB_key
     * @param DB_value
     */
    public static void putDBString(Context context,String shared_preference,String DB_key,String DB_value) {
        // Stores the value twice: in the watch's preference file through the host manager, and in
        // the settings store.
        HostManagerInterface.
                getInstance().setPreferenceWithFilename(getCurrentDeviceID(context), shared_preference,DB_key, DB_value);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Settings.System.putString(context, DB_key, DB_value);
        }else{
            android.provider.Settings.System.putString(context.getContentResolver(), DB_key, DB_value);
        }
    }

    /**
     * Generic function to read value corresponding to the DB_key from the settings DB
     * @param context
     * @param DB_key
     * @param default_value
     * @return
     */
    public static String getDBString(Context context,String DB_key,String default_value) {
        String DB_value;
        // Below API 23 the platform getter takes no default, so a missing key returns null and
        // default_value is not used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            DB_value = Settings.System.getString(context, DB_key,default_value);
        }else{
            DB_value =   android.provider.Settings.System.getString(
                    context.getContentResolver(),DB_key);
        }
        return DB_value;
    }

    /**
     * this function is used to get the int value from the settings DB
     * @param context
     * @param DB_key
     * @param default_value
     * @return int value which was fetched
     */
    public static int getDBInt(Context context,String DB_key,int default_value) {
        int DB_value;
        // Both branches honour default_value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            DB_value = Settings.System.getInt(context, DB_key,default_value);
        }else{
            DB_value =   android.provider.Settings.System.getInt(context.getContentResolver(),DB_key,default_value);
        }
        return DB_value;
    }

    /**
     * Check if imageFile is in path
     * @param iconFile
     * @return true if file exists, false otherwise.
     */
    public static boolean isExistedFile(String iconFile) {
        File file = new File(iconFile);
        // exists() is also true for a directory with that path.
        boolean result = (file!= null && file.exists() == true);
        Log.d(TAG, "isExistedFile() - filePath : "+ iconFile +", result : " + result);
        return result;
    }

    /**
     * To calculate layout_width_dp->pixel
     *
     * @param context
     * @param logo
     */
    public static void setLayoutWidthForLogo(Context context, ImageView logo, String fixedName) {
        // The logo is sized 86x24 dp, or 98 dp wide for lite names; at density 3 that is 258x72
        // px, or 294 px wide. The view must already have layout params.
        Log.d(TAG, "setLayoutWidthForLogo fixedName: " + fixedName);
        if (logo != null) {
            String mccValue = HostManagerUtils.getMCC(context);
            boolean isKoreaModel = "440".equals(mccValue);

            ViewGroup.LayoutParams params = logo.getLayoutParams();

            params.width = HostManagerUtils.convertDpToPx(context, 86);
            params.height = HostManagerUtils.convertDpToPx(context, 24);

            if (!TextUtils.isEmpty(fixedName) && isModenLite(fixedName)) {
                android.util.Log.d(TAG, "setLayoutWidthForLogo: modenlite image");
                params.width = HostManagerUtils.convertDpToPx(context, 98);
            }

            logo.setLayoutParams(params);
            logo.requestLayout();
        }
    }

    public static int getImageForLogo(Context context, String fixedName, ImageView logo) {
        Log.d(TAG, "getImageForLogo: fixedName: " + fixedName);
        int image = -1;
        // The lite check must come first, because lite names such as "Moden Lite" also contain
        // "Moden" and would otherwise take the regular branch.
        if (isModenLite(fixedName)) {
            Log.d(TAG, "getImageForLogo() Moden Lite image");
            logo.setContentDescription(context.getString(R.string.galaxy_fit_mini));
            image = R.drawable.gm_ab_logo_band_lite;
        } else if (isModen(fixedName)) {
            Log.d(TAG, "getImageForLogo() Moden image");
            logo.setContentDescription(context.getString(R.string.galaxy_fit));
            image = R.drawable.gm_ab_logo_band;
        } else {
            Log.d(TAG, "getImageForLogo() the others...unexpected situation");
            logo.setContentDescription(context.getString(R.string.gearmanager_app_name));
            image = R.drawable.gm_ab_logo_wearable;
        }
        return image;
    }

    public static boolean isModen(String fixedName) {
        // Substring match; null gives false.
        return (fixedName != null && (fixedName.contains("Moden") || fixedName.contains("Galaxy Fit")));
    }

    public static boolean isModenLite(String fixedName) {
        // Substring match on the lite spellings; null gives false.
        return (fixedName != null && (fixedName.contains("Moden Lite") || fixedName.contains("Moden-Lite") || fixedName.contains("ModenLite") || fixedName.contains("Galaxy Fit Mini") || fixedName.contains("Galaxy Fit e") || fixedName.contains("Galaxy Fit\u24d4")));
    }

    /**
     * this function is used to get the deviceType value from the BT name
     * @param context
     * @return 375 for Moden Lite, 370 for Moden, -1 otherwise
     */
    public static int getDeviceTypeIntFromBtName(Context context) {
        String device_btName = getBTName(context);
        int deviceType = -1;
        // As in getImageForLogo, lite is tested before the regular name, since every lite name
        // also passes isModen.
        if (isModenLite(device_btName)) {
            deviceType = 375;
        } else if (isModen(device_btName)) {
            deviceType = 370;
        }
        return deviceType;
    }

    /**
     * Get imei information
     *
     * @param context
     * @return imei information
     */
    public static String getIMEI(Context context) {

        // Any failure, including a missing permission, is caught and leaves "". getDeviceId itself
        // can return null.
        String IMEI_VALUE = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI_VALUE = manager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return IMEI_VALUE;
    }

    /**
     * Returns the country code from the CSC property, falling back to the locale.
     *
     * @return ISO-3166 country code. e.g) US, KR ...
     */
    public static String getCountryIso(Context context) {
        // The property is accepted only when it is exactly two letters. Otherwise the first
        // configured locale's country is used, which can be "", and "US" only when no locale
        // exists.
        String country = null;
        try {
            country = SystemPropertyFactory.getAndroidSystemProperty().
                    get("ro.csc.countryiso_code");
            Log.d(TAG, "getCountryISO :" + country);
            if (country != null && country.length() == 2) {
                return country;
            }

        } catch (Exception e) {

        }

        Locale locale = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = context.getResources().getConfiguration().locale;
        }

        if (locale != null) {
            Log.d(TAG, "getCountryISO :" + locale.getCountry());
            country = locale.getCountry();
        } else {
            // default value
            country = "US";
        }

        return country;
    }

    /**
     * Results of compareGearOSVersion, from the watch's point of view relative to compVer.
     */
    public static int LOWER = -1;
    public static int SAME = 0;
    public static int HIGHER = 1;
    /**
     * compare current Gear OS version for major version
     *
     *
     * @param context
     * @param compVer
     *              version which wants to compare with each other
     *              should be like 2.2.1
     * @return 1: higher version
     *         0: same version
     *         -1: lower version
     *         -2: unknown
     */
    public static int compareGearOSVersion(Context context, String compVer) {

        // The watch version is the "ANDROID_VERSION" key of its "bnr_deviceinfo" preference.
        // compVer must not be null.
        String tizenVer = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context), "bnr_deviceinfo", "ANDROID_VERSION");
        String[] compVerList = compVer.split("\\.");
        if (tizenVer == null) {
            return NONE;
        }

        String[] tizenVerList = tizenVer.split("\\.");

        Log.d(TAG, "compareGearOSVersion() compVer : " + compVer + " or tizenVer : " + tizenVer);

        if (compVerList == null || tizenVerList == null) {
            Log.d(TAG, "compareGearOSVersion() certain list is null, return false");
            return NONE;
        }

        boolean mFlagSizeTiZen = false;
        mFlagSizeTiZen = tizenVerList.length < compVerList.length ? true : false;
        // Only the shared leading parts are compared numerically. When all of them are equal, the
        // longer version wins.
        int compareRange = mFlagSizeTiZen ? tizenVerList.length : compVerList.length; //to avoid exception

        try {
            for (int i = 0; i < compareRange; i++) {
                int comp = Integer.parseInt(compVerList[i]);
                int tiz = Integer.parseInt(tizenVerList[i]);
                if (tiz > comp) {
                    return HIGHER;
                }
                if (tiz < comp) {
                    return LOWER;
                }
            }
        } catch (NumberFormatException e) {
            Log.d(TAG, "compareGearOSVersion() number format exception occured, it is unexpected situation, return false");
            e.printStackTrace();
            return NONE;
        }

        // Watch "2.3" against "2.3.1" is LOWER; watch "3.0" against "2.9.9" is HIGHER at the first
        // part; watch "2.3.0" against "2.3" is HIGHER even though the extra part is 0; "2.3a"
        // gives NONE.
        if (tizenVerList.length == compVerList.length) {
            Log.d(TAG, "compareGearOSVersion() the version is same");
            return SAME;
        } else if (mFlagSizeTiZen) {
            return LOWER;
        }

        return HIGHER;
    }

    /**
     * this function returns the total file count in the particular folder.
     */
    public static int getFileCountInFolder(Context context, String folderName) {

        int fileCount = 0;
        // The folder lives under Android/data/<package>/Files/ on external storage. Files and
        // subfolders are both counted.
        File fileDir = getDir(context, folderName);

        if (!fileDir.exists()) {
            Log.d(TAG, "getFileCountInFolder:: Following folder does not exists: " + folderName);
        } else if (!fileDir.isDirectory()) {
            Log.d(TAG, "getFileCountInFolder:: Given name is not of a folder: " + folderName);
        } else {
           fileCount = fileDir.list().length;
        }
            return fileCount;
    }

    /**
     * this function return boolean value according to the folder is empty or not, true if empty
     */
    public static Boolean isFolderEmpty(Context context, String folderName) {

        // A missing folder or a plain file also counts as empty, since both give a count of 0.
        int fCount = getFileCountInFolder(context, folderName);
        return (fCount == 0);
    }

    private static File getDir(Context context, String dir) {
        String rootPath = Environment.getExternalStorageDirectory() + "/Android/data/";
        return new File(rootPath + context.getPackageName() + "/Files/" + dir);
    }

    /**
     * Get File structure for file w/ given name in folder
     *
     * @param context
     * @param folderName
     * @param fileName
     *            file to be open of folder
     * @return File structure
     */
    public static File getFileFromDevice(Context context, String folderName, String fileName) {
        // The folder is created if needed; null means mkdirs failed. The returned file itself is
        // not created.
        File temp = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Files/" + folderName);
        if (!temp.exists()) {
            if (!temp.mkdirs()) {
                return null;
            }
        }

        return new File(temp.getPath() + File.separator + fileName);
    }

    /* Generates a random number between 0 (inclusive) and count (exclusive) */
    public static int getRandomNumber(int count) {
        // count must be positive, or nextInt throws IllegalArgumentException.
        Random random = new Random();
        int result = random.nextInt(count);
        Log.d(TAG, "getRandomNumber() result = " + result);

        return result;
    }

    /**
     * @param context
     * @param fileName
     *        given file name to record the preference
     * @param key
     *        given name of key
     * @param value
     *        the value you wanted
     */
    public static void putPrefString(Context context, String fileName, String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getPrefString(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences sf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sf.getString(key, defaultValue);
    }

    /**
     * @param context
     * @param fileName
     *        given file name to record the preference
     * @param key
     *        given name of key
     * @param value
     *        the value you wanted
     */
    public static void putPrefLong(Context context, String fileName, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A missing key gives 0.
     */
    public static long getPrefLong(Context context, String fileName, String key) {
        SharedPreferences sf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sf.getLong(key, 0);
    }

    /**
     * @param context
     * @param fileName
     *        given file name to record the preference
     * @param key
     *        given name of key
     * @param value
     *        the value you wanted
     */
    public static void putPrefInt(Context context, String fileName, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getPrefInt(Context context, String fileName, String key, int defValue) {
        SharedPreferences sf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sf.getInt(key, defValue);
    }

    /**
     * A missing key gives 0.
     */
    public static int getPrefInt(Context context, String fileName, String key) {
        SharedPreferences sf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sf.getInt(key, 0);
    }

    /**
     * Unlike getConnectivityStatus, Bluetooth does not count; only a Wi-Fi or mobile active
     * network gives true.
     */
    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param context
     * @param pref_filename
     * @param accessKeyName
     * @param setFlag
     */
    public static void setBooleanPrefWithFilename(Context context, String pref_filename, String accessKeyName, boolean setFlag) {
        Log.d(TAG, "setBooleanPrefWithFilename prefFileName = " + pref_filename + ", key = " + accessKeyName + " value=" + setFlag + " context = " + context);
        // A null context makes this a no-op.
        if (context != null) {

            SharedPreferences prefs = context.getSharedPreferences(pref_filename, Context.MODE_PRIVATE);

            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(accessKeyName, setFlag);
            edit.apply();
        }
    }

    /**
     *
     * @param context
     * @param pref_filename
     * @param accessKeyName
     * @return stored value, false if context is null
     */
    public static boolean getBooleanPrefWithFilename(Context context, String pref_filename, String accessKeyName) {
        // A missing key gives false, the same as a null context.
        boolean result = false;
        if (context != null) {
            Boolean setFlag = null;

            SharedPreferences prefs = context.getSharedPreferences(pref_filename, Context.MODE_PRIVATE);

            if (prefs != null) {

                setFlag = prefs.getBoolean(accessKeyName, false);
            }
            Log.d(TAG, "getBooleanPrefWithFilename prefFileName = " + pref_filename + "key = " + accessKeyName + "value = " + setFlag);
            result = setFlag;
        }

        return result;
    }

    /**
     * @param context
     * @param ratio divisor for the display height
     * @return display height divided by ratio, 0 if ratio is 0 or there is no display
     */
    public static int getAutoResizedHeight(Context context, double ratio){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        if(disp!=null) {
            disp.getRealMetrics(displayMetrics);
            final int height = displayMetrics.heightPixels;
            // Uses the real display height including system bars. Height 2400 with ratio 4.0 gives
            // 600; ratio 0 gives 0 instead of dividing.
            return (ratio == 0.0)? 0 : (int)(height/ratio);
        }
        else
            return 0;
    }

    /**
     * This method is used to convert Implicit intent to explicit intent
     *
     * @param context
     * @param implcitIntent
     * @return
     */
    public static ArrayList<Intent> convertImplicitToExplicitForBroadCast(Context context, Intent implcitIntent) {
        List<ResolveInfo> mReceiverInfo = null;

        // One explicit copy of the intent per matching receiver, each pinned to that receiver's
        // component. No receivers give an empty list.
        mReceiverInfo = context.getPackageManager().queryBroadcastReceivers(implcitIntent, 0);

        ArrayList<Intent> explicitIntentList = new ArrayList<Intent>();

        if (mReceiverInfo != null) {
            for (int i = 0; i < mReceiverInfo.size(); i++) {
                ResolveInfo serviceInfo = mReceiverInfo.get(i);

                String mPackageName = serviceInfo.activityInfo.packageName;
                String mClassName = serviceInfo.activityInfo.name;

                Log.d(TAG,"convertImplicitToExplicitForBroadCast packageName : " + mPackageName + "/ className : " + mClassName);

                ComponentName cn = new ComponentName(mPackageName, mClassName);

                Intent explicitIntent = new Intent(implcitIntent);
                explicitIntent.setComponent(cn);

                explicitIntentList.add(explicitIntent);
            }
        }
        return explicitIntentList;
    }

    /**
     * This method is used to convert Implicit intent to explicit intent
     *
     * @param context
     * @param implcitIntent
     * @return
     */
    public static ArrayList<Intent> convertImplicitToExplicitIntent(Context context, Intent implcitIntent) {
        List<ResolveInfo> mReceiverInfo = null;

        // Unlike the broadcast version, no matching service gives null rather than an empty list.
        // Disabled services are still included; their state is only logged.
        mReceiverInfo = context.getPackageManager().queryIntentServices(implcitIntent, 0);

        if (mReceiverInfo != null && 0!=mReceiverInfo.size()) {

            ArrayList<Intent> explicitIntentList = new ArrayList<Intent>();

            if (mReceiverInfo != null) {
                for (int i = 0; i < mReceiverInfo.size(); i++) {
                    ResolveInfo serviceInfo = mReceiverInfo.get(i);

                    String mPackageName = serviceInfo.serviceInfo.packageName;
                    String mClassName = serviceInfo.serviceInfo.name;

                    boolean enabled = serviceInfo.serviceInfo.isEnabled();

                    Log.d(TAG,"convertImplicitToExplicitIntent packageName : " + mPackageName + "/ className : " + mClassName + " / enabled :" + enabled);

                    ComponentName cn = new ComponentName(mPackageName, mClassName);

                    Intent explicitIntent = new Intent(implcitIntent);
                    explicitIntent.setComponent(cn);

                    explicitIntentList.add(explicitIntent);
                }
            }
            return explicitIntentList;
        } else {
            return null;
        }
    }

    /**
     * This method maps locales the app doesn't support to supported ones (Android N and above)
     *
     * @param locale
     * @return
     */

    public static Locale handleUnsupportableLocaleUpdate(Locale locale) {

        Log.d(TAG,"handleUnsupportableLocaleUpdate : " + locale);

        // Mapping applies only from API 24. It needs an exact match, script included, so
        // zh-Hans-SG becomes zh-CN, zh-Hant-TW becomes zh-TW, es-MX becomes es-US, and en-US comes
        // back unchanged. locale must not be null there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Locale newLocale = locale;
            Locale aFrom;
            Locale aTo;

            Locale aFromLocaLZhHansSG = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("SG").build();
            Locale aFromLocaLZhHansMO = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("MO").build();
            Locale aFromLocaLZhHansCN = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("CN").build();
            Locale aToLocaLZhCN = new Locale.Builder().setLanguage("zh").setRegion("CN").build();

            Locale aFromLocaLZhHantMO = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("MO").build();
            Locale aFromLocaLZhHansHK = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("HK").build();
            Locale aFromLocaLZhHantHK = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("HK").build();
            Locale aToLocaLZhHK = new Locale.Builder().setLanguage("zh").setRegion("HK").build();

            Locale aFromLocaLZhHantTW = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build();
            Locale aToLocaLZhTW = new Locale.Builder().setLanguage("zh").setRegion("TW").build();

            Locale aFromLocaLEsMX = new Locale.Builder().setLanguage("es").setRegion("MX").build();
            Locale aToLocaLEsUS = new Locale.Builder().setLanguage("es").setRegion("US").build();

            Locale[][] locMap = {
                    //SG, MO, CN -> CN
                    { aFromLocaLZhHansSG, aToLocaLZhCN },
                    { aFromLocaLZhHansMO, aToLocaLZhCN },
                    { aFromLocaLZhHansCN, aToLocaLZhCN },

                    //MO, HK -> HK
                    { aFromLocaLZhHantMO, aToLocaLZhHK },
                    { aFromLocaLZhHansHK, aToLocaLZhHK },
                    { aFromLocaLZhHantHK, aToLocaLZhHK },

                    //TW, TW
                    { aFromLocaLZhHantTW, aToLocaLZhTW },

                    //Es
                    { aFromLocaLEsMX, aToLocaLEsUS }

            };

            // The first matching row wins; rows are unique, so order only matters for speed.
            for (Locale[] element : locMap) {
                aFrom = element[0];
                if (locale.equals(aFrom)) {
                    aTo = element[1];
                    newLocale = aTo;
                    break;
                }
            }
            locale = newLocale;
        }
        return locale;
    }

    public static boolean isApplicationEnabled(Context context, String pkgName) {
        // Check if it is enabled
        boolean res = true;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                int value = pm.getApplicationEnabledSetting(pkgName);
                Log.d(TAG, "isEnabled [" + pkgName + "] :: value = " + value);
                // Only the plain disabled state counts as disabled here, so a user-disabled
                // package is reported enabled, unlike in isDisabledSamsungApps.
                if (value != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    res = true; // if it doesn't have value, that means enable
                } else {
                    res = false;
                }
            } else {
                Log.e(TAG, "package manager is null");
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "isEnabled :: IllegalArgumentException" );
            // An unknown package counts as enabled.
            res = true; // fail to get status. So try to enable the app
        }
        return res;
    }

    /**
     * Check if salesCode is Gear Korean gear model.
     *
     * @return
     */
    public static boolean isKoreaGearSalesCode(Context context) {
        // Uses the sales code from the watch's live status, not the preference file used by
        // isSKModel and isKTModel; no status gives false.
        boolean retVal = false;
        DeviceInfo deviceInfo = null;

        // Check if HostManagerInterface instance is not null.
        if (HostManagerInterface.getInstance() != null) {
            // get DeviceInfo of current connected wearable device.
            deviceInfo = HostManagerInterface.getInstance().getWearableStatus(getCurrentDeviceID(context));
            // check if DeviceInfo is not null.
            String mSalesCode = null;
            if (deviceInfo != null) {
                // get current wearable device sales code.
                mSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isKoreaGearSalesCode()::mSalesCode=" + mSalesCode);
            } else {
                Log.e(TAG, "isKoreaGearSalesCode()::deviceInfo is null");
            }

            // compare with korean gear model's sales codes
            if ("SKC".equals(mSalesCode) ||
                    "SKO".equals(mSalesCode) ||
                    "KTO".equals(mSalesCode) ||
                    "LUC".equals(mSalesCode) ||
                    "LUO".equals(mSalesCode) ||
                    "KOO".equals(mSalesCode)) {
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Index order matches the values the watch uses for each setting, as marked beside each entry.
     */
    public static final int[] SOUNDMODE_LIST = {
            R.string.sound_mode_sound, // 0x0
            R.string.sound_mode_vibrate, // 0x1
            R.string.sound_mode_mute // 0x2
    };

    public static final int[] NOTIFICATION_VIBRATION = {
            R.string.notification_vibration_item_1, // 0x0
            R.string.notification_vibration_item_2, // 0x1
            R.string.notification_vibration_item_3, // 0x2
            R.string.notification_vibration_item_4, // 0x3
            R.string.notification_vibration_item_5, // 0x4
    };

    public static final int[] RINGTONE_VIBRATION = {
            R.string.ringtone_vibration_item_1, // 0x0
            R.string.ringtone_vibration_item_2, // 0x1
            R.string.ringtone_vibration_item_3, // 0x2
            R.string.ringtone_vibration_item_4, // 0x3
            R.string.ringtone_vibration_item_5, // 0x4
    };

    public static final int[] NOTIFICATION_SOUND = {
            R.string.notification_sound_item_1, // 0x0
            R.string.notification_sound_item_2, // 0x1
            R.string.notification_sound_item_3, // 0x2
            R.string.notification_sound_item_4, // 0x3
            R.string.notification_sound_item_5, // 0x4
            R.string.notification_sound_item_6, // 0x5
            R.string.notification_sound_item_7, // 0x6
            R.string.notification_sound_item_8, // 0x7
            R.string.notification_sound_item_9, // 0x8
            R.string.notification_sound_item_10, // 0x9
    };

    public static final int[] DAYS = {
            R.string.sun1, // 0x0
            R.string.mon1, // 0x1
            R.string.tue1, // 0x2
            R.string.wed1, // 0x3
            R.string.thu1, // 0x4
            R.string.fri1, // 0x5
            R.string.sat1, // 0x6
    };

    /**
     * The last entry is a plurals resource and must be read with getQuantityString, which
     * getListItem does.
     */
    public static final int[] SHOW_LAST_APP = {
            R.string.show_last_app_within_20s, // 0x0
            R.string.show_last_app_within_2m,  // 0x1
            R.plurals.show_last_app_within_1h     // 0x2
    };

    /**
     * Get the strings of the given list category
     *
     * @param category
     * 			: category it can be
     *		  notification_vibration - 2
     * 		  ringtone_vibration - 3
     * 		  notification_sound - 4
     *		  show_last_app- 7
     *		  sound_mode - 0
     * @return List of the strings of the matching resource array, empty for other categories
     */

    public static ArrayList<String> getListItem(Context mContext, int category) {
        // Category 7 reads its third entry as a plural with quantity 1 and format argument 1.
        // Unknown categories give an empty list.
        ArrayList<String> mList = new ArrayList<String>();

        switch (category) {

            case 2:
                for (int i = 0; i < NOTIFICATION_VIBRATION.length; i++) {
                    mList.add(mContext.getString(NOTIFICATION_VIBRATION[i]));
                }
                break;

            case 4:
                for (int i = 0; i < NOTIFICATION_SOUND.length; i++) {
                    mList.add(mContext.getString(NOTIFICATION_SOUND[i]));
                }
                break;

            case 0:
                for (int i = 0; i < SOUNDMODE_LIST.length; i++) {
                    mList.add(mContext.getString(SOUNDMODE_LIST[i]));
                }
                break;

            case 7:
                for (int i = 0; i < SHOW_LAST_APP.length; i++) {
                    if(i==2)
                        mList.add(mContext.getResources().getQuantityString(SHOW_LAST_APP[i],1,1));
                    else
                        mList.add(mContext.getString(SHOW_LAST_APP[i]));
                }
                break;

            case 3:
                for (int i = 0; i < RINGTONE_VIBRATION.length; i++) {
                    mList.add(mContext.getString(RINGTONE_VIBRATION[i]));
                }
                break;

            default:
                break;
        }
        return mList;
    }
    public static int getStartDayOfWeek() {
        android.util.Log.d(TAG,"getStartDayOfWeek :"+ Calendar.getInstance().getFirstDayOfWeek());
        // Depends on the default locale, for example Calendar.SUNDAY (1) for US and
        // Calendar.MONDAY (2) for much of Europe.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /**
     * Check if sales code is USA model from HostManagerInterface.
     *
     * @param context
     *            : pass the application context to the function
     * @return : boolean flag for USA region sales code
     */
    public static boolean isUSAGearSalesCode(Context context) {
        // Uses the watch's live status and also sends the sales code to the host manager's PM log;
        // no interface gives false.
        boolean retVal = false;

        if (HostManagerInterface.getInstance() != null) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(getCurrentDeviceID(context));
            String mSalesCode = null;
            if (deviceInfo != null) {
                mSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isUSAGearSalesCode()::mSalesCode=" + mSalesCode);
            } else {
                Log.e(TAG, "isUSAGearSalesCode()::deviceInfo is null");
            }
            // Add pm logging for sales code
            HostManagerInterface.getInstance().PMlogging(TAG, "Sales code = " + mSalesCode);
            if ("ATT".equals(mSalesCode) ||
                    "TMB".equals(mSalesCode) ||
                    "VZW".equals(mSalesCode) ||
                    "XAR".equals(mSalesCode) ||
                    "XAC".equals(mSalesCode)) {
                retVal = true;
            }
        }
        return retVal;
    }

    public static String getSystemDateFormat(Context context) {
        String ampmStyle;
        // Same patterns as getTimePattern.
        ampmStyle =
                (android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a");
        return ampmStyle;
    }

    /**
     * this function will create a SSL context that trusts only the system certificates.
     */
    public static SSLContext createSystemCertificates() {
        // Copies only "system:" aliases from the platform CA store into an empty key store, so
        // certificates the user installed are not trusted. Any of the caught exceptions gives
        // null.
        String alias;
        SSLContext sslContext = null;
        try {
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            KeyStore ks = KeyStore.getInstance("AndroidCAStore");
            ks.load(null, null);

            Enumeration<String> aliases = ks.aliases();
            while (aliases.hasMoreElements()) {
                alias = aliases.nextElement();
                X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
                if (alias.startsWith("system:")) {
                    keyStore.setCertificateEntry(alias, cert);
                }
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf;
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext;
    }

    public static boolean isSupportGDPR(Context context) {
        boolean ret = false;

        if (context != null) {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country;
            country = tel.getNetworkCountryIso();
            Log.d(TAG, "country :: " + country);

            // A ready SIM's country replaces the network country; otherwise the network country is
            // used. The match ignores case, so "de" matches "DE".
            if(tel.getSimState() == TelephonyManager.SIM_STATE_READY) {
                country = tel.getSimCountryIso();
                Log.d(TAG, "country :: " + country);
                for (String countrylist : GDPR_LIST) {
                    if (country.equalsIgnoreCase(countrylist)) {
                        return true;
                    }
                }

            } else {
                for (String countrylist : GDPR_LIST) {
                    if (country.equalsIgnoreCase(countrylist)) {
                        return true;
                    }
                }
            }
        } else {
            Log.d(TAG, "isSupportGDPR()::context is null.");
        }

        return ret;
    }

    /**
     * Thirty-two upper-case two-letter codes, compared ignoring case by isSupportGDPR.
     */
    private static final List<String> GDPR_LIST = new ArrayList<String>() {
        {
            add("GR");//Greece
            add("NL");//Netherlands
            add("DK");//Denmark
            add("DE");//Germany
            add("LV");//Latvia
            add("RO");//Romania
            add("LU");//Luxembourg
            add("LT");//Lithuania
            add("MT");//Malta
            add("BE");//Belgium
            add("BG");//Bulgaria
            add("SE");//Sweden
            add("ES");//Spain
            add("SK");//Slovakia
            add("SI");//Slovenia
            add("IE");//Ireland
            add("EE");//Estonia
            add("GB");//United Kingdom
            add("AT");//Austria
            add("IT");//Italy
            add("CZ");//Czech Republic
            add("HR");//Croatia
            add("CY");//Cyprus
            add("PT");//Portugal
            add("PL");//Poland
            add("FR");//France
            add("FI");//Finland
            add("HU");//Hungary
            add("IS");//Iceland
            add("LI");//Liechtenstein
            add("NO");//Norway
            add("CH");//Switzerland
        }
    };

    /**
     * @return bytes left on the data partition until storage is low, 500MB if it can't be read
     */
    private static final long MB_IN_BYTES = 1024 * 1024;
    /**
     * Calls the platform's getStorageBytesUntilLow by reflection on the data partition. A null
     * result or any failure falls back to 500 MiB, that is 524,288,000 bytes.
     */
    public static long getStorageBytesUntilLow(Context context) {
        Log.d(TAG,"getStorageBytesUntilLow()");

        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        long storageBytes = 0;
        try {
            File dataDirectory = Environment.getDataDirectory();

            Method method;

            method = StorageManager.class.getMethod("getStorageBytesUntilLow", new Class[]{File.class});
            Long result = (Long) method.invoke(sm, dataDirectory);
            if (result != null ) {
                storageBytes = result;
            } else {
                storageBytes = 500 * MB_IN_BYTES; // 500MB
            }

        } catch (Exception e) {
            e.printStackTrace();
            storageBytes = 500 * MB_IN_BYTES; // 500MB
        }

        return storageBytes;
    }

    /**
     * @return false if the required size doesn't fit into the available storage, true otherwise
     */
    public static boolean hasEnoughStorage(Context context, long wgtSize) {
        boolean hasEnoughStorage = true;
        if (context != null) {
            long storageBytes = HostManagerUtils.getStorageBytesUntilLow(context);
            Log.d(TAG,"hasEnoughStorage() requiredStorage:" + wgtSize
                    + " availableStorage:" + storageBytes);
            // Equality also fails: 100 bytes free for a 100-byte package gives false. A null
            // context gives true without checking.
            if (storageBytes - wgtSize <= 0) {
                hasEnoughStorage = false;
            }
        }

        return hasEnoughStorage;
    }

    /**
     * @return "1" in update test mode, "0" otherwise
     */
    public static String getPD() {
        Log.d(TAG,"getPD()");
        // Derived from the external-storage marker files checked by isTestMode4Update.
        return HostManagerUtils.isTestMode4Update()? "1" : "0";
    }


    /**
     * Resolved once at class load; later storage changes are not seen.
     */
    private static final String TEST_FILE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String TEST_FILE_NAME_FOR_UPDATE = "go_to_andromeda.test";
    private static final String TEST_FILE_NAME_FOR_FREQUENT_UPDATE = "frequent_update_check.test";
    private static final String TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE = "go_to_gearworld";

    /**
     * check if test mode for Update. if true, PD will be set as '1'.
     * file name should be as below.
     * go_to_andromeda.test
     * go_to_gearworld
     *
     * @return if test mode or not
     */
    public static boolean isTestMode4Update() {
        Log.d(TAG, "isTestMode4Update()");
        boolean bIsTestMode = false;
        File rootFolder = new File(TEST_FILE_FOLDER);
        File[] files = rootFolder.listFiles(); // null if the folder can't be listed
        // The whole storage root is listed and names are compared ignoring case; either marker
        // file enables test mode.
        if (files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE)
                        || file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE)
                        ) {
                    bIsTestMode = true;
                    break;
                }
            }
        }
        Log.d(TAG, "isTestMode4Update(): bIsTestMode = [" + bIsTestMode + "]");

        return bIsTestMode;
    }

    /**
     * Only the first marker file counts here.
     */
    public static boolean isTestModeWithAndromeda() {
        Log.d(TAG, "isTestModeWithAndromeda()");
        boolean bIsTestMode = false;
        File rootFolder = new File(TEST_FILE_FOLDER);
        File[] files = rootFolder.listFiles(); // null if the folder can't be listed
        if (files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE)) {
                    bIsTestMode = true;
                    break;
                }
            }
        }
        Log.d(TAG, "isTestModeWithAndromeda(): bIsTestMode = [" + bIsTestMode + "]");

        return bIsTestMode;
    }

    /**
     *
     * @return : resolution as "heightxwidth" in pixels
     */

    public static String getResolution(Context context) {
        // Height comes first, so a 1080x2220 portrait screen gives "2220x1080"; a null context
        // gives "unknown".
        if (context == null) {
            Log.e(TAG, "getResolution() has null context");
            return "unknown";
        }

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        disp.getRealMetrics(displayMetrics);

        int toast_resolution_width = displayMetrics.widthPixels;
        int toast_resolution_height = displayMetrics.heightPixels;

        String strResolution = toast_resolution_height + "x" + toast_resolution_width;
        Log.d(TAG, "getResolution = " + strResolution);
        return strResolution;
    }

    /**
     * Changes the enabled state of the given package; failures are only logged.
     * @param context
     * @param componentName
     * @param status
     */
    public static void changeComponentState(Context context, String componentName, int status) {
        // The name is treated as a package name by setApplicationEnabledSetting, with flags 0. Any
        // failure, such as a missing permission, is only logged.
        Log.d(TAG, "change state for [" + componentName + "] to  " + status);
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                pm.setApplicationEnabledSetting(componentName, status, 0);
                Log.d(TAG, "changed [" + componentName + "]");
            } else {
                Log.e(TAG, "can not change, pm is null");
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception: changeComponentState() packageName: " + componentName);
            Log.d(TAG, "Exception: changeComponentState() packageName: " + e);
            String st = null;

            if (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                st = "Cannot enable ";
            } else if (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                st = "Cannot disable";
            }
            Log.d(TAG,"changeComponentState() "+st+" "+componentName);

        }
    }

    public static void enableApplication(Context context, String componentName) {
        // The state is changed only when isApplicationEnabled reports the package disabled.
        if (context != null) {
            if (!isApplicationEnabled(context, componentName)) {
                changeComponentState(context, componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
            }
        } else {

            Log.d(TAG, "enalbeApplication() context is null");
        }
    }

    /**
     * @param address : BT address
     * @return BT remote device, null if there is no Bluetooth adapter
     */
    public static BluetoothDevice getRemoteDevice(String address) {
        // A malformed address makes getRemoteDevice throw IllegalArgumentException, which is not
        // caught here.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.d(TAG, "convertLEtoBREDR - Bluetooth adapter is null");
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    /**
     * this method was get the status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's status bar dimension; 0 when it is missing or the context is null.
        int result = 0;
        if (context == null) {
            return result;
        }
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * adjust logo margin for match with status bar
     */
    public static void adjustLogoMargin(View logoView) {
        Log.d(TAG," adjustLogoMargin() " + logoView);
        if (logoView != null) {

            // The top margin becomes the view's current top plus the status bar height. Before
            // layout the view's positions are 0, so the top margin is then just the status bar
            // height. The view's parent must use MarginLayoutParams.
            ViewGroup.MarginLayoutParams logoLayoutParams = (ViewGroup.MarginLayoutParams) logoView
                    .getLayoutParams();
            logoLayoutParams.setMargins(logoView.getLeft(),
                    logoView.getTop() + getStatusBarHeight(logoView.getContext()),
                    logoView.getRight(), logoView.getBottom());
            logoView.setLayoutParams(logoLayoutParams);
        }
    }

    /**
     * -2 means not fetched yet; alreadyGotDeviceTypeInt marks a usable value.
     */
    private static int deviceTypeIntValue=-2;
    private static boolean alreadyGotDeviceTypeInt = false;

    /**
     * Only a positive type is cached; -1 or 0 is returned but fetched again on the next call.
     * synchronized so a reset from setGotDeviceType cannot interleave with a fetch.
     */
    public static synchronized  int getDeviceTypeInt(Context context) {
        Log.d(TAG,"getDeviceTypeInt() - by context");
        if (!alreadyGotDeviceTypeInt) {
            Log.d(TAG, "getDeviceTypeInt() going to fetch the value");
            deviceTypeIntValue = getDeviceTypeInt(getCurrentDeviceID(context));
            if(deviceTypeIntValue > 0) {
                alreadyGotDeviceTypeInt = true;
            }
        }

        return deviceTypeIntValue;
    }

    public static synchronized void setGotDeviceType(boolean valueFalg) {
        // Passing true changes nothing; only false clears the cache.
        if(!valueFalg) {
            alreadyGotDeviceTypeInt = false;
            deviceTypeIntValue = -2;
        }
    }

    /**
     * -1 when the host manager is missing or throws.
     */
    public static int getDeviceTypeInt(String deviceID){
        Log.d(TAG,"getDeviceTypeInt() - deviceId: "+deviceID);
        int retVal = -1;
        HostManagerInterface hostMgrInterface = HostManagerInterface.getInstance();
        if(hostMgrInterface!=null){
            try {
                retVal = hostMgrInterface.getDeviceTypeInt(deviceID);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        Log.d(TAG,"getDeviceTypeInt() - returning: "+retVal);
        return retVal;
    }

    public static String getWatchFaceRscFolder(Context c, String deviceID) {
        String folder = null;
        // Builds "<files dir>/<model>/<device id>/watchfaces/" under the application context's
        // files folder; an unknown model gives null.
        String ModelNum = HostManagerInterface.getInstance().getInfo(2, deviceID);
        Log.d(TAG, "modelNumber: "+ ModelNum);
        if(ModelNum != null){
            String SAMPLE_PATH = HostManagerApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + ModelNum + File.separator;
            folder = SAMPLE_PATH + deviceID + "/watchfaces/";

        }

        android.util.Log.d(TAG, "watchfaceRscfolder:" + folder);
        return folder;
    }
    /**
     * Builds one BitmapHolder per entry of the watch face map, loading every sample image into a
     * Bitmap. It returns null when the id is empty, when the model folder is unknown, or when
     * unzipping the bundled resources fails.
     */
    public static ArrayList<BitmapHolder> createWatchFaceDataList(String deviceID,int watfacever){
        android.util.Log.d(TAG,"Going to create watch face data inside createWatchFaceDataList deviceID "+deviceID);
        if(deviceID == null || TextUtils.isEmpty(deviceID)){
            Log.d(TAG,"deviceid empty");
            return null;
        }
        ArrayList<BitmapHolder> watchFaceDataList = new ArrayList<BitmapHolder>();
        // The watch face entries come from WatchfaceFragment's sampler map, so the list order follows its
        // integer keys.
        HashMap<Integer, WatchfaceInfo> watchfacesWithSampler = WatchfaceFragment.getSamplerWatchfaces();
        String watchfaceRscPath;


        watchfaceRscPath = getWatchFaceRscFolder(HostManagerApplication.getAppContext(),deviceID);
        if(watchfaceRscPath == null) {
            return null;
        }
        // inserting watch face data
        int size = watchfacesWithSampler.size();
        boolean unZipdone = false;
        File filePathCheck = new File(watchfaceRscPath);
        // Entries are fetched from the sampler map by keys 0 through size minus 1.
        filePathCheck.listFiles();

        for (int k = 0; k < size; k++) {
            WatchfaceInfo watchfaceInfo = watchfacesWithSampler.get(k);
            BitmapHolder watchFaceData = new BitmapHolder(watchfaceInfo);
            File f = new File(watchfaceRscPath + watchfaceInfo.fileName);

            if (f.exists()) {
                File[] sampleImages = f.listFiles();
                // Arrays.sort on File orders by path name, so each holder's bitmaps follow file
                // name order.
                Arrays.sort(sampleImages);
                for (File file : sampleImages) {
                    if (file.isDirectory()) {
                        // A subfolder is replaced by the locale-specific image that ClockUtils
                        // picks for the language from getInfo key 10; when none is found the
                        // subfolder is skipped.
                        String language = HostManagerInterface.getInstance().getInfo(10, deviceID);
                        String localeimageName = ClockUtils.getLocaleimageName(deviceID, HostManagerApplication.getAppContext(),
                                file.getAbsolutePath() + "/" + file.getName(), language);
                        if (localeimageName == null) {
                            continue;
                        }
                        file = new File(localeimageName);
                    }
                    String absoluteName = file.getAbsolutePath();
                    Bitmap getBitmapFromFile = getBitmapFromFile(absoluteName);
                    watchFaceData.addBitmap(getBitmapFromFile);
                }
                watchFaceDataList.add(watchFaceData);
            } else if(unZipdone == false) {
                boolean res = ClockUtils.unzipResourcesfromAssets(deviceID,true,watfacever);
                Log.d(TAG,"unZipdone done success:"+res);
                if (res == false)
                    return null;

                // restart from the first watch face after unzipping
                unZipdone = true;
                // Setting k to -1 makes the loop's increment restart at the first entry, and
                // clearing the list drops entries built before the unzip. Unzipping is tried at
                // most once; later missing folders are only logged.
                k = -1;
                watchFaceDataList.clear();
            }
            else {
                Log.d(TAG,"file not found");
            }
        }
        android.util.Log.d(TAG,"completed createWatchFaceDataList.size:"+watchFaceDataList.size());
        return watchFaceDataList;
    }
    /**
     * Decodes at full size in ARGB_8888; an unreadable file gives null.
     */
    public static Bitmap getBitmapFromFile(String fileName) {
        android.util.Log.i(TAG, "getBitmapFromFile() - fileName: " + fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(fileName, options);
    }

    public static String getSkuColorcode(String SKU){
        String colorcode = null;
        if (SKU != null && SKU.length() > 10) {
            // The color code is the chars at positions 8 and 9; the SKU must be longer than 10
            // chars, so "ABCDEFGHIJK" gives "IJ".
            colorcode = SKU.substring(8,10);
        } else {
            android.util.Log.d(TAG, "Invalid SKU code = "+SKU);
        }

        return colorcode;
    }


    /*
   Keeping the global reference to avoid creating the watch face data again and again
    */
    private static ArrayList<BitmapHolder> watchFaceData;

    public static void setWatchFaceData(ArrayList<BitmapHolder> watchfacedata) {
        android.util.Log.d(TAG,"watch face data has been set from the host manager");
        watchFaceData = watchfacedata;
    }

    public static ArrayList<BitmapHolder> getWatchFaceData(String deviceID) {
        // Rebuilds when the cache is null or empty. Once filled, deviceID is ignored, so another
        // watch gets the cached list until setWatchFaceData replaces it. A failed build leaves
        // null, and the next call tries again.
        if (watchFaceData == null || watchFaceData.isEmpty()) {
            android.util.Log.d(TAG, "watch face data is null so fetching it again. deviceId: " + deviceID);
            watchFaceData = createWatchFaceDataList(deviceID,-1);
            setWatchFaceData(watchFaceData);
        }
        return watchFaceData;
    }

    /**
     * This method checks whether the context snapshot reports a foreign country
     *
     * @param context
     * @param eventID
     * @return
     */
    public static boolean isForeignSnapShotLatest(Context context, int eventID){
        RSLog.d(TAG, "queryRuneStoneProvider: ");
        Cursor cursor = null;
        boolean result = false;
        try {
            // Only event id 45 runs the query; any other id returns false without reading the
            // provider.
            if (eventID == 45) {
                cursor = context.getContentResolver().query(
                        TpoContextContract.TpoContextEvent.snapshotUri, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {

                        String eventName = cursor.getString(cursor.getColumnIndex("tpo_context"));
                        long time = cursor.getInt(cursor.getColumnIndex("time"));
                        RSLog.d(TAG, "queryRuneStoneProvider: " + eventName + " " + time);
                        // The first "FOREIGN_COUNTRY" row ends the scan; the cursor is closed in
                        // every case.
                        if ("FOREIGN_COUNTRY".equals(eventName)) {
                            result = true;
                            break;
                        }

                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    public static boolean isRoamingForWatchFace = false; // to decide whether the watch face set should be performed or not ?

    /**
     * Public flag set by callers.
     */
    public static void setIsRoamingForWatchFace(boolean isforeignCountry) {
        isRoamingForWatchFace = isforeignCountry;
    }

    /**
     * this will return the quicksettings_data folder path for saving the quick settings data related file
     * @param context
     * @return will return the path as a String
     */
    public static String getQuickSettingsDataFolderPath(Context context){
        // Builds "<files dir>/<model>/<device id>/quicksettings_data/" under device-protected
        // storage when getEncryptionContext selects it. A failed lookup leaves the segments as
        // "null". context must not be null, since the path is built from it outside the try.
        String currentDeviceID = null;
        String modelNumber = null;
        try {
            if (context != null) {
                currentDeviceID = getCurrentDeviceID(context);
                modelNumber = HostManagerInterface.getInstance().getInfo(2, currentDeviceID);
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return getEncryptionContext(context).getFilesDir() + File.separator + modelNumber + File.separator + currentDeviceID + File.separator + QUICKSETTINGS_DATA_FOLDER + File.separator;
    }

    /**
     * this function checks if shealth version is greater or equal than the HR PopUp version
     * @return true if the S Health version code is at least SHEALTH_VERSION_FOR_HR_POPUP
     */

    public static boolean isShealthVersionForHRPopUp(){
        // The health app version code is compared as a float against SHEALTH_VERSION_FOR_HR_POPUP,
        // inclusive.
        float  version = CardUtils.getSHealthVersionCode(HostManagerApplication.getAppContext());
        android.util.Log.d(TAG,"isShealthVersionForHRPopUp version: "+version);
        return version >= SHEALTH_VERSION_FOR_HR_POPUP;
    }

    /**
     * Minimum version code for the HR popup.
     */
    public static int SHEALTH_VERSION_FOR_HR_POPUP = 6070000;

    /**
     * this function checks if an hr watch face is selected or an hr widget is added
     */

    public static boolean isHRWatchFaceOrWidget(String deviceId){
        // Both checks always run, the widget lookup included, before their results are combined.
        boolean isHRWatchFace = ClockUtils.isHrWatchfaceSelected(HostManagerApplication.getAppContext());
        boolean isHRWidget = isHRWidgetAdded(deviceId);
        return isHRWatchFace || isHRWidget;
    }

    public static boolean needToShowTheHRPopUp(String deviceId){

        /*
        * only for Moden Lite devices:
        * if the popup was not shown after the software update and the installed binary
        * doesn't pass the version check, mark it as shown and show it when
        * the S Health version fits and an hr watch face or widget is in use
        * */

        boolean isModenLite = getDeviceTypeIntFromBtName(HostManagerApplication.getAppContext()) == 375;
        Log.d(TAG, "needToShowTheHRPopUp deviceId: "+deviceId + " isModenLiteDevice: "+isModenLite);
        boolean isHRPopUpEligible = false;
        if (!isModenLite) { // no need to proceed ahead so return
            return false;
        }
        int hrPopUpShownValue = getHRPopUpPreference(deviceId);
        // Only state HR_POP_UP_NOT_SHOWN_AFTER_RALSANEX is acted on. The default 0 and the shown
        // state 2 both return false without any further check.
        if (HR_POP_UP_NOT_SHOWN_AFTER_RALSANEX == hrPopUpShownValue) {
            String installedVersion = HostManagerInterface.getInstance().getInfo(1, deviceId);
            Log.d(TAG, "needToShowTheHRPopUp installed version: " + installedVersion + " device id: "+ deviceId);
            // The preference moves to shown before the health app and watch face checks run, so
            // the popup chance is used up even when those checks fail.
            boolean isVersionEligible = isHRPopUPFirmwareVersionEligible(deviceId, installedVersion);
            if (!isVersionEligible) {
                setHRPopUpPreference(deviceId, HR_POP_UP_SHOWN_AFTER_RALSANEX);
                isHRPopUpEligible = isShealthVersionForHRPopUp() && isHRWatchFaceOrWidget(deviceId);
            } else {
                Log.d(TAG, "Recently installed version of the Binary does not match for the HR popup");
            }
        }
        return isHRPopUpEligible;
    }

    /**
     * "AA:BB" gives "_AA_BB". null gives null, so a caller concatenating it gets the text "null",
     * for example "hr_popup_prefnull".
     */
    public static String toPreferenceSuffix(String value) {
        if(value == null) {
            Log.d(TAG, "toPreferenceSuffix() btAddress == null");
            return null;
        }

        String convertedValue = "_" + value.replace(":", "_");
        Log.d(TAG, "toPreferenceSuffix() :" + convertedValue);
        return convertedValue;
    }


    /**
     * this method sets the hr pop up value in the shared preference
     * @param deviceID device id
     * @param value value to  be inserted
     */

    public static void setHRPopUpPreference(String deviceID, int value) {
        // commit() writes synchronously, so getHRPopUpPreference sees the value at once.
        String prefName = HR_POP_UP_SHARED_PREF + toPreferenceSuffix(deviceID);
        Log.d(TAG,"setHRPopUpPreference deviceID: "+ deviceID+ " prefName: "+prefName+ " value: "+value);
        HostManagerApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(HR_POP_UP_SHOWN, value).commit();
    }

    /**
     * used to read the hr popup state from the preference
     * @param deviceID device id
     * @return value on the preference
     */
    public static int getHRPopUpPreference(String deviceID) {
        // A watch with no stored state reads 0, HR_POP_UP_DEFAULT.
        String prefName = HR_POP_UP_SHARED_PREF + toPreferenceSuffix(deviceID);
        int result = HostManagerApplication.getAppContext()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(HR_POP_UP_SHOWN, 0);
        Log.d(TAG,"getHRPopUpPreference deviceID: "+ deviceID+ " prefName: "+prefName+ " result: "+result);
        return result;
    }


    /**
     * This method is used to find whether HR Widget is added or not
     * @param deviceId
     * @return
     */
    public static boolean isHRWidgetAdded(String deviceId) {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        // Widget ids must be numeric, or Integer.parseInt throws NumberFormatException. A null
        // order list gives false.
        ArrayList<WidgetOrderList> widgetOrderList = hostManagerInterface.getMyWidgetOrder(deviceId);
        if (widgetOrderList != null) {
            for (int i = 0; i < widgetOrderList.size(); i++) {
                String widgetID = widgetOrderList.get(i).getWidgetID();
                int widgetId = Integer.parseInt(widgetID);
                if (widgetId == 25) { // heart rate widget
                    Log.d(TAG, "isHRWidgetAdded :: HR Widget is added");
                    return true;
                }
            }
            Log.d(TAG, "isHRWidgetAdded :: HR Widget is not added");
        } else {
            Log.d(TAG, "isHRWidgetAdded widgetOrderList is null");
        }
        return false;
    }

    /**
     * this method checks the firmware version on device
     * @param deviceId deviceid
     * @param fwVersion firmware version on device
     * @return result of the isLatestSWVersion
     */
    public static boolean isHRPopUPFirmwareVersionEligible(String deviceId, String fwVersion) {
        // Forwards to the host manager's comparison against HR_VERSION_MODENLITE with its last
        // flag set to false.
        boolean result = HostManagerInterface.getInstance().isLatestSWVersion(deviceId, fwVersion, HR_VERSION_MODENLITE, false);
        Log.d(TAG, "installed version in device: " + fwVersion +" result: " + result);
        return result;
    }

    public static Context getEncryptionContext(Context context){
        // From API 24, phones with per-user file encryption get a device-protected storage
        // context. All other cases return the given context, and null stays null.
        Context encrycontext = context;
        if(encrycontext == null) {
            Log.d(TAG,"encryptionContext is null. so return");
            return null;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isFBEDevice(context)){
            Log.d(TAG,"call the createDeviceProtectedStorageContext");
            encrycontext = encrycontext.createDeviceProtectedStorageContext();
        } else {
            Log.d(TAG,"can't call the createDeviceProtectedStorageContext");
        }
        return encrycontext;
    }

    public static boolean isFBEDevice(Context context){
        // Only per-user encryption, as reported by DevicePolicyManager, counts as file-based
        // encryption.
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        int encryptionstatus = manager.getStorageEncryptionStatus();

        return DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER == encryptionstatus;
    }

    /**
     * this method marks in the host manager preference that the cards need a refresh after FOTA
     * @param context
     * @param deviceID
     */

    public static void setCardRefreshRequiredAfterFotaPref(Context context, String deviceID) {
        // Stores true under "isRequired" in the watch's "cardRefreshAfterFota" host manager
        // preference.
        HostManagerInterface.getInstance().setHMPreferenceBoolean(deviceID, "cardRefreshAfterFota", "isRequired", true);
    }

   /**
     * sets the requested orientation, except on Android O (API 26)
     * @param activity
     * @param requestedOrientation
     */

    public static void setRequestedOrientation(Activity activity, int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { // android o
            // orientation is not changed on android O
        } else {
            // The IllegalStateException the platform can throw here is logged instead of
            // propagated.
            try {
                activity.setRequestedOrientation(requestedOrientation);
            } catch (IllegalStateException illegalStateException) {
                Log.e(TAG, "error in setRequestedOrientation()", illegalStateException);
            }
        }
    }
    /**
     * to get the sharedpreffilename using deviceID
     * @param deviceID
     * @param prefFileName
     * @return
     */
    public static String getSharedPrefFileNameWithDeviceId(String deviceID , String prefFileName){
        Log.d(TAG,"getSharedPrefFileNameWithDeviceId()  deviceId : "+deviceID);
        String prefFile_forDeviceID = prefFileName;
        // Model "X-1", id "AA:BB" and file "prefs" give "X-1_AA:BB_prefs". Unlike
        // getModelSpecificPrefName, dashes and colons are kept. A null id or model returns
        // prefFileName unchanged.
        String model = HostManagerInterface.getInstance().getInfo(2,deviceID);
        if(deviceID!=null && model!=null) {
            prefFile_forDeviceID = model + "_" + deviceID + "_" + prefFileName;
        }
        Log.d(TAG,"getSharedPrefFileNameWithDeviceId() Preffilename : "+prefFile_forDeviceID);
        return prefFile_forDeviceID;
    }

    /**
     * This method is used to get the brightness feature from plugin
     * @param context
     * @param deviceID
     * @return
     */
    public static boolean getBrightnessValueFromPlugin(Context context, String deviceID){
        // Reads "isAvailable" from the watch-specific file named by
        // getSharedPrefFileNameWithDeviceId; a missing file or key gives false.
        String prefFileName = getSharedPrefFileNameWithDeviceId(deviceID, "brighnessFeature");
        SharedPreferences preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        boolean isBrightnessFeatureAvailable = preferences.getBoolean("isAvailable", false);
        android.util.Log.i(TAG, "isBrightnessFeatureAvailable plugin : " + isBrightnessFeatureAvailable);
        return isBrightnessFeatureAvailable;
    }

}
