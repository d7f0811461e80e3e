/*
 * Runs the SDK's scheduled background work. Each intent carries a ScheduleEvent, which
 * onHandleIntent decodes and routes by job type to card actions, feedback sending, DataSender
 * uploads or push handling. Card jobs go through handleAction. It first reads the card's state
 * from CardDatabase and drops events for canceled cards, then loads the card and runs one action
 * on it. Any of four known failures while loading or acting on a card is mapped to a FeedbackType,
 * and the card is switched to failed. As an IntentService, it handles intents one after another on
 * a worker thread.
 */
package com.samsung.android.sdk.ppmt;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.error.ApiException;
import app.error.InvalidCardDataException;
import app.error.ResponseParseException;
import app.error.UnsupportedCardException;

import app.display.card.ActionHandler;
import app.display.card.CardStatus;
import app.display.card.DisplayCard;
import app.display.card.PushHandler;

import com.samsung.android.sdk.ppmt.data.DataSender;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import feedback.FeedbackSender;
import feedback.FeedbackType;

import app.prefs.CardDatabase;

import app.util2.Logger;

public class PpmtService extends IntentService {

    private static final String TAG = PpmtService.class.getSimpleName();

    public PpmtService() {
        super("PpmtService");
    }

    /**
     * Runs one card action for the card whose id is in the bundle's "mid" entry; "targetid" is
     * used only when reporting a failure. The recognised actions are req_cancel_status,
     * download_resource, display and dismiss. Any other string still loads the card, but does
     * nothing with it.
     */
    private void handleAction(Bundle bundle, String action) {
        DisplayCard card = null;
        String mid = bundle.getString("mid");
        String targetId = bundle.getString("targetid");
        FeedbackType errorCode = null;
        String extraTag = null;

        CardDatabase dbHandler = CardDatabase.getInstance(this);
        // Without a database the card state can't be checked, so the event is dropped and no
        // failure is reported for the card.
        if (dbHandler == null) {
            Logger.error(TAG, "[" + mid + "] fail to handle event. dbHandler null");
            return;
        }

        CardStatus cs = dbHandler.getCardState(mid);
        // The handle is closed right after the state read, before any card work starts.
        dbHandler.close();

        // The constant is on the left, so a null state counts as not canceled and the action goes
        // ahead. A canceled card is skipped silently: no action runs and no failure is recorded.
        if (CardStatus.CANCELED.equals(cs)) {
            Logger.debug(TAG, "[" + mid + "] the card is canceled. ignore this event");
            return;
        }

        try {
            card = DisplayCard.loadCard(this, mid);
            if ("req_cancel_status".equals(action)) {
                card.requestCancelStatus(this);
            } else if ("download_resource".equals(action)) {
                card.requestResource(this);
            } else if ("display".equals(action)) {
                // Defaults to true when the extra is missing, so a display event without the flag
                // is treated as a first display.
                boolean isInit = bundle.getBoolean("is_first_display", true);
                card.display2(this, isInit);
            } else if ("dismiss".equals(action)) {
                card.dismissDisplayed(this);
            }
        } catch (ApiException e) {
            Logger.error(TAG, "[" + mid +"] fail to handle push message. db error");
            extraTag = "dberror";
            errorCode = FeedbackType.CLIENT_INTERNAL_ERROR;
        } catch (ResponseParseException e) {
            Logger.error(TAG, "[" + mid + "] fail to handle push message. internal error");
            errorCode = FeedbackType.CLIENT_INTERNAL_ERROR;
        } catch (UnsupportedCardException e) {
            Logger.error(TAG, "[" + mid + "] fail to handle push message. not supported type");
            errorCode = FeedbackType.UNSUPPORTED_CARD_TYPE;
        } catch (InvalidCardDataException e) {
            Logger.error(TAG, "[" + mid + "] fail to handle push message. invalid card data");
            errorCode = FeedbackType.WRONG_META_DATA;
        }

        // errorCode stays null when the action completes, so changeToFailed runs only after one of
        // the four catches.
        if (errorCode != null) {
            DisplayCard.changeToFailed(this, mid, targetId, errorCode, extraTag);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no event, so there is nothing to do.
        if (null == intent) return;

        ScheduleEvent event = ScheduleEvent.fromBundle(intent.getExtras());
        ScheduleEvent.JobType jobType = event.getType();
        Bundle extras = event.getExtras();

        // This check comes before the null check. With the constant on the left, a null jobType
        // fails it and then returns in the next branch. CARD_BASIC events name their action in
        // "extra_action"; the other card jobs below use fixed actions.
        if(ScheduleEvent.CardEventType.CARD_BASIC.equals(jobType)) {
            String action = extras.getString("extra_action");
            Logger.debug(TAG, '['+action+']' + " start");
            handleAction(extras, action);
            return;
        } else if (jobType == null) {
            return;
        }

        // jobType is known to be non-null from here on.
        Logger.debug(TAG, '['+jobType.toString()+']' + " start");

        // CARD_DISMISS follows the same path as a CARD_BASIC event whose action is "dismiss",
        // including the canceled-card check.
        if (ScheduleEvent.CardEventType.CARD_DISMISS.equals(jobType)) {
            handleAction(extras, "dismiss");

        } else if (ScheduleEvent.CardEventType.FEEDBACK.equals(jobType)) {
            String mid = extras.getString("mid");
            String targetId = extras.getString("targetid");

            FeedbackSender.sendFeedback(this, mid, targetId);

        } else if (ScheduleEvent.CardEventType.CUSTOM_FEEDBACK.equals(jobType)) {
            String mid = extras.getString("mid");
            String targetId = extras.getString("targetid");
            String feedbackEvent = extras.getString("feedback_event");

            FeedbackSender.addFeedback(this, mid, targetId, FeedbackType.CUSTOM_FEEDBACK, feedbackEvent);

        } else if (ScheduleEvent.CardEventType.API_CALL.equals(jobType)) {
            String mid = extras.getString("mid");
            ActionHandler.requestApi(this, mid);

        } else if (ScheduleEvent.ServiceEventType.SEND_TRACKING_DATA.equals(jobType)) {
            boolean isRetry = extras.getBoolean("is_retry", false);
            DataSender.sendTrackingData(this, isRetry);

        } else if (ScheduleEvent.ServiceEventType.SEND_UPDATED_DATA.equals(jobType)) {
            boolean isRetry = extras.getBoolean("is_retry", false);
            DataSender.sendUpdatedData(this, isRetry);

        } else if (ScheduleEvent.ServiceEventType.SEND_DEREG_REQUEST.equals(jobType)) {
            boolean isRetry = extras.getBoolean("is_retry", false);
            DataSender.sendDereg(this, isRetry);

        } else if (ScheduleEvent.ServiceEventType.SEND_FORCE_REG_DATA.equals(jobType)) {
            boolean isRetry = extras.getBoolean("is_retry", false);
            DataSender.sendForceReg(this, isRetry);

        } else if (ScheduleEvent.ServiceEventType.HANDLE_INCOMPLETE_PUSH_EVENTS.equals(jobType)) {
            // boot_comp defaults to false. After incomplete push events are requested, incomplete
            // feedback events are requested as well.
            boolean isBootCompleted = extras.getBoolean("boot_comp", false);
            PushHandler.requestIncompleteEvents(this, isBootCompleted, false);
            FeedbackSender.requestIncompleteEvents(this);

        } else if (ScheduleEvent.ServiceEventType.HANDLE_APP_UPDATE_EVENT.equals(jobType)) {
            PushHandler.handleUpdateEvent(this);

        } else if (ScheduleEvent.ServiceEventType.HANDLE_PUSH_DATA.equals(jobType)) {
            // The raw appdata string and push type go to PushHandler unparsed.
            String appdata = extras.getString("appdata");
            String pushtype = extras.getString("push_type");
            PushHandler.handlePushMessage(this, appdata, pushtype);
        }
    }
}
