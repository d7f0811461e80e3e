/*
 * Keeps recent log lines as UTF-8 byte arrays in a fixed-size static ring and, when asked, appends
 * them to a file on external storage. info stamps each message with the time, masks address-like
 * text and stores it through fillBuff. dumpLog writes the stored slots oldest-first through a file
 * channel and then empties the ring. copyToSdcard copies that file into an export directory. All
 * state is static, and fillBuff, dumpLog and copyToSdcard lock on the class, so storing, dumping
 * and copying never overlap.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.os.Environment;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLogger {

    // Number of lines (of any message length) held in the ring buffer.
    private static int MAX_ARRAY_BUFF = 3072;

    /**
     * When the log file is at least this size, createLogFile deletes it before a dump so that it
     * starts fresh.
     */
    private static int MAX_FILE_SIZE = 1024 * 1024; //1mb

    //mbCounter is index of mMsgLog (Actual Ring Buff)
    // initial value is zero
    private static int mbCounter = 0;
    /**
     * Becomes true once the counter wraps, meaning slots mbCounter up to the end hold entries
     * older than slots 0 to mbCounter.
     */
    private static boolean mbRingBuffStart = false;

    // mMsgLog declared as 2D byte array.
    // Ring buff- Arrays ofArrays
    // such that it can be easy to manage small string lines
    // & large strings of line length
    private static byte[][] mMsgLog = null;

    // Set when a channel write in writeBuffToFile throws during the current dump.
    private static boolean mWriteFailed = false;

    private static String mExportDir = "/log/GearLog/";
    private static String mInternalDir = "/data/data/com.samsung.android.modenplugin/files/";
    private static String mFileName = "Moden_dumpState-SelloutDir.log";
    /**
     * Matches four hex pairs, each followed by ':' or '-'; the replacement in fillBuff always uses
     * colons.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    static {
        init();
    }

    private static void init() {
        mMsgLog = new byte[MAX_ARRAY_BUFF][];
    }

    /**
     * Points mInternalDir at the external storage root, which copyToSdcard later reads from.
     * Deleting the file when the ring has wrapped makes the dump replace the file rather than
     * append to it. Returns null if the file cannot be created.
     */
    private static File createLogFile() {
        mInternalDir = Environment.getExternalStorageDirectory().toString();
        File logfile = new File(mInternalDir, mFileName);
        if (logfile != null) {
            try {
                if (logfile.length() >= MAX_FILE_SIZE || mbRingBuffStart) {
                    // clear the existing log
                    logfile.delete();
                }
                if (!logfile.exists()) {
                    logfile.createNewFile();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
                return null;
            }
        }
        return logfile;
    }

    /**
     * Only slot 0 is cleared; the other slots keep stale bytes but are never written, because the
     * wrap flag is false and dumpLog only writes 0 to mbCounter. A null slot 0 makes dumpLog
     * return false until the next message is stored.
     */
    private static void initializeCounter() {
        mbCounter = 0;
        mbRingBuffStart = false;
        mMsgLog[0] = null;
    }

    /**
     * A failed write sets mWriteFailed but does not stop the loop, so later slots are still
     * attempted. A null slot is skipped unless an earlier slot has already set memBuf.
     */
    private static void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel,
            int start, int end) {
        for (int iTer = start; iTer < end; iTer++) {

            if (mMsgLog[iTer] != null) {
                memBuf = ByteBuffer.wrap(mMsgLog[iTer]);
            }
            if (memBuf != null) {
                try {
                    mChannel.write(memBuf);
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    mWriteFailed = true;
                }
            }
        }
    }

    public static synchronized void copyToSdcard() {
        String exportDir = Environment.getExternalStorageDirectory().toString() + mExportDir;
        File exportPath = new File(exportDir);
        exportPath.mkdirs();

        String filePath = exportDir + mFileName;
        File exportFile = new File(filePath);
        if (exportFile != null) {
            FileInputStream inStream = null;
            FileOutputStream outStream = null;
            File srcFile = new File(mInternalDir, mFileName);
            try {
                inStream = new FileInputStream(srcFile);
                // Opening the output stream truncates any earlier export, so the copy replaces it.
                outStream = new FileOutputStream(exportFile);

                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();

                inChannel.transferTo(0,  inChannel.size(), outChannel);
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    public static synchronized boolean dumpLog() {
        boolean result = false;
        FileChannel mChannel = null;
        ByteBuffer memBuf = null;
        RandomAccessFile raFile = null;
        // Returns false with nothing stored, including right after a dump has reset the ring.
        if (mMsgLog[0] == null || mbCounter == 0) {
            return result;
        }

        File logfile = createLogFile();
        if (logfile == null) {
            return result;
        }
        try {
            if (logfile != null) {
                raFile = new RandomAccessFile(logfile, "rw");
            }
            if (raFile != null) {
                mChannel = raFile.getChannel();
            }
            if (mChannel != null) {
                long fileSize = mChannel.size();
                // set the file position to the end of file
                mChannel.position(fileSize);

                mWriteFailed = false;
                // If the ring buffer has wrapped, write the older entries first.
                if (mbRingBuffStart) {
                    writeBuffToFile(memBuf, mChannel, mbCounter, MAX_ARRAY_BUFF);
                }
                writeBuffToFile(memBuf, mChannel, 0, mbCounter);
                // Turns any failed slot write into the exception path. That path also resets the
                // ring, so on failure the buffered lines are dropped and false is returned.
                if (mWriteFailed) {
                    throw new IOException("log write error");
                }
                initializeCounter();

                if (mChannel != null) {
                    mChannel.close();
                }
                if (raFile != null) {
                    raFile.close();
                }
            }
        } catch (IOException ioex) {
            initializeCounter();
            try {
                if (mChannel != null) {
                    mChannel.close();
                }
                if (raFile != null) {
                    raFile.close();
                }
                return result;
            } catch (IOException cex) {
                cex.printStackTrace();
                ioex.printStackTrace();
                return result;
            }
        }
        result = true;
        return result;
    }

    private synchronized static void fillBuff(String LogMsg) {
        String fullLog;
        byte[] msgBuff;
        String BTLog;

        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        fullLog = LogMsg;
        if (sdf != null) {
            fullLog = sdf.format(date) + "\t" +LogMsg;
        }
        // mask the first four octets of Bluetooth addresses (e.g. 01:02:03:04:)
        Matcher m = btAddressPattern.matcher(fullLog);
        BTLog = m.replaceAll("##:##:##:##:");
        try {
            msgBuff = BTLog.getBytes("UTF-8");
            //Cyclic fill of the log buffer is required so,
            //once mbCounter hits the MAX_ARRAY_BUFF
            // reset the mbCounter to increment and fill the mMsgLog from 0
            //Set flag mbRingBuffStart to track the start of cyclic buff.
            if (mbCounter >= MAX_ARRAY_BUFF) {
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            // Once wrapped, this overwrites the oldest entry, which keeps the ring at the last
            // 3072 lines.
            mMsgLog[mbCounter] = msgBuff;
            mbCounter ++;
        } catch (UnsupportedEncodingException usex) {
            usex.printStackTrace();
        }
    }

    public static void info(String message) {
        try {
            // The trailing newline keeps one line per slot in the dumped file. Any exception from
            // formatting or storing is printed and the message is lost.
            fillBuff(message + "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
