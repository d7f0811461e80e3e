/*
 * Reads device and locale facts on demand: language and locale strings from the default Locale,
 * the leading digits of the network and SIM operator codes from TelephonyManager, a coarse screen
 * class, the app's target SDK, the text direction of the default locale and whether the screen is
 * interactive. The methods share no state and query the system on every call. Several fall back to
 * a fixed value (null, 1, -1, false or true) when the context or data is missing.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public class DeviceInfo2 {
  private static final String TAG = "a";

  public static String getLanguage2() {
    return Locale.getDefault().getLanguage().trim();
  }

  public static String getLocale() {
    Locale locale = Locale.getDefault();
    // Joins language and country with an underscore, e.g. "en_US"; when the locale has no country
    // the result ends in a bare underscore, such as "en_".
    return locale.getLanguage().trim() + '_' + locale.getCountry().trim();
  }

  public static String getCarrierMccMnc(Context context) {
    String mccMnc = null;
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // The operator string holds the MCC followed by the MNC; only values longer than three
    // characters are accepted and only the first three are kept, so "31026" yields "310" while a
    // three-character value yields null.
    String network = tm.getNetworkOperator();
    if (!TextUtils.isEmpty(network) && (network.length() > 3)) {
      mccMnc = network.substring(0, 3);
    }
    return mccMnc;
  }

  // Returns 2 for large screens, 1 otherwise.
  public static int getScreenSizeClass(Context context) {
    int screenClass = 1;
    if (context != null) {
      // Only the size bits of screenLayout are kept, so the other layout flags do not affect the
      // comparison.
      int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      if (mWindowManager != null) {
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // The result is 2 for an XLARGE layout, or for a LARGE layout at TV density; a LARGE
        // layout at any other density stays at 1.
        if ((screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            || ((screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) && (metrics.densityDpi == DisplayMetrics.DENSITY_TV))) {
          screenClass = 2;
        }
      }
    }
    return screenClass;
  }

  public static String getSimMccMnc(Context context) {
    String mccMnc = null;
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // The SIM operator is read only when the SIM state is READY; otherwise, or when the code has
    // three characters or fewer, null is returned.
    int ss = tm.getSimState();
    if (ss == TelephonyManager.SIM_STATE_READY) {
      String sim = tm.getSimOperator();
      if ((!TextUtils.isEmpty(sim)) && (sim.length() > 3)) {
        mccMnc = sim.substring(0, 3);
      }
    }
    return mccMnc;
  }

  public static int getTargetSdkVersion(Context context) {
    int targetSdkVersion = -1;
    if (context != null) {
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Lookup failures are logged through Logger and leave the -1 default, which is also
        // returned for a null context.
        targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
      } catch (Exception e) {
        Logger.error(TAG, e.getMessage());
      }
    }
    return targetSdkVersion;
  }

  public static boolean isRtlLocale() {
    boolean rtlLocaleUsed = false;
    Locale loc = Locale.getDefault();
    if (loc != null) {
      // Direction is judged from the first character of the locale's display name, so a name
      // starting with a Hebrew or Arabic letter counts as right-to-left.
      int dir = Character.getDirectionality(loc.getDisplayName().charAt(0));
      if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
        rtlLocaleUsed = true;
      }
    }
    return rtlLocaleUsed;
  }

  public static boolean isScreenInteractive(Context context) {
    // Defaults to true, so a null context reports the screen as interactive.
    boolean active = true;
    if (context != null) {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      active = pm.isInteractive();
    }
    return active;
  }
}
