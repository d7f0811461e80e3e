/*
 * Shows toasts from either a string resource or literal text through one shared static Toast. Each
 * four-argument makeText cancels and drops the toast from the previous call, builds the new one
 * under the light device-default theme, shows it, and, when a handler is given, posts message 0 to
 * it after 2000 ms. The shorter overloads fill in duration 0 and no handler.
 */
package com.samsung.android.providers.weather.resource.util;

import android.content.Context;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Passed straight to Toast.makeText, where 0 is the short display length.
     */
    private static final int DEFAULT_DURATION = 0;

    /**
     * Holds the toast from the last call, in either makeText family, so the next call can cancel
     * it first.
     */
    private static Toast toast = null;

    private ToastUtil() {

    }

    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static Toast makeText(Context context, int resId) {
        return makeText(context, resId, DEFAULT_DURATION);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, resId, duration, null);
    }

    public static Toast makeText(Context context, int resId, int duration, Handler h)
    {
        cancelToast();

        // DeviceDefault_Light
        Context c =  new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
        toast = Toast.makeText(c, resId, duration);

        toast.show();

        if (h != null) {
            // Message code 0 arrives 2000 ms after the toast is shown, whatever duration was used;
            // what it triggers is up to the handler.
            h.sendEmptyMessageDelayed(0, 2000);
        }

        return toast;
    }

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, DEFAULT_DURATION);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return makeText(context, text, duration, null);
    }

    public static Toast makeText(Context context, String text, int duration, Handler h)
    {
        cancelToast();

        // DeviceDefault_Light
        Context c =  new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
        toast = Toast.makeText(c, text, duration);

        toast.show();

        if (h != null) {
            h.sendEmptyMessageDelayed(0, 2000);
        }

        return toast;
    }
}
