/*
 * Runs notification-app database and setting work on the Looper it is given, dispatching on
 * Message.what. Most cases read arg1 as a type or mark and obj as the payload, then use a
 * NotificationAppDbHelper that is built lazily. Message 100 can supply the model number directly;
 * otherwise the first database case looks it up through connectDatabase. The deviceType field is
 * shared by the helper, the settings path and the logs, and message 109 may overwrite it. Database
 * exceptions are logged, not rethrown, so the handler keeps running after a failed message.
 */
package app.notification2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import app.account3.DebugFlags;
import app.band.BandInfoStore;
import app.hoststatus.StatusUtils;
import app.log.DeviceFeatures;
import app.log.NsLogger;
import app.notification3.NotiSettingsSender;
import app.notification3.NotificationAppDbHelper;
import app.notification3.NotificationSettingsUtil;
import app.notification4.NotiSupportStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationHandler extends Handler
{
  private Context context = null;
  private String deviceId = null;
  private String deviceType = null;
  /**
   * Null until the first successful connectDatabase or message 100; every database case checks it
   * before use.
   */
  private NotificationAppDbHelper dbHelper = null;

  public NotificationHandler(Looper paramLooper, Context paramContext, String paramString)
  {
    super(paramLooper);
    try
    {
      this.context = paramContext;
      this.deviceId = paramString;
      return;
    }
    finally
    {
      NsLogger.logMethodBegin("NotificationHandler", "NotificationHandler");
    }
  }

  /**
   * Looks up the model number recorded for deviceId. If none is known it returns false and leaves
   * deviceType and dbHelper unchanged, so the next database message tries again.
   */
  private boolean connectDatabase()
  {
    String modelNumber = BandInfoStore.getInstance().getModelNumber(this.deviceId);
    if (modelNumber == null)
    {
      NsLogger.logError("NotificationHandler", "connectDatabase() - deviceType is null... cannot get deviceType!!");
      return false;
    }
    this.deviceType = modelNumber;
    createDbHelper();
    return true;
  }

  /**
   * Builds the helper from the current deviceType, so deviceType must be set first; a later change
   * to deviceType does not rebuild it.
   */
  private void createDbHelper()
  {
    this.dbHelper = new NotificationAppDbHelper(this.deviceType, this.deviceId, this.context);
  }

  /**
   * Fills appMap with the stored apps of the given type that still qualify. The map is cleared
   * only after a non-null list is read, so when the database cannot be opened or returns null, the
   * caller's map is left as it was.
   */
  private void readAppList(int type, HashMap<NotificationApp.AppKey, NotificationApp> appMap)
  {
    if (this.dbHelper == null && !connectDatabase())
    {
      return;
    }
    ArrayList<NotificationApp> appList = this.dbHelper.getAppList(type);
    if (appList != null)
    {
      appMap.clear();
      boolean messageSupported = StatusUtils.isMessageSupported(this.context);
      boolean callSupported = StatusUtils.isCallSupported(this.context);
      boolean massModel = StatusUtils.isFeatureSupported(this.deviceId, "support.mass");
      // Each app passes a chain of skips in order: null package, mark -1, message or call entries
      // the phone cannot handle, apps no longer installed, and for type 1 any uid other than 0.
      for (NotificationApp app : appList)
      {
        String packageName = app.getPackageName();
        if (packageName == null)
        {
          continue;
        }
        int uid = app.getUid();
        if (app.getMark() == -1 || !messageSupported && packageName.equals("messages")
            || !callSupported && (packageName.equals("call") || packageName.equals("missedcall") || packageName.equals("voicemail")))
        {
          continue;
        }
        if (!DeviceFeatures.isAppInstalled(this.context, packageName, uid))
        {
          NsLogger.logError("NotificationHandler", "App not installed, removing from list: " + packageName + ", uid: " + uid);
          continue;
        }
        // For type 1 only uid 0 entries are kept, e.g. a type 1 app with uid 5 is skipped after
        // the install check.
        if (type == 1 && uid != 0)
        {
          continue;
        }
        String logMessage;
        // Email is logged instead of added when the panel-notification flag is on. For mass models
        // the flag comes from DeviceFeatures, otherwise from DebugFlags.
        if (packageName.equals("email") && (massModel ? DeviceFeatures.isMassEmailPanelNoti() : DebugFlags.isEmailPanelNoti()))
        {
          logMessage = "Email as panel noti for mass model";
        }
        else
        {
          // Only types 1 and 2 reach the map; any other type leaves it empty once cleared, apart
          // from the logging.
          if (type != 1 && type != 2)
          {
            continue;
          }
          // From API 26 the weather package is logged but kept out of the map. Below 26 it is
          // added like any other app, keyed by package name and uid.
          if (Build.VERSION.SDK_INT < 26 || !packageName.equalsIgnoreCase("com.samsung.android.weather"))
          {
            appMap.put(new NotificationApp.AppKey(app.getPackageName(), app.getUid()), app);
            continue;
          }
          logMessage = "ReadDataFromDB :: do not add com.samsung.android.weather  to normal list from oos";
        }
        NsLogger.logInfo("NotificationHandler", logMessage);
      }
    }
  }

  /**
   * Maps the setting id to the key stored by NotificationSettingsUtil: 1000 IS_ENABLED through
   * 1004 NOTIFICATION_INDICATION. Any other id returns before anything is saved or sent. The value
   * is saved locally first, then sent to the band through NotiSettingsSender.
   */
  private void saveSettingAndSendToBand2(int paramInt, boolean paramBoolean)
  {
    NsLogger.logInfo("NotificationHandler", "saveSettingAndSendToBand(setting: " + paramInt + ", settingVal: " + paramBoolean + ", deviceType: " + this.deviceType + ", deviceId: " + this.deviceId + ")");

    Context localContext;
    String type;
    String deviceId;
    String settingType;

    switch (paramInt){
      case 1000:
        localContext = this.context;
        type = this.deviceType;
        deviceId = this.deviceId;
        settingType = "IS_ENABLED";

        break;

      case 1001:
        localContext = this.context;
        type = this.deviceType;
        deviceId = this.deviceId;
        settingType = "SCREEN_ONOFF";

        break;

      case 1002:
        localContext = this.context;
        type = this.deviceType;
        deviceId = this.deviceId;
        settingType = "SHOW_WHILE_WEARING_GEAR";

        break;

      case 1003:
        localContext = this.context;
        type = this.deviceType;
        deviceId = this.deviceId;
        settingType = "DETAIL_GESTURE";

        break;

      case 1004:
        localContext = this.context;
        type = this.deviceType;
        deviceId = this.deviceId;
        settingType = "NOTIFICATION_INDICATION";

        break;

      default:
        return;
    }
    NotificationSettingsUtil.saveNotificationSetting2(localContext, type, deviceId, settingType, paramBoolean);

    NotiSettingsSender.sendSettingToBand(paramInt, paramBoolean);
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    String str1;

    if (paramMessage == null)
    {
      str1 = "msg is null";
      NsLogger.logWarning("NotificationHandler", str1);
      return;
    }
    // arg1 is the list type or mark for the database cases and the setting id for 109.
    int mark = paramMessage.arg1;
    int what = paramMessage.what;


    switch (what) {

      case 100:

        // Only the first helper counts: once dbHelper exists, later 100 messages and their device
        // type are ignored. A null obj leaves the helper for connectDatabase to build.
        if (this.dbHelper == null)
        {
          String deviceType = (String)paramMessage.obj;
          if (deviceType != null)
          {
            this.deviceType = deviceType;
            createDbHelper();
          }
        }
        break;

      case 121:

      // 121 and 122 share this path. Like the other database cases, it calls connectDatabase
      // when no helper exists yet, and any exception is only logged.
      case 122:
        str1 = NotiSupportStatus.describe(mark);
        NsLogger.logInfo("NotificationHandler","MSG_SAVE_APP_LIST - " + str1);
        HashMap localHashMap2 = (HashMap)paramMessage.obj;
        try
        {
          if (this.dbHelper == null && !connectDatabase())
          {
            NsLogger.logError("NotificationHandler", "failed to connect db");
            return;
          }
          this.dbHelper.replaceAppList(mark, localHashMap2);
        }
        catch (Exception localException11)
        {
          NsLogger.logException("NotificationHandler", "Exception while saving app list - " + localException11.getMessage(), localException11);
        }
        break;

      case 101:

        String str3 = NotiSupportStatus.describe(mark);
        NsLogger.logInfo("NotificationHandler", "MSG_READ_APP_LIST - " + str3);
        // The caller's map is filled in place and readAppList returns nothing, so the caller reads
        // the map after this message is handled.
        HashMap typeMap = (HashMap)paramMessage.obj;
        readAppList(mark, typeMap);
        break;

      case 103:

        // obj must be a NotificationApp, since this cast sits outside the try block.
        NotificationApp appForUpdateVal = (NotificationApp)paramMessage.obj;
        NsLogger.logInfo("NotificationHandler", "MSG_UPDATE_MARK_ALL");

        try
        {
          if (this.dbHelper == null)
          {
            if (!connectDatabase())
            {
              NsLogger.logError("NotificationHandler", "failed to connect db");
              return;
            }
          }
          this.dbHelper.updateAppMark2(appForUpdateVal);
        }
        catch (Exception e)
        {
          NsLogger.logException("NotificationHandler", "Exception while update app mark - " + e.getMessage(), e);
          return;
        }
        break;

      case 104:
        // obj carries the last-update time as a String, which is only passed on to the helper
        // together with arg1.
        String updTime = (String)paramMessage.obj;
        NsLogger.logInfo("NotificationHandler", "MSG_UPDATE_MARK_ALL - mark: " + mark + " lastUpdateTime: " + updTime);


        try
        {
          if (this.dbHelper == null)
          {
            if (!connectDatabase())
            {
              NsLogger.logError("NotificationHandler", "failed to connect db");
              return;
            }
          }
          this.dbHelper.updateMarkForAll2(mark, updTime);
        }
        catch (Exception localException6)
        {
          NsLogger.logException("NotificationHandler", "Exception while update mark all - " + localException6.getMessage(), localException6);
        }
        break;

      case 105:
        NsLogger.logInfo("NotificationHandler", "MSG_UPDATE_APP");
        NotificationApp updApp = (NotificationApp)paramMessage.obj;


        try
        {
          if (this.dbHelper == null)
          {
            if (!connectDatabase())
            {
              NsLogger.logError("NotificationHandler", "failed to connect db");
              return;
            }
          }
          this.dbHelper.replaceApp(mark, updApp);
        }
        catch (Exception e)
        {
          NsLogger.logException("NotificationHandler", "Exception while update app mark - " + e.getMessage(), e);
          return;
        }
        break;

      case 107:
        NsLogger.logInfo("NotificationHandler", "MSG_DELETE_APP");
        NotificationApp delApp = (NotificationApp)paramMessage.obj;


        try
        {
          if (this.dbHelper == null)
          {
            if (!connectDatabase())
            {
              NsLogger.logError("NotificationHandler", "failed to connect db");
              return;
            }
          }
          this.dbHelper.deleteApp2(delApp);
        }
        catch (Exception localException3)
        {
          NsLogger.logException("NotificationHandler", "Exception while delete app - " + localException3.getMessage(), localException3);
        }
        break;

      case 108:
        NsLogger.logInfo("NotificationHandler", "MSG_DELETE_APP_LIST");
        try
        {
          if (this.dbHelper == null) {
            if (!connectDatabase())
            {
              NsLogger.logError("NotificationHandler", "failed to connect db");
              return;
            }
          }
          this.dbHelper.deleteAppListByType2(mark);
        }
        catch (Exception localException2)
        {
          NsLogger.logException("NotificationHandler", "Exception while delete app - " + localException2.getMessage(), localException2);
        }
        break;

      case 106:
        NsLogger.logInfo("NotificationHandler", "MSG_DELETE_ALL_DATA");
        try
        {
          // Stored settings are removed even when the database could not be opened
          if (this.dbHelper == null && !connectDatabase())
          {
            NsLogger.logError("NotificationHandler", "failed to connect db");
          }
          else
          {
            this.dbHelper.deleteAllData2();
          }
          // The model number is looked up again rather than read from deviceType, so settings are
          // deleted only when BandInfoStore knows the device.
          String localObject1 = BandInfoStore.getInstance().getModelNumber(this.deviceId);
          if (localObject1 != null) {
            NotificationSettingsUtil.deleteNotificationSettings(this.context, localObject1, this.deviceId);
          }
        }
        catch (Exception localException1)
        {
          NsLogger.logException("NotificationHandler", "Exception while delete all data - " + localException1.getMessage(), localException1);
        }
        break;

      case 109:
        NsLogger.logInfo("NotificationHandler", "MSG_SAVE_NOTIFICATION_SETTING");

        // Here arg1 is the setting id and arg2 the value: 1 means on, any other number means off.
        int setti = paramMessage.arg1;
        int set = paramMessage.arg2;

        boolean onOff = false;
        if (set == 1)
        {
          onOff = true;
        }

        String dtype = (String)paramMessage.obj;
        if (dtype != null)
        {
          // A non-null obj replaces deviceType for this and later settings, but an existing
          // dbHelper keeps the type it was built with.
          this.deviceType = dtype;
        }
        saveSettingAndSendToBand2(setti, onOff);
        break;

      default:

        // Unknown what values are logged and dropped.
        String str = "never enter here. this is not defined MSG : " + paramMessage.what;
        NsLogger.logError("NotificationHandler", str);
    }
  }
}
