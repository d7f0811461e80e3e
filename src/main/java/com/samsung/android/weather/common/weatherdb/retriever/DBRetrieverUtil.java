package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.dbpreference.DBPreference;

import java.util.List;

/**
 * Small operations on the weather database shared by the retrievers and the service.
 */
public class DBRetrieverUtil {
    /** Stored once the user agreed to the China location notice. */
    public static final int CHINA_PERMISSION_AGREED = 2;

    private static final String PREFERENCE_NAME = "permission";
    private static final String KEY_CHINA_PERMISSION = "china_permission_state";

    private DBRetrieverUtil() {
    }

    /**
     * Stores whether the location service is used (1) or not (0) in the settings.
     */
    public static void updateLocationService(Context context, int locationService) {
        DBRetriever retriever = DBRetriever.getInstance(context);
        SettingInfo settingInfo = retriever.getSettingInfo();
        if (settingInfo == null) {
            SLog.e("", "updateLocationService] no setting info");
            return;
        }
        settingInfo.setLocationServices(locationService);
        retriever.setSettingInfo(settingInfo);
    }

    /**
     * The city that takes the focus when the city with this key goes: the one after it, or the
     * one before it when it is the last. Null when the key is not in the list or no other city
     * remains.
     */
    public static BaseInfo getNextCity(List<WeatherInfo> cities, String key) {
        if (cities == null || key == null) {
            return null;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (key.equals(cities.get(i).getKey())) {
                if (i + 1 < cities.size()) {
                    return cities.get(i + 1);
                } else if (i > 0) {
                    return cities.get(i - 1);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * State of the China location notice: PackageManager.PERMISSION_GRANTED where the notice does
     * not apply (not a Chinese provider), otherwise the stored state, PERMISSION_DENIED (-1)
     * until the user agreed.
     */
    public static int checkChinaPermissionState(Context context) {
        if (!DeviceUtil.isCHN()) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return new DBPreference(context, PREFERENCE_NAME)
                .getInt(KEY_CHINA_PERMISSION, PackageManager.PERMISSION_DENIED);
    }

    public static void setPermissionState(Context context, int state) {
        new DBPreference(context, PREFERENCE_NAME).setInt(KEY_CHINA_PERMISSION, state);
    }
}
