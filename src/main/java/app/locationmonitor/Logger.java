/*
 * A process-wide logger that always writes to Android's log and, when a config file exists in its
 * log folder, also appends timestamped lines to a text file. open picks the folder, reads the
 * level and names a new file, then enables file output; disable turns file output off until the
 * next open. File writes hold a lock and reopen the file in append mode for each line.
 */
package app.locationmonitor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

class Logger {
    private int requestId = 0;
    private int logLevel = 0;
    private String logFile;

    private final Object lock = new Object();
    private boolean enabled = false;

    /**
     * Created eagerly, so every getInstance caller shares one level, file name and enabled flag;
     * each open replaces the file name for all of them.
     */
    private static Logger instance = new Logger();

    private Logger() {
    }

    static Logger getInstance() {
        return instance;
    }

    private File getLogDirectory(Context context) {
        File newFile;
        // Below Android Q the folder is under shared external storage; from Q on it is under the
        // app's external files directory, which can be null, and then no folder is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LocationMonitor");
        else
            newFile = context.getExternalFilesDir(File.separator + "LocationMonitor");

        if (newFile != null && !newFile.exists()) newFile.mkdir();
        return newFile;
    }

    private void loadLogLevel(Context context) {
        File dir = getLogDirectory(context);
        if (dir != null) {
            // log_lv2.conf is checked first and wins over log.conf. Only level 1 or higher is
            // tested, so either file turns on file logging.
            if (new File(dir + File.separator + "log_lv2.conf").exists())
                logLevel = 2;
            else if (new File(dir + File.separator + "log.conf").exists())
                logLevel = 1;
            else
                logLevel = 0;
        } else {
            logLevel = 0;
        }
    }

    private void writeToFile(String text) {
        if (!enabled) return;

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; the prefix is yyyyMMdd-HHmmss in
        // brackets.
        String time = String.format(Locale.ENGLISH, "[%04d%02d%02d-%02d%02d%02d] ", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        // The lock keeps lines from concurrent callers whole. A null logFile means open was never
        // called, so the line is dropped.
        synchronized (lock) {
            if (logFile == null) return;
            File file = new File(logFile);
            PrintStream out = null;
            try {
                // The stream opens and closes for each line; a failure only logs an Android
                // warning.
                out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file, true)), false, "utf-8");
                out.println(time + text);
            } catch (FileNotFoundException e) {
                Log.w("LocationMonitor", e.toString());
            } catch (UnsupportedEncodingException e) {
                Log.w("LocationMonitor", e.toString());
            } finally {
                if (out != null) out.close();
            }
        }
    }

    void enable() {
        enabled = true;
    }

    void disable() {
        enabled = false;
    }

    void open(Context context, int id) {
        requestId = id;
        loadLogLevel(context);

        Calendar calendar = Calendar.getInstance();
        // Named by time of day only, for example log(093015).txt at 09:30:15, so opens within the
        // same second append to one file.
        logFile = getLogDirectory(context) + File.separator +
                String.format(Locale.ENGLISH, "log(%02d%02d%02d).txt",
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND));
        enable();
    }

    void log2(String text) {
        text = "[v3.0.0]" + text;

        Log.i("LocationMonitor", text);
        // Every line goes to Android's log, and to the file only if a config file was found at the
        // last open and the logger is enabled.
        if (logLevel >= 1) writeToFile(text);
    }

    void logSample(LocationResult result, int msgCount, int type, float speed,
                   int status, boolean isOvershoot, boolean isNudged, boolean isNoisy,
                   int obtainNudgeCount, float rawBearing, float relativeTime, double rawLatitude,
                   double rawLongitude, boolean resetCorrelation, float rawAltitude, float accuracy,
                   int event, float stepRate, float strideLength, float temperature, float relativeHumidity,
                   String comment) {
        // One comma-separated record per sample, tagged with the id from open and the caller's
        // message count.
        String text = "[v3.0.0]" + "[" + requestId + "," + msgCount + "]," + result.timestamp + "," +
                (result.altitude != 200.0) + "," + result.distance + "," + result.speed + "," +
                result.averageSpeed + "," + result.maxSpeed + "," +
                result.pace + "," + result.averagePace + "," + result.bestPace + "," + result.calories + "," +
                result.activeTime + "," +
                result.pausedTime + "," + result.stepCount + "," + result.rate + "," + result.ascentDistance + "," +
                result.descentDistance + "," +
                result.flatDistance + "," + result.maxAltitude + "," + result.minAltitude + "," +
                result.ascentTime + "," + result.descentTime + ",type" + type + "," +
                speed + "," +
                accuracy + "," + event + "," + rawAltitude + ",pType" + status + "," +
                isOvershoot + "," + isNudged + "," + isNoisy + "," + obtainNudgeCount + "," + rawBearing +
                comment + "," + (rawLatitude / 40.0 + 1.235) + "," + (rawLongitude / 130.0 + 1.235) + "," +
                relativeTime + "," + result.gpsStatus + "," + resetCorrelation + "," + result.autoPaused + "," +
                result.flatTime + "," + stepRate + "," +
                strideLength + "," +
                temperature + "," + relativeHumidity;

        Log.i("LocationMonitor", text);
        if (logLevel >= 1) writeToFile(text);
    }
}
