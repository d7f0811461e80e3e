/*
 * Writes each uncaught exception's stack trace to a time-named file under a log directory on
 * external storage, then passes the exception to the handler that was the default before. install
 * makes the writer the process default unless DebugFlags disables it or a StackTraceWriter is
 * already installed.
 */
package app.crashlog;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.account3.DebugFlags;
import app.account3.SafeLog;

public class CrashReporter {
    private static final String TAG = "a";
    private static final String logDirectory = Environment.getExternalStorageDirectory().toString() + "/log/GearLog/";
    private static Handler handler = null;
    private static Context appContext = null;

    public static void install(Context context) {
        if(!DebugFlags.isCrashHandlerDisabled()) {
            // The instanceof check keeps repeated install calls from wrapping one writer inside
            // another.
            if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof StackTraceWriter)) {

                SafeLog.logDebug(TAG, "CustomExceptionHandler setted");
                // The writer is built before setDefaultUncaughtExceptionHandler, so its
                // constructor captures the previous default handler, not itself.
                Thread.setDefaultUncaughtExceptionHandler(new StackTraceWriter(context, CrashReporter.logDirectory));

            } else {

                SafeLog.logDebug(TAG, "CustomExceptionHandler was not setted");
            }

            handler = new Handler();
            appContext = context;
        }
    }

    public static class StackTraceWriter implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler defaultHandler;
        private String directory;

        public StackTraceWriter(Context context, String path) {
            directory = path;
            // mkdirs returns false both when the directory already exists and when it cannot be
            // made; either way the result is only logged.
            boolean wasCreated = new File(path).mkdirs();
            SafeLog.logError(TAG, "path [" + path + "] was created [" + wasCreated + "]");
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        private void writeToFile(String stacktrace, String filename) {

            BufferedWriter bos = null;
            try {
                // The path that install passes ends in "/", so plain concatenation names a file
                // inside it. An existing file with the same name is overwritten.
                bos = new BufferedWriter(new FileWriter(directory + filename));
                bos.write(stacktrace);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            final String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
            SafeLog.logError(TAG, "uncaughtException starts");
            String result;
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            result = stringWriter.toString();
            printWriter.close();

            // The name has one-second resolution, so two crashes in the same second write to the
            // same file.
            final String filename = new SimpleDateFormat(DATE_FORMAT).format(new Date()) + ".stacktrace";
            SafeLog.logError(TAG, "uncaughtException filename[" + filename + "]");
            if (directory != null) {
                writeToFile(result, filename);
            }

            defaultHandler.uncaughtException(t, e);
            SafeLog.logError(TAG, "uncaughtException ends");
        }
    }
}
