package com.samsung.android.providers.weather.saweather.ui.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.providers.Watch;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsUseCurrentLocation;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather screens: the city list shows the stored cities and adds a city through the search screen; current location shows. */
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

    @Test
    public void storedCitiesShowAsRows() {
        DBRetriever db = DBRetriever.getInstance(WeatherTestSupport.start("TWC"));
        for (String key : new String[] {"seoul", "paris"}) {
            WeatherInfo city = new WeatherInfo();
            city.setKey(key);
            city.setLocation(key);
            city.setName(key);
            assertEquals(1, db.addCity(city));
        }
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class,
                new Intent(Watch.app(), CityListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.city_list_listview);
        rows.layout(0, 0, 480, 800);
        assertEquals("seoul", ((TextView) rows.getChildAt(0).findViewById(R.id.city_list_item_city_name)).getText().toString());
        assertEquals("paris", ((TextView) rows.getChildAt(1).findViewById(R.id.city_list_item_city_name)).getText().toString());
    }
}
