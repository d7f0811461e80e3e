/*
 * Runs scheduled jobs by their event type. Feedback, API-call, tracking-data and push-data events
 * are handed straight to their sender or handler and then return. The two incomplete-event types
 * first ask PushHandler for pending events and then ask FeedbackSender for its incomplete events.
 * Card events, meaning CARD_BASIC with an "extra_action" string or CARD_DISMISS mapped to
 * "dismiss", reach a shared tail. That tail checks the card's stored state, loads the card,
 * performs the action and turns any load failure into a failed-card report.
 */
package com.samsung.android.sdk.ppmt;

import android.os.Bundle;

import app.display.card.ActionHandler;
import app.display.card.CardStatus;
import app.display.card.DisplayCard;
import app.display.card.PushHandler;
import app.error.ApiException;
import app.error.InvalidCardDataException;
import app.error.ResponseParseException;
import app.error.UnsupportedCardException;
import app.prefs.CardDatabase;
import app.util2.Logger;

import com.samsung.android.sdk.ppmt.data.DataSender;
import com.samsung.android.sdk.ppmt.schedule.CommonJobService;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import feedback.FeedbackSender;
import feedback.FeedbackType;

public class PpmtJobService extends CommonJobService {
    private static final String TAG = PpmtJobService.class.getSimpleName();

    public PpmtJobService() {
        super("PpmtJobService");
    }

    /**
     * Every branch reads its own keys from the bundle, so the scheduler must put the keys the job
     * type expects, such as "mid", "targetid" or "is_retry".
     */
    @Override
    public void handleEvent(ScheduleEvent.JobType event, Bundle bundle) {
        // Only set for the two card event types that reach the shared card-handling tail below;
        // every other type returns before it is read.
        String action;
        if (ScheduleEvent.CardEventType.CARD_BASIC.equals(event)) {
            action = bundle.getString("extra_action");
            Logger.debug(TAG, "[" + action + "] start");
        } else {
            Logger.debug(TAG, "[" + event.toString() + "] start");
            // Anything that is not a dismiss is routed through this chain, and a type it does not
            // recognise returns silently in the final else.
            if (!ScheduleEvent.CardEventType.CARD_DISMISS.equals(event)) {
                if (ScheduleEvent.CardEventType.FEEDBACK.equals(event)) {
                    String mid = bundle.getString("mid");
                    String targetId = bundle.getString("targetid");
                    FeedbackSender.sendFeedback(this, mid, targetId);
                    return;
                } else if (ScheduleEvent.CardEventType.CUSTOM_FEEDBACK.equals(event)) {
                    String mid = bundle.getString("mid");
                    String targetId = bundle.getString("targetid");
                    String customFeedback = bundle.getString("feedback_event");
                    FeedbackSender.addFeedback(this, mid, targetId, FeedbackType.CUSTOM_FEEDBACK, customFeedback);
                    return;
                } else if (ScheduleEvent.CardEventType.API_CALL.equals(event)) {
                    String mid = bundle.getString("mid");
                    ActionHandler.requestApi(this, mid);
                    return;
                } else if (ScheduleEvent.ServiceEventType.SEND_TRACKING_DATA.equals(event)) {
                    boolean isRetry = bundle.getBoolean("is_retry", false);
                    DataSender.sendTrackingData(this, isRetry);
                    return;
                } else if (ScheduleEvent.ServiceEventType.SEND_UPDATED_DATA.equals(event)) {
                    boolean isRetry = bundle.getBoolean("is_retry", false);
                    DataSender.sendUpdatedData(this, isRetry);
                    return;
                } else if (ScheduleEvent.ServiceEventType.SEND_DEREG_REQUEST.equals(event)) {
                    boolean isRetry = bundle.getBoolean("is_retry", false);
                    DataSender.sendDereg(this, isRetry);
                    return;
                } else if (ScheduleEvent.ServiceEventType.SEND_FORCE_REG_DATA.equals(event)) {
                    boolean isRetry = bundle.getBoolean("is_retry", false);
                    DataSender.sendForceReg(this, isRetry);
                    return;
                } else if (ScheduleEvent.ServiceEventType.HANDLE_INCOMPLETE_PUSH_EVENTS.equals(event)) {
                    boolean isBootCompleted = bundle.getBoolean("boot_comp", false);
                    PushHandler.requestIncompleteEvents(this, isBootCompleted, false);
                } else if (ScheduleEvent.ServiceEventType.HANDLE_APP_UPDATE_EVENT.equals(event)) {
                    PushHandler.requestIncompleteEvents(this, false, true);
                } else if (ScheduleEvent.ServiceEventType.HANDLE_PUSH_DATA.equals(event)) {
                    String appData = bundle.getString("appdata");
                    String pushType = bundle.getString("push_type");
                    PushHandler.handlePushMessage(this, appData, pushType);
                    return;
                } else {
                    return;
                }
                FeedbackSender.requestIncompleteEvents(this);
                return;
            }
            // Dismiss reuses the same lookup-and-load path as CARD_BASIC, with a fixed action.
            action = "dismiss";
        }
        String mid = bundle.getString("mid");
        String targetId = bundle.getString("targetid");
        // If the database singleton cannot be obtained, the event is dropped with only a log entry
        // and the card is not marked failed.
        CardDatabase dbHandler = CardDatabase.getInstance(this);
        if (dbHandler == null) {
            Logger.error(TAG, "[" + mid + "] fail to handle event. dbHandler null");
            return;
        }
        CardStatus cardStatus = dbHandler.getCardState(mid);
        // The database is closed right after the state read, so the card load below does not
        // depend on this handle.
        dbHandler.close();
        // A canceled card skips every action, including dismiss, so no further requests or display
        // happen for it.
        if (CardStatus.CANCELED.equals(cardStatus)) {
            Logger.debug(TAG, "[" + mid + "] the card is canceled. ignore this event");
            return;
        }
        FeedbackType reportError;
        try {
            DisplayCard card = DisplayCard.loadCard(this, mid);
            // An action string matching none of these four still loads the card but then does
            // nothing and returns normally.
            if ("req_cancel_status".equals(action)) {
                card.requestCancelStatus(this);
            } else if ("download_resource".equals(action)) {
                card.requestResource(this);
            } else if ("display".equals(action)) {
                card.display2(this, bundle.getBoolean("is_first_display", true));
            } else if ("dismiss".equals(action)) {
                card.dismissDisplayed(this);
            }
            return;
        } catch (ApiException e) {
            Logger.error(TAG, "[" + mid + "] fail to handle push message. db error");
            DisplayCard.changeToFailed(this, mid, targetId, FeedbackType.CLIENT_INTERNAL_ERROR, "dberror");
            return;
        } catch (ResponseParseException e) {
            Logger.error(TAG, "[" + mid + "] fail to handle push message. internal error");
            reportError = FeedbackType.CLIENT_INTERNAL_ERROR;
        } catch (UnsupportedCardException e) {
            Logger.error(TAG, "[" + mid + "] fail to handle push message. not supported type");
            reportError = FeedbackType.UNSUPPORTED_CARD_TYPE;
        } catch (InvalidCardDataException e) {
            Logger.error(TAG, "[" + mid + "] fail to handle push message. invalid card data");
            reportError = FeedbackType.WRONG_META_DATA;
        }
        // Reached only from the last three catch blocks, each of which assigns reportError, so the
        // failure type matches the exception: parse error becomes client internal error,
        // unsupported card becomes unsupported type, and invalid data becomes wrong metadata.
        DisplayCard.changeToFailed(this, mid, targetId, reportError, null);
    }
}
