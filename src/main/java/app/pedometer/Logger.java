/*
 * Writes tagged messages to the Android log through one enum constant per level, each of which
 * writes only when the shared enabled flag is on and the level threshold allows it. The static
 * entry points forward to the matching constant, and most levels prefix the message with a caller
 * location read from the current stack trace. logException writes the throwable, then each of its
 * stack frames, then repeats this for its cause.
 */
package app.pedometer;

import android.util.Log;

/**
 * Logger assistant for debugging purposes
 *
 *
 */
public class Logger {

	protected enum LogLevel {

		TRACE {
			@Override
			String write(String msg) {
				// A level writes only when logging is on and the threshold ordinal is at or below
				// this constant's ordinal; the built text is returned even when nothing is
				// written.
				boolean writeLog = (enabled && level <= ordinal());
				// TRACE ignores msg and passes false, so it logs only the caller location, with no
				// separator.
				String text = callerName(false);
				if (writeLog) Log.v("PDC", text);
				return text;
			}
		},
		DEBUG {
			@Override
			String write(String msg) {
				boolean writeLog = (enabled && level <= ordinal());
				String text = callerName(true) + msg;
				if (writeLog) Log.d("PDC", text);
				return text;
			}
		},
		INFO {
			@Override
			String write(String msg) {
				boolean writeLog = (enabled && level <= ordinal());
				String text = callerName(true) + msg;
				if (writeLog) Log.i("PDC", text);
				return text;
			}
		},
		WARN {
			@Override
			String write(String msg) {
				boolean writeLog = (enabled && level <= ordinal());
				String text = callerName(true) + msg;
				if (writeLog) Log.w("PDC", text);
				return text;
			}
		},
		ERROR {
			@Override
			String write(String msg) {
				boolean writeLog = (enabled && level <= ordinal());
				String text = callerName(true) + msg;
				if (writeLog) Log.e("PDC", text);
				return text;
			}
		},
		EXCEPTION {
			@Override
			String write(String msg) {
				boolean writeLog = (enabled && level <= ordinal());
				// Exception lines are written without the caller prefix, and this level returns
				// null.
				if (writeLog) Log.e("PDC", msg);
				return null;
			}
		};

		/**
		 *  Write message to the console according particular level
		 */
		abstract String write(String msg);

		/**
		 * Detect the caller method, class or file and line of code executed
		 */
		private static String callerName(boolean more) {

			// With caller display off the prefix is empty, so messages are logged bare.
			if (!showCaller) return "";

			StackTraceElement[] s = Thread.currentThread().getStackTrace();
			StringBuffer sb = new StringBuffer();

			if (s.length >= 4) {
				// The frame at index 6 is taken as the caller, and its text is cut after the last
				// dot before the parenthesis: "a.b.Foo.run(Foo.java:12)" becomes
				// "run(Foo.java:12)".
				String caller = s[6].toString(); // Caller element
				sb.append( caller.substring(caller.lastIndexOf('.', caller.indexOf('(')) + 1) );
			}
			if (more) {
				sb.append(" - ");
			}
			return sb.toString();
		}
	};

	private static boolean enabled = true;
	/**
	 * Set to TRACE's ordinal, the lowest, so every level writes while logging is enabled.
	 */
	private static int level = LogLevel.TRACE.ordinal();
	private static boolean showCaller = true;

	public static void trace() {
		LogLevel.TRACE.write("");
	}

	/**
	 * Writes debug messages
	 */
	public static void debug(String msg) {

		LogLevel.DEBUG.write(msg);
	}

	/**
	 * Writes info messages
	 */
	public static void info(String msg) {

		LogLevel.INFO.write(msg);
	}

	/**
	 * Writes error messages
	 */
	public static void error(String msg) {

		LogLevel.ERROR.write(msg);
	}

	/**
	 * Logging for exceptions
	 */
	public static void logException(Throwable e) {

		LogLevel.EXCEPTION.write( e.toString() );

		StackTraceElement[] ste = e.getStackTrace();

		for (int i = 0; i < ste.length; ++i) {
			LogLevel.EXCEPTION.write( ste[i].toString() );
		}

		// Causes are logged by recursion, one call per link in the cause chain.
		Throwable cause = e.getCause();
		if (cause != null) {
			logException(cause);
		}
	}
}
