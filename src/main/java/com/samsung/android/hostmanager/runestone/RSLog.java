/*
 * Static logging helpers that prefix each message with the caller's class name, mask hex-pair
 * address runs, and write to the Android log under one shared tag. Most variants also copy the
 * text to MLogger.info, adding the throwable's toString when one is passed. The v variants never
 * copy, and d2 copies only on eng builds. All Android log output is gated by DEV_MODE, which is
 * fixed to true.
 */
package com.samsung.android.hostmanager.runestone;

import com.samsung.android.hostmanager.dirRequest.MLogger;

import android.os.Build;
import android.util.Log;

import java.util.regex.Pattern;

public class RSLog {
	private static final boolean DEV_MODE = true;

	public static final boolean FILE_WRITE = true;

	private static final String TAG_PREFIX = "Runestone-";

	/**
	 * Every method logs under this single tag, "Runestone-Moden"; the className argument only goes
	 * into the message text.
	 */
	private static String TAG = TAG_PREFIX + "Moden";

	private static boolean isEngBuild() {
		return (Build.TYPE.equals("eng"));
	}

	/**
	 * Matches four hex pairs, each followed by ':' or '-'. For example, "AA:BB:CC:DD:EE:FF"
	 * becomes "##:##:##:##:EE:FF", so the last two bytes stay visible.
	 */
	private static Pattern btAddressPattern=Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

	private static String filter(String msg){
		return btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
	}

	public static void v(String className, String msg) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			Log.v(TAG, msgtoprint);
		}
	}

	public static void v(String className, String msg, Throwable tr) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			Log.v(TAG, msgtoprint, tr);
		}
	}

	public static void d(String className, String msg) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			// This d overload logs at info level, not debug.
			Log.i(TAG, msgtoprint);
			MLogger.info(msgtoprint);
		}
	}
	public static void d2(String className, String msg) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			Log.d(TAG, msgtoprint);
		}
		if (isEngBuild())
		{
			MLogger.info(msgtoprint);
		}
	}

	public static void d(String className, String msg, Throwable tr) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			Log.d(TAG, msgtoprint, tr);
			MLogger.info(msgtoprint + " - "+ tr.toString());
		}
	}

	public static void i(String className, String msg) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			Log.i(TAG, msgtoprint);
			MLogger.info(msgtoprint);
		}
	}

	public static void i(String className, String msg, Throwable tr) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			Log.i(TAG, msgtoprint, tr);
			MLogger.info(msgtoprint + " - "+ tr.toString());
		}
	}

	public static void e(String className, String msg) {
		msg = filter(msg);
		// The file, method and line of stack frame 3 go into the logcat line. Which frame this is
		// depends on call depth, so calling e through another wrapper reports a different
		// location.
		StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
		String method = ste.getMethodName();

		if (DEV_MODE) {
			String msgtoprint = className + ".[e][" + ste.getFileName() + "][" + method + "][" + ste.getLineNumber() + "] " +  msg;
			Log.e(TAG, msgtoprint);
			// The MLogger copy leaves out the location prefix.
			MLogger.info(className + "." + msg);
		}
	}

	public static void e(String className, String msg, Throwable tr) {
		String msgtoprint = className + "." + filter(msg);
		if (DEV_MODE) {
			Log.e(TAG, msgtoprint, tr);
			MLogger.info(msgtoprint + " - "+ tr.toString());
		}
	}

	public static boolean DEBUGGABLE() {
		try {
			return isEngBuild();
		} catch (NoSuchMethodError e) {
			Log.v(TAG, e.toString());
			return false;
		}
	}
}
