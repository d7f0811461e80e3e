/*
 * Static helpers for unit conversion (pixels to density units, temperature scales), day/night
 * classification, GMT offset formatting, locale-dependent ordering of text pieces, and device
 * checks such as content-provider availability, keyguard dismissal and whether this app's process
 * is in the foreground. The methods keep no state of their own and read only their arguments, the
 * Context and DeviceUtil flags. The internal call chains are getTimezoneString through
 * createGmtOffsetString to appendNumber, convertTempScaleRound over convertTempScale, and
 * isAppOnForeground blocking on ForegroundCheckTask.
 */
package com.samsung.android.weather.common.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class Util {

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000, the number of milliseconds in a day.
	 */
	private static final long ONE_DAY = 86400000;

	/**
	 * Append {@code value} as a decimal string to the given
	 * {@link StringBuilder}. padding with zeros to ensure a minumum of
	 * {@code count} digits are produced.
	 */
	private static void appendNumber(final StringBuilder builder, final int count, final int value) {
		final String digits = Integer.toString(value);
		// Pads only by the amount count exceeds the digit length: with count 2, 7 becomes "07" and
		// 123 stays "123".
		for (int i = 0; i < count - digits.length(); i++) {
			builder.append('0');
		}
		builder.append(digits);
	}

	public static boolean checkAcquireContentProviderClient(final ContentResolver resolver, final Uri uri) {
		// The client is released at once because it is only acquired to prove the URI resolves to
		// a provider; holding it would keep a reference to that provider.
		final ContentProviderClient client = resolver.acquireContentProviderClient(uri);
		if (client != null) {
			client.release();
			return true;
		}
		return false;
	}

	// Returns 1 when the time of day lies between sunrise and sunset, 2 otherwise.
	public static int checkDayOrNight(final long epochSeconds, final long sunriseSeconds, final long sunsetSeconds) {
		// All three values are reduced modulo ONE_DAY, so only their position within that period
		// is compared, not the calendar date.
		final long epochTime = epochSeconds % ONE_DAY;
		final long sunrise = sunriseSeconds % ONE_DAY;
		final long sunset = sunsetSeconds % ONE_DAY;
		boolean isDay;
		// If sunrise sorts after sunset (the window wraps past the period boundary), the test is
		// inverted: times between sunset and sunrise give 2, everything else gives 1.
		if (sunrise < sunset) {
			isDay = true;
			if (sunrise <= epochTime && epochTime < sunset) {
				isDay = false;
			}
		} else {
			isDay = false;
			if (sunset <= epochTime && epochTime < sunrise) {
				isDay = true;
			}
		}

		if (!isDay) {
			return 1;
		} else {
			return 2;
		}
	}

	public static boolean checkEngLocationName(final Context context) {
		// Returns true for a KOR device whose language is not Korean, or a JPN device whose
		// language is neither Japanese nor Korean; every other device gives false.
		if (DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(context, "ko")) {
			return true;
		}

		if (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(context, "ja", "ko")) {
			return true;
		}

		return false;
	}

	public static int convertDpFromPixel(final Context context, final float pxValue) {
		float dpi = 0;
		try {
			// densityDpi / 160 is the scale factor, so at 480 dpi 100 px gives 33; any exception
			// leaves the result at 0.
			final float density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
			dpi = pxValue / density;
		} catch (final Exception e) {

		}

		return (int) dpi;
	}

	public static int convertPixelFromDP(final Context context, final float dipValue) {
		if (context == null) {
			SLog.e("", " context is null!!");
			return -99999;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values half up: 3 dp at density 1.5 is
		// 4.5 + 0.5, giving 5.
		return (int) (dipValue * scale + 0.5f);
	}

	public static float convertTempScale(final int fromUnit, final int toUnit, final float temp) {
		double newTemp = 0;
		// 999 is passed through unchanged in any unit rather than converted.
		if (temp == 999.0f) {
			return 999.0f;
		} else if (fromUnit == toUnit) {
			newTemp = temp;
		} else if (toUnit == 1) {
			newTemp = (temp - 32) / 1.8;
		} else if (toUnit == 0) {
			newTemp = temp * 1.8 + 32;
		}

		return (float) newTemp;
	}

	public static int convertTempScaleRound(final int fromUnit, final int toUnit, final float temp) {
		return Math.round(convertTempScale(fromUnit, toUnit, temp));
	}

	private static String createGmtOffsetString(final boolean includeGmt, final boolean includeMinuteSeparator,
			final int offsetMillis) {

		// Integer division drops seconds; an offset of -19,800,000 ms is -330 minutes, which
		// becomes sign '-' with 5 hours and 30 minutes, giving "GMT-05:30".
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		// Nine characters is exactly the longest form produced, "GMT+hh:mm".
		final StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("GMT");
		}
		builder.append(sign);
		appendNumber(builder, 2, offsetMinutes / 60);
		if (includeMinuteSeparator)
			builder.append(':');
		appendNumber(builder, 2, offsetMinutes % 60);
		final String tm = builder.toString();
		SLog.d("", "createGmtOffsetString : " + tm);

		return tm;
	}

	public static void dismissKeyguard(final Activity activity) {
		final int sdk = Build.VERSION.SDK_INT;
		SLog.d("", "dismissKeyguard sdk : " + sdk);
		// Before Android O the window flag asks the system to dismiss the keyguard; from O on,
		// KeyguardManager.requestDismissKeyguard is used and its callback results are only logged.
		if (sdk < Build.VERSION_CODES.O) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		} else {
			final KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
			km.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
				@Override
				public void onDismissCancelled() {
					super.onDismissCancelled();
					SLog.d("", "onDismissCancelled");
				}

				@Override
				public void onDismissError() {
					super.onDismissError();
					SLog.d("", "onDismissError");
				}

				@Override
				public void onDismissSucceeded() {
					super.onDismissSucceeded();
					SLog.d("", "onDismissSucceeded");
				}
			});
		}
	}

	public static String getIndexText(final Context context, final String aValue, final String bValue) {
		if (context == null) {
			return null;
		}

		String rtlComponent = "";
		final boolean isRTLLang = TextUtils
				.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL;
		// Only RTL locales whose language is Hebrew, Persian or Urdu put bValue first; for example
		// "30" and "km" give "km 30".
		if (isRTLLang && DeviceUtil.checkLanguage(context, "iw", "fa", "ur")) {
			rtlComponent = bValue + " " + aValue;
		} else if (bValue.equals("%") && DeviceUtil.checkLanguage(context, "tr")) {
			rtlComponent = bValue + " " + aValue;
		} else {
			rtlComponent = aValue + " " + bValue;
		}
		return rtlComponent;
	}

	public static String getPartnerCode() {
		String partnerCode = "";
		// ACC is checked first, so it wins if both flags are set; with neither, an empty string is
		// returned.
		if (DeviceUtil.isACC()) {
			partnerCode = "sam2018";
		} else if (DeviceUtil.isCMA()) {
			partnerCode = "1000001000";
		}
		return partnerCode;
	}

	public static int getTempTextLayoutDirection(final Context context) {
		boolean isRtl = false;

		if (TextUtils.getLayoutDirectionFromLocale(
				DeviceUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL) {
			if (DeviceUtil.checkLanguage(context, "iw", "fa", "ur")) {
				isRtl = true;
			}
		}
		// 0 is returned only when both the locale's layout direction is RTL and the language is
		// Hebrew, Persian or Urdu; all other cases return 2.
		return isRtl ? 0 : 2;
	}

	public static String getTimezoneString(final int offsetMillis) {
		return createGmtOffsetString(true, true, offsetMillis);
	}

	public static boolean isAppOnForeground(final Context context) {
		boolean onForeground = false;
		try {
			// get() blocks the calling thread until the background check completes; interruption
			// or a failure in the task is logged and leaves the result false.
			onForeground = new ForegroundCheckTask().execute(context).get();
		} catch (final InterruptedException e) {
			SLog.e("", "" + e.getLocalizedMessage());
		} catch (final ExecutionException e) {
			SLog.e("", "" + e.getLocalizedMessage());
		}

		SLog.d("", "isAppOnForeground : " + onForeground);

		return onForeground;
	}

	public static String mergeTextWithColon(final String title, final String content) {
		String tmp = title;
		// Null or empty content leaves the title alone; "Temp" and "20" give "Temp:20".
		if (!TextUtils.isEmpty(content)) {
			tmp += ":" + content;
		}
		return tmp;
	}

	private Util() {

	}

	private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

		private static boolean onForeground(final Context context) {
			if (context == null) {
				return false;
			}

			final ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			final List<ActivityManager.RunningAppProcessInfo> appProcesses;
			appProcesses = am.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			final String packageName = context.getPackageName();
			// The process name must equal the package name exactly, so this app's processes under
			// any other name never count as foreground.
			for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(packageName)) {

					return true;
				}
			}
			return false;
		}

		@Override
		protected Boolean doInBackground(final Context... params) {
			if (params != null && params[0] != null) {
				// The application context is passed on rather than the given one, so the check
				// always uses the app's own package name.
				return onForeground(params[0].getApplicationContext());
			}

			return false;
		}
	}
}
