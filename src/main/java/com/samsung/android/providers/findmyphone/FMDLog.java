/*
 * Static logging helpers that write every message to the Android log under one fixed tag, prefixed
 * with the caller's tag and a dot. Build flags shape the output. Eng builds enable the function
 * tracing in the NO_DUMP variants. A ship binary hides the second argument of p. The debuggable
 * flag picks which text privateInfo logs.
 */
package com.samsung.android.providers.findmyphone;

import android.os.Build;
import android.util.Log;

import app.provider2.ConfigProvider;

import util.provider.ServiceLocator;

public class FMDLog {

    private static final String TAG = "SAFindMyDevice";

    private static final boolean DEV_MODE = true;

    /**
     * Read once at class load; true only when the locator returns 1 for ro.debuggable, with 0
     * passed as the fallback.
     */
    private static final boolean DEBUG = ServiceLocator.getImpl().getInt("ro.debuggable", 0) == 1;

    /** Whether or not this is a ship binary. */
    private static final boolean IS_SHIP_BIN = isShipBuild();

    public static final boolean FILE_WRITE = true;

    public static void FUNC_BEGIN(String c, String f) {
        if (DEV_MODE) {
            Log.d(TAG, c + "." + f + "() beginning ----->");
        }
    }

    /**
     * True only when Build.TYPE is exactly "eng"; a NoSuchMethodError during the check is logged
     * at verbose level and yields false.
     */
    public static boolean DEBUGGABLE(){
        try{
            return isEngBuild();
        }catch(NoSuchMethodError e){
            Log.v(TAG, e.toString());
        }
        return false;
    }

    /**
     * FILE_WRITE is a true constant, so tracing here depends only on the eng-build check.
     */
    public static void FUNC_BEGIN_NO_DUMP(String c, String f) {
        if(FILE_WRITE && DEBUGGABLE())
            FMDLog.FUNC_BEGIN(c, f);
    }

    public static void FUNC_END(String c, String f) {
        if (DEV_MODE) {
            Log.d(TAG, c + "." + f + "() end <-----");
        }
    }

    public static void FUNC_END_NO_DUMP(String c, String f) {
        if(FILE_WRITE && DEBUGGABLE())
            FMDLog.FUNC_END(c, f);
    }

    /**
     * Example: c("BufferStream", "x") writes "BufferStream.x" at debug level under SAFindMyDevice;
     * d(tag, message) forwards here.
     */
    public static void c(String tag, String message) {
        if (DEV_MODE) {
            Log.d(TAG, tag + "." + message);
        }
    }

    public static void d(String tag, String message) {
        c(tag, message);
    }

    /**
     * Unlike d(tag, message), this overload and d2, e, i always log, whatever DEV_MODE is.
     */
    public static void d(String tag, String message, Throwable ex) {
        Log.d(TAG, tag + "." + message, ex);
    }

    public static void d2(String tag, String message) {
        Log.d(TAG, tag + "." + message);
    }

    public static void e(String tag, String message) {
        // The location comes from the fourth element of the current thread's stack trace, so a
        // line reads like tag.[e][File.java][method][line] message.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        StackTraceElement s = ste[3];

        String location = s.getFileName() + "][" + s.getMethodName() + "][" + s.getLineNumber();
        Log.e(TAG, tag + ".[e][" + location + "] " + message);
    }

    public static void e(String tag, String message, Throwable ex) {
        Log.e(TAG, tag + "." + message, ex);
    }

    public static void i(String tag, String message) {
        Log.i(TAG, tag + "." + message);
    }

    public static void i(String tag, String message, Throwable ex) {
        Log.i(TAG, tag + "." + message, ex);
    }

    private static boolean isEngBuild(){
        return Build.TYPE.equals("eng") ? true : false;
    }

    /**
     * Whether or not this is a ship binary. <br>
     * <b>Ship binary : true. otherwise false</b> <br>
     * Also true when the binary type cannot be read.
     */
    private static boolean isShipBuild() {
        try {
            return ConfigProvider.getInstance().isProductShip() == 1;
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return true;
    }

    public static void m(String tag, String message) {
        if (DEV_MODE) {
            Log.d(TAG, tag + "." + message);
        }
    }

    /**
     * Example: p("X", "id", "42") logs "X.id is privacy" on a ship binary and "X. NonShipLog -id
     * 42" otherwise, so nonPrivacy never appears on ship binaries.
     */
    public static void p(String tag, String privacy, String nonPrivacy) {
        String msg;
        if (IS_SHIP_BIN) {
            msg = tag + "." + privacy + " is privacy";
        } else {
            msg = tag + ". NonShipLog -" + privacy + " " + nonPrivacy;
        }

        if (DEV_MODE) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Picks privateMsg when DEBUG is set and nonPrivateMsg otherwise, then logs through i, so
     * DEV_MODE does not gate this output.
     */
    public static void privateInfo(String tag, String privateMsg, String nonPrivateMsg) {
        String msg;
        if (DEBUG) {
            msg = privateMsg;
        } else {
            msg = nonPrivateMsg;
        }
        i(tag, msg);
    }

    public static void v(String tag, String message) {
        if (DEV_MODE) {
            Log.v(TAG, tag + "." + message);
        }
    }

    public static void v(String tag, String message, Throwable ex) {
        if (DEV_MODE) {
            Log.v(TAG, tag + "." + message, ex);
        }
    }

    public static void w(String tag, String message) {
        if (DEV_MODE) {
            Log.w(TAG, tag + "." + message);
        }
    }

    public static void w(String tag, String message, Throwable ex) {
        if (DEV_MODE) {
            Log.w(TAG, tag + "." + message, ex);
        }
    }
}
