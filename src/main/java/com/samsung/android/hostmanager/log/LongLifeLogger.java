/*
 * Keeps recent log lines in memory and writes them to files: each Category has its own ring buffer
 * of timestamped lines, and on request the buffer is appended to that category's file in the app's
 * internal files directory. info() adds a line, dump() appends the buffer to the file and empties
 * it, and copyToSdcard() copies that file to the GearLog folder on external storage.
 * generateLongLifeLog() runs dump, external copy and internal GearLog copy in that order on a
 * background thread. Each category's buffer and counters are guarded by that LoggerItem's own
 * monitor.
 */
package com.samsung.android.hostmanager.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.account3.DebugFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LongLifeLogger {
    public static final String TAG = "LongLifeLogger";
    private static final String mInternalDir = "/data/data/com.samsung.android.modenplugin/files/";
    private static final String mExportDir = "/log/GearLog/";

    private LongLifeLogger() {
    }

    /**
     * Holds one LoggerItem per category, filled once by the static block below; the public methods
     * look the item up here and do nothing if a category has no entry.
     */
    private static Map<Category, LoggerItem> loggerMap = new EnumMap<>(Category.class);

    static {
        // Each entry is (line capacity, file size limit); for example CM keeps 512 * 4 = 2048
        // lines and a 2 MB file, HM 6144 lines and 2 MB, and every other category 5120 lines and 5
        // MB.
        final int SIZETHRESHOLD = 1024 * 1024;

        loggerMap.put(Category.CM, new LoggerItem(Category.CM, 512 * 4, 2 * SIZETHRESHOLD));
        loggerMap.put(Category.HM, new LoggerItem(Category.HM, 512 * 12, 2 * SIZETHRESHOLD));
        loggerMap.put(Category.HEALTH, new LoggerItem(Category.HEALTH, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.CS, new LoggerItem(Category.CS, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.NS_HM, new LoggerItem(Category.NS_HM, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.RALSANEX, new LoggerItem(Category.RALSANEX, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.SETTING, new LoggerItem(Category.SETTING, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.RUNESTONE, new LoggerItem(Category.RUNESTONE, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.DIR, new LoggerItem(Category.DIR, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.BAND_ALARM, new LoggerItem(Category.BAND_ALARM, 512 * 10, 5 * SIZETHRESHOLD));
        loggerMap.put(Category.NS_GO, new LoggerItem(Category.NS_GO, 512 * 10, 5 * SIZETHRESHOLD));
    }

    public enum Category {
        CM, HM, HEALTH, CS, RALSANEX, NS_HM, SETTING, RUNESTONE, DIR,
        BAND_ALARM, NS_GO
    }

    /**
     * The newline is added here because records are written to the file byte for byte with no
     * separator of their own.
     */
    public static void info(Category category, String msg) {
        LoggerItem item = loggerMap.get(category);

        if (item == null) {
            return;
        }

        item.fillBuff(msg + "\n");
    }

    public static void copyToSdcard(Category category) {
        LoggerItem item = loggerMap.get(category);

        if (item == null) {
            return;
        }

        item.copyToSdcard();
    }

    /**
     * The end marker is buffered before the dump so that each dump's block in the file ends with a
     * line marking where it stopped.
     */
    public static void dump(Category category) {
        LoggerItem item = loggerMap.get(category);

        if (item == null) {
            return;
        }

        item.fillBuff(TAG + ".[END_TAG] dump() is done." + "\n");
        item.dumpLog();
    }

    public static void copyToSdcardAllCategories(Context context) {
        // On Samsung devices, copy only when shouldLogCopyToExternalStorage() allows it.
        if (DebugFlags.isSamsungDevice() && !shouldLogCopyToExternalStorage(context)) {
            return;
        }
        Category[] values = Category.values();

        for (Category category : values) {
            copyToSdcard(category);
        }
    }

    /**
     * Appends every category's buffer to its own file, one category at a time.
     */
    public static void dumpAllCategories() {
        Category[] values = Category.values();

        for (Category category : values) {
            dump(category);
        }
    }

    /**
     * Makes the file readable by everyone and writable only by its owner, and makes directories
     * searchable by everyone; a missing file is only logged.
     */
    @SuppressLint("SetWorldReadable")
    public static void setFilePermissions(File file) {
        if (!file.exists()) {
            Log.w(TAG, "setPermissions() : file not exist");
            return;
        }
        if (!file.setReadable(true, false)) {
            Log.w(TAG, "setPermissions() : setReadable FAIL");
        }
        // Write access is first removed for everyone and then given back to the owner alone; if
        // the first call fails, the second is skipped by the short-circuit.
        if (!file.setWritable(false, false) || !file.setWritable(true, true)) {
            Log.w(TAG, "setPermissions() : setWritable FAIL");
        }
        if (file.isDirectory() && !file.setExecutable(true, false)) {
            Log.w(TAG, "setPermissions() : setWritable FAIL");
        }
    }

    /**
     * Ring buffer and file for one category; every method that touches the buffer or counters is
     * synchronized on the item.
     */
    private static class LoggerItem {
        private int mMaxArrayLines = 0;
        private int mMaxFileSize = 0;
        /**
         * Index of the next slot to fill, from 0 up to mMaxArrayLines.
         */
        private int mbCounter = 0;
        /**
         * Set once the buffer has wrapped, meaning slots from mbCounter to the end hold lines
         * older than those at the start.
         */
        private boolean mbRingBuffStart = false;
        private String[] mMsgLog = null;
        private String mFileName = null;
        /**
         * Matches four pairs of hex digits, each followed by ':' or '-', as found at the start of
         * a six-pair address.
         */
        private Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

        private LoggerItem() {
        }

        public LoggerItem(Category category, int lineNum, int size) {
            mMaxArrayLines = lineNum;
            mMaxFileSize = size;
            mMsgLog = new String[mMaxArrayLines];
            // Gives a per-category name such as Moden_dumpState-CM.log, used both inside the
            // internal directory and in the export folder.
            mFileName = "Moden_dumpState-" + category.toString() + ".log";
        }

        /**
         * Prefixes the message with a month-day and millisecond time and a tab, then stores it in
         * the next slot, overwriting the oldest line once full.
         */
        public synchronized void fillBuff(String msg) {
            String record = null;
            long time = System.currentTimeMillis();
            Date timeformat = new Date(time);
            record = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(timeformat) + "\t" + msg;

            // With CM's 2048 slots, the 2049th line resets the counter and goes to slot 0, so the
            // buffer now wraps.
            if (mbCounter >= mMaxArrayLines) {
                mbRingBuffStart = true;
                mbCounter = 0; //reset the counter
            }

            mMsgLog[mbCounter] = record;
            mbCounter++;
        }

        /**
         * Returns false when nothing has been buffered since the last dump or the file cannot be
         * opened; otherwise it appends the lines oldest first and resets the buffer.
         */
        public synchronized boolean dumpLog() {
            int counter = 0;

            if (0 == (counter = mbCounter)) {
                return false; //exit
            }
            File file = createLogFile();
            RandomAccessFile randomFile = null;
            FileChannel fileChannel = null;
            try {
                if (file != null) {
                    randomFile = new RandomAccessFile(file, "rw");
                }
                if (randomFile != null) {
                    fileChannel = randomFile.getChannel();
                }
                if (fileChannel != null) {
                    // Moves to the end of the file so new lines are added after what earlier dumps
                    // wrote.
                    fileChannel.position(fileChannel.size());
                    if (mbRingBuffStart) {
                        //write the older part, from counter to end
                        writeBuffToFile(null, fileChannel, counter, mMaxArrayLines);
                    }

                    //write from start to counter
                    writeBuffToFile(null, fileChannel, 0, counter);
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (randomFile != null) {
                        randomFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when writing finished without an exception, so a failed dump keeps the
            // counters as they were.
            mbCounter = 0;
            mbRingBuffStart = false;
            return true;
        }

        /**
         * Copies this category's internal log file over any file of the same name in the GearLog
         * folder on external storage; a missing source file only prints a stack trace.
         */
        public synchronized void copyToSdcard() {
            String externalDirPath = Environment.getExternalStorageDirectory().toString() + mExportDir;
            File externalDirFile = new File(externalDirPath);
            externalDirFile.mkdirs();

            String externalFilePath = externalDirPath + mFileName;
            File sdcardLog = new File(externalFilePath);
            File internalLog = new File(mInternalDir, mFileName);

            FileInputStream fis = null;
            FileOutputStream fos = null;

            try {
                fis = new FileInputStream(internalLog);
                fos = new FileOutputStream(sdcardLog);
                // src
                FileChannel ic = fis.getChannel();
                // dst
                FileChannel oc = fos.getChannel();
                ic.transferTo(0, ic.size(), oc);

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
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Makes sure the internal directory and file exist and returns the file, or null if it
         * cannot be created.
         */
        private File createLogFile() {
            File internalDirFile = new File(mInternalDir);
            internalDirFile.mkdirs();

            File file = new File(mInternalDir, mFileName);

            try {
                // The file is started fresh when it has reached the size limit or when the buffer
                // has wrapped; after a wrap the buffer already holds a full run of recent lines.
                if (file.length() >= mMaxFileSize || mbRingBuffStart) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return file;
        }

        /**
         * Writes slots start to end - 1 in order, masking matched addresses before encoding each
         * one as UTF-8.
         */
        private void writeBuffToFile(ByteBuffer buffer, FileChannel channel, int start, int end) {

            for (int i = start; i < end; i++) {
                if (!TextUtils.isEmpty(mMsgLog[i])) {

                    Matcher matcher = btAddressPattern.matcher(mMsgLog[i]);
                    // For example "AA:BB:CC:DD:EE:FF" becomes "##:##:##:##:EE:FF"; a
                    // dash-separated match is also rewritten with colons.
                    mMsgLog[i] = matcher.replaceAll("##:##:##:##:");
                    try {
                        buffer = ByteBuffer.wrap(mMsgLog[i].getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (buffer != null) {
                    try {
                        channel.write(buffer);
                        // The slot is cleared once written, so a later dump does not write the
                        // same line again.
                        mMsgLog[i] = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null context, for a null package info, or when the installed version of
     * the SAMSUNG_MEMBERS package is at or above the threshold for this platform level; all other
     * cases return true.
     */
    public static boolean shouldLogCopyToExternalStorage(Context context) {
        if (context == null) {
            android.util.Log.w(TAG, "shouldLogCopyToExternalStorage() : context is null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();

        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(SAMSUNG_MEMBERS.PACKAGE_NAME, PackageManager.GET_META_DATA);
                if (packageInfo == null) {
                    android.util.Log.w(TAG, "shouldLogCopyToExternalStorage() : app is not installed");
                    return false;
                }

                // From Android P the full long version code is read; below P the older int
                // versionCode field is used, and each is compared against its own threshold below.
                final long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                android.util.Log.d(TAG, "shouldLogCopyToExternalStorage() : Samsung Members app versionCode = " + versionCode);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (versionCode >= SAMSUNG_MEMBERS.VERSION_SHOULD_COPY_UPPER_P) {
                        return false;
                    }
                } else {
                    if (versionCode >= SAMSUNG_MEMBERS.VERSION_SHOULD_COPY_UNDER_P) {
                        return false;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is only logged, and the method then goes on to return true.
                android.util.Log.w(TAG, "shouldLogCopyToExternalStorage() : NameNotFoundException");
            }
        }
        android.util.Log.d(TAG, "shouldLogCopyToExternalStorage() : LLL should save external storage");
        return true;
    }

    private abstract static class SAMSUNG_MEMBERS {
        private static final String PACKAGE_NAME = "com.samsung.android.voc";
        private static final int VERSION_SHOULD_COPY_UNDER_P = 247900000;
        private static final int VERSION_SHOULD_COPY_UPPER_P = 360000000;
    }

    public static String getInternalPackageLogDirectory() {
        return File.separator + "data" + File.separator + "data" + File.separator + "com.samsung.android.modenplugin" + File.separator + "files" + File.separator;
    }

    private static String getInternalDataLogDirectory() {
        return File.separator + "data" + File.separator + "log" + File.separator;
    }

    private static String getInternalGearLogDirectory() {
        return getInternalDataLogDirectory() + "GearLog" + File.separator;
    }

    public static void copyToInternalStorageLongLifeLog() {
        File INTERNAL_PACKAGE_LOG_DIRECTORY = new File(getInternalPackageLogDirectory());
        File INTERNAL_GEAR_LOG_DIRECTORY = new File(getInternalGearLogDirectory());
        copyToInternalDataLogStorage(INTERNAL_PACKAGE_LOG_DIRECTORY, INTERNAL_GEAR_LOG_DIRECTORY);
    }

    /**
     * Copies each regular file in oldDir (subdirectories are skipped) into dstDir under the same
     * name, 1 KB at a time, and applies setFilePermissions to dstDir and each copy.
     */
    private static void copyToInternalDataLogStorage(File oldDir, File dstDir) {
        int length;
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        try {
            File[] fileList = oldDir.listFiles();
            if (fileList == null) {
                android.util.Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_PACKAGE_LOG_DIRECTORY is null");
                return;
            }

            if (!dstDir.exists()) {
                android.util.Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_GEAR_LOG_DIRECTORY is null." + "make folder = " + dstDir.mkdirs());
            }
            setFilePermissions(dstDir);

            // The IOException handler sits outside this loop, so the first failed copy stops all
            // remaining files from being copied.
            for (File file : fileList) {
                if (!file.isDirectory()) {
                    File newFile = new File(dstDir.getAbsolutePath() + File.separator + file.getName());

                    try (FileInputStream fis = new FileInputStream(file);
                         FileOutputStream fos = new FileOutputStream(newFile)) {
                        while ((length = fis.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    }
                    setFilePermissions(newFile);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "copyToInternalDataLogStorage() : error move file = " + e);
        }

    }

    /**
     * The order matters: dumping first writes the buffered lines to the files that both copy steps
     * then read.
     */
    public static void generateLongLifeLog(final Context context) {
        new Thread("THR:plugin_dump") {
            @Override
            public void run() {
                LongLifeLogger.dumpAllCategories();
                LongLifeLogger.copyToSdcardAllCategories(context);
                LongLifeLogger.copyToInternalStorageLongLifeLog();
            }
        }.start();
    }
}
