/*
 * Uncaught-exception handler that records a crash flag in the app rating settings when it holds a
 * context. It then passes the thread and throwable on to the handler it wraps, so the previous
 * default behaviour still runs.
 */
package com.samsung.android.modenplugin;

import android.content.Context;

import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;

public class ExceptionHandler implements UncaughtExceptionHandler {

	private static final String TAG = ExceptionHandler.class.getSimpleName();
	private Context mContext;
	private UncaughtExceptionHandler defaultExceptionHandler;

	public ExceptionHandler(UncaughtExceptionHandler pDefaultExceptionHandler, Context pContext) {
		mContext = pContext;
		defaultExceptionHandler = pDefaultExceptionHandler;
	}

	// default method executed when uncaught exception arises

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		Log.d(TAG, "uncaughtException");

		// A null context skips only the crash flag, and the exception is still forwarded.
		if (mContext != null) {
			AppRatingSettings.setAppCrashFlag(mContext, true);
		}

		// hand the exception on to the default handler
		defaultExceptionHandler.uncaughtException(thread, exception);
	}
} // class ExceptionHandler
