/*
 * Picks the transfer block size for the currently connected wearable by looking up its model
 * number from its device id, and falls back to 2000 bytes when the model is null or unmatched.
 */
package app.elvotor;

import app.band.BandInfoStore;
import logging.FotaLogger;
import wearable.device.WearableDeviceFactory;

public class BlockSizes {
    private static final String logTag;

    static {
        logTag = "g";
    }

    public static int getBlockSize() {
        String deviceID = getDeviceId();
        String modelNumber = BandInfoStore.getInstance().getModelNumber(deviceID);
        FotaLogger.log(logTag, "getBlockSize deviceID: " + deviceID + " modelNumber: " + modelNumber);
        // 2000 is the default, and the first listed model sets it again explicitly; only the
        // second listed model changes it, to 4880.
        int blockSize = 2000;
        if (modelNumber != null) {
            if (modelNumber.equalsIgnoreCase("SM-R375")) {
                blockSize = 2000;
            } else if (modelNumber.equalsIgnoreCase("SM-R370")) {
                blockSize = 4880;
            } else {
                FotaLogger.log(logTag, "model number does not support: " + modelNumber);
            }
        } else {
            FotaLogger.log(logTag, "getBlockSize model number is null");
        }
        FotaLogger.log(logTag, "getBlockSize returning block size as: " + blockSize);
        return blockSize;
    }

    public static String getDeviceId() {
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
    }
}
