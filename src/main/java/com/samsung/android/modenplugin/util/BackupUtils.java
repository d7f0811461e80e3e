/*
 * Turns JSON arrays into BackupItem and DeviceItem lists, formats byte counts for display, checks
 * free storage and fits a ListView's height to all its rows. Item keys are lowercased and looked
 * up in two static maps built by initializeResourceIDs. The lookup methods build those maps on
 * first use, but getItemName does not, so it needs that build to have run first. The parsed item
 * list is sorted through BNR_DISPLAY_COMPARATOR, which reads priorities from the same map.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.backuprestore.BackupItem;
import com.samsung.android.modenplugin.activity.backuprestore.DeviceItem;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtils {

  private static final String TAG = "BackupUtils";

  public static final int BYTES_PER_KB = 1024;
  public static final int BYTES_PER_MB = 1048576;
  private static boolean isJapanModel = false;

  /**
   * Maps a lowercase item key to its display resources; it is null until initializeResourceIDs
   * runs and holds a "set" entry only for device types 370 and 375.
   */
  public static HashMap<String, BNR_APP_DISPLAY> BNR_APP_DETAILS_IDS;
  /**
   * Maps a lowercase item key to an English item name; initializeResourceIDs fills it with all
   * five keys.
   */
  public static HashMap<String, String> BNR_APP_NAMES;
  public static final int STATE_CHECK_STATE_CHANGED = 1111;

  /**
   * Parses each array element into a BackupItem and sorts the list by display priority. A JSON
   * error stops parsing at the failing element but keeps and sorts the items read before it, and
   * an unparseable string yields an empty list.
   */
  public static List<BackupItem> getBackupItemsFromJSON(String jsonStringToParse) {
    List<BackupItem> backupItemlist = new ArrayList<BackupItem>();
    try {
      JSONArray jsonItemsArray = new JSONArray(jsonStringToParse);
      for (int i = 0; i < jsonItemsArray.length(); i++) {
        BackupItem backupItem = BackupItem.getBackupItem((JSONObject) jsonItemsArray.get(i));
        backupItemlist.add(backupItem);
        Log.d(TAG, "BackupItem = " + backupItem.converToJSON());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Collections.sort(backupItemlist, new BNR_DISPLAY_COMPARATOR());
    return backupItemlist;
  }

  /**
   * Builds placeholder items from the first five names, so items must hold at least five; each
   * gets a fixed size of 10 bytes, a zero timestamp and stage 101.
   */
  public static List<BackupItem> getBackupItemsForBand(String[] items) {
    List<BackupItem> backupItemlist = new ArrayList<BackupItem>();
    for (int i = 0; i < 5; i++) {
      BackupItem backupItem = new BackupItem();
      backupItem.itemName = items[i];
      backupItem.backupSize = 10L;
      backupItem.lastBackupTimeStamp = 0L;
      backupItem.stage = 101;
      backupItemlist.add(backupItem);
      Log.d(TAG, "BackupItem = " + backupItem);
    }
    return backupItemlist;
  }

  /**
   * Works like getBackupItemsFromJSON but leaves the list unsorted; a JSON error keeps the devices
   * parsed before it.
   */
  public static List<DeviceItem> getBackupDeviceListFromJSON(String jsonStringToParse) {
    List<DeviceItem> deviceList = new ArrayList<DeviceItem>();
    try {
      JSONArray jsonDeviceItemsArray = new JSONArray(jsonStringToParse);
      for (int i = 0; i < jsonDeviceItemsArray.length(); i++) {
        deviceList.add(new DeviceItem((JSONObject) jsonDeviceItemsArray.get(i)));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return deviceList;
  }

  /**
   * Picks the largest unit the size reaches and formats it with at most two decimals in the
   * default locale: 1536 gives 1.5 in the KB string, 2621440 gives 2.5 in the MB string, and 1000
   * gives "1000 B".
   */
  public static String getBackupSizeString(Context mContext, long size) {
    String mDec = "#.##";
    DecimalFormat df = new DecimalFormat(mDec);
    String mSizeString = null;
    if (size >= BYTES_PER_MB) {
      String fraction = df.format((double) size / BYTES_PER_MB);
      mSizeString = mContext.getString(R.string.info_size_MB, fraction);
    } else if (size >= BYTES_PER_KB) {
      String fraction = df.format((double) size / BYTES_PER_KB);
      mSizeString = mContext.getString(R.string.info_size_KB, fraction);
    } else {
      mSizeString = size + " B";

    }
    return mSizeString;
  }

  /**
   * Returns only the length of the number text that getBackupSizeString would show, without the
   * unit: 1536 gives "1.5" and so 3, and 1048576 gives "1" and so 1.
   */
  public static int getBackupSizeLength(long size) {
    String mDec = "#.##";
    DecimalFormat df = new DecimalFormat(mDec);
    String fraction = "";
    if (size >= BYTES_PER_MB) {
      fraction = df.format((double) size / BYTES_PER_MB);
    } else if (size >= BYTES_PER_KB) {
      fraction = df.format((double) size / BYTES_PER_KB);
    } else {
      fraction = String.valueOf(size);
    }
    return fraction.length();
  }

  /**
   * Uses the same units as getBackupSizeString, but with a fixed US pattern, so the decimal
   * separator is always a dot and the units are plain text rather than localized strings.
   */
  public static String getBackupSizeStringWithLocale(long size) {
    Log.d(TAG, "sizeInBytes = " + size);
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
    DecimalFormat df = (DecimalFormat) nf;
    df.applyPattern("#.##");
    String mSizeString = null;
    if (size >= BYTES_PER_MB) {
      String fraction = df.format((double) size / BYTES_PER_MB);
      Log.d(TAG, "backupSizeString MB = " + fraction);
      mSizeString = fraction + " MB";
    } else if (size >= BYTES_PER_KB) {
      String fraction = df.format((double) size / BYTES_PER_KB);
      Log.d(TAG, "backupSizeString KB = " + fraction);
      mSizeString = fraction + " KB";
    } else {
      mSizeString = size + " B";

    }
    return mSizeString;
  }

  /**
   * Equal amounts count as not enough, so 100 bytes available for 100 required returns false. A
   * null context skips the check and returns true.
   */
  public static boolean hasEnoughStorage(Context context, long requiredStorage) {

    boolean isEnoughStorage = true;
    if (context != null) {
      long availableStorage = getStorageBytesUntilLow(context);
      Log.d(TAG, "hasEnoughStorage() requiredStorage:" + requiredStorage + " availableStorage:"
          + availableStorage);
      if (availableStorage - requiredStorage <= 0) {
        isEnoughStorage = false;
      }
    }
    return isEnoughStorage;
  }

  /**
   * Asks StorageManager's getStorageBytesUntilLow about the data directory through reflection. If
   * the lookup or the call throws, or the call returns null, the 524288000-byte default is
   * returned.
   */
  public static long getStorageBytesUntilLow(Context context) {
    long byteStorage = 500L * 1024 * 1024; // default to 500MB
    Long returnValue = byteStorage;
    Log.d(TAG, "getStorageBytesUntilLow()");
    StorageManager storageManager = (StorageManager) context.getSystemService("storage");
    File directory = Environment.getDataDirectory();
    try {
      // hidden API, called through reflection
      Method method = StorageManager.class.getMethod("getStorageBytesUntilLow",
          new Class[] { File.class });
      returnValue = (Long) method.invoke(storageManager, new Object[] { directory });
      if (returnValue != null) {
        byteStorage = returnValue;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return byteStorage;
  }

  /**
   * Rebuilds both maps from scratch. Priorities 1 to 5 set the list order, and the settings
   * sub-text differs between device types 370 and 375. Any other type gets no settings entry, so a
   * settings item then sorts first with priority -1 and shows the default icon and its raw text.
   */
  public static void initializeResourceIDs() {

    Context context = HostManagerApplication.getAppContext();
    int type = HostManagerUtils.getDeviceTypeInt(context);
    Log.d(TAG, "initializeResourceIDs - deviceType: " + type);
    BNR_APP_NAMES = new HashMap<String, String>();
    BNR_APP_NAMES.put("not", "Notifications");
    BNR_APP_NAMES.put("wat", "Watch faces");
    BNR_APP_NAMES.put("wid", "Widgets");
    BNR_APP_NAMES.put("ala", "Alarm");
    BNR_APP_NAMES.put("set", "Settings");

    BNR_APP_DETAILS_IDS = new HashMap<String, BNR_APP_DISPLAY>();
    BNR_APP_DETAILS_IDS
        .put("not",
            new BNR_APP_DISPLAY(R.string.app_name_notifications,
                R.string.app_detail_notifications, 1, R.drawable.gm_br_ic_notifications));
    BNR_APP_DETAILS_IDS.put("wat",
        new BNR_APP_DISPLAY(R.string.app_name_watchfaces, R.string.app_detail_watchfaces, 2,
            R.drawable.gm_br_ic_watch_faces));
    BNR_APP_DETAILS_IDS.put(
        "wid",
        new BNR_APP_DISPLAY(R.string.app_name_widgets, R.string.app_detail_widgets, 3,
            R.drawable.gm_br_ic_widget));
    BNR_APP_DETAILS_IDS.put(
        "ala",
        new BNR_APP_DISPLAY(R.string.app_name_alarm, R.string.app_detail_alarm, 4,
            R.drawable.gm_br_ic_alarm));
    if (type == 370) {
      BNR_APP_DETAILS_IDS.put(
          "set",
          new BNR_APP_DISPLAY(R.string.app_name_settings, R.string.app_detail_settings, 5,
              R.drawable.gm_br_ic_settings));
    } else if (type == 375) {
      BNR_APP_DETAILS_IDS.put(
          "set",
          new BNR_APP_DISPLAY(R.string.app_name_settings, R.string.app_detail_settings_moden_lite,
              5, R.drawable.gm_br_ic_settings));
    }

  }

  /**
   * Returns the localized title for a known key, matched case-insensitively by lowercasing, and
   * returns orgText unchanged for any other key; orgText must not be null.
   */
  public static String getDisplayString(Context ctx, String orgText) {
    String tempStringToSearch = orgText.toLowerCase();
    String translatedString = orgText;
    Log.d(TAG, "getDisplayString Translated string for " + tempStringToSearch);
    if (BNR_APP_DETAILS_IDS == null) {
      initializeResourceIDs();
    }
    Log.d(TAG, "BNR_APP_DETAILS_IDS : " + BNR_APP_DETAILS_IDS);
    if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(tempStringToSearch)) {
      Log.d(TAG, "Translated string for " + tempStringToSearch);
      translatedString = ctx.getResources().getString(
          BNR_APP_DETAILS_IDS.get(tempStringToSearch).mTitleID);
    } else {
      Log.d(TAG, "Will Return default Text");
    }

    return translatedString;
  }

  /**
   * Looks up by orgText but returns orgSubText for unknown keys; a known key whose sub-text id is
   * -1 gives an empty string.
   */
  public static String getDisplaySubTextForApp(Context ctx, String orgText, String orgSubText) {
    String tempStringToSearch = orgText.toLowerCase();
    String translatedString = orgSubText;
    if (BNR_APP_DETAILS_IDS == null) {
      initializeResourceIDs();
    }
    if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(tempStringToSearch)) {
      Log.d(TAG, "Translated string for " + tempStringToSearch);
      if (BNR_APP_DETAILS_IDS.get(tempStringToSearch).mSubTextID == -1) {
        translatedString = "";
      } else {
        translatedString = ctx.getResources().getString(
            BNR_APP_DETAILS_IDS.get(tempStringToSearch).mSubTextID);
      }
    } else {
      Log.d(TAG, "Will Return size Text");
    }

    return translatedString;
  }

  /**
   * Unknown keys give -1, which the comparator sorts ahead of every known priority.
   */
  public static int getBackupItemDispPriority(String orgText) {
    String tempStringToSearch = orgText.toLowerCase();
    int priority = -1;
    if (BNR_APP_DETAILS_IDS == null) {
      initializeResourceIDs();
    }
    if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(tempStringToSearch)) {
      Log.d(TAG, "Translated string for " + tempStringToSearch);
      priority = BNR_APP_DETAILS_IDS.get(tempStringToSearch).mDisplayPriority;
    } else {
      Log.d(TAG, "Will Return -1");
    }
    return priority;
  }

  /**
   * Falls back to the generic backup icon for unknown keys.
   */
  public static int getItemIcon(Context ctx, String orgText) {
    String tempStringToSearch = orgText.toLowerCase();
    int translatedIcon = R.drawable.gm_setting_ic_backup_wear;
    Log.d(TAG, "getItemIcon Translated string for " + tempStringToSearch);
    if (BNR_APP_DETAILS_IDS == null) {
      initializeResourceIDs();
    }
    if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(tempStringToSearch)) {
      Log.d(TAG, "Translated string for " + tempStringToSearch);
      translatedIcon = BNR_APP_DETAILS_IDS.get(tempStringToSearch).mIconID;
    } else {
      Log.d(TAG, "Will Return default Text");
    }
    return translatedIcon;
  }

  /**
   * Reads BNR_APP_NAMES without building it first, so initializeResourceIDs or one of the lookup
   * methods must have run already; unknown keys give null.
   */
  public static String getItemName(String key) {
    Log.d(TAG, "getItemName BNR_APP_NAMES key : " + key + " text : " + BNR_APP_NAMES.get(key));
    return BNR_APP_NAMES.get(key);
  }

  /**
   * Measures each row at the list's exact current width with unbounded height, sums the heights
   * plus one divider between each pair of rows, and sets that sum as the list's fixed height. For
   * example, three rows of 100 px with a 2 px divider give 304. The list must already be laid out,
   * since a width of 0 would measure every row at zero width.
   */
  public static void setListViewHeightBasedOnChildren(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    Log.d(TAG, "listAdapter=" + listAdapter);
    if (listAdapter == null) {
      // pre-condition
      return;
    }

    int totalHeight = 0;
    View view = null;
    int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
    for (int i = 0; i < listAdapter.getCount(); i++) {
      // Passing the previous row back as convertView lets the adapter reuse one view, so each row
      // is measured before the next getView call.
      view = listAdapter.getView(i, view, listView);
      ViewGroup group = (ViewGroup) view;
      if (i == 0) {
        view.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      view.measure(width, View.MeasureSpec.UNSPECIFIED);
      int hight = view.getMeasuredHeight();
      Log.d(TAG, "at " + i + " hight=" + hight);
      totalHeight += hight;
    }

    ViewGroup.LayoutParams params = listView.getLayoutParams();
    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
    Log.d(TAG, "hight=" + params.height);
    listView.setLayoutParams(params);
  }

  /**
   * Measures each row with no width bound and adds the height of every extra text line inside it;
   * the adapter's views must be ViewGroups.
   */
  public static void setListViewHeightBasedOnChildren1(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    Log.d(TAG, "listAdapter=" + listAdapter);
    if (listAdapter == null) {
      // pre-condition
      return;
    }

    int totalHeight = 0;
    View view = null;
    for (int i = 0; i < listAdapter.getCount(); i++) {
      view = listAdapter.getView(i, view, listView);
      ViewGroup vg = (ViewGroup) view;
      int hight = getMeasuredHeight(vg);
      Log.d(TAG, "at " + i + " hight=" + hight);
      totalHeight += hight;
    }

    ViewGroup.LayoutParams params = listView.getLayoutParams();
    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
    Log.d(TAG, "hight=" + params.height);
    listView.setLayoutParams(params);
  }

  // Measured height plus the extra height of wrapped lines in all contained text views
  private static int getMeasuredHeight(ViewGroup viewGroup) {
    viewGroup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int hight = viewGroup.getMeasuredHeight();
    List<TextView> views = findAllTextView(viewGroup);

    for (TextView tv : views) {
      Log.d(TAG, "for" + tv.getText() + " lines are " + tv.getLayout().getLineCount());
      // Each text line beyond the first adds one line height, read from the text view's layout,
      // which must exist: 3 lines at 40 px add 80.
      hight += (tv.getLayout().getLineCount() - 1) * tv.getLineHeight();
    }
    return hight;
  }

  /**
   * Collects text views depth-first in child order and descends only into ViewGroups that are not
   * text views; subclasses of TextView are included.
   */
  private static List<TextView> findAllTextView(ViewGroup v) {
    List<TextView> result = new ArrayList<TextView>();
    for (int i = 0; i < v.getChildCount(); i++) {
      View child = v.getChildAt(i);
      if (child instanceof TextView) {
        result.add((TextView) child);
      } else if (child instanceof ViewGroup) {
        for (TextView tv : findAllTextView((ViewGroup) child)) {
          result.add(tv);
        }
      }
    }
    return result;
  }
}
