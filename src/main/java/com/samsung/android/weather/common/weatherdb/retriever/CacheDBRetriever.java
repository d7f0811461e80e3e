/*
 * Wraps DBRetriever with an in-memory read-through cache for city, setting and screen data. Each
 * getter first asks a static group inside Cache. On a miss it reads through the superclass and
 * stores the result. Each writer marks the affected group dirty before delegating, and the group
 * resets lazily on its next read through checkDirty. A ContentObserver, created once by the
 * constructor, also marks the city or setting group dirty when its URIs report a change. Single
 * cities and settings are stored and handed out as parcel copies, and city lists as shallow list
 * copies.
 */
package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Parcel;

import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CacheDBRetriever extends DBRetriever {

    /**
     * The observer is registered once per process, however many instances are made. The cache
     * groups are static, so every instance shares them.
     */
    protected CacheDBRetriever(Context context) {
        super(context);
        Cache.CacheObserver.createInstance(context);          // Cache DB observer 생성
    }

    //-- Private Method
    private SettingInfo cloneSettingInfo(SettingInfo info) {
        // Writes info into a pooled Parcel and reads a new SettingInfo back, so the cache and the
        // caller hold separate objects.
        Parcel temp_parcel = Parcel.obtain();                              // Parcel Obtain
        info.writeToParcel(temp_parcel, 0);  // parcelable setting
        // Reading has to begin where writing began. Without this rewind, createFromParcel would
        // start after the written data.
        temp_parcel.setDataPosition(0);                            // parcelable의 현재 위치를 0으로
        SettingInfo temp_info = SettingInfo.CREATOR.createFromParcel(temp_parcel); // parcelable to settingInfo
        // The parcel goes back to the pool and must not be touched after this.
        temp_parcel.recycle();                                   // parcelable recycle
        return temp_info;
    }

    /**
     * Uses the same parcel round trip as cloneSettingInfo to produce a separate WeatherInfo.
     */
    private WeatherInfo cloneWeatherInfo(WeatherInfo info) {
        Parcel temp_parcel = Parcel.obtain();
        info.writeToParcel(temp_parcel, 0);
        temp_parcel.setDataPosition(0);
        WeatherInfo result = WeatherInfo.CREATOR.createFromParcel(temp_parcel);
        temp_parcel.recycle();
        return result;
    }

    @Override
    public synchronized int addCities(List<WeatherInfo> infoList) {
        // The group is marked before super runs. Super calls getSettingInfo, isExistingCity and
        // setLastSelectedLocation by virtual dispatch, so those calls land in this class and
        // rebuild the city group from the DB.
        Cache.CityGroup.setDirty();
        return super.addCities(infoList);
    }

    @Override
    public synchronized int addCity(WeatherInfo info) {
        // Works as in addCities. Super's addCity also calls isExistingCity and getCity here, and
        // these reload the city group once it is marked.
        Cache.CityGroup.setDirty();
        return super.addCity(info);
    }

    @Override
    public synchronized void clearDB() {
        // All three groups are marked, because wiping the database affects cities, settings and
        // screen data alike.
        Cache.CityGroup.setDirty();
        Cache.SettingGroup.setDirty();
        Cache.ScreenGroup.setDirty();
        super.clearDB();
    }

    @Override
    public synchronized List<WeatherInfo> getCities(boolean sieved) {
        ArrayList<WeatherInfo> city_list = null;
        // Lists are keyed by the sieved flag, so sieved and unsieved lists are held apart. A null
        // result means a miss or a freshly reset group.
        city_list = (ArrayList<WeatherInfo>) Cache.CityGroup.getCities(sieved);    // cache의 데이터가 null이 아닐 때
        if (city_list != null) {
            for (WeatherInfo temp : city_list) {
                if (temp.getHourlyInfoList() == null || temp.getHourlyInfoList().size() == 0) {
                    SLog.d("", "getHourlyInfoList] fail name : " + temp.getName());
                }
            }
            // Returns a shallow copy. Callers can reorder or drop entries without touching the
            // cached list, but the WeatherInfo objects are the cached ones.
            return (ArrayList<WeatherInfo>) city_list.clone();
        } else {
            city_list = (ArrayList<WeatherInfo>) super.getCities(sieved);
            if (city_list != null) {
                // Caches the list from the DB and returns a copy of it. When super returns null,
                // nothing is cached and null is returned, so the next call reads the DB again.
                Cache.CityGroup.setCities(sieved, city_list);
                return (ArrayList<WeatherInfo>) city_list.clone();
            }
        }
        return city_list;
    }

    @Override
    public synchronized WeatherInfo getCity(String location, boolean sieved) {
        WeatherInfo cache_info_temp;
        // The key joins location and the flag: "Seoul" with true becomes "Seoultrue".
        cache_info_temp = Cache.CityGroup.getCity(location, sieved);
        if (cache_info_temp != null) {
            // Makes a fresh copy for each hit, so caller edits never reach the cache.
            return cloneWeatherInfo(cache_info_temp);
        } else {
            WeatherInfo info = super.getCity(location, sieved);
            if (info != null) {
                Cache.CityGroup.setCity(location, sieved, cloneWeatherInfo(info));   // cache에 WeatherInfo를 clone해서 저장
            }
            // The object read from the DB goes to the caller, while the cache keeps its own copy.
            return info;
        }
    }

    @Override
    public synchronized int getCityCount() {
        Integer count;
        // A null count means not yet cached. A cached count of 0 is a valid hit.
        count = Cache.CityGroup.getCityCount();
        if (count != null) {
            return count;
        } else {
            count = super.getCityCount();
            Cache.CityGroup.setCityCount(count);
            return count;
        }
    }

    @Override
    public synchronized List<ScreenInfo> getDetailScreenInfo() {
        List<ScreenInfo> temp;
        // Returns the cached list itself, not a copy.
        temp = Cache.ScreenGroup.getScreenInfo();
        if (temp != null) {
            return temp;
        } else {
            temp = super.getDetailScreenInfo();
            // A null list from the DB is stored as null, which reads as a miss, so each later call
            // queries the DB again.
            Cache.ScreenGroup.setScreenInfo(temp);
            return temp;
        }
    }

    @Override
    public synchronized String getLastSelectedLocation() {
        String cache_last_select_location;
        // Null stands for "not cached", so a location that is null in the DB is fetched again on
        // every call.
        cache_last_select_location = Cache.SettingGroup.getLastSelectLocation();
        if (cache_last_select_location != null) {
            return cache_last_select_location;
        } else {
            cache_last_select_location = super.getLastSelectedLocation();
            Cache.SettingGroup.setLastSelectLocation(cache_last_select_location);
            return cache_last_select_location;
        }
    }

    @Override
    public synchronized SettingInfo getSettingInfo() {
        SettingInfo temp = Cache.SettingGroup.getSettingInfo();

        if (temp != null) {
            // After SettingGroup.getSettingInfo has cleared the changes, the cached settings are
            // copied on each hit so callers edit a separate object.
            return cloneSettingInfo(temp);
        } else {
            temp = super.getSettingInfo();
            // If super returns null, cloneSettingInfo throws a NullPointerException. It is caught
            // and logged, nothing is cached, and null is returned.
            try {
                Cache.SettingGroup.setSettingInfo(cloneSettingInfo(temp));  // cache에 SettingInfo를 clone해서 저장
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return temp;
        }
    }

    @Override
    public synchronized boolean isExistingCity(String location) {
        Boolean is_exist;
        // This is a Boolean so that null can mean a miss. A cached false is a valid answer.
        is_exist = Cache.CityGroup.isExistCity(location);
        if (is_exist != null) {
            return is_exist;
        } else {
            is_exist = super.isExistingCity(location);
            Cache.CityGroup.setIsExistCity(location, is_exist);
            return is_exist;
        }
    }

    @Override
    public synchronized boolean isFull() {
        Boolean isFull;
        // Follows the same null-for-miss rule as isExistingCity.
        isFull = Cache.CityGroup.isFull();
        if (isFull != null) {
            return isFull;
        } else {
            isFull = super.isFull();
            Cache.CityGroup.setIsFull(isFull);
            return isFull;
        }
    }

    @Override
    public synchronized int removeAllCities() {
        // Only the city group is marked here. Super also calls setLastSelectedLocation, which
        // marks the setting group through this class's override.
        Cache.CityGroup.setDirty();
        return super.removeAllCities();
    }

    @Override
    public synchronized int removeCities(List<WeatherInfo> list) {
        Cache.CityGroup.setDirty();
        return super.removeCities(list);
    }

    @Override
    public synchronized int removeCity(String location) {
        // Super reads getCities(true), getLastSelectedLocation and isExistingCity through the
        // overrides, so after this mark they reload from the DB.
        Cache.CityGroup.setDirty();
        return super.removeCity(location);
    }

    @Override
    public synchronized void setLastSelectedLocation(String lastSelectedLocation) {
        Cache.SettingGroup.setDirty();
        super.setLastSelectedLocation(lastSelectedLocation);
    }

    @Override
    public synchronized int setSettingInfo(SettingInfo info) {
        Cache.SettingGroup.setDirty();
        return super.setSettingInfo(info);
    }

    @Override
    public synchronized int updateCitiesOrder(List<WeatherInfo> infoList) {
        // City order is part of the cached lists, so the whole city group resets.
        Cache.CityGroup.setDirty();
        return super.updateCitiesOrder(infoList);
    }

    @Override
    public synchronized int updateDetailScreenInfo(List<ScreenInfo> screenInfoList) {
        // The screen group is reset only by its own writes and by clearDB. The observer never
        // marks it.
        Cache.ScreenGroup.setDirty();
        return super.updateDetailScreenInfo(screenInfoList);
    }

    //-- Private Class
    private static class Cache {

        //-- Inner Class
        public static class CacheObserver extends ContentObserver {
            /**
             * Holds the single observer of the process, created by createInstance.
             */
            private static CacheObserver mInstance;

            //-- Private Method
            private CacheObserver() {
                // With a null Handler, onChange runs on whichever thread delivers the
                // notification. The setDirty calls it makes can therefore overlap cache reads, and
                // they lock on their group class.
                super(null);
            }

            //-- Public Method
            /**
             * @param context, - cache DB를 observe 하기 위한 Context
             *                 observe할 DB를 등록한다.
             */
            public static void createInstance(Context context) {
                // Creation is double-checked under the CacheDBRetriever.class lock, so concurrent
                // constructors register at most one observer.
                if (mInstance == null) {
                    synchronized (CacheDBRetriever.class) {
                        if (mInstance == null) {
                            // The instance is assigned before registering. If registration throws,
                            // the exception is logged and later calls do not retry.
                            mInstance = new CacheObserver();
                            try {
                                ContentResolver resolver = context.getContentResolver();
                                // Passing false for notifyForDescendants means only these exact
                                // URIs trigger onChange, not URIs below them.
                                resolver.registerContentObserver(WeatherDBUriInfo.WEATHER_CACHE_SETTING_URI, false,
                                        mInstance);
                                resolver.registerContentObserver(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, false,
                                        mInstance);
                            } catch (Exception e) {
                                SLog.d("", e.toString());
                            }
                        }
                    }
                }
            }

            /**
             * DB의 변경이 있을 때 callback 함수
             * @param uri - change된 DB의 uri
             */
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // Any other URI is ignored.
                if (WeatherDBUriInfo.WEATHER_CACHE_SETTING_URI.equals(uri)) {
                    Cache.SettingGroup.setDirty();
                } else if (WeatherDBUriInfo.WEATHER_CACHE_INFO_URI.equals(uri)) {
                    Cache.CityGroup.setDirty();
                }
            }
        }

        /**
         * All fields are static and guarded by the CityGroup class lock that its public methods
         * take. checkDirty and initialize run only from those methods.
         */
        static class CityGroup {
            //-- Member
            private static HashMap<String, WeatherInfo> city_map;
            /**
             * Holds the lists exactly as read from the DB, never copies.
             */
            static HashMap<Boolean, List<WeatherInfo>> cities_map;
            static HashMap<String, Boolean> is_exist_city_map;
            static Integer city_count_cache;
            static Boolean is_full_cache;
            /**
             * Starts true so the first read builds the maps.
             */
            static boolean dirtyFlag = true;
            /**
             * Counts reads served since the last reset, and initialize sets it back to 0.
             */
            static int hit_count;

            //-- Protected Method
            protected static void checkDirty() {
                // Resetting happens here, on the first read after setDirty, not inside setDirty.
                if (dirtyFlag) {
                    initialize();
                } else {
                    hit_count++;
                }
            }

            /**
             * Cache 아이템 초기화 메소드
             */
            protected static void initialize() {
                // Runs inside the caller's class lock, so a setDirty arriving from the observer
                // waits, then applies to the rebuilt state.
                dirtyFlag = false;
                city_map = new HashMap<String, WeatherInfo>();
                cities_map = new HashMap<Boolean, List<WeatherInfo>>();
                is_exist_city_map = new HashMap<String, Boolean>();
                city_count_cache = null;
                is_full_cache = null;
                hit_count = 0;
            }

            public static synchronized int getHitCount() {
                return hit_count;
            }

            /**
             * @param sieved 정제된 날씨 정보 목록인지 여부
             * @return cache된 도시 목록
             * 만약, Cache에 날씨 정보가 없을 경우 null 반환
             */
            public static synchronized List<WeatherInfo> getCities(boolean sieved) {
                checkDirty();
                // Equal Boolean values hash alike, so new Boolean(true) finds an entry stored
                // under a different Boolean true.
                return cities_map.get(new Boolean(sieved));
            }

            public static synchronized WeatherInfo getCity(String location, boolean sieved) {
                checkDirty();
                // The key format must match setCity.
                return city_map.get(location + Boolean.toString(sieved));
            }

            public static synchronized Integer getCityCount() {
                checkDirty();
                return city_count_cache;
            }

            public static synchronized Boolean isExistCity(String location) {
                checkDirty();
                return is_exist_city_map.get(location);
            }

            public static synchronized Boolean isFull() {
                checkDirty();
                return is_full_cache;
            }

            /**
             * Writes straight into the maps without calling checkDirty. The maps are null until
             * the first reset, so a getter must run first, as each CacheDBRetriever method
             * ensures. If setDirty lands between the get and this put, the entry goes into maps
             * that the next read discards.
             */
            public static synchronized void setCities(boolean sieved, List<WeatherInfo> city) {
                cities_map.put(new Boolean(sieved), city);
            }

            public static synchronized void setCity(String location, boolean sieved, WeatherInfo cityInfo) {
                String key = location + Boolean.toString(sieved);
                city_map.put(key, cityInfo);
            }

            public static synchronized void setCityCount(int count) {
                city_count_cache = count;
            }

            public static synchronized void setDirty() {
                dirtyFlag = true;
            }

            /**
             * Stores false as well as true, so cities known to be absent are remembered too.
             */
            public static synchronized void setIsExistCity(String location, boolean isExist) {
                is_exist_city_map.put(location, isExist);
            }

            public static synchronized void setIsFull(boolean isFull) {
                is_full_cache = isFull;
            }
        }

        /**
         * Uses the same lazy reset scheme as CityGroup, for the single screen list.
         */
        static class ScreenGroup {
            //-- Member
            static List<ScreenInfo> screen_info_cache;
            static boolean dirtyFlag = true;
            static int hit_count;

            //-- Protected Method
            protected static void checkDirty() {
                if (dirtyFlag) {
                    initialize();
                } else {
                    hit_count++;
                }
            }

            /**
             * Cache 아이템 초기화 메소드
             */
            protected static void initialize() {
                dirtyFlag = false;
                screen_info_cache = null;
                hit_count = 0;
            }

            public static synchronized int getHitCount() {
                return hit_count;
            }

            public static synchronized List<ScreenInfo> getScreenInfo() {
                checkDirty();
                return screen_info_cache;
            }

            public static synchronized void setDirty() {
                dirtyFlag = true;
            }

            public static synchronized void setScreenInfo(List<ScreenInfo> screen_info) {
                screen_info_cache = screen_info;
            }
        }

        /**
         * Uses the same lazy reset scheme, for the settings and the last selected location.
         */
        static class SettingGroup {
            //-- Member
            static SettingInfo setting_info_cache;
            static WeatherInfo last_select_locationInfo_cache;
            static String last_select_location_cache;
            static boolean dirtyFlag = true;
            static int hit_count;

            //-- Protected Method
            protected static void checkDirty() {
                if (dirtyFlag) {
                    initialize();
                } else {
                    hit_count++;
                }
            }

            /**
             * Cache 아이템 초기화 메소드
             */
            protected static void initialize() {
                dirtyFlag = false;
                setting_info_cache = null;
                last_select_locationInfo_cache = null;
                last_select_location_cache = null;
                hit_count = 0;
            }

            //-- Public Method
            public static synchronized int getHitCount() {
                return hit_count;
            }

            /**
             * @return 최근 마지막으로 보고 있는 Location값.
             * 만약, Cache에 값이 없을 경우 null 반환
             */
            public static synchronized String getLastSelectLocation() {
                checkDirty();
                return last_select_location_cache;
            }

            /**
             * @return SettingInfo의 정보
             * getSettingInfo() 에서 사용
             * SettingInfo의 Cache 데이터가 있으면, 변경 내역을 지운 뒤 Cache 데이터를 반환
             * 만약, Cache에 SettingInfo가 없을 경우 null 반환
             */
            public static synchronized SettingInfo getSettingInfo() {
                checkDirty();
                if (setting_info_cache != null) {
                    setting_info_cache.clearChanges();
                    return setting_info_cache;
                } else {
                    return null;
                }
            }

            /**
             * getLastSelectedLocation() 메소드에서 사용
             * 캐쉬 설정 용도.
             *
             * @param location - 현재 설정하려는 last_select_location_cache의 값.
             */
            public static synchronized void setLastSelectLocation(String location) {
                last_select_location_cache = location;
            }

            /**
             * getSettingInfo() 함수에서 사용
             *
             * @param info, SettingInfo의 Clone 데이터를 넣으면 된다.
             */
            public static synchronized void setSettingInfo(SettingInfo info) {
                setting_info_cache = info;
            }

            public static synchronized void setDirty() {
                dirtyFlag = true;
            }
        }
    }
}
