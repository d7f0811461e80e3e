package com.samsung.android.weather.common.weatherdb;

import static org.junit.Assert.assertNull;

import android.app.AppComponentFactory;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;

import com.samsung.android.weather.WeatherTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city provider that the manifest declares, created the way the platform creates it at start. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityProviderTest {
    @Test
    public void providerIsCreatedAtStartAndHasNoMapForThisWeatherProvider() throws Exception {
        Context context = WeatherTestSupport.start("TWC");
        ProviderInfo info = context.getPackageManager().resolveContentProvider(
                "com.sec.android.daemonapp.cities.provider", 0);

        ContentProvider provider = new AppComponentFactory().instantiateProvider(getClass().getClassLoader(), info.name);
        provider.attachInfo(context, info);

        // only the Japanese and Chinese providers have a map of cities
        assertNull(provider.query(WeatherDBUriInfo.WEATHER_MAPINFO_URI, null, null, null, null));
    }
}
