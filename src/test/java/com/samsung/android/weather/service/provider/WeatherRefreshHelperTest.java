package com.samsung.android.weather.service.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A refresh fetches the weather of every stored city and writes it back (TWC here). */
@RunWith(RobolectricTestRunner.class)
public class WeatherRefreshHelperTest {
    private static final String SEOUL = "0f1e2d3c4b5a69788796a5b4c3d2e1f0seoul";
    private Context context;
    private DBRetriever db;
    private LocalWeatherServer server;
    private WeatherTestSupport.Callback client;

    @Before
    public void setUp() throws Exception {
        context = WeatherTestSupport.start("TWC");
        db = DBRetriever.getInstance(context);
        server = new LocalWeatherServer();
        client = new WeatherTestSupport.Callback(TYPE.REFRESH);
        InternalNetworkRetriever.getInstance(context).registerCallback(client);
    }

    @After
    public void tearDown() {
        InternalNetworkRetriever.getInstance(context).unregisterCallback(client);
        server.close();
    }

    private void store(String key) {
        WeatherInfo info = new WeatherInfo();
        info.setKey(key);
        info.setLocation(key);
        info.setName("stored " + key);
        assertEquals(1, db.addCity(info));
    }

    @Test
    public void refreshWritesTheNewWeatherOfEachCity() {
        server.answer("/v2/aggcommon/", 200, "[" + WeatherTestSupport.resource("weather/twc-local.json") + "]");
        store(SEOUL);
        store("too-short-key");

        assertTrue(InternalNetworkRetriever.getInstance(context).refresh());

        assertTrue(WeatherTestSupport.await(client::answered));
        assertTrue(client.errors.toString(), client.errors.isEmpty());
        assertEquals(TYPE.REFRESH.ordinal(), new RetrieverData(client.responses.get(0)).getType());
        WeatherInfo seoul = db.getCity(SEOUL, false);
        assertEquals("Seoul", seoul.getName());
        assertEquals(21f, seoul.getCurrentTemp(), 0.01f);
        assertEquals(2, seoul.getHourlyInfoList().size());
        // a key that is no place id of this provider is dropped
        assertFalse(db.isExistingCity("too-short-key"));
        assertEquals(1, db.getCityCount());
        assertTrue(server.requests.get(0), server.requests.get(0).contains("placeids=" + SEOUL));
    }

    @Test
    public void refreshThatCannotRunTellsWhy() {
        InternalNetworkRetriever.getInstance(context).refresh();
        assertTrue(WeatherTestSupport.await(client::answered));
        assertEquals("206", client.errors.get(0));

        store(SEOUL);
        server.answer("/v2/aggcommon/", 503, "");
        InternalNetworkRetriever.getInstance(context).refresh();
        assertTrue(WeatherTestSupport.await(() -> client.errors.size() > 1));
        assertEquals("503", client.errors.get(1));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        InternalNetworkRetriever.getInstance(context).refresh();
        assertTrue(WeatherTestSupport.await(() -> client.errors.size() > 2));
        assertEquals("205", client.errors.get(2));
        assertTrue(client.responses.isEmpty());
        assertEquals("stored " + SEOUL, db.getCity(SEOUL, false).getName());
    }

    @Test
    public void cancelledRefreshIsSilentAndTheNextOneAnswersOnce() {
        server.answer("/v2/aggcommon/", 200, "[" + WeatherTestSupport.resource("weather/twc-local.json") + "]");
        store(SEOUL);
        InternalNetworkRetriever retriever = InternalNetworkRetriever.getInstance(context);

        retriever.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        retriever.cancel(TYPE.REFRESH.ordinal());
        assertTrue(WeatherTestSupport.await(() -> !server.requests.isEmpty()));
        retriever.refresh();
        assertTrue(WeatherTestSupport.await(client::answered));
        WeatherTestSupport.settle();

        assertEquals(1, client.responses.size());
        assertTrue(client.errors.isEmpty());
        assertEquals("Seoul", db.getCity(SEOUL, false).getName());
    }
}
