/*
 * Base for sensor records, holding an optional extras bundle and a shared timestamp formatter.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SensorBase {
    public Bundle extras = null;

    public static class TimestampFormatter {
        private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss a");

        /**
         * Synchronized because the single static SimpleDateFormat keeps mutable state while
         * formatting and is shared by every caller.
         */
        public static synchronized String formatTimestamp(long timestamp) {
            return "[" + formatter.format(new Date(timestamp)) + "]";
        }
    }
}
