/*
 * Reads debug-only switches for notification handling: two test system properties, consulted only
 * when Utils.isEngBin() reports an engineering binary, and a marker folder at the top of external
 * storage. Each method is stateless and returns a neutral value (null, -1 or false) when its
 * switch is absent.
 */
package com.samsung.android.hostmanager.notification.util;

import android.os.Environment;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;

public class DebugUtil {
    private static final String TAG = "DebugUtil";
    private static final String EXT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String DEBUG_NS_FOLDER = "gm_ns_list_logging";

    public static String getPropGearCSC()
    {
        String ret = null;

        if (Utils.isEngBin()) {
            String strRet = SystemPropertyFactory.getAndroidSystemProperty().get("gm.test.noti.gearcsc");
            Log.d(TAG, "getGearCSCwithProperty : "+ strRet);
            // The length check alone rejects empty and one-character values, so "A" gives null
            // while "XX" is returned unchanged.
            if(strRet == null || strRet.isEmpty() || strRet.length() < 2){
                ret = null;
            }else{
                ret = strRet;
            }
        }
        return ret;
    }

    /**
     * Gives 1 or 0 only for the exact text "1" or "0"; any other value, or a non-engineering
     * binary, gives -1.
     */
    public static int getPropIsOOBE()
    {
        int ret = -1; // -1 default

        if (Utils.isEngBin()) {
            String strRet = SystemPropertyFactory.getAndroidSystemProperty().get("gm.test.noti.oobe");
            Log.d(TAG, "getIsOOBEwithProperty : "+ strRet);

            if(strRet == null || strRet.isEmpty()){
                ret = -1;
            }else{
                if(strRet.equalsIgnoreCase("1")){
                    ret = 1;
                }else if(strRet.equalsIgnoreCase("0")){
                    ret = 0;
                }else{
                    ret = -1;
                }
            }
        }
        return ret;
    }

    public static boolean isLoggingMode4NS() {
        Log.d(TAG, "isLoggingMode4NS()");

        boolean bIsTestMode = false;

        File rootFolder = new File(EXT_FOLDER);

        // listFiles returns null when the root cannot be read, which leaves the result false. Only
        // direct children are checked, matched by name ignoring case, so either a file or a folder
        // turns logging on.
        File[] files = rootFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(DEBUG_NS_FOLDER)) {
                    bIsTestMode = true;
                    break;
                }
            }
        }

        Log.d(TAG, "isLoggingMode4NS() = " + bIsTestMode);
        return bIsTestMode;
    }


}
