package com.samsung.android.weather.common.weatherdb.retriever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.weather.WeatherTestSupport;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The weather database as the service and the screens use it: cities, their forecasts, the selection. */
@RunWith(RobolectricTestRunner.class)
public class DBRetrieverTest {
    private static final String CURRENT = "cityId:current";
    private DBRetriever db;

    @Before
    public void setUp() {
        db = DBRetriever.getInstance(WeatherTestSupport.start("TWC"));
    }

    private static WeatherInfo city(String key) {
        WeatherInfo info = new WeatherInfo();
        info.setKey(key);
        info.setLocation(key);
        info.setName("name of " + key);
        return info;
    }

    private static List<String> keys(List<WeatherInfo> cities) {
        List<String> keys = new ArrayList<>();
        for (WeatherInfo info : cities) {
            keys.add(info.getKey());
        }
        return keys;
    }

    private void allowCurrentLocation() {
        SettingInfo setting = db.getSettingInfo();
        setting.setShowUseLocationPopup(1);
        db.setSettingInfo(setting);
    }

    @Test
    public void storedCityComesBackWithItsForecastAndIsSelected() {
        WeatherInfo seoul = city("seoul");
        seoul.setCurrentTemp(21.5f);
        seoul.setIsDayOrNight(1);
        HourlyInfo hour = new HourlyInfo();
        hour.setTime(3_600_000L);
        hour.setCurrentTemp(20f);
        hour.setWeatherText("Sunny");
        seoul.addHourlyInfoList(hour);
        DailyInfo day = new DailyInfo();
        day.setTime(86_400_000L);
        day.setHighTemp(25f);
        day.setLowTemp(15f);
        seoul.addDailyInfoList(day);
        LifeIndexInfo uv = new LifeIndexInfo();
        uv.setType(1);
        uv.setValue(6f);
        uv.setCategory(2);
        seoul.addLifeIndexList(uv);

        assertEquals(1, db.addCity(seoul));

        WeatherInfo back = db.getCity("seoul", false);
        assertEquals("name of seoul", back.getName());
        assertEquals(21.5f, back.getCurrentTemp(), 0.01f);
        assertTrue(back.isDay());
        assertEquals(1, back.getHourlyInfoList().size());
        assertEquals("Sunny", back.getHourlyInfoList().get(0).getWeatherText());
        assertEquals(25f, back.getDailyInfoList().get(0).getHighTemp(), 0.01f);
        assertEquals(6f, back.getLifeIndexInfo(2, 1).getValue(), 0.01f);
        assertEquals("seoul", db.getLastSelectedLocation());
    }

    @Test
    public void currentLocationIsRefusedAndHiddenUntilTheUserAllowsIt() {
        assertEquals(-99, db.addCity(city(CURRENT)));

        allowCurrentLocation();
        assertEquals(1, db.addCity(city("paris")));
        assertEquals(1, db.addCity(city(CURRENT)));
        // the current location sorts first, whatever was stored before it
        assertEquals(Arrays.asList(CURRENT, "paris"), keys(db.getCities(false)));

        SettingInfo setting = db.getSettingInfo();
        setting.setShowUseLocationPopup(0);
        db.setSettingInfo(setting);
        assertEquals(Arrays.asList("paris"), keys(db.getCities(false)));
        assertEquals(1, db.getCityCount());
        assertFalse(db.isExistingCity(CURRENT));
        assertNull(db.getCity(CURRENT, false));
    }

    @Test
    public void tenCitiesFillTheListButTheCurrentLocationStillFits() {
        allowCurrentLocation();
        for (int i = 0; i < 10; i++) {
            assertEquals(1, db.addCity(city("city" + i)));
        }
        assertTrue(db.isFull());
        assertEquals(-90, db.addCity(city("city10")));
        assertEquals(1, db.addCity(city(CURRENT)));
        assertEquals(11, db.getCityCount());
    }

    @Test
    public void storingAKnownCityAgainKeepsItsPlace() {
        db.addCity(city("a"));
        db.addCity(city("b"));
        WeatherInfo again = city("a");
        again.setName("renamed");
        assertEquals(1, db.addCity(again));
        List<WeatherInfo> cities = db.getCities(false);
        assertEquals(Arrays.asList("a", "b"), keys(cities));
        assertEquals("renamed", cities.get(0).getName());
        assertEquals(2, db.getCityCount());
    }

    @Test
    public void removingTheSelectedCityMovesTheSelectionToItsNeighbour() {
        db.addCity(city("a"));
        db.addCity(city("b"));
        db.addCity(city("c"));
        db.setLastSelectedLocation("b");

        db.removeCity("b");
        assertEquals("c", db.getLastSelectedLocation());
        db.removeCity("c");
        assertEquals("a", db.getLastSelectedLocation());
        db.removeCity("a");
        assertEquals(0, db.getCityCount());
        assertNull(db.getLastSelectedLocation());
    }

    @Test
    public void newOrderIsKept() {
        db.addCity(city("a"));
        db.addCity(city("b"));
        db.addCity(city("c"));
        List<WeatherInfo> reordered = db.getCities(false);
        reordered.add(0, reordered.remove(2));

        assertEquals(1, db.updateCitiesOrder(reordered));
        assertEquals(Arrays.asList("c", "a", "b"), keys(db.getCities(false)));
    }

    @Test
    public void sievedReadKeepsTheHoursAndDaysThatTheProviderShows() {
        // the weather provider's start hands over one such preset per provider
        HashMap<String, DBRetriever.TimeConfig> preset = new HashMap<>();
        preset.put("KOR", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        WeatherSDKCommon.INITIALIZE(RuntimeEnvironment.getApplication(), new WeatherSDKCommon.Config()
                .setCpType("KOR").enableL2Cache(false).setTimeConfig(preset));
        WeatherInfo seoul = city("seoul");
        for (int h = 1; h <= 24; h++) {
            HourlyInfo hour = new HourlyInfo();
            hour.setTime(h * 3_600_000L);
            seoul.addHourlyInfoList(hour);
        }
        for (int d = 1; d <= 10; d++) {
            DailyInfo day = new DailyInfo();
            day.setTime(d * 86_400_000L);
            seoul.addDailyInfoList(day);
        }
        db.addCity(seoul);

        WeatherInfo sieved = db.getCity("seoul", true);
        List<Long> hours = new ArrayList<>();
        for (HourlyInfo hour : sieved.getHourlyInfoList()) {
            hours.add(hour.getTime() / 3_600_000L);
        }
        // every third hour, six of them
        assertEquals(Arrays.asList(3L, 6L, 9L, 12L, 15L, 18L), hours);
        assertEquals(6, sieved.getDailyInfoList().size());
        assertEquals(24, db.getCity("seoul", false).getHourlyInfoList().size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void selectionCannotBeWrittenThroughTheSettings() {
        SettingInfo setting = db.getSettingInfo();
        setting.setLastSelLocation("a");
        db.setSettingInfo(setting);
    }
}
