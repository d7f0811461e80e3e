/*
 * Returns a device model string. Usually this is Build.MODEL with the first "SAMSUNG-" prefix
 * removed. When the model reports "OMAP_SS", the text is read instead from /system/version, and
 * any failure is logged and leaves an empty string.
 */
package app.backup;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DeviceUtil2 {
	public static final String LOG_TAG = "y";

	public static String getModel() {
		String model = Build.MODEL;

		if ("OMAP_SS".equals(model)) {
			model = readModelFromVersionFile();
		} else {
			// For example, "SAMSUNG-SGH-I337" becomes "SGH-I337"; only the first match is removed.
			model = model.replaceFirst("SAMSUNG-", "");
		}

		return model;
	}

	private static String readModelFromVersionFile() {
		String model = "";
		String versionFilePath = "/system/version";

		File versionFile = new File(versionFilePath);

		if (versionFile.isFile()) {
			byte[] versionBuffer = new byte[128];
			InputStream fis = null;

			try {
				fis = new FileInputStream(versionFile);
			} catch (FileNotFoundException e) {
				Logger.error(LOG_TAG, "Util::readModelCMCC::File not found");
			}

			try {
				// This is a single read of at most 128 bytes, so a longer file is cut short. -1 is
				// used when the stream could not be opened, which keeps the model empty.
				int length = (fis != null) ? fis.read(versionBuffer) : -1;
				if (length > 0) {
					model = new String(versionBuffer, 0, length);
				}
			} catch (IOException e) {
				Logger.error(LOG_TAG, "Util::readModelCMCC::" + e.getMessage());
			} finally {
				try {
					if (fis != null) fis.close();
				} catch (IOException e) {
					Logger.exception(LOG_TAG, "Error : ", e);
				}
			}
		}

		return model;
	}
}
