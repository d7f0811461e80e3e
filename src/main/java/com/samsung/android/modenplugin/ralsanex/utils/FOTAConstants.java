/*
 * Holds fixed values for an over-the-air update flow: notification ids, download and copy progress
 * codes, result codes for pre-checks and for copying, and limits on battery level, binary size and
 * copy failures. The nested interfaces only group int constants under a name; nothing here keeps
 * state or runs code.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

public class FOTAConstants {

    public static final boolean FOTA_DEBUG_MODE = false;

    /**
     * FOTA_DEBUG_MODE is a compile-time constant, so this prefix is fixed at build time and holds
     * the marker text only when the flag is set to true.
     */
    public static final String FOTA_DEBUG_TAG = FOTA_DEBUG_MODE ? "==== FOTA!! ====> " : "";

    /**
     * Ids fill 0xE000 to 0xE00C with no repeats, but POSTPONED (0xE009) is declared after CANCELED
     * (0xE00A), so declaration order does not follow value order.
     */
    public static interface Notification_Id {
        public static final int UPDATE_DEFAULT = 0xE000;
        public static final int UPDATE_CHECKING = 0xE001;
        public static final int UPDATE_AVAILABLE = 0xE002;
        public static final int UPDATE_DOWNLOADING = 0xE003;
        public static final int UPDATE_DOWNLOADED = 0xE004;
        public static final int UPDATE_READY_TO_INSTALL = 0xE005;
        public static final int UPDATE_COPYING = 0xE006;
        public static final int UPDATE_RESTART_TO_COPY = 0xE007;
        public static final int UPDATE_COPYING_FAILED = 0xE008;
        public static final int UPDATE_CANCELED = 0xE00A;
        public static final int UPDATE_POSTPONED = 0xE009;
        public static final int UPDATE_START_TO_INSTALL = 0xE00B;
        public static final int UPDATE_DONE = 0xE00C;
    }

    /**
     * Codes run from 0 to 4 in the order the steps happen: init, download start and done, then
     * copy start and done.
     */
    public static interface Progress_Status {
        public static final int MSG_SOFTWARE_DOWNLOAD_INIT = 0x00;
        public static final int MSG_SOFTWARE_DOWNLOAD_START = 0x01;
        public static final int MSG_SOFTWARE_DOWNLOAD_DONE = 0x02;
        public static final int MSG_SOFTWARE_COPY_TO_DEVICE_START = 0x03;
        public static final int MSG_SOFTWARE_COPY_TO_DEVICE_DONE = 0x04;

    }

    public static interface FOTA_Process_Result_Id {
        public static final int PROCESS_AVAILABLE = 0x01;
        public static final int NETWORK_NOT_AVAILABLE = 0x02;
        public static final int NETWORK_IS_ROAMING = 0x03;
        public static final int BT_CONNECTION_NOT_AVAILABLE = 0x04;
        public static final int DEVICE_BATTERY_NOT_ENOUGH = 0x05;
        public static final int GEAR_BATTERY_NOT_ENOUGH = 0x06;
        public static final int GEAR_MEMORY_NOT_ENOUGH = 0x07;
        public static final int DEVICE_MEMORY_NOT_ENOUGH = 0x08;
    }

    /**
     * These values 1 to 3 overlap with FOTA_Process_Result_Id, so a code can only be read if it is
     * known which set it came from.
     */
    public static interface FOTA_Copy_Process_Result_Id {
        public static final int COPY_DONE = 0x01;
        public static final int GEAR_MEMORY_LOW = 0x02;
        public static final int COPY_ERROR = 0x03;
    }

    public static final int MIN_GEAR_BATTERY_LEVEL = 30;

    /**
     * The product is 209,715,200 and is computed in int before widening to long; that fits, but a
     * larger product past Integer.MAX_VALUE would overflow unless one operand is made long.
     */
    public static final long UPGRADABLE_FOTA_MAX_BINARY_SIZE = 200 * 1024 * 1024;

    public static final int FOTA_COPY_PROCESS_MAX_FAILED_COUNT = 3;
}
