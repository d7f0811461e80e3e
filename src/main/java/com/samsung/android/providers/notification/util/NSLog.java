/*
 * Logging facade for the notification provider. Each method writes to logcat under the shared TAG,
 * with the message prefixed by className and a dot. Most methods also copy the line into the
 * LongLifeLogger NS_GO category, because FILE_WRITE is true. The d, v and NO_DUMP variants log
 * only on "eng" builds. p hides its private part on ship builds, which are detected once when the
 * class loads. setNSLogTag changes the tag for every later call from any class.
 */
package com.samsung.android.providers.notification.util;

import android.os.Build;
import android.util.Log;

import app.provider2.ConfigProvider;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public class NSLog {

    /**
     * Constant true, so every FILE_WRITE branch below runs.
     */
    public static final boolean FILE_WRITE = true;

    /**
     * Shared by all methods and replaced by setNSLogTag, so a tag change affects every caller's
     * later log lines.
     */
    private static String TAG = "NotiProvider-Moden";
    private static final String TAG_PREFIX = "NotiProvider-";
    /**
     * Computed once at class initialization; the ship decision in p never changes afterwards.
     */
    private static final boolean IS_SHIP_BIN = isShipBuild();

    /**
     * Constant true, so e(className, message) always logs.
     */
    private static final boolean DEV_MODE = true;

    /**
     * Returns true only when Build.TYPE is "eng". If the lookup throws NoSuchMethodError, it is
     * logged and the result stays false.
     */
    public static boolean DEBUGGABLE() {
        boolean isEngBuild = false;
        try {
            isEngBuild = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return isEngBuild;

    }

    public static void FUNC_BEGIN(String className, String function) {
        Log.i(TAG, className + "." + function + "() beginning ----->");
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO, className + "." + function + "() beginning ----->");
        }
    }

    /**
     * Unlike FUNC_BEGIN, this writes only to logcat and only on eng builds.
     */
    public static void FUNC_BEGIN_NO_DUMP(String className, String function) {
        if (DEBUGGABLE()) {
            Log.i(TAG, className + "." + function + "() beginning ----->");
        }
    }

    public static void FUNC_END(String className, String function) {
        Log.i(TAG, className + "." + function + "() end <-----");
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO, className + "." + function + "() end <-----");
        }
    }

    public static void FUNC_END_NO_DUMP(String className, String function) {
        if (DEBUGGABLE()) {
            Log.i(TAG, className + "." + function + "() end <-----");
        }
    }

    public static void c(String className, String message) {
        Log.i(TAG, className + "." + message);
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO,
                    className + "." + message);
        }
    }

    public static void e(String className, String message) {
        if (DEV_MODE) {
            // Index 3 is the caller of this method
            final StackTraceElement STACK_TRACE = Thread.currentThread().getStackTrace()[3];
            // The file, method and line of the calling frame go only into logcat; the
            // LongLifeLogger copy keeps just className and message, and is recorded at info level
            // even though this is an error log.
            String fileName = STACK_TRACE.getFileName();
            int lineNumber = STACK_TRACE.getLineNumber();
            String functionName = STACK_TRACE.getMethodName();
            Log.e(TAG, className
                    + ".[e][" + fileName + "][" + functionName + "][" + lineNumber + "] " + message);
            if (FILE_WRITE) {
                LongLifeLogger.info(LongLifeLogger.Category.NS_GO, className + "." + message);
            }
        }
    }

    /**
     * throwable must be non-null, because its toString is called for the LongLifeLogger copy.
     */
    public static void e(String className, String message, Throwable throwable) {
        Log.e(TAG, className + "." + message, throwable);
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO,
                    className + "." + message + " - " + throwable.toString());
        }
    }

    public static void d(String className, String message) {
        if (DEBUGGABLE()) {
            Log.d(TAG, className + "." + message);
        }
    }

    public static void v(String className, String message) {
        if (DEBUGGABLE()) {
            Log.v(TAG, className + "." + message);
        }
    }

    public static void i(String className, String message) {
        Log.i(TAG, className + "." + message);
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO,
                    className + "." + message);
        }
    }

    /**
     * Same logcat output as i, but the LongLifeLogger copy is written only on eng builds.
     */
    public static void i2(String className, String message) {
        Log.i(TAG, className + "." + message);
        if (isEngBuild()) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO, className + "." + message);
        }
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Returns true when ConfigProvider reports 1, or when the lookup throws. A value of 0, or any
     * other value, gives false. For example, buildType 1 gives true, 0 skips the assignment and
     * gives false, and 2 gives false.
     */
    private static boolean isShipBuild() {
        boolean shipBuild = false;
        int buildType = -1;
        try {
            buildType = ConfigProvider.getInstance().isProductShip();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
            shipBuild = true;
            return shipBuild;

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            shipBuild = true;
            return shipBuild;

        }

        if (0 != buildType) {
            shipBuild = (buildType == 1);
        }
        return shipBuild;

    }

    public static void m(String className, String message) {
        Log.i(TAG, className + "." + message);
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO,
                    className + "." + message);
        }
    }

    /**
     * On ship builds, privateMessage is dropped and " is privacy" is appended. For example, p("A",
     * "token", "xyz") logs "A.token is privacy". Other builds log both parts behind a NonShipLog
     * marker.
     */
    public static void p(String className, String message, String privateMessage) {
        if (IS_SHIP_BIN) {
            Log.i(TAG, className + "." + message + " is privacy");
            if (FILE_WRITE) {
                LongLifeLogger.info(LongLifeLogger.Category.NS_GO,
                        "[" + className + "]" + message + " is privacy");
            }
        } else {
            Log.i(TAG, className + ". NonShipLog -" + message + " " + privateMessage);
            if (FILE_WRITE) {
                LongLifeLogger.info(LongLifeLogger.Category.NS_GO,
                        "[" + className + "] NonShipLog - " + message + " " + privateMessage);
            }
        }
    }

    /**
     * Picks the full message only on eng builds and the privacy substitute otherwise. This check
     * uses DEBUGGABLE, not IS_SHIP_BIN as p does. The chosen text goes through i, so it also
     * reaches LongLifeLogger.
     */
    public static void privateInfo(String className, String message, String privacyMessage) {
        String modMessage = privacyMessage;

        if (DEBUGGABLE()) {
            modMessage = message;
        }

        i(className, modMessage);
    }

    /**
     * The prefix is always kept; for example, setNSLogTag("Moden") yields "NotiProvider-Moden",
     * the initial value.
     */
    public static void setNSLogTag(String tag) {
        TAG = TAG_PREFIX + tag;
    }

    public static void w(String className, String message) {
        Log.w(TAG, className + "." + message);
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO,
                    className + "." + message);
        }
    }

    /**
     * throwable must be non-null, because its toString is appended to the LongLifeLogger copy.
     */
    public static void w(String className, String message, Throwable throwable) {
        Log.w(TAG, className + "." + message, throwable);
        if (FILE_WRITE) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO, className + "." + message + " - "
                    + throwable.toString());
        }
    }
}
