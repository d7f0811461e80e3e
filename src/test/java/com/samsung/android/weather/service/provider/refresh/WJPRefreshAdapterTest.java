package com.samsung.android.weather.service.provider.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A refresh with Japan's weather provider: its answers carry the city code only, and each is
 * matched to the stored city of that code, whose key and names it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WJPRefreshAdapterTest {
    private Context context;
    private LocalWeatherServer server;
    private WeatherTestSupport.Callback client;

    @Before
    public void setUp() throws Exception {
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
    public void answerIsMatchedToTheStoredCityByItsCode() {
        server.answer("/api/wxfcst_v3.fcgi", 200, WeatherTestSupport.resource("weather/jpn-local.json"));
        server.answer("/api/yesterday.cgi", 200, WeatherTestSupport.resource("weather/jpn-yesterday.json"));
        DBRetriever db = DBRetriever.getInstance(context);
        WeatherInfo stored = new WeatherInfo();
        stored.setKey("130010:Tokyo");
        stored.setLocation("130010");
        stored.setName("とうきょう");
        stored.setNameEng("Tokyo");
        db.addCity(stored);

        InternalNetworkRetriever.getInstance(context).refresh();

        assertTrue(WeatherTestSupport.await(client::answered));
        assertTrue(client.errors.toString(), client.errors.isEmpty());
        WeatherInfo tokyo = db.getCity("130010:Tokyo", false);
        assertEquals("とうきょう", tokyo.getName());
        assertEquals(21f, tokyo.getCurrentTemp(), 0.01f);
        assertEquals(23f, tokyo.getYesterdayHighTemp(), 0.01f);
        assertEquals(6, tokyo.getDailyInfoList().size());
        assertEquals(2, tokyo.getHourlyInfoList().size());
        assertEquals(1, db.getCityCount());
        assertTrue(server.requests.toString(), server.requests.get(0).contains("loc=130010"));
    }
}
