/*
 * Reads a JSON config file from the ppmt folder on external storage and, when its "appId" matches
 * the aid stored in AppPrefs, keeps its "nickName" as the device name. buildDeviceJson then
 * reports that name with a test flag, so loadConfig has to succeed first or the name is null and
 * the deviceName key is absent.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import app.prefs.AppPrefs;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: config file in external memory, a JSON object with "appId" and "nickName"
 */
public class TestConfig {

  private static final String TAG = "f";

  /**
   * Static and shared by all callers; set only by a successful loadConfig.
   */
  private static String deviceName;

  /**
   * @return JSONObject
   */
  public static JSONObject buildDeviceJson() {
    JSONObject jo = new JSONObject();
    try {
      jo.put("test", "True");
      jo.put("deviceName", TestConfig.deviceName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jo;
  }

  public static boolean loadConfig(Context context) {
    File f = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "ppmt", "ppmt.cfg");
    if (!f.exists()) {
      Logger.debug(TAG, f.getPath() + " not exist");
      return false;
    }

    String readText = readConfigText(context, f);
    JSONObject jo;
    // Read failures, including a denied permission, give null and end in false.
    if (readText != null) {
      try {
        jo = new JSONObject(readText);
        // getString throws when the key is missing; the catch logs it and the method returns
        // false.
        String aid = jo.getString("appId");
        if (TextUtils.isEmpty(aid)) {
          return false;
        }
        AppPrefs pref = AppPrefs.getInstance(context);
        // The name is kept only when the file's appId equals the stored aid; a mismatch returns
        // false and leaves any earlier name in place.
        if (aid.equals(pref.getAid())) {
          // readConfig
          TestConfig.deviceName = jo.getString("nickName");
          return true;
        }
      } catch (Exception e) {
        Logger.error(TAG, e.toString());
      }
    }
    return false;
  }

  private static String readConfigText(Context context, File file) {
    String read = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      // From Android M on, the storage permission is checked at runtime; a null context skips the
      // check.
      if (context != null && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        Logger.warn(TAG, "storage permission is not granted");
        return null;
      }
    }

    FileInputStream fis;
    StringBuilder sb;
    try {
      fis = new FileInputStream(file);

      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
      sb = new StringBuilder();
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        // Lines are joined without terminators, which JSON parsing accepts because newlines are
        // only whitespace between tokens.
        sb.append(line);
      }
      read = sb.toString();
      fis.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return read;
  }
}
