/*
 * Wraps an earlier uncaught-exception handler. On a crash it sets the app-crash flag through
 * AppRatingManager when a Context is present, then hands the thread and throwable to the wrapped
 * handler.
 */
package app.resources5;

import android.content.Context;

import app.backup.Logger;
import app.rating.AppRatingManager;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashReporter.class.getSimpleName();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Thread.UncaughtExceptionHandler defaultHandler, Context context) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.debug(TAG, "uncaughtException");
        // A null context skips only the flag; the crash is still passed on.
        if (this.context != null) {
            AppRatingManager.setAppCrashFlag(this.context, true);
        }
        this.defaultHandler.uncaughtException(thread, ex);
    }
}
