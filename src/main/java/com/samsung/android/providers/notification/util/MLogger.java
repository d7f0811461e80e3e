package com.samsung.android.providers.notification.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.resources3.DataSyncManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

public class MLogger {

    public static final String TAG = MLogger.class.getSimpleName();

    private static Map<Category, LoggerItem> loggerMap = new EnumMap<Category, LoggerItem>(Category.class);
    private final static String mInternalDir = "/data/data/com.samsung.android.modenplugin/files/";
    private final static String mExportDir = "/log/GearLog/";    // on external storage

    public enum Category {
        NS, NS_INTERNAL,
        NS_MSG
    }

    private MLogger(){
    }

    static {
        loggerMap.put(Category.NS, new LoggerItem(Category.NS, 2048, 2*1024*1024));
        loggerMap.put(Category.NS_INTERNAL, new LoggerItem(Category.NS_INTERNAL, 50, 100 * 1024));
        loggerMap.put(Category.NS_MSG, new LoggerItem(Category.NS_MSG, 50, 100 * 1024));
    }

    public static final void info (Category category, String loggerMsg) {
        LoggerItem item = loggerMap.get(category);

        if (item != null) {
            item.fillBuff(loggerMsg + "\n");
        }
    }

    public static final void copyToSdcard(Category category) {
        LoggerItem item = loggerMap.get(category);
        if (item != null) {
            item.copyToSdcard();
        }
    }

    public static final void dump(Category category) {
        LoggerItem item = loggerMap.get(category);
        if(item != null) {
            item.fillBuff(TAG+ ".[END_TAG]" + " dump() is done.\n");
            item.dumpLog();
        }
    }

    public static final void copyToSdcardAllCategories(){
    	Category[] categorys = Category.values();
    	for(Category category : categorys){
    		copyToSdcard(category);
    	}
    }

    public static final void dumpAllCategories(){
    	Category[] categorys = Category.values();
    	for(Category category : categorys){
    		dump(category);
    	}
    }

    public static final void printLog(PrintWriter writer){
        writer.println("\n[NS_DUMP goprovider]");
        printLog(writer, Category.NS_INTERNAL);
        printLog(writer, Category.NS_MSG);
    }

    private static final void printLog(PrintWriter writer, Category category){
    	LoggerItem item = loggerMap.get(category);
    	if(item == null){
    		writer.println("printLog - null");
    	}else{
    		writer.println("\n\n====== "+ category.name() + " - size : "+item.getMbCounter() +"======\n");
    		for(int i = 0; i < item.getMbCounter(); i++){
    			writer.print(item.mMsgLog[i]);
    		}
    	}
    }

    private static class LoggerItem {
        private int mMaxArrayLines = 0;
        private int mMaxFileSize = 0;
        private int mbCounter = 0;
        private boolean mbRingBuffStart = false;
        private String[] mMsgLog = null;
        private String mFileName = null;
        private Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
		
		private LoggerItem() {
        }

        public LoggerItem(Category key, int arrayLines, int fileSize) {
            mMaxArrayLines = arrayLines;
            mMaxFileSize = fileSize;
            mMsgLog = new String[mMaxArrayLines];

            mFileName = "Moden";
            mFileName += "_dumpState-" + key.toString() + ".log";
        }

         public synchronized int getMbCounter() {
             return mbCounter;
         }

         public synchronized void fillBuff(String LogMsg) {
             long curTime = System.currentTimeMillis();
             Date date = new Date(curTime);

             SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
             if (sdf != null) {
                 LogMsg = sdf.format(date) + "\t" + LogMsg;
             }

             if (mbCounter >= mMaxArrayLines) {
                 mbRingBuffStart = true;
                 mbCounter = 0;
             }

             mMsgLog[mbCounter] = LogMsg;
             mbCounter++;
         }

         public synchronized boolean dumpLog() {
             FileChannel mChannel = null;
             ByteBuffer memBuf = null;
             RandomAccessFile raFile = null;
             boolean result = false;

             int iCounter = mbCounter;
             if (iCounter == 0) {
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

                 if(mChannel != null) {
                     long fileSize = mChannel.size();
                     mChannel.position(fileSize);

                     if (mbRingBuffStart) {
                         writeBuffToFile(memBuf, mChannel, iCounter, mMaxArrayLines);
                     }

                     writeBuffToFile(memBuf, mChannel, 0, iCounter);
                 }
             } catch (Exception e) {
            	 Log.e(TAG, "error in dumpLog()", e);
                 return result;
             } finally {
                 if (mChannel != null) {
                     try {
                         mChannel.close();
                     } catch (IOException lIoe) {
                    	 Log.e(TAG, "IOException in closing mChannel in dumpLog()"
                                 , lIoe);
                     }
                 }

                 if (raFile != null) {
                     try {
                         raFile.close();
                     } catch (IOException lIoe) {
                    	 Log.e(TAG, "IOException in closing raFile dumpLog()"
                                 , lIoe);
                     }
                 }
                 mbCounter = 0;
                 mbRingBuffStart = false;
             }

             result = true;
             return result;
         }

         public synchronized void copyToSdcard() {

             String exportDir = Environment.getExternalStorageDirectory().toString() + mExportDir;
             File exportPath = new File(exportDir);

             exportPath.mkdirs();
             exportDir +=  mFileName;
             File exportFile = new File(exportDir);

             if (exportFile != null) {

                 FileInputStream inStream = null;
                 FileOutputStream outStream = null;
                 File interFile = new File(DataSyncManager.getContext().getFilesDir(), mFileName);

                 try {
                     inStream = new FileInputStream(interFile);
                     outStream = new FileOutputStream(exportFile);
                     FileChannel inChannel = inStream.getChannel();
                     FileChannel outChannel = outStream.getChannel();
                     long sizeTransfer = inChannel.size();
                     inChannel.transferTo(0, sizeTransfer, outChannel);
                 } catch (IOException lIoe) {
                	 Log.e(TAG, "IOException in copyToSdcard()"
                             , lIoe);
                 } finally {
                     if (inStream != null) {
                         try {
                             inStream.close();
                         } catch (IOException lIoe) {
                        	 Log.e(TAG, "IOException in closing inStream of copyToSdcard()"
                                     , lIoe);
                         }
                     }

                     if (outStream != null) {
                         try {
                             outStream.close();
                         } catch (IOException lIoe) {
                        	 Log.e(TAG, "IOException in closing outStream of copyToSdcard()"
                                     , lIoe);
                         }
                     }

                 }
             }
         }

         private File createLogFile() {
             File logfile = null;

             File internalPath = DataSyncManager.getContext().getFilesDir();
             internalPath.mkdirs();

             logfile = new File(DataSyncManager.getContext().getFilesDir(), mFileName);

             try {
                 if (logfile != null) {
                     if (logfile.length() >= mMaxFileSize || mbRingBuffStart) {
                         logfile.delete();
                     }

                     if (!logfile.exists()) {
                         logfile.createNewFile();
                     }
                 }
             } catch (IOException lIoe) {
            	 Log.e(TAG, "IOException in createLogFile()"
                         , lIoe);
                 logfile = null;
             }

             return logfile;
         }

         private  void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, int start, int end) throws IOException {
             for (int iTer = start; iTer < end; iTer++) {
                 if (!TextUtils.isEmpty(mMsgLog[iTer])) {
                     mMsgLog[iTer] = btAddressPattern.matcher(mMsgLog[iTer]).replaceAll("##:##:##:##:");
                     try {
                         memBuf = ByteBuffer.wrap(mMsgLog[iTer].getBytes("UTF-8"));
                     } catch (UnsupportedEncodingException e) {
                    	 Log.e(TAG, "UnsupportedEncodingException in writeBuffToFile()"
                                 , e);
                     }
                 }

                 if (memBuf != null) {
                     try {
                         mChannel.write(memBuf);
                         mMsgLog[iTer] = null;
                     } catch (IOException e) {
                    	 Log.e(TAG, "IOException in writeBuffToFile()"
                                 , e);
                         throw e;
                     }
                 }
             }
         }
     }
}
