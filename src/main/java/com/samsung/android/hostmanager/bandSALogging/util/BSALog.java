/*
 * Static helpers that write to the Android log under one fixed tag, joining the caller's prefix
 * and message with a dot. The two-argument error variant also inserts the caller's file, method
 * and line number, taken from the current stack.
 */
package com.samsung.android.hostmanager.bandSALogging.util;

import android.os.Build;
import android.util.Log;

public class BSALog {
    private static final String TAG = "BandSALogging";

    // debug
    public static void d(String prefix, String msg){
        Log.d(TAG, prefix + "." + msg);
    }
    public static void d(String prefix, String msg, Throwable tr){
        Log.d(TAG, prefix + "." + msg, tr);
    }

    // error
    public static void e(String prefix, String msg){
        // Index 3 is read as the frame of e's caller, so this depth holds only when e is called
        // directly and not through another wrapper.
        StackTraceElement tEle = Thread.currentThread().getStackTrace()[3];
        String getMethodName = tEle.getMethodName();

        Log.e(TAG, prefix + ".[e][" + tEle.getFileName() + "][" + getMethodName + "][" + tEle.getLineNumber() + "] " + msg);
    }
    public static void e(String prefix, String msg, Throwable tr){
        Log.e(TAG, prefix + "." + msg, tr);
    }

    // method begin/end
    public static void FUNC_BEGIN(String prefix, String func){
        Log.d(TAG, prefix + "." + func + "() beginning ----->");
    }
    public static void FUNC_END(String prefix, String func){
        Log.d(TAG, prefix + "." + func + "() end <-----");
    }

    /**
     * Logs the build type and reports true only when it equals "eng" exactly.
     */
    private static boolean isEngBuild() {
        Log.d("BandSALogging","Build.Type : " + Build.TYPE);
        return Build.TYPE.equals("eng");
    }
}
