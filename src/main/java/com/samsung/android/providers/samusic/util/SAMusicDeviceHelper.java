package com.samsung.android.providers.samusic.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.service.ServiceHelper;

public final class SAMusicDeviceHelper {
    private static final String TAG = SAMusicDeviceHelper.class.getSimpleName();
    private static final String BRAND_SAMSUNG = "samsung";
    private static final String BRAND_GOOGLE = "google";

    public SAMusicDeviceHelper() {
        Log.d(TAG, "SAMusicDeviceHelper()");
    }

    /**
     * check if device is samsung mobile.
     * @return true if device is samsung mobile. otherwise false.
     */
    public static boolean isSamsungMobile() {
        // A device counts as Samsung when BRAND is "samsung", or when MANUFACTURER is "samsung"
        // and BRAND is not "google". All comparisons ignore case.
        return BRAND_SAMSUNG.equalsIgnoreCase(Build.BRAND) || (!BRAND_GOOGLE.equalsIgnoreCase(Build.BRAND)
                && BRAND_SAMSUNG.equalsIgnoreCase(Build.MANUFACTURER));
    }

    /**
     * check if device is above Lollipop.
     * @return true if device runs above Lollipop. otherwise false.
     */
    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Also true on KitKat itself, because the check is >=.
     */
    public static boolean isAboveKitkat(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isServiceEnabled(Context context) {
        return ServiceHelper.isServiceEnabled(context);
    }

}
