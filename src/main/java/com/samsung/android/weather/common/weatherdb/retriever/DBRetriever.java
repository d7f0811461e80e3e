/*
 * Reads and writes cities, settings, the last selected location and screen data through an
 * IWeatherContentQuery chosen by the global Config. It can also trim forecast lists when sieved
 * data is requested. getInstance returns the caching subclass when the L2 cache flag is on.
 * Sieving picks a TimeConfig by the CP type from DeviceUtil and falls back to the built-in "TWC"
 * entry, then cuts each city's daily and hourly lists in place. Writers that add or remove cities
 * keep the last selected location pointing at a stored city, using public getters and setters that
 * a subclass may override.
 */
package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.IWeatherContentQuery;
import com.samsung.android.weather.common.weatherdb.WeatherContentQueryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBRetriever {
    /**
     * Holds the built-in forecast limits per CP type, and is also the default map of every new
     * Config.
     */
    private static final HashMap<String, TimeConfig> DEFAULT_TIME_CONFIG;

    public static final int DEFAULT_DATE_LIMIT = 6;
    public static final int DEFAULT_DB_TYPE = 0;
    public static final boolean DEFAULT_L2_CACHE_ON = true;
    public static final int DEFAULT_TIME_INTERVAL = 4;
    public static final int DEFAULT_TIME_LIMIT = 6;
    private static Config mConfig;

    //-- Private Member
    private IWeatherContentQuery mContentQuery = null;

    static {
        // This map is filled before mConfig is created, because Config's field initializer takes
        // this reference. In the reverse order, the default Config would hold null.
        DEFAULT_TIME_CONFIG = new HashMap<String, TimeConfig>();
        DEFAULT_TIME_CONFIG.put("ACC", new TimeConfig().setDateLimit(6).setHourInterval(1).setHourLimit(24));
        DEFAULT_TIME_CONFIG.put("TWC", new TimeConfig().setDateLimit(6).setHourInterval(1).setHourLimit(24));
        DEFAULT_TIME_CONFIG.put("KOR", new TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("JPN", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("CMA", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("WCN", new TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("HUA", new TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        mConfig = new Config();
    }

    //-- Protected Method
    protected DBRetriever(Context context) {
        // The access type is read only here, so a later setConfig does not change existing
        // instances.
        mContentQuery = WeatherContentQueryFactory.getInstance(mConfig.getDBAccessType(), context);
    }

    //-- Public Method
    public static void INITIALIZE(Config globalConfig) {
        // Replaces the global config. Later getInstance calls and every sieving pass read the new
        // one.
        setConfig(globalConfig);
    }

    public static Config getConfig() {
        return mConfig;
    }

    /**
     * static 메소드.
     * 2가지 DBRetriever 를 반환.
     * [cache version / normal version]
     *
     * @param context - DB 접근시 사용될 context
     * @return - 2가지 DBRetriever 의 instance 반환.
     */
    public static DBRetriever getInstance(Context context) {
        // Returns a new object on each call. With caching on, these instances still share
        // CacheDBRetriever's static caches.
        if (mConfig.getL2CacheEnabled()) {
            return new CacheDBRetriever(context);
        } else {
            return new DBRetriever(context);
        }
    }

    /**
     * Keeps the first limit days and expects a non-null daily list. With 10 days and a limit of 6,
     * days 0 to 5 remain. A list of 4 days is kept whole and an error is logged.
     */
    private static List<DailyInfo> getSievedDailyInfo(WeatherInfo info, int limit) {
        if (info == null) return null;

        List<DailyInfo> temp = new ArrayList<DailyInfo>();
        List<DailyInfo> daily_info_list = info.getDailyInfoList();
        if (daily_info_list.size() <= limit) { // daily_info의 size가 time config의 limit보다 작거나 같은 경우 >> 전체삽입
            temp.addAll(daily_info_list);
        } else { // daily_info의 size가 time config의 limit보다 클 경우 >> 원하는 갯수만큼 삽입
            for (int i = 0; i < limit; i++) {
                temp.add(daily_info_list.get(i));
            }
        }

        // The error is only logged, and the short list is still used.
        if (temp.size() < limit) {
            SLog.e("", "Need to modify time config because forecast infomation is insufficient");
        }
        return temp;
    }

    /**
     * With interval above 0, an entry is taken only when at least interval whole hours have passed
     * since the last entry taken, up to limit entries. With interval 3 and hourly entries starting
     * at T, it takes T, T+3h, T+6h and skips T+1h and T+2h. With interval 0, it takes the first
     * limit entries.
     */
    private static List<HourlyInfo> getSievedHourlyInfo(WeatherInfo info, int interval, int limit) {
        if (info == null) return null;

        List<HourlyInfo> temp = new ArrayList<HourlyInfo>();
        List<HourlyInfo> hourly_info_list = info.getHourlyInfoList();
        // A list no longer than limit is kept whole, and the interval is not applied.
        if (hourly_info_list.size() <= limit) {         // Hourly Time Limit과 Hourly Info Size가 작거나 같을 경우에는 무조건 list에 add하도록 함
            temp.addAll(hourly_info_list);
        } else {
            // Starts at 0, so the first entry lying at least interval hours after time 0 is taken.
            long firstWeatherTime = 0;
            for (int i = 0; i < hourly_info_list.size() && temp.size() < limit; i++) {
                HourlyInfo hourly_info = hourly_info_list.get(i);
                if (interval > 0) {
                    // 마지막으로 추가된 시간과의 차이(시간 단위)
                    long hourTimeDifference = ((hourly_info.getTime() - firstWeatherTime) / 3600000);
                    if (hourTimeDifference >= interval) {
                        temp.add(hourly_info);
                        firstWeatherTime = hourly_info.getTime();
                    }
                } else {
                    temp.add(hourly_info);
                }
            }
        }

        if (temp.size() < limit) {
            SLog.e("", "Need to modify time config because forecast infomation is insufficient");
        }
        return temp;
    }

    //-- Public Method
    public static void setConfig(Config config) {
        mConfig = config;
    }

    /**
     * Mutates weatherInfo in place. It falls back to the "TWC" default when the config has no map,
     * or no entry for the current CP type, even when a custom map is set.
     */
    private static void sievedWeatherInfo(WeatherInfo weatherInfo) {
        final TimeConfig timeConfig;
        if (mConfig.getTimeConfig() != null) {
            final String cpType = DeviceUtil.getCPType();
            timeConfig = mConfig.getTimeConfig().get(cpType);
        } else {
            timeConfig = null;
        }
        final TimeConfig config = (timeConfig == null) ? DEFAULT_TIME_CONFIG.get("TWC") : timeConfig;
        weatherInfo.setDailyInfoList(getSievedDailyInfo(weatherInfo, config.getDateLimit()));
        weatherInfo.setHourlyInfoList(getSievedHourlyInfo(weatherInfo, config.getHourInterval(), config.getHourLimit()));
    }

    /**
     * Returns -99 for a null or empty list without touching the DB. If the last selected location
     * is empty or names no stored city, the first city's key replaces it before the write.
     */
    public int addCities(List<WeatherInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return -99;
        }
        String last_select_location = getSettingInfo().getLastSelLocation();
        if (TextUtils.isEmpty(last_select_location) || !isExistingCity(last_select_location)) {
            setLastSelectedLocation(infoList.get(0).getKey());
        }
        return mContentQuery.updateInfo(infoList);
    }

    public int addCity(WeatherInfo info) {
        if (info == null || TextUtils.isEmpty(info.getKey())) {
            return -99;
        }

        SettingInfo settingInfo = getSettingInfo();
        // The current-location key is refused while getShowUseLocationPopup() returns 0.
        if ("cityId:current".equals(info.getKey()) && (settingInfo.getShowUseLocationPopup() == 0)) {
            return -99;
        }

        String last_select_location = settingInfo.getLastSelLocation();
        if (TextUtils.isEmpty(last_select_location) || !isExistingCity(last_select_location)) {
            setLastSelectedLocation(info.getKey());
        }

        // For an existing city, the stored unsieved record is read to copy its order before the
        // update. A new city is inserted instead.
        if (isExistingCity(info.getKey())) {
            // 기존 도시의 순서 유지
            info.setOrder(getCity(info.getKey(), false).getOrder());
            return mContentQuery.updateInfo(info);
        } else {
            return mContentQuery.insertInfo(info);
        }
    }

    public void clearDB() {
        mContentQuery.clearDB();
    }

    public List<WeatherInfo> getCities(boolean sievedData) {
        List<WeatherInfo> weatherInfoList = mContentQuery.getInfo();
        // Sieving changes the returned objects themselves. With sievedData false they come back
        // untrimmed.
        if (sievedData && weatherInfoList != null) {
            for (WeatherInfo info : weatherInfoList) {
                sievedWeatherInfo(info);
            }
        }
        return weatherInfoList;
    }

    public WeatherInfo getCity(String location, boolean sievedData) {
        WeatherInfo weatherInfo = mContentQuery.getInfo(location);
        if (sievedData && weatherInfo != null) {
            sievedWeatherInfo(weatherInfo);
        }
        return weatherInfo;
    }

    public int getCityCount() {
        return mContentQuery.getCount();
    }

    public List<ScreenInfo> getDetailScreenInfo() {
        return mContentQuery.getDetailScreenInfo();
    }

    public String getLastSelectedLocation() {
        return mContentQuery.getLastSelectedLocation();
    }

    public SettingInfo getSettingInfo() {
        return mContentQuery.getSettingInfo();
    }

    public boolean isExistingCity(String location) {
        return mContentQuery.isExistingCity(location);
    }

    public boolean isFull() {
        return mContentQuery.isFull();
    }

    public int removeAllCities() {
        int result = mContentQuery.deleteInfo();
        // Clearing the selection after the delete leaves no reference to a removed city.
        setLastSelectedLocation(null);
        return result;
    }

    public int removeCities(List<WeatherInfo> cities) {
        if (cities == null || cities.size() == 0) {
            return -99;
        }
        // Read before the delete so it can be checked against the cities that remain.
        String last_select_location = getLastSelectedLocation();
        int result = mContentQuery.deleteInfo(cities);
        try {
            if (TextUtils.isEmpty(last_select_location) || !isExistingCity(last_select_location)) {
                String last_select_key;
                // Falls back to the first remaining city, or null when none remain. If the list is
                // null, the stored value is left as is. Exceptions here are logged, and the delete
                // result is still returned.
                List<WeatherInfo> city_infos = getCities(false);
                if (city_infos != null) {
                    last_select_key = city_infos.isEmpty() ? null : city_infos.get(0).getKey();
                    setLastSelectedLocation(last_select_key);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    public int removeCity(String location) {
        if (TextUtils.isEmpty(location)) {
            return -99;
        }
        String last_select_location = getLastSelectedLocation();
        // The next city is found in the sieved list before the delete, while location is still in
        // it.
        BaseInfo nextFocusCityInfo = DBRetrieverUtil.getNextCity(getCities(true), location);
        int result = mContentQuery.deleteInfo(location);

        try {
            // The selection moves only when the stored one is empty or no longer exists.
            if (TextUtils.isEmpty(last_select_location) || !isExistingCity(last_select_location)) {
                String last_select_location_key;
                last_select_location_key = (nextFocusCityInfo == null) ? null : nextFocusCityInfo.getKey();
                setLastSelectedLocation(last_select_location_key);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    public void setLastSelectedLocation(String location) {
        mContentQuery.setLastSelectedLocation(location);
    }

    public int setSettingInfo(SettingInfo info) {
        // The last selected location cannot be written through SettingInfo. A non-empty value
        // throws IllegalArgumentException, so setLastSelectedLocation is the only path.
        if (!TextUtils.isEmpty(info.getContentValues().getAsString("COL_SETTING_LAST_SEL_LOCATION"))) {
            throw new IllegalArgumentException();
        } else {
            return mContentQuery.setSettingInfo(info);
        }
    }

    public int updateCitiesOrder(List<WeatherInfo> infoList) {
        return mContentQuery.updateCitiesOrder(infoList);
    }

    public int updateDetailScreenInfo(List<ScreenInfo> infoList) {
        return mContentQuery.updateDetailScreenInfo(infoList);
    }

    /**
     * Holds the global settings. Each setter returns this so calls can be chained.
     */
    public static final class Config {
        //-- Member
        boolean enableL2Cache = DEFAULT_L2_CACHE_ON;
        int dbAccessType = DEFAULT_DB_TYPE;
        int contentResolverReceiverDBVersion = 99999;
        /**
         * Shares the DEFAULT_TIME_CONFIG map itself until setTimeConfig replaces it, and
         * getTimeConfig returns that same map.
         */
        HashMap<String, TimeConfig> mTimeConfig = DEFAULT_TIME_CONFIG;

        //-- Public Method
        public Config enableL2Cache(boolean enableL2Cache) {
            this.enableL2Cache = enableL2Cache;
            return this;
        }

        public int getContentResolverReceiverDBVersion() {
            return this.contentResolverReceiverDBVersion;
        }

        public int getDBAccessType() {
            return this.dbAccessType;
        }

        public boolean getL2CacheEnabled() {
            return this.enableL2Cache;
        }

        public HashMap<String, TimeConfig> getTimeConfig() {
            return this.mTimeConfig;
        }

        public Config setContentResolverReceiverDBVersion(int receiverVersionNum) {
            this.contentResolverReceiverDBVersion = receiverVersionNum;
            return this;
        }

        public Config setDBAccessType(int dbAccessType) {
            this.dbAccessType = dbAccessType;
            return this;
        }

        public Config setTimeConfig(HashMap<String, TimeConfig> timeConfig) {
            this.mTimeConfig = timeConfig;
            return this;
        }
    }

    /**
     * Holds one CP type's limits: days kept, minimum hours between hourly entries (0 keeps them
     * consecutive) and hourly entries kept. Fields not set keep the DEFAULT_ constants.
     */
    public static final class TimeConfig {
        int hourInterval = DEFAULT_TIME_INTERVAL;
        int hourLimit = DEFAULT_TIME_LIMIT;
        int dateLimit = DEFAULT_DATE_LIMIT;

        public int getDateLimit() {
            return this.dateLimit;
        }

        public int getHourInterval() {
            return this.hourInterval;
        }

        public int getHourLimit() {
            return this.hourLimit;
        }

        public TimeConfig setDateLimit(int dateLimit) {
            this.dateLimit = dateLimit;
            return this;
        }

        public TimeConfig setHourInterval(int hourInterval) {
            this.hourInterval = hourInterval;
            return this;
        }

        public TimeConfig setHourLimit(int hourLimit) {
            this.hourLimit = hourLimit;
            return this;
        }
    }
}
