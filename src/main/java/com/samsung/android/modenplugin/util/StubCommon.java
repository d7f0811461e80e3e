/*
 * Derives a model string from Build.MODEL. The value "OMAP_SS" is replaced by up to 128 bytes read
 * from /system/version, and any other value loses the first match of its literal prefix. Read
 * failures are logged and yield an empty string.
 */
package com.samsung.android.modenplugin.util;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StubCommon {
    public static final String TAG = StubCommon.class.getSimpleName();
    public static final int invalidValue = -1;

    public static String getModelName() {
        String model = Build.MODEL;
        if ("OMAP_SS".equals(model)) {
            model = readModelCMCC();
        } else {
            // replaceFirst takes a regex, but this literal has no special characters, so the first
            // exact match is removed.
            model = model.replaceFirst("SAMSUNG-", "");
        }
        return model;
    }

    private static String readModelCMCC() {
        // Starting at -1 means an unopened stream skips the decoding below and leaves the empty
        // result.
        int len = invalidValue;
        String modelCMCC = "";
        String file = "/system/version";
        File fName = new File(file);
        if (fName.isFile()) {
            // A single read call fills at most 128 bytes, so longer content is truncated.
            byte[] buffer = new byte[128];
            InputStream inStream = null;
            try {
                inStream = new FileInputStream(fName);
            } catch (FileNotFoundException e) {
                Log.i(TAG, "Util::readModelCMCC::File not found");
            }
            try {
                if (inStream != null) {
                    len = inStream.read(buffer);
                }
                if (len > 0) {
                    // Decodes only the len bytes actually read, using the platform default
                    // charset.
                    modelCMCC = new String(buffer, 0, len);
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error : ", e);
                    }
                }
            } catch (IOException e) {
                Log.i(TAG, "Util::readModelCMCC::" + e.getMessage());
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException closeException) {
                        Log.e(TAG, "Error : ", closeException);
                    }
                }
            } catch (Throwable t) {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException closeException) {
                        Log.e(TAG, "Error : ", closeException);
                    }
                }
                // Unexpected errors are rethrown only after the stream is closed, so the file
                // handle is released either way.
                throw t;
            }
        }
        return modelCMCC;
    }
}
