package com.samsung.android.weather.service.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.location.LocationManager;

import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The current location becomes the "cityId:current" city with its weather (TWC here). */
@RunWith(RobolectricTestRunner.class)
public class WeatherLocationHelperTest {
    private Context context;
    private DBRetriever db;
    private LocalWeatherServer server;
    private WeatherTestSupport.Callback client;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        context = WeatherTestSupport.start("TWC");
        db = DBRetriever.getInstance(context);
        server = new LocalWeatherServer();
        server.answer("/v2/aggcommon/", 200, WeatherTestSupport.resource("weather/twc-local.json"));
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = WeatherTestSupport.location(context, true);
        client = new WeatherTestSupport.Callback(TYPE.CURRENTLOC);
        InternalNetworkRetriever.getInstance(context).registerCallback(client);
    }

    @After
    public void tearDown() {
        InternalNetworkRetriever.getInstance(context).cancel(TYPE.CURRENTLOC.ordinal());
        InternalNetworkRetriever.getInstance(context).unregisterCallback(client);
        server.close();
    }

    private void allowCurrentLocation(int allowed) {
        SettingInfo setting = db.getSettingInfo();
        setting.setShowUseLocationPopup(allowed);
        db.setSettingInfo(setting);
    }

    private void fix(double lat, double lon) {
        WeatherTestSupport.fix(locationManager, lat, lon);
    }

    @Test
    public void detectedPlaceIsStoredAsTheCurrentCity() {
        allowCurrentLocation(1);
        InternalNetworkRetriever.getInstance(context).getCurrentLocation(true);
        WeatherTestSupport.await(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        fix(37.5665, 126.978);

        assertTrue(WeatherTestSupport.await(client::answered));
        assertTrue(client.errors.toString(), client.errors.isEmpty());
        WeatherInfo sent = new RetrieverData(client.responses.get(0)).unpackData(WeatherInfo.class);
        assertEquals("cityId:current", sent.getKey());
        WeatherInfo stored = db.getCity("cityId:current", false);
        assertEquals("Seoul", stored.getName());
        assertEquals(21f, stored.getCurrentTemp(), 0.01f);
        assertTrue(server.requests.get(0), server.requests.get(0).contains("geocode=37.567,126.978"));
    }

    @Test
    public void detectedPlaceIsKeptOutOfTheListWhenNotWantedOrNotAllowed() {
        allowCurrentLocation(1);
        InternalNetworkRetriever.getInstance(context).getCurrentLocation(false);
        WeatherTestSupport.await(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        fix(37.5665, 126.978);
        assertTrue(WeatherTestSupport.await(client::answered));
        assertEquals(1, client.responses.size());
        assertFalse(db.isExistingCity("cityId:current"));

        allowCurrentLocation(0);
        InternalNetworkRetriever.getInstance(context).getCurrentLocation(true);
        WeatherTestSupport.await(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        fix(37.5665, 126.978);
        assertTrue(WeatherTestSupport.await(() -> !client.errors.isEmpty()));
        assertEquals("202", client.errors.get(0));
        allowCurrentLocation(1);
        assertFalse(db.isExistingCity("cityId:current"));
    }

    @Test
    public void withoutNetworkNoLocationIsAskedFor() {
        SettingInfo setting = db.getSettingInfo();
        setting.setLocationServices(1);
        db.setSettingInfo(setting);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        InternalNetworkRetriever.getInstance(context).getCurrentLocation(true);
        assertTrue(WeatherTestSupport.await(client::answered));
        assertEquals("205", client.errors.get(0));
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertEquals(0, db.getSettingInfo().getLocationServices());
    }

    @Test
    public void withoutAFixTheStoredCurrentCityIsAskedForAgain() {
        allowCurrentLocation(1);
        WeatherInfo current = new WeatherInfo();
        current.setKey("cityId:current");
        current.setLocation("stored-place");
        current.setLatitude("37.5665");
        current.setLongitude("126.978");
        db.addCity(current);
        InternalNetworkRetriever.getInstance(context).getCurrentLocation(true);
        WeatherTestSupport.await(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        // the only location provider goes off before a fix comes
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        assertTrue(WeatherTestSupport.await(client::answered));
        assertTrue(client.errors.toString(), client.errors.isEmpty());
        assertEquals("Seoul", db.getCity("cityId:current", false).getName());
        assertTrue(server.requests.get(0), server.requests.get(0).contains("geocode=37.567,126.978"));
    }
}
