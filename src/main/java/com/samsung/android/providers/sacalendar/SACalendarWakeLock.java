/*
 * Holds one process-wide wake lock that turns the screen on when the peer asks to open the
 * calendar. It also has a helper that passes the keyguard manager to the provider from
 * ProviderHolder. acquire and release are synchronized on the class and share sWakeLock.
 */
package com.samsung.android.providers.sacalendar;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.samsung.android.providers.sacalendar.utils.Log;

import provider.ProviderHolder;

public class SACalendarWakeLock {
    private static final String TAG = "SACalendarWakeLock";

    private static PowerManager.WakeLock sWakeLock = null;

    @SuppressLint("InvalidWakeLockTag")
    public static synchronized void acquire(Context context) {
        // A lock still held from an earlier call is released first, so repeated acquires replace
        // the lock and do not stack.
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            Log.i(TAG, "PowerManager is null");
            return;
        }
        // These flags keep the screen on and bright while the lock is held, and
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when it is acquired; the 5000 ms timeout ends
        // the lock even if release is never called.
        sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        sWakeLock.acquire(5000L);
        Log.i(TAG, "Acquire WakeLock");
    }

    public static void dismissKeyguard(Context context) {
        KeyguardManager manager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        ProviderHolder.getProvider().configureKeyguard(manager);
        Log.i(TAG, "Dismiss keyguard");
    }

    public static synchronized void release() {
        // Clearing the reference means the next acquire creates a fresh lock; when no lock exists,
        // only the log line runs.
        if (sWakeLock != null) {
            sWakeLock.release();
            sWakeLock = null;
        }
        Log.i(TAG, "Release WakeLock");
    }
}
