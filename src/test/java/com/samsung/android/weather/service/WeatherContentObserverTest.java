package com.samsung.android.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Changes in the weather database reach the weather service's clients through the content observer. */
@RunWith(RobolectricTestRunner.class)
public class WeatherContentObserverTest {
    private Context context;
    private DBRetriever db;
    private WeatherTestSupport.Callback client;

    @Before
    public void setUp() {
        context = WeatherTestSupport.start("TWC");
        db = DBRetriever.getInstance(context);
    }

    @After
    public void tearDown() {
        if (client != null) {
            InternalNetworkRetriever.getInstance(context).unregisterCallback(client);
        }
    }

    private void listen(TYPE... types) {
        client = new WeatherTestSupport.Callback(types);
        InternalNetworkRetriever.getInstance(context).registerCallback(client);
    }

    private static WeatherInfo city(String key) {
        WeatherInfo info = new WeatherInfo();
        info.setKey(key);
        info.setLocation(key);
        info.setName(key);
        return info;
    }

    @Test
    public void changedSettingReachesTheClientsWithItsUri() {
        listen(TYPE.SETTING);
        SettingInfo setting = db.getSettingInfo();
        int scale = setting.getTempScale() == 1 ? 0 : 1;
        setting.setTempScale(scale);
        db.setSettingInfo(setting);

        assertTrue(WeatherTestSupport.await(client::answered));
        RetrieverData answer = new RetrieverData(client.responses.get(0));
        assertEquals(TYPE.SETTING.ordinal(), answer.getType());
        SettingInfo sent = answer.unpackData(SettingInfo.class);
        assertEquals(WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI, sent.getChangedUri());
        assertEquals(scale, sent.getTempScale());
    }

    @Test
    public void cityListChangesReachTheClientsAsTheirKind() {
        listen(TYPE.ADD, TYPE.REMOVE, TYPE.CHANGEORDER);
        db.addCity(city("a"));
        db.addCity(city("b"));
        assertTrue(WeatherTestSupport.await(() -> client.responses.size() >= 2));
        List<WeatherInfo> cities = db.getCities(false);
        db.updateCitiesOrder(Arrays.asList(cities.get(1), cities.get(0)));
        db.removeCity("a");
        assertTrue(WeatherTestSupport.await(() -> client.responses.size() >= 4));

        List<Integer> kinds = new ArrayList<>();
        for (Bundle b : client.responses) {
            kinds.add(new RetrieverData(b).getType());
        }
        assertEquals(Arrays.asList(TYPE.ADD.ordinal(), TYPE.ADD.ordinal(), TYPE.CHANGEORDER.ordinal(),
                TYPE.REMOVE.ordinal()), kinds.subList(0, 4));
    }

    @Test
    public void upgradedWeatherDatabaseStartsARefresh() {
        listen(TYPE.REFRESH);
        context.sendBroadcast(new Intent(WeatherDBUriInfo.WEATHER_UPGRADE_URI.toString()).setPackage(context.getPackageName()));

        assertTrue(WeatherTestSupport.await(client::answered));
        // nothing stored to refresh
        assertEquals(Arrays.asList("206"), client.errors);
    }

    @Test
    public void anotherProviderAtStartDropsAllCitiesButTheCurrentLocation() {
        SettingInfo setting = db.getSettingInfo();
        setting.setShowUseLocationPopup(1);
        db.setSettingInfo(setting);
        db.addCity(city("cityId:current"));
        db.addCity(city("twc-city"));

        WeatherSDKCommon.INITIALIZE(context, new WeatherSDKCommon.Config().setCpType("ACC").enableL2Cache(false));
        WeatherSDKService.INITIALIZE(context, new WeatherSDKService.Config().setSettingObserverBroadcastType(1));
        List<String> keys = new ArrayList<>();
        for (WeatherInfo info : db.getCities(false)) {
            keys.add(info.getKey());
        }
        assertEquals(Arrays.asList("cityId:current"), keys);
        assertEquals("ACC", db.getSettingInfo().getInitialCpType());

        // the two Chinese providers share their cities
        WeatherSDKCommon.INITIALIZE(context, new WeatherSDKCommon.Config().setCpType("WCN").enableL2Cache(false));
        WeatherSDKService.INITIALIZE(context, new WeatherSDKService.Config().setSettingObserverBroadcastType(1));
        db.addCity(city("wcn-city"));
        WeatherSDKCommon.INITIALIZE(context, new WeatherSDKCommon.Config().setCpType("CMA").enableL2Cache(false));
        WeatherSDKService.INITIALIZE(context, new WeatherSDKService.Config().setSettingObserverBroadcastType(1));
        assertEquals(2, db.getCityCount());
    }
}
