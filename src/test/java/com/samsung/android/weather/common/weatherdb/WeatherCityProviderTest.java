package com.samsung.android.weather.common.weatherdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.WeatherTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city provider that the manifest declares: the shipped city database, read through its authority. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityProviderTest {
    @Test
    public void japaneseProviderReadsItsMapFromTheCityDatabaseAndHasNoSearch() {
        Context context = WeatherTestSupport.start("JPN");
        ContentResolver resolver = context.getContentResolver();

        try (Cursor c = resolver.query(WeatherDBUriInfo.WEATHER_MAPINFO_URI, new String[] {"CODE", "CITY_JA"},
                "CITY_EN=?", new String[] {"Tokyo"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("130010", c.getString(0));
            assertEquals("東京", c.getString(1));
        }
        // only the Chinese provider searches cities
        assertNull(resolver.query(Uri.parse("content://com.sec.android.daemonapp.cities.provider/search"),
                null, null, null, null));
    }

    @Test
    public void chineseProviderJoinsEachMapCityToItsNames() {
        Context context = WeatherTestSupport.start("CMA");

        try (Cursor c = context.getContentResolver().query(WeatherDBUriInfo.WEATHER_MAPINFO_URI,
                new String[] {"CMA_MAP_LIST.AREAID", "NAMECN", "PROVEN"}, "NAMEEN=?", new String[] {"Shanghai"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("101020100", c.getString(0));
            assertEquals("上海", c.getString(1));
            assertEquals("Shanghai", c.getString(2));
        }
    }

    @Test
    public void anEmptyCityDatabaseLeftByAFailedCopyIsCopiedAgain() throws Exception {
        Context context = WeatherTestSupport.start("JPN");
        java.io.File file = new java.io.File(context.getApplicationInfo().dataDir + "/databases/WeatherWorldCity.db");
        file.getParentFile().mkdirs();
        new java.io.FileOutputStream(file).close();

        WeatherCityOpenHelper helper = new WeatherCityOpenHelper(context, "WeatherWorldCity.db", 8);
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM WJP_CITY_LIST", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(5, c.getInt(0));
        }
        helper.close();
    }
}
