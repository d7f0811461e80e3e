/*
 * Fills a position-keyed map of WatchfaceInfo entries that lists the watch faces in display order,
 * with one set of layouts for Lite maps and one for Moden maps. Each public getter clears and
 * reuses the caller's map, or creates one when given null, then switches on the watch face version
 * to a private fill method. The Moden fills read the SKU colour code through
 * ClockUtils.getSkuColorcode to choose an ordering. They also ask ClockUtils.enableRoamingClock
 * whether to append a roaming clock entry at the next free key.
 */
package com.samsung.android.modenplugin.activity.clocks;

import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.modenplugin.R;

import java.util.HashMap;

public class PrepareWatchfaceMap {

    /**
     * Returns the passed map, cleared, or a new one when null. Version 1 yields the 20-entry
     * layout; any other version gives the 6-entry default.
     */
    public static HashMap<Integer, WatchfaceInfo> getModenLiteMap(HashMap<Integer, WatchfaceInfo> watchfacesMap, int watchfaceVersion) {
        if (watchfacesMap == null) {
            watchfacesMap = new HashMap<Integer, WatchfaceInfo>();
        } else
            watchfacesMap.clear();

        switch (watchfaceVersion) {
            case 1:
                fillModenLiteWatchface1(watchfacesMap);
                break;
            default:
                filldefaultModenLiteMap(watchfacesMap);
        }
        return watchfacesMap;
    }

    /**
     * Version 3 yields 10 entries and any other version 5, each with one more at the end when the
     * roaming clock is enabled. A null or short modenSerialNumber gives a null colour code, so the
     * non-ZS order is used.
     */
    public static HashMap<Integer, WatchfaceInfo> getModenMap(HashMap<Integer, WatchfaceInfo> watchfacesMap, int watchfaceVersion, String modenSerialNumber) {
        if (watchfacesMap == null) {
            watchfacesMap = new HashMap<Integer, WatchfaceInfo>();
        } else
            watchfacesMap.clear();
        switch (watchfaceVersion) {

            case 3:
                fillModenWatchface3(watchfacesMap, modenSerialNumber);
                break;
            default:
                filldefaultModenMap(watchfacesMap, modenSerialNumber);
        }
        return watchfacesMap;
    }

    /**
     * Both orderings hold the same ten faces, and each face keeps the same third constructor
     * argument (Artistic is always 3), so only key order changes. With colour code ZS, Artistic is
     * at key 0 and Big time at 6; otherwise Big time is at 0 and Artistic at 9. With roaming
     * enabled, the third arguments cover 0 to 10 once each.
     */
    private static void fillModenWatchface3(HashMap<Integer, WatchfaceInfo> watchfacesMap, String modenSerialNumber) {

        boolean isRoamingClockEnabled = ClockUtils.enableRoamingClock();

        // Calling equalsIgnoreCase on the literal tolerates a null colour code, which falls to the
        // else branch.
        if ("ZS".equalsIgnoreCase(ClockUtils.getSkuColorcode(modenSerialNumber))) {
            watchfacesMap.put(0, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));
            watchfacesMap.put(1, new WatchfaceInfo("Date", R.string.watchface_date, 6));
            watchfacesMap.put(2, new WatchfaceInfo("Info 1", R.string.watchface_info1, 7));
            watchfacesMap.put(3, new WatchfaceInfo("Info 2", R.string.watchface_info2, 8));
            watchfacesMap.put(4, new WatchfaceInfo("Info 3", R.string.watchface_info3, 9));
            watchfacesMap.put(5, new WatchfaceInfo("Info 4", R.string.watchface_info4, 10));
            watchfacesMap.put(6, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfacesMap.put(7, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfacesMap.put(8, new WatchfaceInfo("Health info", R.string.watchface_health_info, 2));
            watchfacesMap.put(9, new WatchfaceInfo("Large", R.string.watchface_large, 4));

        } else {
            watchfacesMap.put(0, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfacesMap.put(1, new WatchfaceInfo("Date", R.string.watchface_date, 6));
            watchfacesMap.put(2, new WatchfaceInfo("Info 1", R.string.watchface_info1, 7));
            watchfacesMap.put(3, new WatchfaceInfo("Info 2", R.string.watchface_info2, 8));
            watchfacesMap.put(4, new WatchfaceInfo("Info 3", R.string.watchface_info3, 9));
            watchfacesMap.put(5, new WatchfaceInfo("Info 4", R.string.watchface_info4, 10));
            watchfacesMap.put(6, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfacesMap.put(7, new WatchfaceInfo("Health info", R.string.watchface_health_info, 2));
            watchfacesMap.put(8, new WatchfaceInfo("Large", R.string.watchface_large, 4));
            watchfacesMap.put(9, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));
        }
        // Key 10 follows the last fixed key, keeping keys contiguous from 0.
        if (isRoamingClockEnabled) {
            watchfacesMap.put(10, new WatchfaceInfo("Roaming clock", R.string.watchface_roaming_clock, 5));
        }
    }

    /**
     * Same rule as fillModenWatchface3 with five faces, and the third argument per face is fixed
     * across both orders. Key 5 holds the roaming clock when it is enabled; otherwise keys stop at
     * 4, and with it the third arguments cover 0 to 5 once each.
     */
    private static void filldefaultModenMap(HashMap<Integer, WatchfaceInfo> watchfacesMap, String modenSerialNumber) {

        boolean isRoamingClockEnabled = ClockUtils.enableRoamingClock();

        if ("ZS".equalsIgnoreCase(ClockUtils.getSkuColorcode(modenSerialNumber))) { //ZS colour code: artistic first

            watchfacesMap.put(0, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));
            watchfacesMap.put(1, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfacesMap.put(2, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfacesMap.put(3, new WatchfaceInfo("Info", R.string.watchface_info, 2));
            watchfacesMap.put(4, new WatchfaceInfo("Large", R.string.watchface_large, 4));

        } else { // other colour codes: artistic last
            watchfacesMap.put(0, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfacesMap.put(1, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfacesMap.put(2, new WatchfaceInfo("Info", R.string.watchface_info, 2));
            watchfacesMap.put(3, new WatchfaceInfo("Large", R.string.watchface_large, 4));
            watchfacesMap.put(4, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));
        }
        if (isRoamingClockEnabled) {
            watchfacesMap.put(5, new WatchfaceInfo("Roaming clock", R.string.watchface_roaming_clock, 5));
        }

    }

    /**
     * Fills keys 0 to 19 with the four-argument constructor. The last two arguments repeat across
     * entries (5 appears seven times as the third), but each pair occurs only once, such as 5,0
     * for battery1 and 5,3 for info1. No roaming entry is added here.
     */
    private static void fillModenLiteWatchface1(HashMap<Integer, WatchfaceInfo> brochureimageMap) {
        brochureimageMap.put(0, new WatchfaceInfo("heart_rate", R.string.watchface_heart_rate, 2, 0));
        brochureimageMap.put(1, new WatchfaceInfo("steps_chart", R.string.watchface_steps_chart, 1, 0));
        brochureimageMap.put(2, new WatchfaceInfo("health_info", R.string.watchface_health_info, 4, 0));
        brochureimageMap.put(3, new WatchfaceInfo("big_time1", R.string.watchface_big_time1, 0, 0));
        brochureimageMap.put(4, new WatchfaceInfo("big_time2", R.string.watchface_big_time2, 0, 1));
        brochureimageMap.put(5, new WatchfaceInfo("big_time3", R.string.watchface_big_time3, 0, 2));
        brochureimageMap.put(6, new WatchfaceInfo("battery1", R.string.watchface_battery1, 5, 0));
        brochureimageMap.put(7, new WatchfaceInfo("battery2", R.string.watchface_battery2, 5, 1));
        brochureimageMap.put(8, new WatchfaceInfo("battery3", R.string.watchface_battery3, 5, 2));
        brochureimageMap.put(9, new WatchfaceInfo("date1", R.string.watchface_date1, 3, 0));
        brochureimageMap.put(10, new WatchfaceInfo("date2", R.string.watchface_date2, 3, 1));
        brochureimageMap.put(11, new WatchfaceInfo("date3", R.string.watchface_date3, 3, 2));
        brochureimageMap.put(12, new WatchfaceInfo("info1", R.string.watchface_info1, 5, 3));
        brochureimageMap.put(13, new WatchfaceInfo("info2", R.string.watchface_info2, 5, 4));
        brochureimageMap.put(14, new WatchfaceInfo("info3", R.string.watchface_info3, 5, 5));
        brochureimageMap.put(15, new WatchfaceInfo("info4", R.string.watchface_info4, 6, 0));
        brochureimageMap.put(16, new WatchfaceInfo("info5", R.string.watchface_info5, 6, 1));
        brochureimageMap.put(17, new WatchfaceInfo("info6", R.string.watchface_info6, 6, 2));
        brochureimageMap.put(18, new WatchfaceInfo("weather1", R.string.watchface_weather1, 5, 6));
        brochureimageMap.put(19, new WatchfaceInfo("weather2", R.string.watchface_weather2, 6, 3));
    }


    /**
     * Six faces at keys 0 to 5 using the three-argument constructor. Their third arguments
     * 2,0,1,3,5,4 use each of 0 to 5 once, so key order differs from that value order.
     */
    private static void filldefaultModenLiteMap(HashMap<Integer, WatchfaceInfo> watchfacesMap) {
        watchfacesMap.put(0, new WatchfaceInfo("heart_rate", R.string.watchface_heart_rate, 2));
        watchfacesMap.put(1, new WatchfaceInfo("big_time", R.string.watchface_big_time, 0));
        watchfacesMap.put(2, new WatchfaceInfo("steps_chart", R.string.watchface_steps_chart, 1));
        watchfacesMap.put(3, new WatchfaceInfo("health_info1", R.string.watchface_health_info1, 3));
        watchfacesMap.put(4, new WatchfaceInfo("health_info2", R.string.watchface_health_info2, 5));
        watchfacesMap.put(5, new WatchfaceInfo("health_info3", R.string.watchface_health_info3, 4));

    }
}
