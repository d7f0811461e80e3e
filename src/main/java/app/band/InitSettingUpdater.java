/*
 * Applies changes to a band's stored InitSetting through BandInfoStore and announces
 * locale-support changes with a broadcast limited to this app's own package. updateInitSetting is
 * the shared path: it compares the new setting with the stored one, saves only on a difference,
 * and broadcasts only when locale support is new or has flipped. The two narrower updaters change
 * one field on the stored setting object and pass that object to updateInitSetting.
 */
package app.band;

import android.content.Context;
import android.content.Intent;

public class InitSettingUpdater {

    /**
     * Returns false for any null argument or an unchanged setting. A first save for an address
     * (prev null) always broadcasts the current locale flag.
     */
    public static boolean updateInitSetting(Context context, final String btAddress,
        InitSetting initSetting) {

        boolean updated = false;
        if (context == null || btAddress == null || initSetting == null) return updated;

        InitSetting prev =
            BandInfoStore.getInstance().getInitSetting2(btAddress);
        if (!initSetting.equals(prev)) {
            BandInfoStore.getInstance().saveInitSetting(btAddress, initSetting);

            updated = true;
            if (prev == null ||
                initSetting.localeSupported != prev.localeSupported) {

                sendLocaleSupportedBroadcast(context, initSetting.localeSupported);
            }
        }

        return updated;
    }

    private static void sendLocaleSupportedBroadcast(Context context, boolean isLocaleSupported) {
        Intent supportedIntent = new Intent("com.samsung.android.modenplugin.LOCALE_SUPPORTED_CHANGED");
        supportedIntent.putExtra("isLocaleSupported", isLocaleSupported);
        supportedIntent.setPackage(context.getPackageName());
        context.sendBroadcast(supportedIntent);
    }

    /**
     * Acts only when a setting is stored and its flag differs, then returns whatever
     * updateInitSetting returns.
     */
    public static boolean updateLocaleSupported(Context context, final String bandAddress, boolean isSupported) {
        if (bandAddress == null) return false;

        InitSetting prev = BandInfoStore.getInstance().getInitSetting2(bandAddress);
        if (prev != null && prev.localeSupported != isSupported) {
            prev.localeSupported = isSupported;
            return InitSettingUpdater.updateInitSetting(context, bandAddress, prev);
        }
        return false;
    }

    public static boolean updateBandLocale(Context context, final String btAddress, int bandLocale) {
        if (btAddress == null) return false;

        InitSetting prev = BandInfoStore.getInstance().getInitSetting2(btAddress);
        if (prev != null && prev.bandLocale != bandLocale) {
            prev.bandLocale = bandLocale;
            return InitSettingUpdater.updateInitSetting(context, btAddress, prev);
        }
        return false;
    }
}
