/*
 * Static helpers that write to the Android log under one fixed tag, prefixing each message with a
 * caller-supplied sub-tag; enter, exit and info use info level, errors use error level.
 */
package app.logging2;

import android.util.Log;

public class BandLogger {
	
	protected static final String TAG = "BandSALogging";
	
	public static void logEnter(String subTag, String methodName) {
		Log.i(TAG, subTag + "." + methodName + "() beginning ----->");
	}

	public static void logExit(String subTag, String methodName) {
		Log.i(TAG, subTag + "." + methodName + "() end <-----");
	}
	
	public static void logErrorWithLocation(String subTag, String errorMessage) {
		// Index 3 reaches a fixed number of frames above the stack-capture call, so the reported
		// file, method and line belong to a frame above this method; calling through an extra
		// wrapper shifts which frame is reported.
		StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3];
		String methodName = stackTrace.getMethodName();
		Log.e(TAG, subTag + ".[e]" + "[" + stackTrace.getFileName() + "][" + methodName + "][" + stackTrace.getLineNumber() + "] " + errorMessage);
	}
	
	public static void logError(String subTag, String methodName, Throwable errorMessage) {
		Log.e(TAG, subTag + "." + methodName, errorMessage);
	}
	
	public static void logInfo(String subTag, String methodName) {
		Log.i(TAG, subTag + "." + methodName);
	}
}
