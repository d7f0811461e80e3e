package com.samsung.android.weather.common.base.features;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.sep.Sep;

/**
 * Sales code (CSC) of the device the weather data is for: the wearable's code when the host app
 * has set one, otherwise this phone's own code from the system properties.
 */
public class SalesUtil {
    private SalesUtil() {
    }

    public static String getSalesCode(String wearableSalesCode) {
        if (!TextUtils.isEmpty(wearableSalesCode)) {
            return wearableSalesCode;
        }
        String salesCode = "";
        if (Sep.SystemProperties != null) {
            salesCode = Sep.SystemProperties.get("ro.csc.sales_code");
            if (TextUtils.isEmpty(salesCode)) {
                salesCode = Sep.SystemProperties.get("ril.sales_code");
            }
        }
        return salesCode == null ? "" : salesCode;
    }
}
