package com.samsung.android.providers.weather.saweather.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The city search of the weather settings asks the weather library and gets one answer a request. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSearchDataControllerTest {
    private Context context;
    private LocalWeatherServer server;
    private WeatherSearchDataController controller;
    private final List<Bundle> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = WeatherTestSupport.start("TWC");
        server = new LocalWeatherServer();
        controller = new WeatherSearchDataController(InternalNetworkRetriever.getInstance(context),
                DBRetriever.getInstance(context));
    }

    @After
    public void tearDown() {
        controller.cancelServiceRequest();
        server.close();
    }

    @Test
    public void foundCityAndItsWeatherReachTheScreen() {
        server.answer("/v3/location/searchflat", 200, WeatherTestSupport.resource("weather/twc-search.json"));
        server.answer("/v2/aggcommon/", 200, WeatherTestSupport.resource("weather/twc-local.json"));

        controller.getSearch("Seoul", "en-US", answers::add);
        assertTrue(WeatherTestSupport.await(() -> !answers.isEmpty()));
        SearchInfo chosen = new RetrieverData(answers.get(0)).<SearchInfo>unpackDataList(SearchInfo.class).get(0);
        controller.getLocalWeather(chosen.getLocation(), "en-US", answers::add);
        assertTrue(WeatherTestSupport.await(() -> answers.size() > 1));
        // the search stub is gone after its answer: a later search reaches only its own asker
        WeatherTestSupport.Callback other = new WeatherTestSupport.Callback(TYPE.SEARCH);
        InternalNetworkRetriever.getInstance(context).registerCallback(other);
        InternalNetworkRetriever.getInstance(context).search("Busan", "en-US");
        assertTrue(WeatherTestSupport.await(other::answered));
        InternalNetworkRetriever.getInstance(context).unregisterCallback(other);

        assertEquals(2, answers.size());
        assertNull(answers.get(0).getString(WeatherSearchDataController.EXTRA_ERROR));
        WeatherInfo weather = new RetrieverData(answers.get(1)).unpackData(WeatherInfo.class);
        assertEquals(chosen.getKey(), weather.getKey());
        assertEquals(21f, weather.getCurrentTemp(), 0.01f);
    }

    @Test
    public void chineseCitySearchAnswersFromTheShippedCityDatabase() {
        WeatherTestSupport.start("CMA");
        controller.registerAutoCompleteCallback(answers::add);

        controller.getAutoComplete("zhou", "zh-cn");

        assertTrue(WeatherTestSupport.await(() -> !answers.isEmpty()));
        controller.unregisterAutoCompleteCallback();
        List<String> found = new ArrayList<>();
        for (SearchInfo city : new RetrieverData(answers.get(0)).<SearchInfo>unpackDataList(SearchInfo.class)) {
            found.add(city.getKey() + " " + city.getNameEng() + " " + city.getName());
        }
        found.sort(null);
        assertEquals(List.of("101210101 Hangzhou 杭州", "101280101 Guangzhou 广州"), found);
    }

    @Test
    public void failedSearchReachesTheScreenWithItsError() {
        server.answer("/v3/location/searchflat", 503, "{}");

        controller.getSearch("Seoul", "en-US", answers::add);

        assertTrue(WeatherTestSupport.await(() -> !answers.isEmpty()));
        assertEquals("503", answers.get(0).getString(WeatherSearchDataController.EXTRA_ERROR));
    }
}
