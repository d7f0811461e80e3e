/*
 * Handler that runs on a caller-supplied looper and turns context-provider event snapshots into
 * actions for the connected wearable. A snapshot message is split into per-event messages posted
 * back to this same handler. Bedtime and wake-up events go to the band when the sleep-use setting
 * is on. Foreign-country events go to the band, or, when it lacks locale support, post a
 * notification whose button sets the roaming watch face. Home-country events broadcast a request
 * to restore the home face.
 */
package com.samsung.android.hostmanager.runestone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;

import app.resources3.StringResources;

import messaging.MessageData;

import app.resources3.DataSyncManager;

import app.log3.Logger;

import gear.hostmanager.DrawableIds;

import com.samsung.android.hostmanager.setting.SettingManager;

import com.samsung.android.hostmanager.info.BandInfoManager;

import com.samsung.android.hostmanager.service.IUHostManager;

public class RunestoneHandler extends Handler {
  /**
   * One instance is shared process-wide and stays bound to whichever looper it was created with.
   */
  private static RunestoneHandler instance;


  private RunestoneHandler(Looper looper) {
    super(looper);
  }

  /**
   * Before API 24 there is no per-app notification switch to query, so posting is assumed allowed.
   */
  public static boolean canShowNotifications(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      NotificationManager managerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      Logger.logInfo("RunestoneHandler", "areNotificationsEnabled() :" + managerCompat.areNotificationsEnabled());
      return managerCompat.areNotificationsEnabled();
    } else {
      return true;
    }
  }

  /**
   * Not synchronized. The looper is used only when no instance exists yet; later calls ignore it
   * and return the existing handler.
   */
  public static RunestoneHandler getInstance(Looper looper) {
    Logger.logInfo("RunestoneHandler", "getInstance: ");
    if (null == instance) {
      instance = new RunestoneHandler(looper);
    }
    return instance;
  }

  /**
   * The action button's immutable PendingIntent broadcasts the set-roaming action to the roaming
   * watch-face receiver with request code 0. The channel id is applied only from API 26, where
   * channels exist.
   */
  public static Notification.Builder buildNotification(Context context, String messageTitle, String messageContent, String channel, String button) {
    Notification.Builder builder = new Notification.Builder(context);

    Intent intent = new Intent(context, RoamingWatchFaceReceiver.class);
    intent.setAction("com.samsung.android.setroamingwatchface");
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

    builder.setContentTitle(messageTitle).setContentText(messageContent).setSmallIcon(DrawableIds.samsung_gear).setStyle(new Notification.BigTextStyle().bigText(messageContent))
    .addAction(0, button, pendingIntent);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      builder.setChannelId(channel);
    }
    return builder;
  }

  /**
   * Any exception while reading the setting is logged and counts as disabled. parseBoolean also
   * gives false for null or any text other than "true", ignoring case.
   */
  private boolean isTurnOnDailyEnabled() {
    boolean isEnabled = false;

    try {
      isEnabled = Boolean.parseBoolean(SettingManager.getInstance().getAdvancedFeatures().getIsUseWhileSleeping());
    } catch (Exception e) {
      Logger.logError("RunestoneHandler", "isTurnOnDailyEnabled : " + e.getMessage());
      e.printStackTrace();
    }
    Logger.logInfo("RunestoneHandler", "isTurnOnDailyEnabled : " + isEnabled);

    return isEnabled;
  }

  private void postRoamingNotification() {
    Logger.logInfo("RunestoneHandler", "postNotificationFontNotSupportedLanguages: ");
    Context appContext = DataSyncManager.getContext();
    if (canShowNotifications(appContext)) {
      Logger.logInfo("RunestoneHandler", "canShowNotification ");
      Notification.Builder builder = buildNotification(appContext,
        appContext.getString(StringResources.travelling),
        appContext.getString(StringResources.turn_on_roaming_clock),
        "a.GENERAL_NOTIFICATION_CHANNEL_ID",
        appContext.getString(StringResources.button_turn_on));
      Notification notification = builder.build();
      NotificationManager mNotificationManager = (NotificationManager) appContext
        .getSystemService(Context.NOTIFICATION_SERVICE);
      if (null != mNotificationManager) {
        // The roaming receiver cancels this same id 3103, so tapping the action removes this
        // notification.
        mNotificationManager.notify(3103, notification);
      } else {
        Logger.logInfo("RunestoneHandler", "mNotificationManager is null");
      }
    } else {
      Logger.logInfo("RunestoneHandler", "cannot Show Notification ");
    }

  }

  /**
   * Only events flagged as trigger context are acted on. Each one is copied into a new bundle
   * holding the five keys the later steps read. The action is posted as a queued message rather
   * than run inline, so it runs after this loop finishes.
   */
  private void processRuneStoneData(List<Bundle> finalTPOEvents) {
    Logger.logInfo("RunestoneHandler", "processRuneStoneData: ");

    if (finalTPOEvents != null && finalTPOEvents.size() > 0) {
      for (Bundle tpoEvent : finalTPOEvents) {
        if (tpoEvent == null) {
          continue;
        }

        String tpoContext = tpoEvent.getString("tpo_context");

        boolean isTriggerContext = tpoEvent.getBoolean("is_trigger_context");

        String category = tpoEvent.getString("category");
        String subCategory = tpoEvent.getString("subcategory");
        long startTime = tpoEvent.getLong("time");
        long expireTime = tpoEvent.getLong("expired_time");
        Logger.logInfo("RunestoneHandler", "TpoContext to check : " + tpoContext);
        if (isTriggerContext) {
          Bundle finalBundle = new Bundle();
          finalBundle.putString("category", category);
          finalBundle.putString("subcategory", subCategory);
          finalBundle.putString("tpo_context", tpoContext);
          finalBundle.putLong("time", startTime);
          finalBundle.putLong("expired_time", expireTime);
          Logger.logInfo("RunestoneHandler", "Final bundle: " + finalBundle.toString());
          if (tpoContext != null) {
            if (tpoContext.equals("BEFORE_BEDTIME") ||
              tpoContext.equals("BEFORE_WAKEUP_TIME")) {

              // When TurnOnDaily is off, only this event is skipped; events after it in the
              // snapshot are still processed.
              if (isTurnOnDailyEnabled()) {
                Message msgToSend = new Message();
                msgToSend.what = RunestoneConstants.SEND_GOODNIGHT_MODE_DATA_TO_MODEN;
                msgToSend.obj = finalBundle;
                sendMessage(msgToSend);
              } else {
                Logger.logInfo("RunestoneHandler", "TurnOnDaily is off, no need to send good night mode event to band");
                continue;
              }

            } else if (tpoContext.equals("FOREIGN_COUNTRY")) {
              Message msgToSend = new Message();
              msgToSend.what = RunestoneConstants.SEND_DUAL_WATCH_FACE_TO_MODEN;
              msgToSend.obj = finalBundle;
              sendMessage(msgToSend);
            } else if (tpoContext.equals("HOME_COUNTRY")) {
              Message msgToSend = new Message();
              msgToSend.what = RunestoneConstants.SEND_BROADCAST_SET_HOME_WATCHFACE;
              msgToSend.obj = finalBundle;
              sendMessage(msgToSend);
            }
          } else {
            // A trigger event with no context ends the whole loop, so later events in the snapshot
            // are not processed.
            Logger.logInfo("RunestoneHandler", "Tpo context is null, can't proceed");
            return;
          }
        }
      }
    }
  }

  /**
   * The broadcast names the roaming receiver explicitly; there, the home action restores the
   * pre-roaming face.
   */
  private void sendRestoreHomeWatchFaceBroadcast() {
    Logger.logInfo("RunestoneHandler", "send broadcast to restore home watch face since user returned to home country ");
    Context appContext = DataSyncManager.getContext();
    Intent intent = new Intent(appContext, RoamingWatchFaceReceiver.class);
    intent.setAction("com.samsung.android.sethomewatchface");
    appContext.sendBroadcast(intent);
  }

  //Intent Preparation  and sending
  private void sendRunestoneDataToModen(Bundle bundle) {
    Logger.logInfo("RunestoneHandler", "sendRunestoneDataToModen: ");
    if (bundle != null) {
      MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
      // Five params, indexed 0 to 4: category, subcategory, context, start time and expiry time;
      // getLong yields 0 for a missing time.
      messageBuilder.setFormat((byte) 1)
        .setType((byte) 0).setMessageId((byte) 0x00).setParamCount((byte) 5)
        .addStringParam((byte) 0, bundle.getString("category"))
        .addStringParam((byte) 1, bundle.getString("subcategory"))
        .addStringParam((byte) 2, bundle.getString("tpo_context"))
        .addLongParam((byte) 3, bundle.getLong("time"))
        .addLongParam((byte) 4, bundle.getLong("expired_time"));
      IUHostManager.getInstance().sendRunestoneData(messageBuilder.build());
    } else {
      Logger.logInfo("RunestoneHandler", "sendRunestoneDataToModen:bundle is null.");
    }
  }

  @Override
  public void handleMessage(Message message) {
    Logger.logInfo("RunestoneHandler", "handleMessage: " + message.what);
    super.handleMessage(message);

    switch (message.what) {
      case RunestoneConstants.MSG_PROCESS_RUNESTONE_DATA:
        // The object must be a List of Bundles, as the context-provider receiver sends in its
        // snapshot message.
        processRuneStoneData((List<Bundle>) message.obj);
        break;
      case RunestoneConstants.SEND_GOODNIGHT_MODE_DATA_TO_MODEN:
        sendRunestoneDataToModen((Bundle) message.obj);
        break;
      case RunestoneConstants.SEND_DUAL_WATCH_FACE_TO_MODEN:
        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();

        // Without a connected address nothing is sent and no notification is shown.
        if (deviceId == null) {
          Logger.logInfo("RunestoneHandler", "deviceID is null, return");
          return;
        }

        boolean isLocalSupported = BandInfoManager.getInstance().isLocaleSupported(deviceId);
        Logger.logInfo("RunestoneHandler", "isLocaleSupported : " + isLocalSupported);

        // When the band reports no locale support, the event is not sent. The roaming notification
        // is posted instead, only while the device is still connected, and a failed connection
        // query is only printed.
        if (!isLocalSupported) {
          Logger.logInfo("RunestoneHandler", "trying to posting notification for roaming clock");
          try {
            if (IUHostManager.getInstance().isConnected(deviceId)) {
              Logger.logInfo("RunestoneHandler", "isConnected is true, posting notification");
              postRoamingNotification();
            }
          } catch (RemoteException e) {
            e.printStackTrace();
          }
          return;
        }
        sendRunestoneDataToModen((Bundle) message.obj);
        break;
      case RunestoneConstants.SEND_BROADCAST_SET_HOME_WATCHFACE:
        sendRestoreHomeWatchFaceBroadcast();
        break;
      default:
        Logger.logInfo("RunestoneHandler", "undefined message : " + message.what);
        break;

    }
  }
}
