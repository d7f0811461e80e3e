package com.samsung.android.weather.service.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After a change of weather provider to Japan's, the first refresh migrates the stored cities:
 * each is looked up by name and keyed by its code and English name.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherMigrationHelperTest {
    private Context context;
    private LocalWeatherServer server;
    private WeatherTestSupport.Callback client;

    @Before
    public void setUp() throws Exception {
        // the change of provider at start asks for this migration
        context = WeatherTestSupport.start("JPN");
        server = new LocalWeatherServer();
        client = new WeatherTestSupport.Callback(TYPE.REFRESH);
        InternalNetworkRetriever.getInstance(context).registerCallback(client);
    }

    @After
    public void tearDown() {
        InternalNetworkRetriever.getInstance(context).unregisterCallback(client);
        server.close();
    }

    @Test
    public void storedCitiesAreRekeyedWithTheirEnglishName() {
        server.answer("/api/partialSearch.fcgi", 200, "[{\"Key\": \"130010\", \"LocalizedName\": \"東京\","
                + " \"EngName\": \"Tokyo\", \"AdministrativeArea\": {\"LocalizedName\": \"東京都\", \"EngName\": \"Tokyo\"},"
                + " \"Country\": {\"LocalizedName\": \"日本\", \"EngName\": \"Japan\"}, \"loc\": {\"lat\": \"35.68\", \"lon\": \"139.76\"}}]");
        DBRetriever db = DBRetriever.getInstance(context);
        WeatherInfo tokyo = new WeatherInfo();
        tokyo.setKey("130010");
        tokyo.setLocation("130010");
        tokyo.setName("東京");
        db.addCity(tokyo);

        InternalNetworkRetriever.getInstance(context).refresh();

        // the refresh that follows the migration finds no weather on this server
        assertTrue(WeatherTestSupport.await(client::answered));
        assertTrue(server.requests.get(0), server.requests.get(0).contains("q=東京"));
        assertFalse(db.isExistingCity("130010"));
        WeatherInfo migrated = db.getCity("130010:Tokyo", false);
        assertEquals("Tokyo", migrated.getNameEng());
        assertEquals("東京", migrated.getName());
        assertEquals("130010:Tokyo", db.getLastSelectedLocation());
    }

    @Test
    public void aFailedSearchKeepsTheCityThatHasItsEnglishName() {
        DBRetriever db = DBRetriever.getInstance(context);
        WeatherInfo osaka = new WeatherInfo();
        osaka.setKey("270000");
        osaka.setLocation("270000");
        osaka.setName("大阪");
        osaka.setNameEng("Osaka");
        db.addCity(osaka);
        WeatherInfo tokyo = new WeatherInfo();
        tokyo.setKey("130010");
        tokyo.setLocation("130010");
        tokyo.setName("東京");
        db.addCity(tokyo);

        // this server answers nothing, so the search for Tokyo fails
        InternalNetworkRetriever.getInstance(context).refresh();

        assertTrue(WeatherTestSupport.await(client::answered));
        assertTrue(db.isExistingCity("270000:Osaka"));
    }
}
