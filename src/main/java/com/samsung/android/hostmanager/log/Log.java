/*
 * Sends messages to Android logcat and, except at verbose level, to LongLifeLogger's HM category,
 * masking Bluetooth-address-like text first. The level methods share one order: check DEV_MODE,
 * mask a non-empty message, write to logcat, write the long-life entry, and catch any exception so
 * logging never throws to its caller. setVersion must run first for a version to appear in e() and
 * in the catch-style w() lines. copyToSdcard and dumpLog pass straight to MLogger.
 */
package com.samsung.android.hostmanager.log;

import com.samsung.android.hostmanager.dirRequest.MLogger;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Logging utils
 *
 *
 */
public final class Log {
    public static final boolean FILE_WRITE = true;

    /* Logs are printed only while DEV_MODE is true */
    private static boolean DEV_MODE = true;

    /* Definition static TAG */
    private static final String MAIN_TAG = "HostManager";

    /* for catch handling error log */
    private static final String CATCH_TAG = "* catched :: * ";

    /**
     * Stays empty until setVersion runs. setVersion("2.1") stores "v2.1", which e() places
     * directly before the class name with no separator, giving long-life entries like
     * "HostManager-v2.1Foo.text".
     */
    private static String mVersion = "";

    /**
     * Matches four hex pairs, each followed by ':' or '-'. So "AA-BB-CC-DD-EE-FF" becomes
     * "##:##:##:##:EE-FF": the first four octets are masked and the last two are kept.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    public static void setVersion(String version) {
        mVersion = "v" + version;
    }

    /**
     * Static log
     */
    public static void e(String className, String msg) {
        // Only this level adds MAIN_TAG and the version to the long-life entry. The catch swallows
        // any failure from masking or from either logger.
        try {
            if (DEV_MODE) {
                // TextUtils.isEmpty covers null as well as "", so a null message skips masking
                // instead of reaching the matcher.
                if(!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }

                android.util.Log.e(className, msg);
                LongLifeLogger.info(LongLifeLogger.Category.HM, MAIN_TAG + "-"+ mVersion +className + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs like e(String, String) with the throwable's message appended.
     */
    public static void e(String className, String msg, Throwable tr) {
        // The throwable is joined by string concatenation, so its toString() text is used and a
        // null tr appears as "null".
        e(className, msg + " : " + tr);
    }

    /**
     * Verbose output goes only to logcat, never to LongLifeLogger.
     */
    public static void v(String className, String msg) {
        try {
            if (DEV_MODE) {
                if(!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }

                android.util.Log.v(className, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logcat uses the caller's tag, while the long-life entry is className + "." + msg without the
     * version prefix that e() adds.
     */
    public static void d(String className, String msg) {
        try {
            if (DEV_MODE) {
                if(!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }

                android.util.Log.d(className, msg);
                LongLifeLogger.info(LongLifeLogger.Category.HM, className + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String className, String msg) {
        try {
            if (DEV_MODE) {
                if(!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }

                android.util.Log.i(className, msg);
                LongLifeLogger.info(LongLifeLogger.Category.HM, className + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(String className, String msg) {
        try {
            if (DEV_MODE) {
                if(!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }

                android.util.Log.w(className, msg);
                LongLifeLogger.info(LongLifeLogger.Category.HM, className + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logcat gets MAIN_TAG as its tag, with the class name moved into the text and ex.getMessage()
     * appended. A null ex throws inside the try, so neither logger records anything. The long-life
     * entry leaves out the exception message.
     */
    public static void w(String className, String msg, Exception ex) {
        try {
            if (DEV_MODE) {
                if(!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }

                android.util.Log.w(MAIN_TAG, mVersion + CATCH_TAG + className + "." + msg + ":" + ex.getMessage());
                LongLifeLogger.info(LongLifeLogger.Category.HM, className + "." + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the Exception overload; the catch variable is e1 because the parameter
     * already uses the name e.
     */
    public static void w(String className, String msg, Error e) {
        try {
            if (DEV_MODE) {
                if(!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }

                android.util.Log.w(MAIN_TAG, mVersion + CATCH_TAG + className + "." + msg + ":" + e.getMessage());
                LongLifeLogger.info(LongLifeLogger.Category.HM, className + "." + msg);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void copyToSdcard() {
        MLogger.copyToSdcard();
    }

    public static void dumpLog() {
        MLogger.dumpLog();
    }

    /**
     * Useful log
     */
    public static void FUNC_BEGIN(String className, String funcName) {
        // Routes through d() with MAIN_TAG, so FUNC_BEGIN("Foo", "bar") logs "Foo.bar() beginning
        // ----->" under tag HostManager and "HostManager.Foo.bar() beginning ----->" to the
        // long-life log.
        if (DEV_MODE) {
            d(MAIN_TAG, className + "." + funcName + "() beginning ----->");
        }
    }

    public static void FUNC_END(String className, String funcName) {
        if (DEV_MODE) {
            d(MAIN_TAG, className + "." + funcName + "() end <-----");
        }
    }
}
