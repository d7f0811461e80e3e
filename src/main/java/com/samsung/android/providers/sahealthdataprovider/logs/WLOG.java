/*
 * Sends the provider's log calls through the strategy held in sLogger. ANDROID_LOGGER masks
 * Bluetooth-style addresses, writes to logcat under a prefixed tag and mirrors each entry to
 * LongLifeLogger, while DISABLE_LOGGER drops every call. The static entry points only delegate to
 * that strategy, so swapping sLogger changes all output at once. After enableLoggingFile(true), dw
 * and both e methods also append to a text file on external storage, and write moves that file
 * aside once it passes about 1 MB. A reflection probe that runs at class load records whether a
 * platform log class is present.
 */
package com.samsung.android.providers.sahealthdataprovider.logs;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public class WLOG {
    /**
     * ANDROID_LOGGER adds prefix to every tag, so WLOG's own messages show in logcat as
     * "SHealth_Provider - SHealth_Provider - WLOG".
     */
    private static final String TAG = ("SHealth_Provider - " + WLOG.class.getSimpleName());
    private static final String prefix = "SHealth_Provider - ";
    // Caches the probe result, which runs once when the class loads. isSecLogSupported returns
    // this cache.
    private static boolean mIsSamsungLogSupported = isSamsungLogSupported();
    /**
     * Every public method reads this strategy. It starts as ANDROID_LOGGER, and setLogger replaces
     * it only while it is null.
     */
    private static Logger sLogger = Logger.ANDROID_LOGGER;
    // Masks the first four octets of Bluetooth addresses in log messages
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
	private static final String LOG_NAME = "healthProvider";
	private static final String SAVE_LOG_FOLDER = "/log/GearLog/";
	private static final String LOG_DELIMITER = "-----<<<<<";
	
    /**
     * Only enableLoggingFile sets this. While it is true, dw and both e overloads also call write.
     */
    private static boolean loggingToFile = false;

    /**
     * Each level is a method on each constant, so switching the constant switches every level
     * together.
     */
    private enum Logger {
    	
        ANDROID_LOGGER {
            @Override
            void d(String TAG, String message) {
                try {
                    // A run of four hex byte pairs is masked, so "AA:BB:CC:DD:EE:FF" is logged as
                    // "##:##:##:##:EE:FF". Dash separators are rewritten as colons too.
                    String address = WLOG.btAddressPattern.matcher(message).replaceAll("##:##:##:##:");
                    Log.i(WLOG.prefix + TAG, address);
                    // The long-life copy joins the tag and text with a dot and always uses info
                    // level, so the original level is lost there.
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, TAG + "." + address);
                } catch (OutOfMemoryError e) {
                    Log.e(WLOG.TAG, "out of memory in d");
                }
            }

            @Override
            void dw(String TAG, String message) {
                try {
                    String address = WLOG.btAddressPattern.matcher(message).replaceAll("##:##:##:##:");
                    // On non-eng builds dw skips logcat, but the entry still goes to
                    // LongLifeLogger on the next line.
                    if ("eng".equals(Build.TYPE)) {
                        Log.i(WLOG.prefix + TAG, address);
                    }
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, TAG + "." + address);
                } catch (OutOfMemoryError e) {
                    Log.e(WLOG.TAG, "out of memory in dw");
                }
            }

            @Override
            void w(String TAG, String message) {
                try {
                    String address = WLOG.btAddressPattern.matcher(message).replaceAll("##:##:##:##:");
                    Log.w(WLOG.prefix + TAG, address);
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, TAG + "." + address);
                } catch (OutOfMemoryError e) {
                    Log.e(WLOG.TAG, "out of memory in w");
                }
            }

            @Override
            void e(String TAG, String message) {
                try {
                    String address = WLOG.btAddressPattern.matcher(message).replaceAll("##:##:##:##:");
                    Log.e(WLOG.prefix + TAG, address);
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, TAG + "." + address);
                } catch (OutOfMemoryError e) {
                    Log.e(WLOG.TAG, "out of memory in e");
                }
            }

            @Override
            void e(String TAG, String message, Throwable cause) {
                try {
                    String address = WLOG.btAddressPattern.matcher(message).replaceAll("##:##:##:##:");
                    // The throwable reaches logcat only, because the long-life copy holds just the
                    // masked message.
                    Log.e(WLOG.prefix + TAG, address, cause);
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, TAG + "." + address);
                } catch (OutOfMemoryError e) {
                    Log.e(WLOG.TAG, "out of memory in e");
                }
            }

            @Override
            void i(String TAG, String message) {
                try {
                    String address = WLOG.btAddressPattern.matcher(message).replaceAll("##:##:##:##:");
                    Log.i(WLOG.prefix + TAG, address);
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, TAG + "." + address);
                } catch (OutOfMemoryError e) {
                    Log.e(WLOG.TAG, "out of memory in i");
                }
            }

            @Override
            void v(String TAG, String message) {
                try {
                    String address = WLOG.btAddressPattern.matcher(message).replaceAll("##:##:##:##:");
                    // Verbose entries are emitted at info level, just like d.
                    Log.i(WLOG.prefix + TAG, address);
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, TAG + "." + address);
                } catch (OutOfMemoryError e) {
                    Log.e(WLOG.TAG, "out of memory in v");
                }
            }
        },
        /**
         * Discards every call: nothing is masked, printed or mirrored.
         */
        DISABLE_LOGGER {
            @Override
            void d(String TAG, String message) {
            }

            @Override
            void dw(String TAG, String message) {
            }

            @Override
            void w(String TAG, String message) {
            }

            @Override
            void e(String TAG, String message) {
            }

            @Override
            void e(String TAG, String message, Throwable cause) {
            }

            @Override
            void i(String TAG, String message) {
            }

            @Override
            void v(String TAG, String message) {
            }
        };

        abstract void d(String tag, String message);

        abstract void dw(String tag, String message);

        abstract void e(String tag, String message);

        abstract void e(String tag, String message, Throwable cause);

        abstract void i(String tag, String message);

        abstract void v(String tag, String message);

        abstract void w(String tag, String message);
    }

    /**
     * Same as d. Neither of them writes to the log file.
     */
    public static void debug(String appId, String message) {
        sLogger.d(appId, message);
    }

    public static void d(String appId, String message) {
        sLogger.d(appId, message);
    }

    public static void dw(String appId, String message) {
        sLogger.dw(appId, message);
        if (loggingToFile) {
            write(appId, message);
        }
    }

    public static void i(String appId, String message) {
        sLogger.i(appId, message);
    }

    public static void w(String appId, String message) {
        sLogger.w(appId, message);
    }

    public static void e(String appId, String message) {
        sLogger.e(appId, message);
        if (loggingToFile) {
            write(appId, message);
        }
    }

    /**
     * The whole stack trace is rendered into one string so that it passes through masking and,
     * when enabled, into the file as a single entry.
     */
    public static void e(String appId, Exception e) {
    	StringWriter stackTrace = new StringWriter();
		e.printStackTrace(new PrintWriter(stackTrace));
        sLogger.e(appId, stackTrace.toString());
        if (loggingToFile) {
            write(appId, stackTrace.toString());
        }
    }

    /**
     * The probe looks the class up by name. A ClassNotFoundException means it is absent, and any
     * other failure propagates.
     */
    private static boolean isSamsungLogSupported() {
        boolean supported = false;
        try {
            Class.forName("android.util.secutil.Log");
            supported = true;
        } catch (ClassNotFoundException e) {
        }
        return supported;
    }

    public static boolean isSecLogSupported() {
        return mIsSamsungLogSupported;
    }

    // Logging is enabled when this marker file exists on external storage
    private static boolean isEnableLog() {
        return new File(Environment.getExternalStorageDirectory(), "._debug_log_ged_").exists();
    }

    /**
     * This picks a strategy only when none is set: ANDROID_LOGGER if the marker file exists,
     * otherwise DISABLE_LOGGER.
     */
    private static void setLogger() {
        if (sLogger == null) {
            if (isEnableLog()) {
                sLogger = Logger.ANDROID_LOGGER;
                // The d call runs through the logger that was just chosen, so under DISABLE_LOGGER
                // the "false" message below is dropped.
                d(TAG, "isEnableLog() is true");
            } else {
                sLogger = Logger.DISABLE_LOGGER;
                d(TAG, "isEnableLog() is false");
            }
        }
    }

    private WLOG() {
    }

    /**
     * This walks the cause chain recursively. For a RuntimeException wrapping an IOException it
     * logs the message with the RuntimeException, then "-----<<<<<Was caused by", then
     * "-----<<<<<java.io.IOException" with the IOException, and stops because that exception has
     * no cause. None of these entries go to the file.
     */
    public static void logThrowable(String tag, String message, Throwable throwable) {
        sLogger.e(tag, message, throwable);
        Throwable cause = throwable.getCause();
        if (cause != null) {
            sLogger.e(tag, "-----<<<<<Was caused by");
            logThrowable(tag, cause);
        }
    }

    public static void logThrowable(String tag, Throwable throwable) {
        // getCanonicalName returns null for anonymous or local classes, and such a label then
        // reads "-----<<<<<null".
        logThrowable(tag, "-----<<<<<" + throwable.getClass().getCanonicalName(), throwable);
    }
    
    /**
     * This affects only dw and the e overloads. The d, i, w and logThrowable calls never write to
     * the file.
     */
    public static void enableLoggingFile(boolean isEnable){
		loggingToFile = isEnable;
		d(TAG, "enableLoggingFile : " + loggingToFile);
    }
    
	/**
	 * This appends one timestamped line to healthProvider_LogTemp.txt under external storage. It
	 * then moves that file to a timestamped name once it has grown too large, and the next write
	 * starts a new temp file.
	 */
	private static void write(String appId, String message){
		long time = System.currentTimeMillis();
		Date mDate = new Date(time);
		// The timestamp uses the device's default time zone, for example "2024/01/05 14:03 7
		// GMT+09:00". The seconds field is not zero-padded.
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");
		String timedate = simpleformat.format(mDate);

		SimpleDateFormat sdf_now = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
		sdf_now.setTimeZone(TimeZone.getTimeZone("GMT"));

		String foldername = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
		File file = new File(foldername);
		// If mkdirs fails, only an error is logged. Opening the stream below then fails, and that
		// returns without writing.
		if (!file.exists()) {
			if (!file.mkdirs()) {
				sLogger.e(TAG, "failed to delete saved_image_file");
			}
		}
		String filename = foldername + LOG_NAME + "_" + "LogTemp.txt";
		FileOutputStream fos;
		try{
			// Append mode keeps earlier entries and creates the file if it is missing.
			fos = new FileOutputStream(filename, true);
		}catch(Exception e){
			e.printStackTrace();
			sLogger.e(TAG, "FileOutputStream fail");
			return;
		}

		// The entry is the timestamp, two spaces, the tag, two spaces and the message, followed by
		// the platform line separator, all encoded as UTF-8.
		String finalMsg = timedate + "  " + appId + "  " + message;
		
		try {
			fos.write(finalMsg.getBytes("UTF-8"));
			fos.write(System.getProperty("line.separator").getBytes("UTF-8"));
		}catch(Exception e){
			sLogger.e(TAG, "write fail");
			e.printStackTrace();
		}
		
		// The stream is closed before the size check, so the length read below includes this
		// entry.
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Rotate the temp log once it exceeds 1 MB
		File f1 = new File(filename);
		long fileSize = f1.length();
		long fileKByte = fileSize / 1024;
		// Integer division means rotation starts at 1025 KB. A file of 1,049,599 bytes gives 1024
		// and is kept, while one of 1,049,600 bytes gives 1025 and is moved.
		if(fileKByte > 1024){
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd_HHmmss");
			// The new name uses this write's own time to the second, such as
			// healthProvider_YYYYMMDD_HHMMSS.txt. A failed rename leaves the temp file in place,
			// and later writes keep appending to it.
			File file2 = new File(foldername + LOG_NAME + "_" + sdfNow.format(mDate) + ".txt");
			boolean success = f1.renameTo(file2);
			if (!success) {
				sLogger.e(TAG, "rename fail");
			}			
		}
    }
}
