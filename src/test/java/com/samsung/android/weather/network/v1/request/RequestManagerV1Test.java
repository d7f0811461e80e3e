package com.samsung.android.weather.network.v1.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.WeatherSDKNetwork;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The Volley network plug-in, set in the network config as the weather provider's start does for
 * an older weather daemon, answers the service's requests (TWC here).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerV1Test {
    private static final String SEOUL = "0f1e2d3c4b5a69788796a5b4c3d2e1f0seoul";
    private Context context;
    private LocalWeatherServer server;
    private WeatherTestSupport.Callback client;

    @Before
    public void setUp() throws Exception {
        context = WeatherTestSupport.start("TWC");
        WeatherSDKNetwork.INITIALIZE(context, new WeatherSDKNetwork.Config().setAppID("WeatherWidget")
                .setNetworkPlugin(RequestManagerV1.getInstance(context)));
        server = new LocalWeatherServer();
        client = new WeatherTestSupport.Callback(TYPE.SEARCH, TYPE.REFRESH);
        InternalNetworkRetriever.getInstance(context).registerCallback(client);
    }

    @After
    public void tearDown() {
        InternalNetworkRetriever.getInstance(context).unregisterCallback(client);
        server.close();
    }

    @Test
    public void pluginAnswersSearches() {
        server.answer("/v3/location/searchflat", 200, WeatherTestSupport.resource("weather/twc-search.json"));

        InternalNetworkRetriever.getInstance(context).search("Seoul", "en-US");

        assertTrue(WeatherTestSupport.await(client::answered));
        RetrieverData answer = new RetrieverData(client.responses.get(0));
        assertEquals(TYPE.SEARCH.ordinal(), answer.getType());
        ArrayList<SearchInfo> found = answer.unpackDataList(SearchInfo.class);
        assertEquals(SEOUL, found.get(0).getKey());
        assertEquals("Busan", found.get(1).getName());
        assertTrue(server.requests.get(0), server.requests.get(0).contains("query=Seoul"));
    }

    @Test
    public void pluginRefreshesTheStoredCities() {
        server.answer("/v2/aggcommon/", 200, "[" + WeatherTestSupport.resource("weather/twc-local.json") + "]");
        DBRetriever db = DBRetriever.getInstance(context);
        WeatherInfo stored = new WeatherInfo();
        stored.setKey(SEOUL);
        stored.setLocation(SEOUL);
        stored.setName("old");
        db.addCity(stored);

        InternalNetworkRetriever.getInstance(context).refresh();

        assertTrue(WeatherTestSupport.await(client::answered));
        assertTrue(client.errors.toString(), client.errors.isEmpty());
        WeatherInfo seoul = db.getCity(SEOUL, false);
        assertEquals("Seoul", seoul.getName());
        assertEquals(21f, seoul.getCurrentTemp(), 0.01f);
        assertEquals(2, seoul.getDailyInfoList().size());
        assertTrue(server.requests.get(0), server.requests.get(0).contains("placeids=" + SEOUL));
    }

    @Test
    public void pluginFailuresBecomeErrorCodes() {
        server.answer("/v3/location/searchflat", 404, "{\"errors\": true}");
        InternalNetworkRetriever.getInstance(context).search("Seoul", "en-US");
        assertTrue(WeatherTestSupport.await(client::answered));
        server.answer("/v3/location/searchflat", 500, "{\"errors\": true}");
        InternalNetworkRetriever.getInstance(context).search("Seoul", "en-US");
        assertTrue(WeatherTestSupport.await(() -> client.errors.size() > 1));

        assertEquals("1404", client.errors.get(0));
        assertEquals("1010", client.errors.get(1));
    }
}
