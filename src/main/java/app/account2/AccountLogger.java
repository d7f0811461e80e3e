package app.account2;

import android.util.Log;

/**
 * Log helper of the account and job code.
 */
public final class AccountLogger {
    /**
     * Messages given to {@link #logDisabled} carry account data (tokens, server addresses,
     * extras); they are written only when this is true.
     */
    private static final boolean DETAIL_LOG_ENABLED = false;

    private AccountLogger() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Writes nothing unless {@link #DETAIL_LOG_ENABLED} is set. */
    public static void logDisabled(String tag, String msg) {
        if (DETAIL_LOG_ENABLED) {
            Log.d(tag, msg);
        }
    }
}
