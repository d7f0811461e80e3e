/*
 * Reads two debug switches: a marker file at the top of external storage that turns on NS list
 * logging, and a system property override that is returned only in test mode.
 */
package app.log;

import android.os.Environment;

import java.io.File;

import app.account3.SafeLog;

import util.provider.ServiceLocator;

public class DebugUtil2 {
    /**
     * Resolved once, when the class loads.
     */
    private static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static boolean isNsLoggingMode() {
        SafeLog.logInfo("DebugUtil", "isLoggingMode4NS()");
        boolean retVal = false;
        File file = new File(EXTERNAL_STORAGE_DIR);
        // listFiles returns null when the directory cannot be read; that counts as no files, so
        // the result is false.
        File[] files = file.listFiles();
        int length = files != null ? files.length : 0;
        int index = 0;
        while (true) {
            if (index < length) {
                // Only the top level is scanned and case is ignored, so a file or folder named
                // GM_NS_LIST_LOGGING also turns the mode on.
                if (files[index].getName().equalsIgnoreCase("gm_ns_list_logging")) {
                    retVal = true;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        SafeLog.logInfo("DebugUtil", "isLoggingMode4NS() = " + retVal);
        return retVal;
    }

    public static String getGearCscOverride() {
        if (!DeviceFeatures.isTestMode()) {
            return null;
        }
        String newCSC = ServiceLocator.getImpl().get("gm.test.noti.gearcsc");
        SafeLog.logInfo("DebugUtil", "getGearCSCwithProperty : " + newCSC);
        // Values shorter than two characters, such as a single letter, are ignored and give null.
        if (newCSC == null || newCSC.isEmpty() || newCSC.length() < 2) {
            return null;
        }
        return newCSC;
    }
}
