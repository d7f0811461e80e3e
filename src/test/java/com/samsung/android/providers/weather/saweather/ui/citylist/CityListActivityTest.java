package com.samsung.android.providers.weather.saweather.ui.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.modenplugin.R;
import com.samsung.android.providers.Watch;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsUseCurrentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather screens: the city list adds a city through the search screen; current location shows. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    @Test
    public void cityListOpensTheSearchAndTheLocationScreenShows() {
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class,
                new Intent(Watch.app(), CityListActivity.class)).setup().get();
        assertFalse(list.isFinishing());
        shadowOf(list).clickMenuItem(R.id.menu_Add);
        Intent search = shadowOf(list).getNextStartedActivity();
        assertNotNull(search);
        assertEquals(WeatherSearchActivity.class.getName(), search.getComponent().getClassName());
        assertNotNull(Watch.app().getPackageManager().resolveActivity(search, 0));
        assertFalse(Robolectric.buildActivity(WeatherSearchActivity.class, search).setup().get().isFinishing());

        assertFalse(Robolectric.buildActivity(WeatherSettingsUseCurrentLocation.class,
                new Intent(Watch.app(), WeatherSettingsUseCurrentLocation.class)).setup().get().isFinishing());
    }
}
