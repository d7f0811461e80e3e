/*
 * Builds the ordered tables of watch faces and sampler designs shown to the user, keyed by display
 * position from 0 upward. The two public methods reuse the caller's map after clearing it, or
 * create one when given null, then pick a fill routine by version number and return that same map.
 * The SKU-based routines read a two-letter region code from the device SKU and put the Artistic
 * entry first only for the ZS region. They append a roaming-clock entry after the last key when
 * isVersionAbove15 reports true.
 */
package app.watchface;

import com.samsung.android.modenplugin.R;

import java.util.HashMap;

import hostmanager.WatchFaceInfo;

public class WatchfaceCatalog {
    /**
     * Used by getSamplerItems for version 1: twenty entries on keys 0 to 19, each with two
     * trailing numbers, and no two entries share the same pair.
     */
    private static void fillWatchfaceItemsType1(HashMap<Integer, WatchFaceInfo> wfItemsList) {
        wfItemsList.put(0, new WatchFaceInfo("heart_rate", R.string.watchface_heart_rate, 2, 0));
        wfItemsList.put(1, new WatchFaceInfo("steps_chart", R.string.watchface_steps_chart, 1, 0));
        wfItemsList.put(2, new WatchFaceInfo("health_info", R.string.watchface_health_info, 4, 0));
        wfItemsList.put(3, new WatchFaceInfo("big_time1", R.string.watchface_big_time1, 0, 0));
        wfItemsList.put(4, new WatchFaceInfo("big_time2", R.string.watchface_big_time2, 0, 1));
        wfItemsList.put(5, new WatchFaceInfo("big_time3", R.string.watchface_big_time3, 0, 2));
        wfItemsList.put(6, new WatchFaceInfo("battery1", R.string.watchface_battery1, 5, 0));
        wfItemsList.put(7, new WatchFaceInfo("battery2", R.string.watchface_battery2, 5, 1));
        wfItemsList.put(8, new WatchFaceInfo("battery3", R.string.watchface_battery3, 5, 2));
        wfItemsList.put(9, new WatchFaceInfo("date1", R.string.watchface_date1, 3, 0));
        wfItemsList.put(10, new WatchFaceInfo("date2", R.string.watchface_date2, 3, 1));
        wfItemsList.put(11, new WatchFaceInfo("date3", R.string.watchface_date3, 3, 2));
        wfItemsList.put(12, new WatchFaceInfo("info1", R.string.watchface_info1, 5, 3));
        wfItemsList.put(13, new WatchFaceInfo("info2", R.string.watchface_info2, 5, 4));
        wfItemsList.put(14, new WatchFaceInfo("info3", R.string.watchface_info3, 5, 5));
        wfItemsList.put(15, new WatchFaceInfo("info4", R.string.watchface_info4, 6, 0));
        wfItemsList.put(16, new WatchFaceInfo("info5", R.string.watchface_info5, 6, 1));
        wfItemsList.put(17, new WatchFaceInfo("info6", R.string.watchface_info6, 6, 2));
        wfItemsList.put(18, new WatchFaceInfo("weather1", R.string.watchface_weather1, 5, 6));
        wfItemsList.put(19, new WatchFaceInfo("weather2", R.string.watchface_weather2, 6, 3));
    }

    private static void fillWatchfaceItemsBySku(HashMap<Integer, WatchFaceInfo> wfItemsList,
                                                String deviceSku) {

        boolean isAirportClockAvailable = WatchfaceUtils.isVersionAbove15();

        String region = WatchfaceUtils.getRegionCode(deviceSku);
        // A short or null SKU makes getRegionCode return null, and equalsIgnoreCase then gives
        // false, so such devices get the non-ZS order.
        boolean isEU = "ZS".equalsIgnoreCase(region);

        // Both branches put the same ten entries on keys 0 to 9 with the same third arguments, and
        // only the order differs. For ZS, Artistic is key 0 and Big time is key 6. Otherwise Big
        // time is key 0, Analog, Health info and Large each move up one key, and Artistic becomes
        // key 9.
        if (isEU) {
            wfItemsList.put(0, new WatchFaceInfo("Artistic", R.string.watchface_artistic, 3));

            wfItemsList.put(1, new WatchFaceInfo("Date", R.string.watchface_date, 6));

            wfItemsList.put(2, new WatchFaceInfo("Info 1", R.string.watchface_info1, 7));
            wfItemsList.put(3, new WatchFaceInfo("Info 2", R.string.watchface_info2, 8));
            wfItemsList.put(4, new WatchFaceInfo("Info 3", R.string.watchface_info3, 9));
            wfItemsList.put(5, new WatchFaceInfo("Info 4", R.string.watchface_info4, 10));

            wfItemsList.put(6, new WatchFaceInfo("Big time", R.string.watchface_big_time, 0));
            wfItemsList.put(7, new WatchFaceInfo("Analog", R.string.watchface_analog, 1));
            wfItemsList.put(8, new WatchFaceInfo("Health info", R.string.watchface_health_info, 2));
            wfItemsList.put(9, new WatchFaceInfo("Large", R.string.watchface_large, 4));
        } else {
            wfItemsList.put(0, new WatchFaceInfo("Big time", R.string.watchface_big_time, 0));

            wfItemsList.put(1, new WatchFaceInfo("Date", R.string.watchface_date, 6));

            wfItemsList.put(2, new WatchFaceInfo("Info 1", R.string.watchface_info1, 7));
            wfItemsList.put(3, new WatchFaceInfo("Info 2", R.string.watchface_info2, 8));
            wfItemsList.put(4, new WatchFaceInfo("Info 3", R.string.watchface_info3, 9));
            wfItemsList.put(5, new WatchFaceInfo("Info 4", R.string.watchface_info4, 10));

            wfItemsList.put(6, new WatchFaceInfo("Analog", R.string.watchface_analog, 1));
            wfItemsList.put(7, new WatchFaceInfo("Health info", R.string.watchface_health_info, 2));
            wfItemsList.put(8, new WatchFaceInfo("Large", R.string.watchface_large, 4));
            wfItemsList.put(9, new WatchFaceInfo("Artistic", R.string.watchface_artistic, 3));
        }

        // Key 10 directly follows the last fixed key, keeping the keys contiguous, so the table
        // has 11 entries instead of 10.
        if (isAirportClockAvailable) {
            wfItemsList.put(10, new WatchFaceInfo("Roaming clock", R.string.watchface_roaming_clock, 5));
        }
    }

    /**
     * Used by getSamplerItems for any version other than 1: six fixed entries with no region or
     * version check.
     */
    private static void fillSamplerItems(HashMap<Integer, WatchFaceInfo> wfItemsList) {
        wfItemsList.put(0, new WatchFaceInfo("heart_rate", R.string.watchface_heart_rate, 2));
        wfItemsList.put(1, new WatchFaceInfo("big_time", R.string.watchface_big_time, 0));
        wfItemsList.put(2, new WatchFaceInfo("steps_chart", R.string.watchface_steps_chart, 1));

        wfItemsList.put(3, new WatchFaceInfo("health_info1", R.string.watchface_health_info1, 3));
        wfItemsList.put(4, new WatchFaceInfo("health_info2", R.string.watchface_health_info2, 5));
        wfItemsList.put(5, new WatchFaceInfo("health_info3", R.string.watchface_health_info3, 4));
    }

    private static void fillSamplerItemsBySku(HashMap<Integer, WatchFaceInfo> wfItemsList,
                                              String deviceSku) {

        boolean isAirportClockAvailable = WatchfaceUtils.isVersionAbove15();

        String region = WatchfaceUtils.getRegionCode(deviceSku);
        boolean isEU = "ZS".equalsIgnoreCase(region);

        // Same pattern as fillWatchfaceItemsBySku with five entries: for ZS Artistic comes first,
        // otherwise it moves to key 4 and the other four each move up one key.
        if (isEU) {
            wfItemsList.put(0, new WatchFaceInfo("Artistic", R.string.watchface_artistic, 3));
            wfItemsList.put(1, new WatchFaceInfo("Big time", R.string.watchface_big_time, 0));
            wfItemsList.put(2, new WatchFaceInfo("Analog", R.string.watchface_analog, 1));
            wfItemsList.put(3, new WatchFaceInfo("Info", R.string.watchface_info, 2));
            wfItemsList.put(4, new WatchFaceInfo("Large", R.string.watchface_large, 4));
        } else {
            wfItemsList.put(0, new WatchFaceInfo("Big time", R.string.watchface_big_time, 0));
            wfItemsList.put(1, new WatchFaceInfo("Analog", R.string.watchface_analog, 1));

            wfItemsList.put(2, new WatchFaceInfo("Info", R.string.watchface_info, 2));
            wfItemsList.put(3, new WatchFaceInfo("Large", R.string.watchface_large, 4));
            wfItemsList.put(4, new WatchFaceInfo("Artistic", R.string.watchface_artistic, 3));
        }

        // Key 5 follows the last fixed key, giving six entries.
        if (isAirportClockAvailable) {
            wfItemsList.put(5, new WatchFaceInfo("Roaming clock", R.string.watchface_roaming_clock, 5));
        }
    }

    /**
     * Version 1 gives the twenty-entry table; any other value, including 0 or a negative one,
     * gives the six-entry sampler table. Entries already in a passed map are discarded.
     */
    public static HashMap<Integer, WatchFaceInfo> getSamplerItems(HashMap<Integer, WatchFaceInfo> wfItemsList, int version) {

        if (wfItemsList == null) {
            wfItemsList = new HashMap<Integer, WatchFaceInfo>();
        } else {
            wfItemsList.clear();
        }

        if (version != 1) {
            fillSamplerItems(wfItemsList);
        } else {
            fillWatchfaceItemsType1(wfItemsList);
        }

        return wfItemsList;
    }

    /**
     * Only version 3 gives the full watch-face table of ten or eleven entries; any other version
     * gives the five- or six-entry SKU sampler table. Example: version 3 with a ZS SKU and
     * isVersionAbove15 true yields keys 0 to 10, with Artistic at 0 and Roaming clock at 10.
     */
    public static HashMap<Integer, WatchFaceInfo> getWatchfaceItems(HashMap<Integer, WatchFaceInfo> wfItemsList, int version, String deviceSku) {
        if (wfItemsList == null) {
            wfItemsList = new HashMap<Integer, WatchFaceInfo>();
        } else {
            wfItemsList.clear();
        }

        if (version != 3) {
            fillSamplerItemsBySku(wfItemsList, deviceSku);
        } else {
            fillWatchfaceItemsBySku(wfItemsList, deviceSku);
        }

        return wfItemsList;
    }
}
