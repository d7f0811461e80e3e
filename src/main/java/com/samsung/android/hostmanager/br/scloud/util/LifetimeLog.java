/*
 * Forwards a debug tag and message unchanged to Log.d.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import com.samsung.android.hostmanager.log.Log;

public class LifetimeLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
