package com.samsung.android.providers.weather.saweather.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsActivity;
import com.samsung.android.sdk.accessory.SAStandInWatch;
import com.samsung.android.weather.LocalWeatherServer;
import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * The weather agent: what the back service queues reaches the watch; the watch opens the weather
 * settings; a watch without a current city gets the weather where the phone is.
 */
@RunWith(RobolectricTestRunner.class)
public class SAWeather_AgentTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void weatherErrorReachesTheWatchAndTheWatchOpensTheWeatherSettings() throws Exception {
        Watch.freshProcess();
        // the weather library reports an error for the watch: the receiver starts the back service
        Watch.app().sendBroadcast(new Intent(
                "com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK"));
        Watch.idle();
        Intent start;
        do {
            start = shadowOf(Watch.app()).getNextStartedService();
        } while (start != null && (start.getComponent() == null
                || !SAWeather_BackService.class.getName().equals(start.getComponent().getClassName())));
        assertNotNull(start);
        Robolectric.buildService(SAWeather_BackService.class, start).create().startCommand(0, 1);
        Watch.idle();
        SAWeather_Agent agent = Watch.agent(SAWeather_Agent.class);
        List<byte[]> out = Watch.sentUntil(agent, m -> true);
        assertEquals(1, out.size());
        assertEquals(3, out.get(0).length);
        assertEquals(0x43, out.get(0)[0]);               // error reply

        Watch.send(agent, new byte[] {0});              // settings
        Intent settings = shadowOf(Watch.app()).getNextStartedActivity();
        assertNotNull(settings);
        ResolveInfo screen = Watch.app().getPackageManager().resolveActivity(settings, 0);
        assertEquals(WeatherSettingsActivity.class.getName(), screen.activityInfo.name);
        WeatherSettingsActivity shown = Robolectric.buildActivity(WeatherSettingsActivity.class, settings).setup().get();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void watchWithoutACurrentCityGetsTheWeatherWhereThePhoneIs() throws Exception {
        Watch.freshProcess();
        Context context = WeatherTestSupport.start("TWC");
        String seoul = WeatherTestSupport.resource("weather/twc-local.json");
        try (LocalWeatherServer server = new LocalWeatherServer().answer("/v2/aggcommon/", 200, seoul)) {
            // "use current location" agreed, as the settings screen stores it
            DBRetriever db = DBRetriever.getInstance(context);
            SettingInfo setting = db.getSettingInfo();
            setting.setShowUseLocationPopup(1);
            setting.setPpGrantVersion(String.valueOf(Utils.getPpVersion(context)));
            db.setSettingInfo(setting);
            shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Robolectric.buildService(SAWeather_BackService.class).create().startCommand(0, 1);
            Watch.idle();
            SAWeather_Agent agent = Watch.agent(SAWeather_Agent.class);

            LocationManager phone = WeatherTestSupport.location(context, false);
            byte[] off = watchAsks(agent, null, 0, 0, m -> m[0] == (byte) 0xC1);
            assertArrayEquals(new byte[] {0x19, 1}, Arrays.copyOfRange(off, off.length - 2, off.length)); // no city

            WeatherTestSupport.location(context, true);
            assertEquals("Seoul 21", city(watchAsks(agent, phone, 37.5665, 126.978, m -> indexOf(m, CITY) > 0)));
            server.answer("/v2/aggcommon/", 200, seoul.replace("\"Seoul\"", "\"Busan\"")
                    .replace("\"temperature\": 21", "\"temperature\": 17"));
            assertEquals("Busan 17", city(watchAsks(agent, phone, 35.1796, 129.0756, m -> indexOf(m, CITY) > 0)));
        }
    }

    /** In the weather packet: 0x19 0 (a city is added), 0x08 1 (it is the current location), 0x0D its name. */
    private static final byte[] CITY = {0x19, 0, 0x08, 1, 0x0D};

    /** The watch asks for weather (the phone, if given, gets a fix there); the packet that matches. */
    private static byte[] watchAsks(SAWeather_Agent agent, LocationManager phone, double lat, double lon,
            Predicate<byte[]> match) {
        Watch.send(agent, new byte[] {0x01, 0x00, 0x00});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (phone != null) {
            Watch.await(() -> !shadowOf(phone).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
            WeatherTestSupport.fix(phone, lat, lon);
        }
        List<byte[]> out = Watch.sentUntil(agent, match);
        assertTrue(!out.isEmpty() && match.test(out.get(out.size() - 1)));
        return out.get(out.size() - 1);
    }

    /** "name temperature" of the current city: after the name, 0x0E state, 0x17 icon, 0x18 day, 0x0F date, 0x10 temperature. */
    private static String city(byte[] packet) {
        int i = indexOf(packet, CITY) + CITY.length;
        String name = new String(packet, i + 1, packet[i], StandardCharsets.UTF_8);
        i += 1 + packet[i];
        i += 2 + packet[i + 1] + 2 + 2 + 5;
        assertEquals(0x10, packet[i]);
        return name + " " + (short) ((packet[i + 1] & 0xFF) | (packet[i + 2] << 8));
    }

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    /** A current city stored without a state: the watch is sent no half-built weather packet. */
    @Test
    public void currentCityWithoutAStateGivesNoHalfBuiltPacket() throws Exception {
        Watch.freshProcess();
        Context context = WeatherTestSupport.start("TWC");
        com.samsung.android.weather.common.base.info.WeatherInfo here =
                new com.samsung.android.weather.common.base.info.WeatherInfo();
        here.setKey("cityId:current");
        here.setLocation("37.57,126.98");
        here.setName("Seoul");
        here.setTimeZone("Asia/Seoul");
        java.util.ArrayList<com.samsung.android.weather.common.base.info.WeatherInfo> cities = new java.util.ArrayList<>();
        cities.add(here);
        org.json.JSONObject json = new com.samsung.android.providers.weather.saweather.service.protocol.SAWeather_JsonUtil()
                .toJSON(context, cities, DBRetriever.getInstance(context).getSettingInfo());
        org.junit.Assert.assertNull(com.samsung.android.providers.weather.saweather.service.protocol.SAWeather_MessageData
                .buildMSGData(json, false));
    }
}
