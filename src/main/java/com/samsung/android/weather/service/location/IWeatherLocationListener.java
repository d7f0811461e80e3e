package com.samsung.android.weather.service.location;

import android.location.LocationListener;

/**
 * A location listener that also hears when a request's timer runs out: onTimerExpired when no
 * fix came in time (with the provider last asked), onPendingTimerExpired for a pending
 * provider's own timer.
 */
public interface IWeatherLocationListener extends LocationListener {
    void onPendingTimerExpired(String provider);

    void onTimerExpired(String lastLocationProvider);
}
