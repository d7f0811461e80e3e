package com.samsung.android.providers.weather.saweather.common;

/**
 * Intent extras that the weather provider puts on the intents it sends, and the platform
 * versions it checks.
 */
public class SAWeather_Constants {
    /** Marks a refresh broadcast that this package sent to itself. */
    public static final String EXTRA_INTERNAL_REQUEST = "internal_request";

    /** Extras of the intent that opens the weather app's detail page from the watch. */
    public static final String EXTERNAL_FROM = "from";
    public static final String EXTERNAL_EXTRA_GEAR = "gear";
    public static final String EXTRA_FROM_90 = "from_90";
    public static final String EXTRA_GEAR_90 = "gear";
    public static final String EXTERNAL_PACKAGE = "package";

    public static final class VERSION_CODES {
        public static final int P = 28;
        public static final int Q = 29;

        private VERSION_CODES() {
        }
    }

    private SAWeather_Constants() {
    }
}
