package com.samsung.android.weather.service.provider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.service.provider.WeatherDataService;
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

/** A client of another process binds the weather data service by its configured name and asks through it. */
@RunWith(RobolectricTestRunner.class)
public class ExternalNetworkRetrieverTest {
    private Context context;
    private LocalWeatherServer server;

    @Before
    public void setUp() throws Exception {
        context = WeatherTestSupport.start("TWC");
        server = new LocalWeatherServer();
        // the platform hands the service's binder to whoever binds its configured name
        WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(config.getServicePackage(), config.getServiceClassName()),
                Robolectric.buildService(WeatherDataService.class).create().get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void searchGoesThroughTheBoundService() {
        server.answer("/v3/location/searchflat", 200, WeatherTestSupport.resource("weather/twc-search.json"));
        final List<IWeatherDataService> connected = new ArrayList<>();
        ExternalNetworkRetriever.IWeatherServiceConnection connection = new ExternalNetworkRetriever.IWeatherServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IWeatherDataService service) {
                connected.add(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        ExternalNetworkRetriever retriever = ExternalNetworkRetriever.getInstance(context);
        retriever.bind(connection);
        assertTrue(WeatherTestSupport.await(() -> !connected.isEmpty()));

        WeatherTestSupport.Callback client = new WeatherTestSupport.Callback(TYPE.SEARCH);
        assertTrue(retriever.registerCallback(client));
        retriever.search("Seoul", "en-US");
        assertTrue(WeatherTestSupport.await(client::answered));
        retriever.unregisterCallback(client);
        retriever.unbind(connection);

        RetrieverData answer = new RetrieverData(client.responses.get(0));
        assertEquals("Seoul", answer.getDataString("searchquery"));
        ArrayList<SearchInfo> found = answer.unpackDataList(SearchInfo.class);
        assertEquals(2, found.size());
    }
}
