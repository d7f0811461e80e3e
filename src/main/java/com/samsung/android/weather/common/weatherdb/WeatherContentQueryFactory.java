package com.samsung.android.weather.common.weatherdb;

import android.content.Context;

/**
 * Picks the weather database access for DBRetriever: 0 reads and writes this app's own database,
 * 1 goes through the weather provider's content URIs.
 */
public class WeatherContentQueryFactory {
    public static final int TYPE_INTERNAL = 0;
    public static final int TYPE_CONTENT_RESOLVER = 1;

    private WeatherContentQueryFactory() {
    }

    public static IWeatherContentQuery getInstance(int dbAccessType, Context context) {
        if (dbAccessType == TYPE_CONTENT_RESOLVER) {
            return WeatherContentQueryResolver.getInstance(context);
        }
        return WeatherContentQuery.getInstance(context);
    }
}
