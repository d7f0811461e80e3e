package com.samsung.android.weather.service.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bound weather data service asks the weather provider (TWC here) and answers its clients. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataServiceTest {
    private static final String SEOUL = "0f1e2d3c4b5a69788796a5b4c3d2e1f0seoul";
    private LocalWeatherServer server;
    private IWeatherDataService service;
    private final List<WeatherTestSupport.Callback> clients = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.start("TWC");
        server = new LocalWeatherServer();
        service = IWeatherDataService.Stub.asInterface(
                Robolectric.buildService(WeatherDataService.class).create().get().onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        for (WeatherTestSupport.Callback client : clients) {
            service.unregisterCallback(client);
        }
        server.close();
    }

    private WeatherTestSupport.Callback listen(TYPE... types) throws Exception {
        WeatherTestSupport.Callback client = new WeatherTestSupport.Callback(types);
        clients.add(client);
        assertTrue(service.registerCallback(client));
        return client;
    }

    @Test
    public void searchAnswersTheClientThatAskedForSearches() throws Exception {
        server.answer("/v3/location/searchflat", 200, WeatherTestSupport.resource("weather/twc-search.json"));
        WeatherTestSupport.Callback searcher = listen(TYPE.SEARCH);
        WeatherTestSupport.Callback other = listen(TYPE.LOCAL);

        service.getSearch("Seoul", "en-US");

        assertTrue(WeatherTestSupport.await(searcher::answered));
        RetrieverData answer = new RetrieverData(searcher.responses.get(0));
        assertEquals(TYPE.SEARCH.ordinal(), answer.getType());
        assertEquals("Seoul", answer.getDataString("searchquery"));
        ArrayList<SearchInfo> found = answer.unpackDataList(SearchInfo.class);
        assertEquals(2, found.size());
        assertEquals(SEOUL, found.get(0).getKey());
        assertEquals("Seoul, South Korea", found.get(0).getState());
        // without a display name the city names the place, and without a district the country alone is shown
        assertEquals("Busan", found.get(1).getName());
        assertEquals("South Korea", found.get(1).getState());
        String request = server.requests.get(0);
        assertTrue(request, request.contains("query=Seoul") && request.contains("language=en-US")
                && request.contains("apiKey=") && request.contains("format=json"));
        assertTrue(other.responses.isEmpty() && other.errors.isEmpty());
    }

    @Test
    public void localWeatherOfACityIsParsedForTheClient() throws Exception {
        server.answer("/v2/aggcommon/", 200, WeatherTestSupport.resource("weather/twc-local.json"));
        WeatherTestSupport.Callback client = listen(TYPE.LOCAL);

        assertTrue(service.getLocalWeather(SEOUL, "en-US"));

        assertTrue(WeatherTestSupport.await(client::answered));
        assertEquals(new ArrayList<String>(), client.errors);
        WeatherInfo seoul = new RetrieverData(client.responses.get(0)).unpackData(WeatherInfo.class);
        assertEquals(SEOUL, seoul.getKey());
        assertEquals("Seoul", seoul.getName());
        assertEquals(21f, seoul.getCurrentTemp(), 0.01f);
        assertEquals(25f, seoul.getHighTemp(), 0.01f);
        assertEquals(15f, seoul.getLowTemp(), 0.01f);
        assertEquals(1_700_000_000_000L, seoul.getTime());
        assertEquals(10, seoul.getDayRainProbability());
        assertEquals(0, seoul.getDaySnowProbability());
        assertEquals(1.0, seoul.getNightPrecipitationAmount(), 0.001);
        assertEquals(2, seoul.getDailyInfoList().size());
        assertEquals(2, seoul.getHourlyInfoList().size());
        assertEquals(2, seoul.getHourlyInfoList().get(1).getIsDayOrNight());
        assertEquals("https://weather.example/today", seoul.getUrl());
        // pollen: the highest of grass, tree and ragweed; running: the better of long and short run
        assertEquals("Moderate", seoul.getLifeIndexInfo(1, 10).getText());
        assertEquals("Good", seoul.getLifeIndexInfo(1, 42).getText());
        assertEquals(2f, seoul.getLifeIndexInfo(1, 30).getValue(), 0.01f);
        assertEquals(114, seoul.getLifeIndexInfo(2, 1).getLevel());
        String request = server.requests.get(0);
        assertTrue(request, request.contains("v2fcsthourly24;v2idxPollenDaypart3;v2idxRunHourly24;v2idxDriveCurrent;v3-links")
                && request.contains("placeid=" + SEOUL));
    }

    @Test
    public void positionIsAskedAtRoundedLatitudeThenLongitude() throws Exception {
        server.answer("/v2/aggcommon/", 200, WeatherTestSupport.resource("weather/twc-local.json"));
        WeatherTestSupport.Callback client = listen(TYPE.GEOPOSITION);

        service.getGeoPosition("37.56655", "126.9780", "en-US");
        assertTrue(WeatherTestSupport.await(client::answered));
        assertEquals(TYPE.GEOPOSITION.ordinal(), new RetrieverData(client.responses.get(0)).getType());
        String request = server.requests.get(0);
        assertTrue(request, request.contains("geocode=37.567,126.978"));
    }

    @Test
    public void failuresReachTheClientAsErrorCodes() throws Exception {
        WeatherTestSupport.Callback client = listen(TYPE.SEARCH);
        String[][] cases = {{"404", ""}, {"503", ""}, {"200", "{\"location\": 5"}};
        String[] expected = {"1404", "503", "1012"};
        for (int i = 0; i < cases.length; i++) {
            server.answer("/v3/location/searchflat", Integer.parseInt(cases[i][0]), cases[i][1]);
            int before = client.errors.size();
            service.getSearch("Seoul", "en-US");
            assertTrue(cases[i][0], WeatherTestSupport.await(() -> client.errors.size() > before));
            assertEquals(expected[i], client.errors.get(before));
        }
        server.close();
        service.getSearch("Seoul", "en-US");
        assertTrue(WeatherTestSupport.await(() -> client.errors.size() > 3));
        assertEquals("605", client.errors.get(3));
        assertTrue(client.responses.isEmpty());
    }

    @Test
    public void recommendedCitiesAreFetchedOnceAWeek() throws Exception {
        WeatherTestSupport.start("KOR");
        server.answer("/api_v2/recommand.cgi", 200, "{\"cities\": [{\"loc\": \"1100000000\", \"city_ko\": \"서울\","
                + " \"city_en\": \"Seoul\", \"state_ko\": \"서울\", \"state_en\": \"Seoul\", \"country_ko\": \"대한민국\","
                + " \"country_en\": \"Korea\"}]}");
        WeatherTestSupport.Callback client = listen(TYPE.RECOMMEND);

        // the first call asks the provider and answers later
        assertFalse(service.getRecommendCities());
        assertTrue(WeatherTestSupport.await(client::answered));
        // the second is answered at once from the stored list
        assertTrue(service.getRecommendCities());
        assertTrue(WeatherTestSupport.await(() -> client.responses.size() > 1));

        assertEquals(1, server.requests.size());
        // both answers come the same way
        for (Bundle answer : client.responses) {
            assertEquals(TYPE.RECOMMEND.ordinal(), new RetrieverData(answer).getType());
            ArrayList<RecommendInfo> cities = new RetrieverData(answer).unpackDataList(RecommendInfo.class);
            assertEquals("1100000000", cities.get(0).getKey());
            assertEquals("Seoul", cities.get(0).getNameEng());
        }
    }

    @Test
    public void chineseProviderIsAskedOnlyAfterTheLocationNoticeIsAgreed() throws Exception {
        Context context = WeatherTestSupport.start("WCN");
        server.answer("/api/recommand.cgi", 200, "{\"cities\": [{\"code\": \"101010100\", \"city_cn\": \"北京\","
                + " \"city_en\": \"Beijing\", \"state_cn\": \"北京\", \"state_en\": \"Beijing\", \"country_cn\": \"中国\","
                + " \"country_en\": \"China\"}]}");
        WeatherTestSupport.Callback client = listen(TYPE.RECOMMEND);

        assertFalse(service.getRecommendCities());
        WeatherTestSupport.settle();
        assertTrue(server.requests.isEmpty());
        assertFalse(client.answered());

        DBRetrieverUtil.setPermissionState(context, DBRetrieverUtil.CHINA_PERMISSION_AGREED);
        assertFalse(service.getRecommendCities());
        assertTrue(WeatherTestSupport.await(client::answered));
        RecommendInfo beijing = new RetrieverData(client.responses.get(0)).<RecommendInfo>unpackDataList(RecommendInfo.class).get(0);
        assertEquals("101010100", beijing.getKey());
        assertEquals("北京, 中国", beijing.getState());
    }

    @Test
    public void anEmptyRecommendationIsAskedForAgain() throws Exception {
        WeatherTestSupport.start("KOR");
        server.answer("/api_v2/recommand.cgi", 200, "{\"cities\": []}");
        WeatherTestSupport.Callback client = listen(TYPE.RECOMMEND);

        assertFalse(service.getRecommendCities());
        assertTrue(WeatherTestSupport.await(client::answered));
        assertFalse(service.getRecommendCities());
        assertTrue(WeatherTestSupport.await(() -> server.requests.size() == 2));
    }
}
