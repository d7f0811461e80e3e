package com.samsung.android.weather.service.location;

/**
 * Limits of a location request: the accuracy asked for, in metres, and the time bound of a
 * cached fix, in milliseconds.
 */
public class LocationConstants {
    public static final int MAX_DISTANCE = 1000;
    public static final long MAX_TIME = 10 * 60 * 1000L;

    private LocationConstants() {
    }
}
