/*
 * Keeps in-memory ring buffers of timestamped text lines, one per DumpTarget, and writes them to
 * per-target log files in the plugin's internal files directory. Callers add lines through
 * appendLine. dumpTarget or dumpAll then appends an end marker and flushes each buffer, adding to
 * its file, or restarting the file once it reaches its size cap or after lines were overwritten.
 * exportAll copies each internal file to a GearLog folder on external storage, gated by
 * shouldExportExternal when DebugFlags asks for that check, and copyPluginLogs copies the same
 * directory into /data/log/GearLog. dumpInBackground runs these three steps in that order on a new
 * thread, and the buffer methods are synchronized per buffer.
 */
package app.dump;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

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
import java.util.regex.Pattern;

public class DumpManager {
    public static final String TAG = "c";
    // buffers for different targets
    private static Map<DumpTarget, DumpBuffer> buffers = new EnumMap(DumpTarget.class);

    // line capacity and maximum file size per target
    static {
        // Every DumpTarget constant gets an entry here, so the null checks in the lookups below do
        // not fire for the declared targets. The second number is the count of line slots kept in
        // memory, and the third is the file size in bytes at which the file is restarted: 2097152
        // is 2 MiB and 5242880 is 5 MiB.
        buffers.put(DumpTarget.CM, new DumpBuffer(DumpTarget.CM, 2048, 2097152));
        buffers.put(DumpTarget.HM, new DumpBuffer(DumpTarget.HM, 6144, 2097152));
        buffers.put(DumpTarget.HEALTH, new DumpBuffer(DumpTarget.HEALTH, 5120, 5242880));
        buffers.put(DumpTarget.CS, new DumpBuffer(DumpTarget.CS, 5120, 5242880));
        buffers.put(DumpTarget.NS_HM, new DumpBuffer(DumpTarget.NS_HM, 5120, 5242880));
        buffers.put(DumpTarget.RALSANEX, new DumpBuffer(DumpTarget.RALSANEX, 5120, 5242880));
        buffers.put(DumpTarget.SETTING, new DumpBuffer(DumpTarget.SETTING, 5120, 5242880));
        buffers.put(DumpTarget.RUNESTONE, new DumpBuffer(DumpTarget.RUNESTONE, 5120, 5242880));
        buffers.put(DumpTarget.SelloutDir, new DumpBuffer(DumpTarget.SelloutDir, 5120, 5242880));
        buffers.put(DumpTarget.BAND_ALARM, new DumpBuffer(DumpTarget.BAND_ALARM, 5120, 5242880));
        buffers.put(DumpTarget.NS_GO, new DumpBuffer(DumpTarget.NS_GO, 5120, 5242880));
    }

    /**
     * Copies only the top-level regular files of src_dir into dst_dir, creating dst_dir if needed
     * and setting permissions on the folder and on each copy. A single try wraps the loop, so the
     * first IOException stops the copying of all remaining files.
     */
    private static void copyFiles(File src_dir, File dst_dir) {
        try {
            byte[] buffer = new byte[1024];
            File[] listFiles = src_dir.listFiles();
            // listFiles returns null when src_dir is missing or is not a directory, so nothing is
            // copied.
            if (listFiles == null) {
                Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_PACKAGE_LOG_DIRECTORY is null");
                return;
            }
            if (!dst_dir.exists()) {
                Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_GEAR_LOG_DIRECTORY is null.make folder = " + dst_dir.mkdirs());
            }
            setPermissions2(dst_dir);

            for (File f : listFiles) {
                if (f.isDirectory()) {
                    continue;
                }
                File dstFile = new File(dst_dir.getAbsolutePath() + File.separator + f.getName());
                try (FileInputStream in = new FileInputStream(f);
                     FileOutputStream out = new FileOutputStream(dstFile)) {


                    int length = 0;
                    // Copies in 1024-byte chunks reusing one array; read returns -1 at end of
                    // file, which ends the loop.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
                // Runs after both streams have been closed by the try-with-resources block.
                setPermissions2(dstFile);
            }
        } catch (IOException e) {
            HmLog.logWarning(TAG, "copyToInternalDataLogStorage() : error move file = " + e);
        }
    }

    public static void copyPluginLogs() {
        // The source is the same directory that DumpBuffer writes its dump files into.
        copyFiles(new File(DumpManager.getPluginFilesDir()), new File(DumpManager.getGearLogDir()));
    }

    public static void exportTarget(DumpTarget target) {
        DumpBuffer b = buffers.get(target);
        if (b == null) return;
        b.exportToExternal();
    }

    /**
     * The package-version check runs only when DebugFlags.needsExportCheck is true; otherwise
     * every target is exported unconditionally.
     */
    public static void exportAll(Context context) {
        if (DebugFlags.needsExportCheck()) {
            if (!shouldExportExternal(context)) return;
        }
        for (DumpTarget t : DumpTarget.values()) {
            exportTarget(t);
        }
    }

    public static void dumpTarget(DumpTarget target) {
        DumpBuffer b = buffers.get(target);
        if (b == null) return;
        // The marker makes count nonzero, so flushToFile always writes at least this line for
        // every target.
        b.addLine(TAG + ".[END_TAG] dump() is done." + "\n");
        b.flushToFile();
    }

    public static void dumpAll() {
        for (DumpTarget t : DumpTarget.values()) {
            dumpTarget(t);
        }
    }

    public static void dumpInBackground(Context context) {
        new Thread("THR:plugin_dump") {
            @Override
            public void run() {
                // Flushing must come before exporting and copying, since those steps copy the
                // files that the flush writes.
                dumpAll();
                exportAll(context);
                copyPluginLogs();
            }
        }.start();
    }


    private static String getLogRoot() {
        return File.separator + "data" + File.separator + "log" + File.separator;
    }

    private static String getGearLogDir() {
        return getLogRoot() + "GearLog" + File.separator;
    }

    public static String getPluginFilesDir() {
        return File.separator + "data" + File.separator + "data" + File.separator + "com.samsung.android.modenplugin" + File.separator + "files" + File.separator;
    }

    /**
     * Adds the trailing newline itself; a target with no buffer is silently ignored.
     */
    public static void appendLine(DumpTarget target, String line) {
        DumpBuffer b = buffers.get(target);
        if (b == null) return;
        b.addLine(line + "\n");
    }


    /**
     * Makes the target readable by everyone, writable only by its owner, and executable by
     * everyone only when it is a directory, so the folder can be traversed. Failures are logged,
     * not thrown.
     */
    @SuppressLint({"SetWorldReadable"})
    public static void setPermissions2(File target) {
        if (!target.exists()) {
            HmLog.logWarning(TAG, "setPermissions() : file not exist");
            return;
        }
        if (!target.setReadable(true, false)) {
            HmLog.logWarning(TAG, "setPermissions() : setReadable FAIL");
        }
        // Clearing write access for everyone first, then granting it to the owner only, leaves
        // other users without write access.
        target.setWritable(false, false);
        if (!target.setWritable(true, true)) {
            HmLog.logWarning(TAG, "setPermissions() : setWritable FAIL");
        }
        if (target.isDirectory()) {
            if (!target.setExecutable(true, false)) {
                HmLog.logWarning(TAG, "setPermissions() : setWritable FAIL");
            }
        } else {
            target.setExecutable(false, false);
        }
    }


    /**
     * Returns true, allowing export, when no PackageManager is available or the named package is
     * not found. Returns false for a null context, a null PackageInfo, or a version code at or
     * above the threshold for the running SDK.
     */
    public static boolean shouldExportExternal(Context context) {
        if (context == null) {
            Log.w(TAG, "shouldLogCopyToExternalStorage() : context is null");
            return false;
        }

        final PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo("com.samsung.android.voc", PackageManager.GET_META_DATA);
                if (packageInfo == null) {
                    Log.w(TAG, "shouldLogCopyToExternalStorage() : app is not installed");
                    return false;
                }

                final long versionCode;
                // getLongVersionCode exists from Android P on; below P the int versionCode field
                // is read instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                Log.d(TAG, "shouldLogCopyToExternalStorage() : Samsung Members app versionCode = " + versionCode);

                // A different version threshold applies on each side of Android P.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (versionCode >= 360000000L) {
                        return false;
                    }
                } else {
                    if (versionCode >= 247900000L) {
                        return false;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package falls through to the true result below.
                Log.w(TAG, "shouldLogCopyToExternalStorage() : NameNotFoundException");
            }
        }
        Log.d(TAG, "shouldLogCopyToExternalStorage() : LLL should save external storage");
        return true;
    }

    public enum DumpTarget {
        CM,
        HM,
        HEALTH,
        CS,
        RALSANEX,
        NS_HM,
        SETTING,
        RUNESTONE,
        SelloutDir,
        BAND_ALARM,
        NS_GO
    }

    /**
     * A fixed-size ring of lines. addLine writes at count and wraps to slot 0 when the array is
     * full, setting full so that flushToFile knows the slots after count still hold older
     * unwritten lines.
     */
    private static class DumpBuffer {
        private int capacity = 0;
        private int maxFileSize = 0;
        private int count = 0;
        private boolean full = false;
        private String[] lines = null;
        private String fileName = null;
        /**
         * Matches four groups of two hex digits, each group followed by a colon or a dash;
         * writeLines replaces each match with ##:##:##:##: before writing.
         */
        private Pattern macPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
        private DumpBuffer() {
        }

        public DumpBuffer(DumpTarget target, int capacity, int maxFileSize) {
            this.capacity = capacity;
            this.maxFileSize = maxFileSize;
            this.lines = new String[capacity];
            // The same file name is used on internal and external storage; for example, target HM
            // gives Moden_dumpState-HM.log.
            this.fileName = "Moden_dumpState-" + target.toString() + ".log";
        }


        private File openDumpFile() {
            new File("/data/data/com.samsung.android.modenplugin/files/").mkdirs();
            File f = new File("/data/data/com.samsung.android.modenplugin/files/", fileName);
            try {
                // A file that reached its size cap, or a buffer that wrapped and lost lines,
                // restarts the file from empty instead of appending to it.
                if (f.length() >= maxFileSize || full) {
                    f.delete();
                }
                if (!f.exists()) {
                    f.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return f;
        }

        /**
         * Writes slots begin through end-1 in order as UTF-8, masking the hex pattern first, and
         * clears each slot once it is written so it is not written again.
         */
        private void writeLines(ByteBuffer bb, FileChannel fc, int begin, int end) {
            for (int i = begin; i < end; i++) {
                if (!TextUtils.isEmpty(lines[i])) {
                    lines[i] = macPattern.matcher(lines[i]).replaceAll("##:##:##:##:");
                    try {
                        bb = ByteBuffer.wrap(lines[i].getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (bb != null) {
                    try {
                        fc.write(bb);
                        lines[i] = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Overwrites the external copy with the whole internal file for this target each time. If
         * the internal file is missing, opening it throws, the exception is caught, and no
         * destination file is created.
         */
        public synchronized void exportToExternal() {
            String dumpDir = Environment.getExternalStorageDirectory().toString() + "/log" + "/GearLog/";
            new File(dumpDir).mkdirs();
            String destinationFileForPath = dumpDir + fileName;

            File destinationFile = new File(destinationFileForPath);
            File sourceFile = new File("/data/data/com.samsung.android.modenplugin/files/", fileName);

            FileInputStream in = null;
            FileOutputStream out = null;

            try {
                in = new FileInputStream(sourceFile);
                out = new FileOutputStream(destinationFile);
                FileChannel inChannel = in.getChannel();
                FileChannel outChannel = out.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // flush all lines to file
        public synchronized boolean flushToFile() {
            // Nothing has been added since the last flush, so the file is left untouched and false
            // is returned.
            if (count == 0) return false;

            File f = openDumpFile();
            RandomAccessFile file = null;
            FileChannel fc = null;
            ByteBuffer bb = null;

            if (f != null) {
                try {
                    file = new RandomAccessFile(f, "rw");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (file != null) {
                fc = file.getChannel();
            }

            try {
                if (fc != null) {
                    // Positions the channel at the end so new lines are appended after those from
                    // earlier flushes.
                    fc.position(fc.size());
                    if (full) {
                        writeLines(bb, fc, count, capacity);
                    }
                    writeLines(bb, fc, 0, count);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (fc != null) {
                        fc.close();
                    }
                    if (file != null) {
                        file.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // The reset happens even if the file could not be opened or written, so those lines
            // are not retried.
            count = 0;
            full = false;
            return true;
        }

        // do not flush here
        public synchronized void addLine(String s) {
            // Each line is prefixed with a local timestamp in month-day
            // hour:minute:second.millisecond form followed by a tab. No newline is added here, so
            // callers must supply it.
            long current = System.currentTimeMillis();
            Date d = new Date(current);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            s = sdf.format(d) + "\t" + s;
            // Wrapping to 0 makes the next write overwrite the oldest slot; full stays set until
            // the next flush.
            if (count >= capacity) {
                full = true;
                count = 0;
            }
            lines[count++] = s;
        }
    }
}
