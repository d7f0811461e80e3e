/*
 * Shared constants for the update flow, grouped into interfaces of progress, notification and
 * result codes, plus two helpers that look up the connected wearable. getBlockSize finds the
 * connected device's model through BandInfoManager and maps it to a block size, falling back to
 * 2000.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

public class FOTAConstants {
    private static final String TAG=FOTAConstants.class.getSimpleName();

    public static final boolean FOTA_DEBUG_MODE = false;
    public static final String FOTA_DEBUG_TAG = "";
    public static final int FOTA_CLICK_EVENT = 16;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds, which is seven days.
     */
    public static final long FOTA_VERSION_CHECKING_TIME_TH = 7*24*60*60*1000L;
    /**
     * 5 × 40 × 1024 × 1024 = 209,715,200 bytes, which is 200 MiB.
     */
    public static final long UPGRADABLE_FOTA_MAX_BINARY_SIZE = 5*40*1024*1024L;
    public static final int FOTA_COPY_PROCESS_MAX_FAILED_COUNT = 3;

    /**
     * 60,000 milliseconds, one minute.
     */
    public static final int FOTA_DOWNLOAD_PROGRESS_TIMEOUT = 1*60*1000;
    public static final String FOTA_DOWNLOAD_PROGRESS_TIMEOUT_MESSAGE = "Fota Download Timeout";

    public static final int MIN_DEVICE_BATTERY_LEVEL = 10;
    public static final int MIN_GEAR_BATTERY_LEVEL = 3;

    public static final String FOTA_UPDATABLE_BASE_VERSION = "R140XXUAQI5";
    public static final String FOTA_NO_UPDATABLE_REMAP_VERSION = "R140XXUAQH5";

    public static final String BUNDLE_ARG_CLASS = "class";
    public static final String BUNDLE_ARG_BINARY_SIZE = "binarySize";
    public static final String BUNDLE_ARG_PROCESS_STATUS = "status";
    public static final String BUNDLE_ARG_UPDATE_CONTENT = "updateContent";

    public interface Progress_Status {
        int MSG_SOFTWARE_DOWNLOAD_INIT = 0;
        int MSG_SOFTWARE_DOWNLOAD_START = 1;
        int MSG_SOFTWARE_DOWNLOAD_DONE = 2;
        int MSG_SOFTWARE_COPY_TO_DEVICE_START = 3;
        int MSG_SOFTWARE_COPY_TO_DEVICE_DONE = 4;
    }
    public interface Notification_Id {
        /**
         * Fourteen distinct ids covering 0xE000 through 0xE00D with no gaps, though not declared
         * in numeric order.
         */
        int UPDATE_DEFAULT = 0xE000;
        int UPDATE_CHECKING = 0xE001;
        int UPDATE_AVAILABLE = 0xE002;
        int UPDATE_CANCELED = 0xE00A;
        int UPDATE_POSTPONED = 0xE009;
        int UPDATE_COPYING = 0xE006;
        int UPDATE_COPYING_FAILED = 0xE008;
        int UPDATE_COPYING_FAILED_BT_OFF= 0xE00D;
        int UPDATE_DOWNLOADED = 0xE004;
        int UPDATE_DOWNLOADING = 0xE003;
        int UPDATE_READY_TO_INSTALL = 0xE005;
        int UPDATE_RESTART_TO_COPY=0xE007;
        int UPDATE_START_TO_INSTALL=0xE00B;
        int UPDATE_DONE=0xE00C;
    }

    public interface FOTA_Process_Result_Id {
        int PROCESS_AVAILABLE = 1;
        int NETWORK_NOT_AVAILABLE = 2;
        int NETWORK_IS_ROAMING = 3;
        int BT_CONNECTION_NOT_AVAILABLE = 4;
        int DEVICE_BATTERY_NOT_ENOUGH = 5;
        int GEAR_BATTERY_NOT_ENOUGH = 6;
        int GEAR_MEMORY_NOT_ENOUGH = 7;
        int DEVICE_MEMORY_NOT_ENOUGH = 8;
    }

    public interface FOTA_Updatable_Status_Id {
        int FOTA_UPDATABLE = 1;
        int FOTA_NOT_UPDATABLE_REMAP = 2;
        int FOTA_NOT_UPDATABLE_REBASE = 3;
    }

    public interface FOTA_GATT_CONNECTION_STATES {
        int GATT_INIT = 1;
        int GATT_CONNECTED = 2;
        int GATT_COMPLETED = 3;
    }
    public interface FOTA_Copy_Process_Result_Id {
        int COPY_DONE = 1;
        int GEAR_MEMORY_LOW = 2;
        int COPY_ERROR= 3;
    }

    /**
     * Id of the connected device of the wearable type; compareSWVersion and getBlockSize both
     * resolve the model from it.
     */
    public static String getConnectedDeviceId() {
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
    }

    /**
     * Model matching ignores case: SM-R370 gives 4880, while SM-R375, any other model and a null
     * model all give the default 2000, and the last two cases also write a log line.
     */
    public static int getBlockSize() {

        String deviceID = getConnectedDeviceId();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceID);

        OTALOG.d(TAG,"getBlockSize deviceID: "+deviceID+" modelNumber: "+modelNumber);
        int blockSize = 2000;

        if(modelNumber!= null) {
            if (modelNumber.equalsIgnoreCase("SM-R375")) {

                blockSize = 2000;
            } else if (modelNumber.equalsIgnoreCase("SM-R370")) {

                blockSize = 4880;
            } else {
                OTALOG.d(TAG,"model number does not support: "+modelNumber);
            }
        } else {
            OTALOG.d(TAG,"getBlockSize model number is null");
        }

        OTALOG.d(TAG, "getBlockSize returning block size as: "+blockSize);
        return blockSize;
    }
}
