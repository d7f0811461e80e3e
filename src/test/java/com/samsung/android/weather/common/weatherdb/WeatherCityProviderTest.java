package com.samsung.android.weather.common.weatherdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
        // the provider made at start has copied the shipped database; a city is added to it
        try (Cursor none = resolver.query(WeatherDBUriInfo.WEATHER_MAPINFO_URI, null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("WeatherWorldCity.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues city = new ContentValues();
        city.put("LOCCODE", "130010");
        city.put("CITY_EN", "Tokyo");
        db.insert("WJP_CITY_LIST", null, city);
        db.close();

        try (Cursor c = resolver.query(WeatherDBUriInfo.WEATHER_MAPINFO_URI, new String[] {"LOCCODE"},
                "CITY_EN=?", new String[] {"Tokyo"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("130010", c.getString(0));
        }
        // only the Chinese provider searches cities
        assertNull(resolver.query(Uri.parse("content://com.sec.android.daemonapp.cities.provider/search"),
                null, null, null, null));
    }
}
