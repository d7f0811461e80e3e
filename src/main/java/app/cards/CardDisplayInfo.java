/*
 * Carries the identifiers of one card display (mid, targetId, ttl and whether it is the first
 * display) and reports how the display went by broadcasting intents to PpmtReceiver with
 * extra_action "handle_display_result". The static handleDisplayResult reads bundles with the same
 * keys, so sender and handler key names must stay in step. On success it marks the card displayed
 * in CardDatabase, records feedback and may schedule a dismiss event. A "fail_but_retry" result
 * feeds retryDisplay, which counts attempts in the database before rescheduling the card.
 */
package app.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.schedule.MidEvent;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import java.util.TimeZone;

import app.prefs.CardDatabase;
import app.util2.Logger;
import feedback.FeedbackSender;
import feedback.FeedbackType;
import app.display.card.CardStatus;
import app.display.card.DisplayCard;

public class CardDisplayInfo {

  private final static String tag = "b";


  /**
   * Gates the success and failure broadcasts; the retry broadcast forwards it instead, so later
   * attempts still know whether a failure must be reported.
   */
  private boolean firstDisplay;
  /**
   * Forwarded only in the success broadcast, where the handler treats -1 as "no ttl".
   */
  private long ttl;

  private String mid;
  private String targetId;

  public CardDisplayInfo(String mid, String targetId, long ttl, boolean firstDisplay) {
    this.mid = mid;
    this.targetId = targetId;
    this.ttl = ttl;
    this.firstDisplay = firstDisplay;
  }

  public String getMid() {
    return mid;
  }

  public String getTargetId() {
    return targetId;
  }

  public long getTtl() {
    return ttl;
  }

  public boolean isFirstDisplay() {
    return firstDisplay;
  }


  /**
   * Non-first displays return without broadcasting; the event travels as its int code and is
   * rebuilt with FeedbackType.fromCode, defaulting to -1 when absent.
   */
  public void sendDisplayFailed(Context context, FeedbackType event, String userFeedback) {
    if(!firstDisplay){
      return;
    }
    Intent intent = new Intent(context, PpmtReceiver.class);
    String action = "com.samsung.android.sdk.ppmt.RECEIVER_EVENTS";
    String handleDisplayResultCommand = "handle_display_result";
    intent.setAction(action);
    intent.putExtra("extra_action", handleDisplayResultCommand);
    intent.putExtra("display_result", "display_fail");
    intent.putExtra("mid", mid);
    intent.putExtra("targetid", targetId);
    intent.putExtra("feedback_event", event.getCode());
    intent.putExtra("userfeedback", userFeedback);
    context.sendBroadcast(intent);
  }

  /**
   * Sent whatever firstDisplay is, carried as "is_first_display" so retryDisplay can decide
   * whether giving up reports a failure.
   */
  public void sendFailAndRetry(Context context) {
    Intent intent = new Intent(context, PpmtReceiver.class);
    String action = "com.samsung.android.sdk.ppmt.RECEIVER_EVENTS";
    String handleDisplayResultCommand = "handle_display_result";
    intent.setAction(action);
    intent.putExtra("extra_action", handleDisplayResultCommand);
    intent.putExtra("display_result", "fail_but_retry");
    intent.putExtra("mid", mid);
    intent.putExtra("targetid", targetId);
    intent.putExtra("is_first_display", firstDisplay);
    context.sendBroadcast(intent);
  }

  public void sendDisplaySuccess(Context context) {
    if(!firstDisplay){
      return;
    }
    Intent intent = new Intent(context, PpmtReceiver.class);
    String action = "com.samsung.android.sdk.ppmt.RECEIVER_EVENTS";
    String handleDisplayResultCommand = "handle_display_result";
    intent.setAction(action);
    intent.putExtra("extra_action", handleDisplayResultCommand);
    intent.putExtra("display_result", "display_success");
    intent.putExtra("mid", mid);
    intent.putExtra("targetid", targetId);
    intent.putExtra("ttl", ttl);
    context.sendBroadcast(intent);
  }

  /**
   * Unknown or null results fall through every branch and do nothing; a null mid is logged and
   * dropped before any branch runs.
   */
  public static void handleDisplayResult(Context context, Bundle extras) {
    if(context == null || extras == null){
      return;
    }
    String result = extras.getString("display_result");
    String mid = extras.getString("mid");
    String targetId = extras.getString("targetid");
    if(mid == null){
      Logger.error(tag, "fail to handle display result. mid null");
      return;
    }
    if("display_success".equals(result)) {
      // -1 marks a missing ttl; if the database handle is null, neither the state updates nor the
      // dismiss happen.
      long ttl = extras.getLong("ttl", -1L);
      CardDatabase dbHandler = CardDatabase.getInstance(context);
      if(dbHandler != null) {
        dbHandler.setCardState(mid, CardStatus.DISPLAYED);
        FeedbackSender.addFeedback(context, mid, targetId, FeedbackType.CONSUMED, null);
        dbHandler.setCardDisplayedTime(mid, System.currentTimeMillis());
        // The handle is closed before scheduling, so scheduleDismiss needs no database access.
        dbHandler.close();
        if(ttl != -1L) {
          scheduleDismiss(context, ttl, mid, targetId);
        }
      }
    } else if("display_fail".equals(result)) {
      DisplayCard.changeToFailed(context, mid, targetId, FeedbackType.fromCode(extras.getInt("feedback_event", -1)), extras.getString("userfeedback"));
    } else if("gone_no_reaction".equals(result)) {
      DisplayCard.changeToGone(context, mid);
      FeedbackSender.addFeedback(context, mid, targetId, FeedbackType.NONE_REACTION, null);
    } else if("fail_but_retry".equals(result)) {
      boolean isFirstDisplay = extras.getBoolean("is_first_display");
      retryDisplay(context, mid,targetId, isFirstDisplay);
    }
  }

  /**
   * The count is read and bumped inside try/finally, so the handle is closed both on give-up and
   * on continue. Example: a stored count of 4 becomes 5 and the card is rescheduled; the next
   * retry reads 5 and gives up.
   */
  private static void retryDisplay(Context context, String mid, String targetId, boolean isFirstDisplay) {
    CardDatabase dbHandler = CardDatabase.getInstance(context);
    if(dbHandler == null) {
      Logger.error(tag, "[" + mid + "] fail to retry display. dbHandler null");
      return;
    }
    try {
      int retryCount = dbHandler.getRetryCount(mid);
      // Give up after 5 retries
      if(retryCount >= 5) {
        Logger.warn(tag, "[" + mid + "] fail to retry display. over retry count");
        if(isFirstDisplay){
          // Only a first display is moved to failed, with CONSUME_FAIL and a fixed user-feedback
          // string.
          DisplayCard.changeToFailed(context, mid, targetId, FeedbackType.CONSUME_FAIL, "C1009");
        }
        return;
      }
      ++retryCount;
      dbHandler.setCardRetryCount(mid, retryCount);
    } finally {
      dbHandler.close();
    }
    // Runs after the database is closed; any exception from loading or scheduling is logged, and
    // only a first display is marked failed.
    try {
      DisplayCard.loadCard(context, mid).scheduleDisplayWithinTtl(context, isFirstDisplay);
    } catch (Exception e) {
      Logger.error(tag, "[" + mid + "] fail to retry display. internal error");
      if(isFirstDisplay) {
        DisplayCard.changeToFailed(context, mid, targetId, FeedbackType.CLIENT_INTERNAL_ERROR, null);
      }
    }
  }

  /**
   * Values of zero or below, such as the -1 "missing" marker, schedule nothing; the dismiss event
   * carries mid and targetid as extras.
   */
  private static void scheduleDismiss(Context context, long ttl, String mid, String targetId) {
    if(ttl > 0L) {
      long current = System.currentTimeMillis();
      // The ttl is shifted by the default time zone's current offset
      long expire = ttl - TimeZone.getDefault().getOffset(current);
      MidEvent dismissEvent = new MidEvent.MidEventBuilder()
              .setType(ScheduleEvent.CardEventType.CARD_DISMISS)
              .setMid(mid)
              .putString("mid",mid)
              .putString("targetid", targetId)
              .build();
      ScheduleEvent.getScheduler().schedule(context, dismissEvent, expire);
    }
  }
}
