/*
 * Turns an incoming push Intent into a HANDLE_PUSH_DATA ScheduleEvent that runs at once. Vendor
 * type 1 reads the "appData" extra and is labelled "spp"; every other value reads the "ppmt" extra
 * and is labelled "gcm". In deregistration state the message is dropped, and a deregistration
 * retry starts if the earlier one was not sent.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;

import app.prefs.AppPrefs;
import app.registration.ReRegistrar;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

public class PushMessageHandler {

  private static final String TAG = "c";

  /**
   * Registration is judged only from the terms-agreed flag in AppPrefs.
   */
  public static boolean isRegistered(Context context) {
    return AppPrefs.getInstance(context).isTncAgreed();
  }

  public static void onMessageReceived(Context context, Intent payload, int vendorType) {
    String appData = null;
    String type = null;

    switch (vendorType) {
      case 1:
        type = "spp";
        appData = payload.getStringExtra("appData");
        break;
      default:
        type = "gcm";
        appData = payload.getStringExtra("ppmt");
        break;
    }

    AppPrefs appPrefs = AppPrefs.getInstance(context);
    if (appPrefs.isDeregState()) {
      Logger.debug(TAG, "messageReceived on dereg state.");
      if (!appPrefs.isDeregSendDone()) {
        ReRegistrar.retryDeregistration(context);
      }
      return;
    }

    Logger.debug(TAG, "messageReceived. type:" + vendorType);

    ScheduleEvent scheduleEvent = new ScheduleEvent.ScheduleEventBuilder()
          .setType(ScheduleEvent.ServiceEventType.HANDLE_PUSH_DATA)
          .putString("push_type", type)
          .putString("appdata", appData)
          .build();

    ScheduleEvent.getScheduler().runInstant(context, scheduleEvent);
  }
}
