/*
 * Keeps one ring buffer of 3072 timestamped lines, stored as UTF-8 bytes in static fields, and
 * appends it to a single log file in the external storage root. info() adds a line through
 * fillBuff(), dumpLog() appends the buffered lines oldest first and resets the counters, and
 * copyToSdcard() copies that file into the GearLog subfolder. All buffer access goes through
 * static synchronized methods.
 */
package com.samsung.android.hostmanager.log;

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

class MLogger {
	private static String mInternalDir = "/data/data/com.samsung.android.modenplugin/files/";
	private static String mExportDir = "/log/GearLog/";
	/**
	 * Holds the encoded lines; mbCounter is the next slot and mbRingBuffStart tells dumpLog
	 * whether the slots after it are older lines.
	 */
	private static byte[][] mMsgLog = null;
	private static int MAX_ARRAY_BUFF = 3072; // 3072 lines
	private static int MAX_FILE_SIZE = 3 * 1024 * 1024; // 3 MB
	private static int mbCounter = 0;
	private static boolean mbRingBuffStart = false;
	private static String mFileName = "GearO_dumpState-HM.log";

	static {
		init();
	}

	private static void init() {
		mMsgLog = new byte[MAX_ARRAY_BUFF][];
	}


	private static File createLogFile() {
		File file = null;
		// Replaces the stored directory with the external storage root, which is also where
		// copyToSdcard reads the file from.
		mInternalDir = Environment.getExternalStorageDirectory().toString();
		file = new File(mInternalDir, mFileName);
		
		try {
			// The file is replaced when it reaches 3 MB or when the buffer has wrapped.
			if (file.length() >= MAX_FILE_SIZE || mbRingBuffStart) {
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
	 * Clearing slot 0 makes dumpLog's first check return false until fillBuff writes a new line
	 * there.
	 */
	private static void initializeCounter() {
		mbCounter = 0;
		mbRingBuffStart = false;
		mMsgLog[0] = null;

	}
	
	private static void writeBuffToFile(ByteBuffer buffer, FileChannel channel,
			int start, int end) {
		
		
		for (int i = start; i < end; i++) {
			if (mMsgLog[i] != null) {
				buffer = ByteBuffer.wrap(mMsgLog[i]);
			}
			if (buffer != null) {
				try {
					channel.write(buffer);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static synchronized void copyToSdcard() {
		String externalDirPath = Environment.getExternalStorageDirectory().toString() + mExportDir;
		File externalDirFile = new File(externalDirPath);
		externalDirFile.mkdirs();
		
		String externalFilePath = externalDirPath + mFileName;
		File sdcardLog = new File(externalFilePath);
        File internalLog = new File(Environment.getExternalStorageDirectory().toString(), mFileName);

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
            fis.close();
            fos.close();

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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * Returns false when nothing is buffered or the file cannot be opened; otherwise appends the
	 * wrapped older part, then slots 0 to the counter, and returns true.
	 */
	public static synchronized boolean dumpLog() {
		int counter = -1;

		if (mMsgLog[0] == null) {
			return false; // no contents to dump
		}

		if (0 == (counter = mbCounter)) { // if no records, return immediately
			return false; // exit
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
				fileChannel.position(fileChannel.size()); // position next
															// write to last

				if (mbRingBuffStart) {
					// write the older part, from counter to end
					writeBuffToFile(null, fileChannel, counter,
							MAX_ARRAY_BUFF);
				}

				// write from start to counter
				writeBuffToFile(null, fileChannel, 0, counter);
				initializeCounter();
				if (fileChannel != null) {
					fileChannel.close();
				}
				if (randomFile != null) {
					randomFile.close();
				}
			} else {
				return false;
			}
		} catch (IOException e) {

			e.printStackTrace();
			return false;
		} finally {
			// Runs on every path after the file is created, so the counters are reset even when
			// writing fails.
			initializeCounter();
			try {
				if (fileChannel != null) {
					fileChannel.close();
				}
				
				if(randomFile != null) {
					randomFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Encodes the record before touching the counters, so an encoding failure stores nothing and
	 * leaves the slot index unchanged.
	 */
	private static synchronized void fillBuff(String msg) {
		String record = null;
		long time = System.currentTimeMillis();
		Date timeformat = new Date(time);
		record = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(timeformat)
				+ "\t" + msg;

		try {
			byte[] temp = record.getBytes("UTF-8");
			// With 3072 slots, the 3073rd line resets the counter to 0 and marks the buffer as
			// wrapped.
			if (mbCounter >= MAX_ARRAY_BUFF) {
				mbRingBuffStart = true;
				mbCounter = 0; // reset the counter
			}
			mMsgLog[mbCounter] = temp;
			mbCounter++;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception from buffering is caught and printed so logging never throws to the caller.
	 */
	public static void info(String msg) {
		try {
			MLogger.fillBuff(msg + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
