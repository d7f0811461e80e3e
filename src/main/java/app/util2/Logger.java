/*
 * Routes tagged messages to logcat and, optionally, to a size-limited pair of text files on
 * external storage. Every public log call first runs loadConfig, which checks once per process for
 * a config file and, if it exists, turns on test mode, plus file logging when that file is
 * writable. Test mode gates logcat output; file output goes through writeToFile and writeBytes,
 * which open the log file lazily and hand off to rotateLogFile once it grows past maxFileSize. All
 * state is kept in static fields without locking.
 */
package app.util2;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Logger {

  /**
   * Level codes shared by logcat and writeToFile; lower numbers are more severe, from ERROR at 1
   * to VERBOSE at 5.
   */
  private static final int ERROR = 1;

  private static final int DEBUG = 4;

  private static final int INFO = 3;

  private static final int VERBOSE = 5;

  private static final int WARN = 2;

  /**
   * Set only by enableTestMode; once true it stays on for the process.
   */
  private static boolean fileLogging;

  private static File logFile;

  /**
   * Incremented on each size rollover; only its parity picks the file, so logging alternates
   * between names ending in 0 and 1.
   */
  private static int logFileCount = 0;

  /**
   * Computed once at class load from the external storage directory; openLogFile and rotateLogFile
   * create their files here.
   */
  private static String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "ppmt";

  private static FileOutputStream logStream;

  /**
   * 5 * 1024 * 1024 = 5,242,880 bytes; writeBytes rotates once the current file is larger than
   * this.
   */
  private static long maxFileSize = 5 * 1024 * 1024;

  private static String processName = null;

  private static String testModeFlag;

  /**
   * Makes loadConfig look at the config file only on the first log call.
   */
  private static boolean testModeChecked;

  public static void debug(String tag, String msg) {
    // 1. to logcat ...
    Logger.loadConfig();
    // testModeFlag is a string compared with "true"; it stays null until enableTestMode runs.
    if ("true".equals(testModeFlag)) {
      Logger.logcat(DEBUG, tag, msg);
    }
    // 2. to files ...
    if (fileLogging) {
      Logger.writeToFile(DEBUG, tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    // 1. to logcat ...
    Logger.loadConfig();
    if ("true".equals(testModeFlag)) {
      Logger.logcat(INFO, tag, msg);
    }
    // 2. to files ...
    if (fileLogging) {
      Logger.writeToFile(INFO, tag, msg);
    }
  }

  public static void warn(String tag, String msg) {
    // 1. to logcat ...
    Logger.loadConfig();
    if ("true".equals(testModeFlag)) {
      Logger.logcat(WARN, tag, msg);
    }
    // 2. to files ...
    if (fileLogging) {
      Logger.writeToFile(WARN, tag, msg);
    }
  }

  public static void error(String tag, String msg) {
    // 1. to logcat ...
    Logger.loadConfig();
    if ("true".equals(testModeFlag)) {
      Logger.logcat(ERROR, tag, msg);
    }
    // 2. to files ...
    if (fileLogging) {
      Logger.writeToFile(ERROR, tag, msg);
    }
  }

  public static void verbose(String tag, String msg) {
    Logger.loadConfig();
    // 1. to logcat ...
    if ("true".equals(testModeFlag)) {
      // Verbose output never goes to a file and reaches logcat only when test mode is on and
      // isTestPackage holds.
      if (isTestPackage()) {
        Logger.logcat(VERBOSE, tag, msg);
      }
    }
  }

  /**
   * loadConfig calls this when the config file exists; opening the log file here means the first
   * write finds a stream ready.
   */
  static void enableTestMode(boolean enableLogFile) {
    testModeFlag = "true";
    if (enableLogFile) {
      fileLogging = true;
      Logger.openLogFile();

    }
  }

  private static CharSequence getDateString() {
    return DateFormat.format("MM/dd/yy HH:mm:ss", System.currentTimeMillis());
  }

  private static void writeToFile(int level, String tag, String msg) {
    // Unknown levels fall through to 'V'; the 'W' start value is overwritten in every branch.
    char labelLevel = 'W';
    switch (level) {
      case ERROR:
        labelLevel = 'E';
        break;
      case WARN:
        labelLevel = 'W';
        break;
      case INFO:
        labelLevel = 'I';
        break;
      case DEBUG:
        labelLevel = 'D';
        break;
      default: {
        labelLevel = 'V';
        break;
      }

    }
    StringBuilder sb = new StringBuilder();
    sb.append(Logger.getDateString()).append(' ');
    sb.append(labelLevel).append(' ');
    // Each line is the MM/dd/yy HH:mm:ss time, the level letter, the tag in brackets and the
    // message, ending in a newline.
    sb.append("[").append(tag).append("] ").append(msg).append('\n');
    Logger.writeBytes(sb.toString().getBytes());
  }

  // Alternates between two files, switching when one exceeds the max size.
  private static String getLogFileName() {
    String fileName = null;
    if (!TextUtils.isEmpty(processName)) {
      // With processName "p" and logFileCount 3 the name is Sppmtlog_p_1.txt; without a process
      // name it is Sppmtlog1.txt.
      fileName = "Sppmtlog_" + processName + "_" + (logFileCount % 2) + ".txt";
    } else {
      fileName = "Sppmtlog" + (logFileCount % 2) + ".txt";
    }
    return fileName;
  }

  private static boolean isTestPackage() {
    return "com.samsung.android.test.ppmt".equals(processName);
  }

  private static void logcat(int level, String tag, String msg) {
    StringBuilder sb = new StringBuilder();
    sb.append("[").append(tag).append("] ").append(msg);
    switch (level) {
      case ERROR:
        // All levels share one logcat tag, with the caller's tag moved into the message text.
        Log.e("Sppmt", sb.toString());
        break;
      case WARN:
        Log.w("Sppmt", sb.toString());
        break;
      case INFO:
        Log.i("Sppmt", sb.toString());
        break;
      case DEBUG:
        Log.d("Sppmt", sb.toString());
        break;
      case VERBOSE:
        Log.v("Sppmt", sb.toString());
        break;
    }
  }

  private static void openLogFile() {
    try {
      // Any earlier stream is closed first so reopening does not leave a second descriptor open.
      if (logStream != null) {
        logStream.close();
        logStream = null;
      }
      File f = new File(logPath);
      if (!f.exists()) {
        // mkdir makes only the last path level; if the directory is still missing, the
        // FileOutputStream below throws and the catch prints it.
        f.mkdir();
      }
      logFile = new File(logPath + File.separator + Logger.getLogFileName());
      // Opened in append mode, so a reopen continues the current file.
      logStream = new FileOutputStream(logFile, true);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static boolean rotateLogFile() {
    boolean isSuccess = true;
    boolean append = true;
    // Runs after writeBytes closed the stream: an oversized file bumps the counter and the next
    // name is opened with append false, truncating what it held from the previous round; a count
    // going from 0 to 1 switches from the name ending 0 to the one ending 1.
    if (logFile.length() > maxFileSize) {
      append = false;
      logFileCount++;
    }
    File f = new File(logPath + File.separator + Logger.getLogFileName());
    try {
      logStream = new FileOutputStream(f, append);
      logFile = f;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      isSuccess = false;
    }
    return isSuccess;
  }

  // Test mode is on when the config file exists; file logging when it is writable.
  private static void loadConfig() {
    if (!testModeChecked) {
      // Same path that TestConfig reads; only the file's existence and writability matter here,
      // not its content.
      File f = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "ppmt", "ppmt.cfg");
      boolean exists = f.exists();
      boolean canWrite = f.canWrite();
      Log.d("Sppmt", "Test mode:" + exists + ", canWrite:" + canWrite + ", v:1.2.1");
      if (exists) {
        Logger.enableTestMode(canWrite);
      }
      testModeChecked = true;
    }
  }

  private static void writeBytes(byte[] bytes) {
    // A null or deleted log file triggers a reopen, so removing the file while the process runs
    // starts a fresh one.
    if (logFile == null || !logFile.exists()) {
      Logger.openLogFile();
    }
    try {
      logStream.write(bytes);
      logStream.flush();

      // Size is checked after each flush; the stream is closed and nulled before rotateLogFile
      // replaces it.
      if (Logger.logFile.length() > Logger.maxFileSize) {
        Log.d("Sppmt", "current log file size is max. " + Logger.logFile.length());
        logStream.close();
        logStream = null;
        Logger.rotateLogFile();
      }
    } catch (Exception e) {
      e.printStackTrace();
      // On failure the stream is closed and logFile cleared, so the next write goes through
      // openLogFile again.
      try {
        if (logStream != null) {
          logStream.close();
        }
        logFile = null;
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }
}
