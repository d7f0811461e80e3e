/*
 * Masks part of any Bluetooth-style address in a message, prefixes the tag, and passes the result
 * to the enum sink held in sLogger. ANDROID_LOGGER writes each message to the platform log at the
 * matching level and to LongLifeLogger under RALSANEX, while DISABLE_LOGGER drops everything.
 * Throwables are logged with their whole cause chain, one entry per link.
 */
package com.samsung.android.hostmanager.ralsanex.logs;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Static logging facade for the RALSANEX code. Every level method adds the "RALSANEX - " tag prefix and
 * sends the message through sLogger. The class cannot be instantiated.
 */
public class OTALOG {
    public static final String prefix = "RALSANEX - ";
    /**
     * Only ANDROID_LOGGER is assigned, and nothing in this class reassigns the field, so every
     * call reaches the platform log.
     */
    private static Logger sLogger = Logger.ANDROID_LOGGER;
    /**
     * isSamsungLogSupported overwrites this on each call, and callers get the same value from its
     * return.
     */
    private static boolean mIsSamsungLogSupported = false;
    /**
     * Matches four pairs of hex digits, each followed by ':' or '-'. So "AA:BB:CC:DD:EE:FF"
     * becomes "##:##:##:##:EE:FF", and "AA-BB-CC-DD-EE-FF" becomes "##:##:##:##:EE-FF", because
     * the replacement always uses colons.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
    private static final String LOG_DELIMITER = "-----<<<<<";

    private OTALOG() {
    }

    public static void d(String tag, String msg) {
        // TextUtils.isEmpty is true for null as well as "", so null or empty messages skip the
        // regex and pass through unchanged.
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.printDebug(prefix + tag, msg);
    }
    public static void debug(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.printDebug(prefix + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.printInfo(prefix + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.printWarning(prefix + tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.printError(prefix + tag, msg);
    }
    public static void v(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.printVerbose(prefix + tag, msg);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        // The message is the delimiter plus the canonical class name, which is null for anonymous
        // and local classes, giving "-----<<<<<null".
        logThrowable(tag, LOG_DELIMITER + throwable.getClass().getCanonicalName(), throwable);
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        // Unlike the level methods, this path neither masks addresses nor adds the prefix.
        sLogger.printErrorWithThrowable(tag, message, throwable);
        // Recursing through the two-argument overload walks the chain. If A was caused by B, A is
        // logged with the given message, then a "Was caused by" line, then B under its class name,
        // stopping at the first throwable with no cause.
        Throwable tempThrowable = throwable.getCause();
        if(tempThrowable != null) {
            sLogger.printError(tag, LOG_DELIMITER + "Was caused by");
            logThrowable(tag, tempThrowable);
        }  		
    }
    
    /**
     * Runs isSamsungLogSupported, which probes for the class by name and stores the result.
     */
    public static boolean isSecLogSupported() {
        return isSamsungLogSupported();
    }
    private static boolean isSamsungLogSupported() {
        try {
            // Loading by name only tests whether the class is present. A ClassNotFoundException
            // makes the method return false.
            Class.forName("android.util.secutil.Log");
        } catch (ClassNotFoundException e) {
            mIsSamsungLogSupported = false;
            return mIsSamsungLogSupported;
        }
        mIsSamsungLogSupported = true;
        return mIsSamsungLogSupported;
    }
    /**
     * Each constant overrides all six abstract methods, so choosing a constant changes the output
     * for every level at once.
     */
    private enum Logger {
		ANDROID_LOGGER {
			@Override
			void printVerbose(String tag, String message) {
				Log.v(tag, message);
				// Every level is recorded through LongLifeLogger.info, with tag and message joined
				// by a dot, e.g. "RALSANEX - Foo.started".
				LongLifeLogger.info(LongLifeLogger.Category.RALSANEX, tag + "." + message);
			}
			@Override
			void printDebug(String tag, String message) {
				Log.d(tag, message);
				LongLifeLogger.info(LongLifeLogger.Category.RALSANEX, tag + "." + message);
			}
			@Override
			void printInfo(String tag, String message) {
				Log.i(tag, message);
				LongLifeLogger.info(LongLifeLogger.Category.RALSANEX, tag + "." + message);
			}
			@Override
			void printWarning(String tag, String message) {
				Log.w(tag, message);
				LongLifeLogger.info(LongLifeLogger.Category.RALSANEX, tag + "." + message);
			}
			@Override
			void printError(String tag, String message) {
				Log.e(tag, message);
				LongLifeLogger.info(LongLifeLogger.Category.RALSANEX, tag + "." + message);
			}
			@Override
			void printErrorWithThrowable(String tag, String message, Throwable throwable) {
				Log.e(tag, message, throwable);
				// The throwable goes only to the platform log, and LongLifeLogger receives just
				// the message text.
				LongLifeLogger.info(LongLifeLogger.Category.RALSANEX, tag + "." + message);
			}
		},
		DISABLE_LOGGER {
			@Override
			void printVerbose(String tag, String message) {
			}
			@Override
			void printDebug(String tag, String message) {
			}
			@Override
			void printInfo(String tag, String message) {
			}
			@Override
			void printWarning(String tag, String message) {
			}
			@Override
			void printError(String tag, String message) {
			}
			@Override
			void printErrorWithThrowable(String tag, String message, Throwable throwable) {
			}
		};
		
		abstract void printVerbose(String tag, String message);
		abstract void printDebug(String tag, String message);
		abstract void printInfo(String tag, String message);
		abstract void printWarning(String tag, String message);
		abstract void printError(String tag, String message);
		abstract void printErrorWithThrowable(String tag, String message, Throwable throwable);
	}
    private static boolean isEnableLog() {
        // True only when a file with this exact name exists directly in the external storage root,
        // checked afresh on every call.
        File f = new File(Environment.getExternalStorageDirectory(), "._debug_log_ged_");
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
