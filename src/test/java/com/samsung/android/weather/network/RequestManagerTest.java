package com.samsung.android.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

/**
 * City search through the Retrofit network plug-in, one test for each weather provider other
 * than TWC (which the weather data service test covers): request, provider keys, parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private LocalWeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalWeatherServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Starts the library for the provider, makes the call and returns its answer. */
    private Bundle ask(String cpType, Consumer<IRequestManager.RequestListener> call) {
        WeatherTestSupport.start(cpType);
        return WeatherTestSupport.ask(call);
    }

    private List<SearchInfo> search(String cpType, String query, String language) {
        Bundle answer = ask(cpType, listener -> RequestManager.getInstance().search(query, language, listener));
        return RetrieverData.DATA.unpackDataList(answer, SearchInfo.class);
    }

    private String request() {
        return server.requests.get(0);
    }

    @Test
    public void koreanProviderFindsCitiesAndThemePlaces() {
        server.answer("/api_v2/searchcityntheme.cgi", 200, "{\"cities\": [{\"region_key\": \"1100000000\","
                + " \"kcity\": \"서울\", \"ecity\": \"Seoul\", \"kstate\": \"서울특별시\", \"estate\": \"Seoul\","
                + " \"kcountry\": \"대한민국\", \"ecountry\": \"Korea\", \"lat\": \"37.56\", \"lon\": \"126.97\"}],"
                + " \"themes\": [{\"theme_cd\": \"T0101\", \"area_nm\": \"남산\", \"earea_nm\": \"Namsan\","
                + " \"state_nm\": \"서울\", \"estate_nm\": \"Seoul\", \"middle_nm\": \"대한민국\", \"emiddle_nm\": \"Korea\"}]}");

        List<SearchInfo> found = search("KOR", "Seoul", "ko");

        assertEquals(2, found.size());
        assertEquals("1100000000", found.get(0).getKey());
        assertEquals("서울특별시, 대한민국", found.get(0).getState());
        assertEquals("Seoul, Korea", found.get(0).getStateEng());
        assertEquals("T0101", found.get(1).getThemeCode());
        assertTrue(request(), request().contains("query=Seoul") && request().contains("format=JSON")
                && request().contains("ver=2") && request().contains("APP_ID=WeatherWidget"));
    }

    @Test
    public void japaneseProviderKeysCitiesWithTheirEnglishName() {
        server.answer("/api/partialSearch.fcgi", 200, "[{\"Key\": \"130010\", \"LocalizedName\": \"東京\","
                + " \"EngName\": \"Tokyo\", \"AdministrativeArea\": {\"LocalizedName\": \"東京都\", \"EngName\": \"Tokyo\"},"
                + " \"Country\": {\"LocalizedName\": \"日本\", \"EngName\": \"Japan\"}, \"loc\": {\"lat\": \"35.68\", \"lon\": \"139.76\"}}]");

        List<SearchInfo> found = search("JPN", "Tokyo", "ja");

        assertEquals("130010:Tokyo", found.get(0).getKey());
        assertEquals("130010", found.get(0).getLocation());
        assertEquals("東京都, 日本", found.get(0).getState());
        assertEquals("35.68", found.get(0).getLatitude());
        assertTrue(request(), request().contains("q=Tokyo") && request().contains("lang=JA")
                && request().contains("APP_ID=WeatherWidget"));
    }

    @Test
    public void chineseNewsProviderFindsCities() {
        server.answer("/api/searchcity.cgi", 200, "{\"cities\": [{\"code\": \"101010100\", \"cityCn\": \"北京\","
                + " \"cityEn\": \"Beijing\", \"stateCn\": \"北京\", \"stateEn\": \"Beijing\", \"countryCn\": \"中国\","
                + " \"countryEn\": \"China\", \"lat\": \"39.9\", \"lon\": \"116.4\"}]}");

        List<SearchInfo> found = search("WCN", "Beijing", "zh");

        assertEquals("101010100", found.get(0).getKey());
        assertEquals("北京", found.get(0).getName());
        assertEquals("北京, 中国", found.get(0).getState());
        assertTrue(request(), request().contains("query=Beijing") && request().contains("APP_ID=WeatherWidget"));
    }

    @Test
    public void chineseProviderSignsItsRequests() {
        server.answer("/locations/v1/cities/translate", 200, "[{\"Key\": \"101924\", \"LocalizedName\": \"北京\","
                + " \"EnglishName\": \"Beijing\", \"AdministrativeArea\": {\"LocalizedName\": \"北京市\", \"EnglishName\": \"Beijing\"},"
                + " \"Country\": {\"LocalizedName\": \"中国\", \"EnglishName\": \"China\"},"
                + " \"GeoPosition\": {\"Latitude\": \"39.9\", \"Longitude\": \"116.4\"}}]");

        List<SearchInfo> found = search("HUA", "Beijing", "zh-cn");

        assertEquals("101924", found.get(0).getKey());
        assertEquals("北京市, 中国", found.get(0).getState());
        assertEquals("Beijing, China", found.get(0).getStateEng());
        assertTrue(request(), request().contains("q=Beijing") && request().contains("apikey=")
                && request().matches(".*requestDate=\\d{11}(&.*|$)") && request().matches(".*accessKey=[^&]+.*"));
    }

    @Test
    public void accuWeatherFindsCities() {
        server.answer("/locations/v1/search", 200, "[{\"Key\": \"226081\", \"LocalizedName\": \"\","
                + " \"EnglishName\": \"Seoul\", \"AdministrativeArea\": {\"ID\": \"11\", \"LocalizedName\": \"\", \"EnglishName\": \"Seoul\"},"
                + " \"Country\": {\"ID\": \"KR\", \"LocalizedName\": \"South Korea\", \"EnglishName\": \"South Korea\"},"
                + " \"GeoPosition\": {\"Latitude\": 37.5, \"Longitude\": 127.0}}]");

        List<SearchInfo> found = search("ACC", "Seoul", "en");

        assertEquals("226081", found.get(0).getKey());
        // an empty local name falls back to the English one
        assertEquals("Seoul", found.get(0).getName());
        assertEquals("Seoul, South Korea", found.get(0).getState());
        assertTrue(request(), request().contains("q=Seoul") && request().contains("apikey="));
    }

    @Test
    public void koreanProviderJoinsTodaysWeatherWithYesterdays() {
        server.answer("/api_v2/weather.cgi", 200, WeatherTestSupport.resource("weather/kor-local.json"));
        server.answer("/api/yesterday.cgi", 200, WeatherTestSupport.resource("weather/kor-yesterday.json"));

        WeatherInfo seoul = RetrieverData.DATA.unpackData(ask("KOR", listener ->
                RequestManager.getInstance().getLocalWeather("1100000000", "ko", listener)), WeatherInfo.class);

        assertEquals("1100000000", seoul.getKey());
        assertEquals("서울특별시, 대한민국", seoul.getState());
        assertEquals(21.5f, seoul.getCurrentTemp(), 0.01f);
        assertEquals(23f, seoul.getYesterdayHighTemp(), 0.01f);
        assertEquals(13f, seoul.getYesterdayLowTemp(), 0.01f);
        assertEquals("GMT+09:00", seoul.getTimeZone());
        // 2024-05-10 14:00 in Seoul
        assertEquals(1715317200000L, seoul.getTime());
        assertEquals(6, seoul.getDailyInfoList().size());
        // the six days follow each other from the first forecast day, at local midnight
        assertEquals(1715266800000L, seoul.getDailyInfoList().get(0).getTime());
        assertEquals(1715266800000L + 5 * 86_400_000L, seoul.getDailyInfoList().get(5).getTime());
        assertEquals(2, seoul.getHourlyInfoList().size());
        // 15:00 is day, 21:00 after the 19:30 sunset is night
        assertEquals(1, seoul.getHourlyInfoList().get(0).getIsDayOrNight());
        assertEquals(2, seoul.getHourlyInfoList().get(1).getIsDayOrNight());
        assertEquals("E", seoul.getHourlyInfoList().get(0).getWindDirection());
        assertEquals(114, seoul.getLifeIndexInfo(2, 1).getLevel());
        assertTrue(server.requests.toString(), server.requests.get(0).contains("loc=1100000000"));
    }

    @Test
    public void chineseProviderBuildsTheWeatherFromItsFiveAnswersWithoutAirQuality() {
        server.answer("/locations/v1/101924.json", 200, "{\"Key\": \"101924\", \"LocalizedName\": \"北京\","
                + " \"EnglishName\": \"Beijing\", \"Country\": {\"LocalizedName\": \"中国\", \"EnglishName\": \"China\"},"
                + " \"TimeZone\": {\"GmtOffset\": 8.0, \"IsDaylightSaving\": false}}");
        server.answer("/currentconditions/v1/101924", 200, "[{\"EpochTime\": 1700000000, \"WeatherText\": \"晴\","
                + " \"WeatherIcon\": 1, \"IsDayTime\": true, \"Temperature\": {\"Metric\": {\"Value\": 21.0}},"
                + " \"RelativeHumidity\": 40, \"UVIndex\": 6, \"UVIndexText\": \"高\"}]");
        server.answer("/forecasts/v1/daily/10day/101924", 200, "{\"Headline\": {\"Text\": \"晴天\"}, \"DailyForecasts\": ["
                + "{\"EpochDate\": 1700000000, \"Temperature\": {\"Maximum\": {\"Value\": 25.0}, \"Minimum\": {\"Value\": 15.0}},"
                + " \"Day\": {\"Icon\": 1, \"PrecipitationProbability\": 10, \"RainProbability\": 10}, \"Night\": {\"Icon\": 33},"
                + " \"Sun\": {\"EpochRise\": 1699990000, \"EpochSet\": 1700030000}},"
                + "{\"EpochDate\": 1700086400, \"Temperature\": {\"Maximum\": {\"Value\": 23.0}, \"Minimum\": {\"Value\": 14.0}}}]}");
        server.answer("/forecasts/v1/hourly/24hour/101924", 200, "[{\"EpochDateTime\": 1700003600, \"IsDaylight\": false,"
                + " \"Temperature\": {\"Value\": 19.0}, \"WeatherIcon\": 33, \"Wind\": {\"Speed\": {\"Value\": 3.6},"
                + " \"Direction\": {\"English\": \"NE\"}}}]");
        server.answer("/indices/v1/daily/10day/101924", 200, "[]");

        WeatherInfo beijing = RetrieverData.DATA.unpackData(ask("HUA", listener ->
                RequestManager.getInstance().getLocalWeather("101924", "zh-cn", listener)), WeatherInfo.class);

        assertEquals("101924", beijing.getKey());
        assertEquals("GMT+08:00", beijing.getTimeZone());
        assertEquals(21f, beijing.getCurrentTemp(), 0.01f);
        assertEquals(25f, beijing.getHighTemp(), 0.01f);
        assertEquals("晴天", beijing.getForecastText());
        assertEquals(2, beijing.getDailyInfoList().size());
        assertEquals("NE", beijing.getHourlyInfoList().get(0).getWindDirection());
        assertEquals(4, beijing.getHourlyInfoList().get(0).getWindSpeed());
        assertEquals(2, beijing.getHourlyInfoList().get(0).getIsDayOrNight());
        // the air quality request failed, which only leaves the index out
        assertEquals(null, beijing.getLifeIndexInfo(4, 26));
        assertEquals(6f, beijing.getLifeIndexInfo(2, 1).getValue(), 0.01f);
    }

    @Test
    public void searchWithoutAQueryEndsInAnError() {
        WeatherTestSupport.start("KOR");
        final int[] error = {0};
        RequestManager.getInstance().search("", "ko", new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle bundle) {
            }

            @Override
            public void onError(int code) {
                error[0] = code;
            }
        });

        assertTrue(WeatherTestSupport.await(() -> error[0] != 0));
        assertEquals(1012, error[0]);
    }

    @Test
    public void chineseNewsProviderAsksForTwoCitiesInOneRequest() {
        server.answer("/cn_v2/weather.cgi", 200, "[{\"code\": \"101010100\", \"city_cn\": \"北京\", \"city_en\": \"Beijing\","
                + " \"state_cn\": \"北京\", \"state_en\": \"Beijing\", \"country_cn\": \"中国\", \"country_en\": \"China\","
                + " \"currentGmtOffset\": \"8\", \"temp\": \"21\"},"
                + " {\"code\": \"101020100\", \"city_cn\": \"上海\", \"city_en\": \"Shanghai\", \"state_cn\": \"上海\","
                + " \"state_en\": \"Shanghai\", \"country_cn\": \"中国\", \"country_en\": \"China\","
                + " \"currentGmtOffset\": \"8\", \"temp\": \"19\"}]");
        WeatherTestSupport.start("WCN");
        final List<Bundle> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        RequestManager.getInstance().getMarkerData(java.util.Arrays.asList("101010100", "101020100"), "zh",
                new IRequestManager.RequestListener() {
                    @Override
                    public void onResponse(Bundle bundle) {
                        answers.add(bundle);
                    }

                    @Override
                    public void onError(int code) {
                    }
                });

        assertTrue(WeatherTestSupport.await(() -> !answers.isEmpty()));
        WeatherTestSupport.settle();
        assertEquals(1, answers.size());
        assertEquals(2, RetrieverData.DATA.unpackDataList(answers.get(0),
                com.samsung.android.weather.common.base.info.BriefInfo.class).size());
        assertEquals(server.requests.toString(), 1, server.requests.size());
        assertTrue(request(), request().contains("loc=101010100,101020100"));
    }

    @Test
    public void chineseNewsProviderKeepsTheFishingIndexBesideRunning() {
        server.answer("/cn_v2/weather.cgi", 200, "[{\"code\": \"101010100\", \"state_cn\": \"北京\", \"state_en\": \"Beijing\","
                + " \"country_cn\": \"中国\", \"country_en\": \"China\", \"currentGmtOffset\": \"8\","
                + " \"date\": \"20240510\", \"time\": \"14:00\", \"hour\": [], \"day\": [{\"mon\": \"5\", \"day\": \"10\"}],"
                + " \"detailinfo\": {\"running_idx\": {\"value\": \"55\"}, \"idx_fishing\": {\"value\": \"适宜\"}}}]");
        server.answer("/api/yesterday.cgi", 200, "[]");

        WeatherInfo beijing = RetrieverData.DATA.unpackData(ask("WCN", listener ->
                RequestManager.getInstance().getLocalWeather("101010100", "zh", listener)), WeatherInfo.class);

        assertEquals("55", beijing.getLifeIndexInfo(2, LifeIndexInfo.TYPE.JOGGING).getText());
        LifeIndexInfo fishing = beijing.getLifeIndexInfo(2, LifeIndexInfo.TYPE.FISHING);
        assertNotNull(fishing);
        assertEquals("适宜", fishing.getText());
    }

    @Test
    public void twcWeatherWithAShortRunIndexButNoCategoryIsRead() {
        server.answer("/v2/aggcommon/", 200, WeatherTestSupport.resource("weather/twc-local.json")
                .replace("\"shortRunWeatherCategory\": [\"Good\"]", "\"shortRunWeatherCategory\": null"));

        WeatherInfo seoul = RetrieverData.DATA.unpackData(ask("TWC", listener ->
                RequestManager.getInstance().getLocalWeather("0f1e2d3c4b5a69788796a5b4c3d2e1f0seoul", "en-US", listener)), WeatherInfo.class);

        assertNotNull(seoul);
    }

    @Test
    public void japaneseWeatherWithASunsetButNoSunriseIsRead() {
        server.answer("/api/wxfcst_v3.fcgi", 200, WeatherTestSupport.resource("weather/jpn-local.json")
                .replaceFirst("\"hasidx\"", "\"detailinfo\": {\"sunset\": {\"value\": \"18:30\"}}, \"hasidx\""));
        server.answer("/api/yesterday.cgi", 200, WeatherTestSupport.resource("weather/jpn-yesterday.json"));

        WeatherInfo tokyo = RetrieverData.DATA.unpackData(ask("JPN", listener ->
                RequestManager.getInstance().getLocalWeather("130010", "ja", listener)), WeatherInfo.class);

        assertEquals(0L, tokyo.getSunRiseTime());
        assertTrue(tokyo.getSunSetTime() > 0L);
    }

    @Test
    public void japaneseHeatstrokeIndexIsTypedAsHeatStroke() {
        server.answer("/api/wxfcst_v3.fcgi", 200, WeatherTestSupport.resource("weather/jpn-local.json")
                .replaceFirst("\"hasidx\"", "\"detailinfo\": {\"heatstroke\": {\"value\": \"40\"}}, \"hasidx\""));
        server.answer("/api/yesterday.cgi", 200, WeatherTestSupport.resource("weather/jpn-yesterday.json"));

        WeatherInfo tokyo = RetrieverData.DATA.unpackData(ask("JPN", listener ->
                RequestManager.getInstance().getLocalWeather("130010", "ja", listener)), WeatherInfo.class);

        LifeIndexInfo heatstroke = tokyo.getLifeIndexInfo(2, LifeIndexInfo.TYPE.HEAT_STROKE);
        assertNotNull(heatstroke);
        assertEquals(40f, heatstroke.getValue(), 0.01f);
    }

    @Test
    public void koreanProviderAnchorsAnEveningSunsetWestOfGreenwichToToday() {
        server.answer("/api_v2/weather.cgi", 200, WeatherTestSupport.resource("weather/kor-local.json")
                .replace("\"currentGmtOffset\": \"9\"", "\"currentGmtOffset\": \"-5\"")
                .replace("\"19:30\"", "\"20:15\""));
        server.answer("/api/yesterday.cgi", 200, WeatherTestSupport.resource("weather/kor-yesterday.json"));

        WeatherInfo city = RetrieverData.DATA.unpackData(ask("KOR", listener ->
                RequestManager.getInstance().getLocalWeather("1100000000", "ko", listener)), WeatherInfo.class);

        // 20:15 at GMT-5 is 01:15 UTC of the next day: a time near now, not one of 1970
        assertTrue(String.valueOf(city.getSunSetTime()),
                Math.abs(city.getSunSetTime() - System.currentTimeMillis()) < 2 * 86_400_000L);
    }
}
