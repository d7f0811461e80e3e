package com.samsung.android.providers.sahealthdataprovider.model.constant;

import java.util.HashMap;

/**
 * Wire ids of the health settings that the watch and the health app exchange. The ids are those
 * of the setting records that ModenByteToJsonDataParser.parseHealthSettingByteData reads and
 * ModenStringToByteParser.createHealthSettingByte writes. mKey2ValueMapLite holds the settings
 * every watch knows, mKey2ValueMap those of the full exercise settings (device type 10047), and
 * mValue2KeyMap maps every id back to its key.
 */
public final class WearableSettingConstants {
    public static final HashMap<String, Integer> mKey2ValueMapLite = new HashMap<>();
    public static final HashMap<String, Integer> mKey2ValueMap = new HashMap<>();
    public static final HashMap<Integer, String> mValue2KeyMap = new HashMap<>();

    static {
        // inactive time alerts: days as a bit mask, start and end as hour, minute, second
        mKey2ValueMapLite.put("inactive_alerts_days", 20);
        mKey2ValueMapLite.put("inactive_alerts_start", 21);
        mKey2ValueMapLite.put("inactive_alerts_end", 22);

        // exercise settings
        mKey2ValueMap.put("exercise_type", 9);
        mKey2ValueMap.put("exercise_selected_type", 15);
        mKey2ValueMap.put("target_exercise_type", 29);
        mKey2ValueMap.put("target_duration", 31);
        mKey2ValueMap.put("target_distance", 32);
        mKey2ValueMap.put("target_pace", 33);
        mKey2ValueMap.put("target_calorie", 35);
        mKey2ValueMap.put("guide_freq_type", 36);
        mKey2ValueMap.put("guide_freq_distance", 38);
        mKey2ValueMap.put("guide_freq_time", 39);

        for (HashMap<String, Integer> map : new HashMap[]{mKey2ValueMapLite, mKey2ValueMap}) {
            for (String key : map.keySet()) {
                mValue2KeyMap.put(map.get(key), key);
            }
        }
    }

    private WearableSettingConstants() {
    }
}
