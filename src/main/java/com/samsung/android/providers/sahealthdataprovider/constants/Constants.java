/*
 * Collects the string keys, action names, numeric codes and model identifiers shared across the
 * provider, plus one enum and nested holders that group related values. The four DATA_TYPE_*
 * capability actions are the switch keys that CapabilitySyncConnector rewrites into
 * REQUEST_CAPABILITY or RESPONSE_CAPABILITY. It uses CAPABILITY_FOR_SHEALTH and
 * CAPABILITY_FOR_WEARABLE as sender and receiver. ManagerToShealthCapability uses the same type
 * and receiver values when it builds its own capability.
 */
package com.samsung.android.providers.sahealthdataprovider.constants;

/**
 * This class is for define Constants variable for health connectivity.
 *
 */

public class Constants {

    public static final String UPS_MODE_STATUS_PREF = "ups_mode_status_pref";
    public static final String SHARED_KEY_HEALTH_STATUS = "health_status";

    public static final String PERFORMANCE_TAG = "Performance";

    /**
     * HOST_TO_GEAR actions map to sender CAPABILITY_FOR_SHEALTH and receiver
     * CAPABILITY_FOR_WEARABLE, and GEAR_TO_HOST actions to the reverse. Each direction has a
     * request and a response variant.
     */
    public static final String DATA_TYPE_HOST_TO_GEAR_REQUEST_CAPABILITY =
            "com.samsung.android.app.shealth.REQUEST_CAPABILITY";
    public static final String DATA_TYPE_HOST_TO_GEAR_RESPONSE_CAPABILITY =
            "com.samsung.android.app.shealth.RESPONSE_CAPABILITY";
    public static final String DATA_TYPE_GEAR_TO_HOST_REQUEST_CAPABILITY =
            "com.samsung.wearable.app.shealth.REQUEST_CAPABILITY";
    public static final String DATA_TYPE_GEAR_TO_HOST_RESPONSE_CAPABILITY =
            "com.samsung.wearable.app.shealth.RESPONSE_CAPABILITY";
    /**
     * Extra key under which sendDataToWearable stores the capability JSON text.
     */
    public static final String DATA_TYPE_CAPABILITY_INFO = "CAPABILITY_INFO";

    public static final String EXTRA_POWER_SAVING_MODE = "power_saving_mode";
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_DEVICE_INFORMATION = "DEVICE_INFORMATION";

    /**
     * Values written to the capability_type field of forwarded capability JSON and to the
     * capability type of AppCapaData.
     */
    public static final String RESPONSE_CAPABILITY = "com.samsung.shealth.RESPONSE_CAPABILITY";
    public static final String REQUEST_CAPABILITY = "com.samsung.shealth.REQUEST_CAPABILITY";

    public static final int CONNECTION_FAILURE_NETWORK_CODE = 1280;
    /**
     * A String, unlike the int version constants around it, so it cannot be compared numerically
     * without parsing.
     */
    public static final String CHECK_UPGRADE_VER_45 = "4500000";
    public static final int SHEALTH_VERSION_NAME_EMPTY = -1;
    public static final int SHEALTH_VERSION_NOT_SUPPORT_CAPABILITY = 3899999;
    public static final String REQUEST_DEVICE_MODE = "com.samsung.mobile.app.shealth.intent.action.REQUEST_DEVICE_MODE";
    public static final String DEVICE_MODE_CHANGE = "com.samsung.wearable.app.shealth.intent.action.DEVICE_MODE_CHANGE";
    public static final String UPS_MODE_ON = "com.samsung.android.gearoplugin.wearable.upsmode";
    public static final String UPS_MODE_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";
    public static final String WEARABLE_SIGNATURE = "com.samsung.android.health.wearable.Signature";
    public static final String PLUGIN_PACKAGE_NAME = "com.samsung.android.modenplugin";
    public static final String SHEALTH_PACKAGE_NAME = "com.sec.android.app.shealth";
    public static final String STATUS_INSTALLED = "installed";
    public static final String STATUS_UNINSTALLED = "uninstalled";

    /**
     * Sender and receiver values. requestCapability always targets CAPABILITY_FOR_SHEALTH, while
     * responseCapability takes its receiver from the caller.
     */
    public static final String CAPABILITY_FOR_SHEALTH = "shealth";
    public static final String CAPABILITY_FOR_WEARABLE = "wearable";
    public static final String CAPABILITY_FOR_WEARABLE_MANAGER = "wearable_manager";

    public static final String OS_ANDROID = "android";

    public static final int SHEALTH_VERSION_FOR_GALAXY_FIT_E = 6030000;
    public static final int SHEALTH_VERSION_FOR_GALAXY_FIT = 6040000;
    public static final String MODEN_REQUEST_CAPA_SUPPORT_VERSION = "R370XXU0ATA1";
    public static final String MODEL_NUMBER_FIT = "SM-R370";
    public static final String MODEL_NAME_FIT = "Galaxy Fit";
    public static final String MODEL_NUMBER_FIT_e = "SM-R375";
    /**
     * Two spellings of this model name exist as separate constants: this one with a Unicode
     * escape, and MODEL_NAME_FIT_e_old with a plain e.
     */
    public static final String MODEL_NAME_FIT_e = "Galaxy Fit\u24D4";
    public static final String MODEL_NAME_FIT_e_old = "Galaxy Fit e";
    public static final int DEVICE_TYPE_FIT = 10047;
    public static final int DEVICE_TYPE_FIT_e = 10048;
    public static final int VOLT_SUPPORT_VERSION = 4800000;

    /**
     * A compile-time constant true, so any code guarded by it is always enabled.
     */
    public static final boolean ACTIVATE_DEVICE_INFO_LOG = true;

    /**
     * 5 * 1000 evaluates to 5000 and is folded at compile time.
     */
    public static final int SAP_SYNC_DELAY_TIME = 5 * 1000;
    public static final int PERFORM_INIT_INDEX = 2;
    public static final int PERFORM_END_INDEX = 17;

    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";

    /**
     * Has a single constant, GearM. Constructor arguments run type, name, package, so GearM has
     * type 50006, name FitPlugin and package PLUGIN_PACKAGE_NAME.
     */
    public enum ApplicationInformation {
        GearM(50006, "FitPlugin", PLUGIN_PACKAGE_NAME);

        private String mPackageName;
        private String mApplicationName;
        private int mHealthApplicationType;
        @Deprecated
        private String mConnectedWearable;

        ApplicationInformation(int type, String name, String packageName) {
            mHealthApplicationType = type;
            mApplicationName = name;
            mPackageName = packageName;
        }

        public String getApplicationName() {
            return mApplicationName;
        }

        public int getHealthApplicationType() {
            return mHealthApplicationType;
        }

        public String getPackageName() {
            return this.mPackageName;
        }
    }

    /**
     * Integer message codes. All eleven values are distinct (1 to 4, 32 to 35, 49 to 51), so they
     * can share one switch without clashing.
     */
    public static class ModenConstant {

        public static final int CHECK_STATUS = 1;
        public static final int SYNC_DATA = 2;
        public static final int REQUEST_DATA = 3;
        public static final int WEARABLE_MSG = 4;
        public static final int SHEALTH_INSTALL_NOTI = 49;
        public static final int SHEALTH_UPGRADE_NOTI = 50;
        public static final int SHEALTH_GO_TO_APP_STORE = 51;

        public static final int WEARABLE_REQUEST_CAPABILITY = 32;
        public static final int MOBILE_REQUEST_CAPABILITY = 33;
        public static final int GM_REQUEST_CAPABILITY = 34;
        public static final int GM_CAPABILITY_NOTI = 35;

    }

    /**
     * Log prefixes. CAPA_FLOW equals the literal [CAPA_FLOW] tag that CapabilitySyncConnector
     * writes at the start of its log messages.
     */
    public static class SYNC_LOG {

        public static final String CAPA_FLOW = "[CAPA_FLOW]";
        public static final String MSG_FLOW = "[WEARABLEMSG_FLOW]";
        public static final String SYNC_FLOW = "[WEARABLE_FLOW]";
    }

    /**
     * Plain string markers, each equal to its own constant name.
     */
    public static final class HEALTHSTRING {
        public static final String ERROR = "ERROR";
        public static final String EXCEPTION_INITIALIZE = "EXCEPTION_INITIALIZE";
    }
}
