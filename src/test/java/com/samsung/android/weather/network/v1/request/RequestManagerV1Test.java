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

    @Test
    public void updateCheckReadsTheFirstFieldRightAfterTheRoot() {
        server.answer("/stub/stubUpdateCheck.as", 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
                + "<appId>com.example.weather</appId><resultCode>2</resultCode><versionCode>7</versionCode></result>");

        com.samsung.android.weather.common.base.info.UpdateCheckInfo info = RetrieverData.DATA.unpackData(
                WeatherTestSupport.ask(listener -> RequestManagerV1.getInstance(context).checkAppsUpdate(context, listener)),
                com.samsung.android.weather.common.base.info.UpdateCheckInfo.class);

        assertEquals("com.example.weather", info.getAppId());
        assertEquals("2", info.getResultCode());
        assertEquals("7", info.getVersionCode());
    }

    @Test
    public void negativeHalfHourZoneAndWholeHourForecastTimes() {
        context = WeatherTestSupport.start("JPN");
        server.answer("/api/wxfcst.fcgi", 200, WeatherTestSupport.resource("weather/jpn-local.json")
                .replace("\"currentGmtOffset\": \"9\"",
                        "\"currentGmtOffset\": \"-3:30\", \"sunrise\": \"05:00\", \"sunset\": \"19:00\""));

        WeatherInfo info = RetrieverData.DATA.unpackData(
                WeatherTestSupport.ask(listener -> RequestManagerV1.getInstance(context).getLocalWeather("130010", "ja", listener)),
                WeatherInfo.class);

        assertEquals("GMT-03:30", info.getTimeZone());
        assertEquals(0, info.getHourlyInfoList().get(0).getTime() % 60_000L);
    }

    @Test
    public void chineseNewsForecastKeepsTheDaysItWasSent() {
        context = WeatherTestSupport.start("WCN");
        String day = "{\"mon\": \"5\", \"day\": \"%s\", \"maxt\": \"25\", \"mint\": \"15\", \"wx_day\": \"100\"}";
        server.answer("/api/weather.cgi", 200, "{\"code\": \"101010100\", \"city_en\": \"Beijing\","
                + " \"state_cn\": \"北京\", \"state_en\": \"Beijing\", \"country_cn\": \"中国\", \"country_en\": \"China\","
                + " \"currentGmtOffset\": \"8\", \"date\": \"20240510\", \"time\": \"14:00\", \"sunrise\": \"05:00\","
                + " \"sunset\": \"19:00\", \"temp\": \"21\", \"hour\": [], \"day\": ["
                + String.format(day, "10") + ", " + String.format(day, "11") + "]}");
        server.answer("/api/yesterday.cgi", 200, "{\"maxt\": \"23\", \"mint\": \"13\"}");

        WeatherInfo info = RetrieverData.DATA.unpackData(
                WeatherTestSupport.ask(listener -> RequestManagerV1.getInstance(context).getLocalWeather("101010100", "zh", listener)),
                WeatherInfo.class);

        assertEquals(2, info.getDailyInfoList().size());
    }

    @Test
    public void koreanWrongCityReportIsAnsweredWithTheReport() {
        context = WeatherTestSupport.start("KOR");
        server.answer("/api/wrongcity.cgi", 200, "{\"code\": \"0\", \"message\": \"ok\", \"cityid\": \"1100000000\"}");

        com.samsung.android.weather.common.base.info.ReportWrongCityInfo report = RetrieverData.DATA.unpackData(
                WeatherTestSupport.ask(listener -> RequestManagerV1.getInstance(context).sendReportWrongCity("1100000000", "Seoul",
                        "37.56", "126.97", "Busan", "", listener)),
                com.samsung.android.weather.common.base.info.ReportWrongCityInfo.class);

        assertEquals("1100000000", report.getKey());
        assertEquals("ok", report.getMessage());
    }

    @Test
    public void chineseSearchSendsASpacedKeywordEncodedOnce() {
        context = WeatherTestSupport.start("CMA");
        server.answer("/data/search/", 200, "[]");

        WeatherTestSupport.ask(listener -> RequestManagerV1.getInstance(context).search("New York", "zh", listener));

        assertTrue(server.requests.get(0), server.requests.get(0).contains("city=New York"));
    }
}
