package com.samsung.android.providers.quicksettings;

import android.os.Build;

import app.provider2.ConfigProvider;

import util.provider.ServiceLocator;

/**
 * Every method logs under the single tag SAQuickSettingsLog with the caller's tag as a prefix, so
 * one logcat filter shows all output.
 */
public class QSLog {

	private static final String TAG = "SAQuickSettingsLog";

	private static final boolean DEV_MODE = true;

	/**
	 * Read once at class load. privateInfo logs logMessage only when this is true.
	 */
	private static final boolean DEBUG = ServiceLocator.getImpl().getInt("ro.debuggable", 0) == 1;

	private static final boolean IS_SHIP_BIN = isShipBuild();

	public static final boolean FILE_WRITE = true;

	/**
	 * True only on eng builds, so the NO_DUMP variants log nothing elsewhere. A missing method
	 * counts as not debuggable.
	 */
	public static boolean DEBUGGABLE() {
		try {
			return isEngBuild();
		} catch (final NoSuchMethodError e) {
			android.util.Log.v(TAG, e.toString());
			return false;
		}

	}

	/**
	 * Function begin
	 * 
	 * @param [in]{TAG} - Tag name
	 * @param [in]{func} - Function name
	 */
	public static void FUNC_BEGIN(final String tag, final String func) {
		// Logs on every build type, unlike FUNC_BEGIN_NO_DUMP.
		android.util.Log.d(TAG, tag + "." + func + "() beginning ----->");
	}

	/**
	 * Function begin - no dump log
	 * 
	 * @param [in]{TAG} - Tag name
	 * @param [in]{func} - Function name
	 */
	public static void FUNC_BEGIN_NO_DUMP(final String tag, final String func) {
		if (DEBUGGABLE()) {
			android.util.Log.d(TAG, tag + "." + func + "() beginning ----->");
		}
	}

	/**
	 * Function end
	 * 
	 * @param [in]{TAG} - Tag name
	 * @param [in]{func} - Function name
	 */
	public static void FUNC_END(final String tag, final String func) {
		android.util.Log.d(TAG, tag + "." + func + "() end <-----");
	}

	/**
	 * Function end - no dump log
	 * 
	 * @param [in]{TAG} - Tag name
	 * @param [in]{func} - Function name
	 */
	public static void FUNC_END_NO_DUMP(final String tag, final String func) {
		if (DEBUGGABLE()) {
			android.util.Log.d(TAG, tag + "." + func + "() end <-----");
		}
	}

	/**
	 * Log with Debug Level D
	 * 
	 * @param [in]{tag} - Tag name
	 * @param [in]{msg} - Message to display
	 */
	public static void c(final String tag, final String msg) {
		android.util.Log.d(TAG, tag + "." + msg);
	}

	/**
	 * Log with Debug Level D
	 * 
	 * @param [in]{tag} - Tag name
	 * @param [in]{msg} - Message to display
	 */
	public static void d(final String tag, final String msg) {
		android.util.Log.d(TAG, tag + "." + msg);
	}

	/**
	 * Log with Debug Level
	 *
	 * @param tag
	 *            Tag name
	 * @param msg
	 *            Message to display
	 * @param t
	 *            exception data
	 */
	public static void d(final String tag,
			final String msg, final Throwable t) {
		android.util.Log.d(TAG, tag + "." + msg, t);
	}

	/**
	 * Log with Debug Level D for Alternate TAG
	 * 
	 * @param [in]{tag} - Tag name
	 * @param [in]{msg} - Message to display
	 */
	public static void d2(final String altTag, final String msg) {
		android.util.Log.d(TAG, altTag + "." + msg);
	}

	/**
	 * Log Error
	 * 
	 * @param [in]{tag} - Tag name
	 * @param [in]{msg} - Message to display
	 */
	public static void e(final String tag, final String msg) {

		final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Index 3 skips the stack-trace calls and this method to reach the direct caller. Calling
		// e() through another helper would record that helper instead.
		final StackTraceElement s = ste[3];
		final String func = s.getMethodName();
		final int lineNo = s.getLineNumber();

		android.util.Log.e(TAG, tag + ".[e]" + "[" + s.getFileName() + "]"
				+ "[" + func + "]" + "[" + lineNo + "]" + " " + msg);
	}

	/**
	 * Log Error
	 *
	 * @param tag
	 *            Tag name
	 * @param msg
	 *            Message to display
	 * @param t
	 *            exception data
	 */
	public static void e(final String tag, final String msg,
			final Throwable t) {

		android.util.Log.e(TAG, tag + "." + msg, t);
	}

	/**
	 * Log with Info
	 *
	 * @param tag
	 *            Tag name
	 * @param msg
	 *            Message to display
	 */
	public static void i(final String tag, final String msg) {
		android.util.Log.i(TAG, tag + "." + msg);
	}

	/**
	 * Log with Info
	 *
	 * @param tag
	 *            Tag name
	 * @param msg
	 *            Message to display
	 * @param t
	 *            exception data
	 */
	public static void i(final String tag, final String msg,
			final Throwable t) {
		android.util.Log.i(TAG, tag + "." + msg, t);
	}

	private static boolean isEngBuild() {
		return Build.TYPE.equals("eng");
	}

	/**
	 * Any failure to read the build type counts as a ship build, so p() hides its message when in
	 * doubt. Only build type 1 counts as ship.
	 */
	private static boolean isShipBuild() {
		int buildType = 0;

		try {
			buildType = ConfigProvider.getInstance().isProductShip();
		} catch (final NoSuchMethodError e) {
			android.util.Log.v(TAG, e.toString());
			return true;
		} catch (final Exception e) {
			android.util.Log.e(TAG, e.toString());
			return true;
		}

		return (buildType == 1);
	}

	/**
	 * @param value
	 */
	public static void m(final String value, final String msg) {
		android.util.Log.d(TAG, value + "." + msg);

	}

	/**
	 * @param funcName
	 * @param trackingId
	 * @param msg
	 */
	public static void p(final String funcName,
			final String trackingId, final String msg) {

		// Ship builds log only the function name and tracking ID, never msg.
		if (IS_SHIP_BIN) {
			android.util.Log.d(TAG, funcName + "." + trackingId + " is privacy");
		} else {
			android.util.Log.d(TAG, funcName + ". NonShipLog -" + trackingId
					+ " " + msg);
		}

	}

	/**
	 * Chooses between the two texts by ro.debuggable, not by build type.
	 */
	public static void privateInfo(final String tag,
			final String logMessage, final String normalMessage) {

		i(tag, DEBUG ? logMessage : normalMessage);
	}

	/**
	 * Log with Verbose Level
	 * 
	 * @param [in]{tag} - Tag name
	 * @param [in]{msg} - Message to display
	 */
	public static void v(final String tag, final String msg) {
		android.util.Log.v(TAG, tag + "." + msg);
	}

	/**
	 * Log with Debug Level
	 *
	 * @param tag
	 *            Tag name
	 * @param msg
	 *            Message to display
	 * @param t
	 *            exception data
	 */
	public static void v(final String tag,
			final String msg, final Throwable t) {
		android.util.Log.d(TAG, tag + "." + msg, t);
	}

	/**
	 * Log with Warning Level
	 *
	 * @param tag
	 *            Tag name
	 * @param msg
	 *            Message to display
	 */
	public static void w(final String tag, final String msg) {
		android.util.Log.w(TAG, tag + "." + msg);
	}

	/**
	 * Log with Warning
	 *
	 * @param tag
	 *            Tag name
	 * @param msg
	 *            Message to display
	 * @param t
	 *            exception data
	 */
	public static void w(final String tag,
			final String msg, final Throwable t) {
		android.util.Log.w(TAG, tag + "." + msg, t);
	}

}
