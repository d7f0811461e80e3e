/*
 * Thin wrapper over android.util.Log that prefixes every tag, so a tag T is logged as
 * SAPCalendar:[T], plus a helper that dumps a byte array at debug level.
 */
package com.samsung.android.providers.sacalendar.utils;

public class Log {

    private static final String TAG = "SAPCalendar:";

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(TAG + "[" + tag + "]", msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(TAG + "[" + tag + "]", msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(TAG + "[" + tag + "]", msg);
    }

    public static void printByteArray(byte[] packet) {
        d(TAG, "printing byte array packet -----------------------------------------------------------------");
        int packetLen = packet.length;
        d(TAG, "packetLen: " + packetLen);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < packetLen; i++) {
            sb.append((int) packet[i]);
            sb.append(" ");
            if (i != 0 && i % 10 == 0) {
                sb.append("\n");
            }
        }
        d(TAG, "\n" + sb.toString());
        d(TAG, "********************************************************************************************");
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(TAG + "[" + tag + "]", msg);
    }
}
