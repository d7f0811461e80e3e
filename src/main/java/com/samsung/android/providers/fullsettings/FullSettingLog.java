/*
 * A static logging facade. It writes to the Android log under one fixed tag and, for most levels,
 * copies each line to LongLifeLogger under the SETTING category. Most methods mask
 * Bluetooth-address-like prefixes in the message first. Build checks decide extra output: eng
 * builds enable the NO_DUMP and d2 paths, ship builds hide data in p, and a debuggable property
 * chooses the message in privateInfo.
 */
package com.samsung.android.providers.fullsettings;

import android.os.Build;
import android.util.Log;

import app.provider2.ConfigProvider;

import java.util.regex.Pattern;

import util.provider.ServiceLocator;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public class FullSettingLog {
    /**
     * Read once at class load. It is true only when the returned value is 1.
     */
    private static final boolean DEBUG = ServiceLocator.getImpl().getInt("ro.debuggable", 0) == 1;
    
    public static final boolean FILE_WRITE = true;

    /**
     * "Moden" contains no "Gear", so the replace changes nothing and the tag is
     * "SAFullSettingModen".
     */
    private static final String TAG = "SA" + "Full" + "Setting" + "Moden".replace("Gear", "");

    private static final boolean IS_SHIP_BIN = isShipBuild();

    /**
     * Matches four hex pairs, each followed by ':' or '-'. So "AA:BB:CC:DD:EE:FF" becomes
     * "##:##:##:##:EE:FF", and a hyphenated address also ends up with colons in the masked part.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * If the build check throws NoSuchMethodError, it is logged and the result is false.
     */
    public static boolean DEBUGGABLE() {
        boolean bRet = false;

        try {
            bRet = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return bRet;
    }

    public static void FUNC_BEGIN(String clsName, String methName) {
        Log.d(TAG, clsName + "." + methName + "() beginning ----->");
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + methName + "() beginning ----->");
    }

    /**
     * The NO_DUMP variants log only on eng builds and never copy to LongLifeLogger.
     */
    public static void FUNC_BEGIN_NO_DUMP(String clsName, String methName) {
        if(DEBUGGABLE())
            Log.d(TAG, clsName + "." + methName + "() beginning ----->");
    }

    public static void FUNC_END(String clsName, String methName) {
        Log.d(TAG, clsName + "." + methName + "() end <-----");
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + methName + "() end <-----");
    }

    public static void FUNC_END_NO_DUMP(String clsName, String methName) {
        if(DEBUGGABLE())
            Log.d(TAG, clsName + "." + methName + "() end <-----");
    }

    /**
     * Same behaviour as d and m: masked, logged, and copied.
     */
    public static void c(String clsName, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.d(TAG, clsName + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }

    public static void d(String clsName, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.d(TAG, clsName + "." + msg);
        

        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
        
    }

    /**
     * The throwable goes only to Log. The LongLifeLogger copy carries the message alone.
     */
    public static void d(String clsName, String msg, Throwable tr) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.d(TAG, clsName + "." + msg, tr);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }

    /**
     * Always logs, but copies to LongLifeLogger only on eng builds.
     */
    public static void d2(String clsName, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.d(TAG, clsName + "." + msg);
        if (isEngBuild()) {
            LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
        }
    }

    public static void e(String clsName, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        // Takes a fixed depth in the current stack and adds its file, method and line to the log
        // line. The LongLifeLogger copy leaves these out.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String methodName = ste.getMethodName();
        Log.e(TAG, clsName + ".[e]" + "[" + ste.getFileName() + "]" + "[" + methodName + "]" + "[" + ste.getLineNumber() + "] " + msg);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }

    public static void e(String clsName, String msg, Throwable tr) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.e(TAG, clsName + "." + msg, tr);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }

    public static void i(String clsName, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.i(TAG, clsName + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }

    public static void i(String clsName, String msg, Throwable tr) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.i(TAG, clsName + "." + msg, tr);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Errors while querying are treated as a ship build. Otherwise only a flag of exactly 1 counts
     * as ship.
     */
    private static boolean isShipBuild() {
        boolean bRet = false;
        int buildFlag = 0;
        try {
            buildFlag = ConfigProvider.getInstance().isProductShip();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return true;
        }

        if (buildFlag == 1) {
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    public static void m(String clsName, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.d(TAG, clsName + "." + msg);

        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);

    }

    /**
     * The address mask is not applied here. On ship builds data is dropped and " is privacy" is
     * logged instead. Otherwise msg and data are both logged.
     */
    public static void p(String clsName, String msg, String data) {
        if (IS_SHIP_BIN) {

            Log.d(TAG, clsName + "." + msg + " is privacy");

            LongLifeLogger.info(LongLifeLogger.Category.SETTING, "[" + clsName + "]" + msg + " is privacy");

        } else {

            Log.d(TAG, clsName + ". NonShipLog -" + msg + " " + data);

            LongLifeLogger.info(LongLifeLogger.Category.SETTING, "[" + clsName + "]" + " NonShipLog - " + msg + " " + data);

        }
    }

    /**
     * DEBUG picks msg or checkingMsg. Either one goes through i, so it is masked and copied.
     */
    public static void privateInfo(String tag, String msg, String checkingMsg){
        if(DEBUG) {
            i(tag, msg);
        } else {
            i(tag, checkingMsg);
        }
    }

    /**
     * Verbose lines go only to the Android log and are not copied to LongLifeLogger.
     */
    public static void v(String clsName, String msg) {
        Log.v(TAG, clsName + "." + msg);
    }

    public static void v(String clsName, String msg, Throwable tr){
        Log.v(TAG, clsName + "." + msg, tr);
    }

    /**
     * Warnings are masked and copied the same way as d.
     */
    public static void w(String clsName, String msg) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.w(TAG, clsName + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }

    public static void w(String clsName, String msg, Throwable tr) {
        if (msg != null) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        Log.w(TAG, clsName + "." + msg, tr);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, clsName + "." + msg);
    }
}
