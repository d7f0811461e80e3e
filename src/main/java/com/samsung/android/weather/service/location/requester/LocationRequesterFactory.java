package com.samsung.android.weather.service.location.requester;

import android.content.Context;

import com.samsung.android.weather.common.base.utils.DeviceUtil;

/**
 * Picks how the current location is asked for: through the maker's location service where the
 * device supports it, through the platform's LocationManager providers otherwise.
 */
public class LocationRequesterFactory {
    private LocationRequesterFactory() {
    }

    public static LocationRequester getInstance(Context context) {
        if (DeviceUtil.isSLocationSupport(context)) {
            return new SLocationRequester(context);
        }
        return new ProviderRequester(context);
    }
}
