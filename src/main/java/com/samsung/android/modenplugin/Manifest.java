/*
 * Holds permission names as string constants in the nested class permission, so code can refer to
 * them as Manifest.permission.NAME.
 */
package com.samsung.android.modenplugin;

/**
 * Class for constant permissions.
 */
public final class Manifest {

    /**
     * strings for host manager module permissions.
     */
    public static final class permission {

        /**
         * These are plain strings: nothing in this class declares or enforces them.
         * ConnectionManager writes its receiver permission as a literal rather than using one of
         * these.
         */
        public static final String ACCESS_GEAR_PLUGIN = "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN";

        public static final String ACCESS_CALLBACK = "com.samsung.accessory.permission.ACCESS_CALLBACK";

        public static final String GEAR_DUMP = "com.samsung.android.permission.GEAR_DUMP";

        public static final String wearablelogrequest = "samsung.permission.wearablelogrequest";

        /**
         * The WRITE and READ names are built from this app's package name plus provider.Settings.
         */
        public static final String WRITE = "com.samsung.android.modenplugin.provider.Settings.WRITE";

        public static final String READ = "com.samsung.android.modenplugin.provider.Settings.READ";

        public static final String ACCESS_WEARABLE_STATE = "com.samsung.android.hostmanager.permission.ACCESS_WEARABLE_STATE";

        public static final String WRITE_SAREMINDER = "com.samsung.accessory.saproviders.sareminder.WRITE_SAREMINDER";
        public static final String READ_SAREMINDER = "com.samsung.accessory.saproviders.sareminder.READ_SAREMINDER";
        public static final String SAWEATHER_ACCESS_PROVIDER = "com.samsung.accessory.saweather.SAWEATHER_ACCESS_PROVIDER";
    }

}
