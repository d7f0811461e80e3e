/*
 * Decides whether to override the configured provider type by comparing the device's first API
 * level with a per-type table, then writes any override through DeviceUtil.setFakeCPType.
 * amendConfigDefaultCpType reads the configured type from WeatherCscFeature and looks up its
 * Config in a static table. It then either keeps that type or swaps in the Config's substitution.
 * The table is built once in the static initializer and shared by reference through
 * getFirstApiLevelConfig.
 */
package com.samsung.android.weather.common.base.utils;

import android.content.Context;
import android.os.Build;

import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;

import java.util.HashMap;

public class ConfigCPRectifier {

    /**
     * Keys are configured provider types; a null value and a missing key both make
     * amendConfigDefaultCpType skip the override.
     */
    private static final HashMap<String, Config> DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE = new HashMap<>();

    static {
        DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE.put("", new Config()
                .setConfigCp("")
                .setFirstApiLevel(Build.VERSION_CODES.M)
                .setLessThan(false)
                .setSubstitutionCp("TWC"));
        DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE.put("ACC", new Config()
                .setConfigCp("ACC")
                .setFirstApiLevel(Build.VERSION_CODES.M)
                .setLessThan(false)
                .setSubstitutionCp("TWC"));
        // For this type the direction is reversed: isLessThan is true, so devices whose first API
        // level is below N get the substitution.
        DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE.put("TWC", new Config()
                .setConfigCp("TWC")
                .setFirstApiLevel(Build.VERSION_CODES.N)
                .setLessThan(true)
                .setSubstitutionCp("ACC"));
        // These types are present but map to null, so no level check is made for them.
        DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE.put("CMA", null);
        DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE.put("KOR", null);
        DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE.put("JPN", null);
    }

    public static void amendConfigDefaultCpType(Context context) {
        if (!DeviceUtil.isSamsungDevice(context)) {
            return;
        }
        if (!DeviceUtil.isGlobal()) {
            return;
        }
        // When this feature flag is on, the type is forced to ACC without consulting the table or
        // the API level.
        if (true == WeatherFloatingFeature.getAccuWeatherFeature()) {
            DeviceUtil.setFakeCPType("ACC");
        } else {
            Config config = ConfigCPRectifier.getFirstApiLevelConfig()
                    .get(WeatherCscFeature.getCscFeatureCpType());
            if (config != null) {
                int deviceFirstApiLevel = DeviceUtil.getFirstAPILevel();
                String tag = "";

                SLog.d(tag, "cp firstApiLevel : " + config.getFirstApiLevel()
                        + " device firstApiLevel : " + deviceFirstApiLevel);

                // Equal levels skip the override entirely, so the configured type is kept.
                if (config.getFirstApiLevel() != deviceFirstApiLevel) {
                    // Example with the ACC entry (level M, 23, isLessThan false): on a device
                    // first shipped at 28, 23 < 28 gives exceed true and the result is TWC; with
                    // the TWC entry (level N, 24, isLessThan true) on a device at 23, 24 > 23
                    // gives exceed true and the result is ACC.
                    boolean exceed = config.isLessThan() ?
                            (config.getFirstApiLevel() > deviceFirstApiLevel) :
                            config.getFirstApiLevel() < deviceFirstApiLevel;

                    String resCpType = exceed ? config.getSubstitutionCp() : config.getConfigCp();
                    // setFakeCPType is called only when the result differs; the TWC entry on a
                    // device at 26 gives exceed false and a result of TWC, which equals the
                    // configured type, so nothing changes.
                    if (!WeatherCscFeature.getCscFeatureCpType().equals(resCpType)) {
                        SLog.e(tag, "change config cp : "
                                + WeatherCscFeature.getCscFeatureCpType()
                                + " to : " + resCpType);
                        DeviceUtil.setFakeCPType(resCpType);
                    }
                }
            }
        }
    }

    /**
     * Returns the shared table itself, so changes made through it affect later calls of
     * amendConfigDefaultCpType.
     */
    public static HashMap<String, Config> getFirstApiLevelConfig() {
        return DEFAULT_FIRST_API_LEVEL_CONFIG_TABLE;
    }

    /**
     * Holds one table row: the type it applies to, the reference first API level, the comparison
     * direction and the replacement type; each setter returns this so a row can be built in one
     * chained expression.
     */
    public static final class Config {
        String configCp;
        int firstApiLevel;
        boolean isLessThan;
        String substitutionCp;

        public String getConfigCp() {
            return configCp;
        }

        public int getFirstApiLevel() {
            return firstApiLevel;
        }

        public String getSubstitutionCp() {
            return substitutionCp;
        }

        public boolean isLessThan() {
            return isLessThan;
        }

        public Config setConfigCp(String configCp) {
            this.configCp = configCp;
            return this;
        }

        public Config setFirstApiLevel(int firstApiLevel) {
            this.firstApiLevel = firstApiLevel;
            return this;
        }

        public Config setLessThan(boolean lessThan) {
            isLessThan = lessThan;
            return this;
        }

        public Config setSubstitutionCp(String substitutionCp) {
            this.substitutionCp = substitutionCp;
            return this;
        }
    }
}
