/*
 * Provides static device checks: tablet detection from a build characteristics string with a
 * fallback to the screen size class, and a check, done by reflection, for whether a mobile
 * keyboard cover is attached.
 */
package com.samsung.android.providers.findmyphone;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Field;

import util.provider.ServiceLocator;

public class SAFindMyPhoneUtils {
    private static String TAG = "SAFindMyPhoneUtils";


    /**
     * Any non-null lookup result decides alone, by substring: "tablet,nosdcard" gives true and
     * "phone" gives false, even on a large screen. Only a null result or a caught exception falls
     * back to the screen layout, where LARGE or XLARGE counts as a tablet.
     */
    static  boolean isTablet(Context cx){
        String sDeviceType = null;
        try {
            sDeviceType = ServiceLocator.getImpl().getString("ro.build.characteristics", null);
        } catch(Exception e) {
            Log.e(TAG," Exception Details: " + e.toString());
        }

        if(sDeviceType != null ) {
            return sDeviceType.contains("tablet");
        } else {
            boolean largeScreen = (cx.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            Log.i(TAG,"isTablet=" + largeScreen);
            return largeScreen;
        }
    }


    public static boolean isMobileKeyboard(Context context) {
        boolean ret = false;
        if (context == null || context.getResources() == null) {
            return ret;
        }
        Configuration config = context.getResources().getConfiguration();
        Class configClass = Configuration.class;
        try {
            // getField finds only public fields. A missing field throws NoSuchFieldException,
            // which leaves ret false.
            Field field1 = configClass.getField("mobileKeyboardCovered");
            if (field1 != null) {
                // Only the value 1 counts; 0 or any other value returns false.
                if (field1.getInt(config) == 1) {
                    ret = true;
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // field only exists on some devices
        }
        return ret;
    }
}
