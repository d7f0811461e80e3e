/*
 * Records card feedback events in the card database and drives their delivery. addFeedback stores
 * an event and schedules a send; sendFeedback, run for a scheduled event, loads the stored data,
 * executes a FeedbackRequest through TaskRunner with the argument 60, and hands the result to
 * onSendSuccess or onSendFailed. Success deletes the sent ids and resets the try count. Failures
 * with the listed codes increment the try count and reschedule with a longer delay until seven
 * days after the last feedback, while any other code marks the card "discard".
 * requestIncompleteEvents reschedules every card still in the "wait" state that has stored events.
 */
package feedback;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import app.error.ApiException;
import app.prefs.CardDatabase;
import app.util2.Logger;
import app.util2.TimeFormat;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;
import com.samsung.android.sdk.ppmt.schedule.MidEvent;
import task.TaskResult;
import task.TaskRunner;
import app.display.card.DisplayCard;
import request.FeedbackRequest;

/**
 * This class is responsible for sending FEEDBACK to the server.
 */
public class FeedbackSender {

    private static final String TAG = "c";

    public static void addFeedback(Context ctx,
                                   String cardId, String targetId, FeedbackType feedbackId, String extra) {
        Logger.info(TAG, "[" + cardId + "] ==== << " + feedbackId + " >> ====");

        // targetId may be null here; it is only compared against the stored target id below.
        if (ctx == null || cardId == null || feedbackId == null) {
            Logger.error(TAG, "fail to add feedback. invalid params");
            return;
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG, "[" + cardId + "] fail to add feedback. dbHandler null.");
            return;
        }

        try {
            String dbTargetId = dbHandler.getTargetId(cardId);
            // A stored non-empty target id that differs from the caller's rejects the event; an
            // empty or missing stored id accepts any target, null included.
            if (!TextUtils.isEmpty(dbTargetId) && !dbTargetId.equals(targetId)) {
                Logger.warn(TAG, "[" + cardId + "] fail to add feedback. targetid changed");
                return;
            }

            FeedbackType lastFeedback = dbHandler.getLastFeedbackId(cardId);
            // An event of the same type as the last stored one counts as a duplicate; feedbackId
            // is non-null here, so a null lastFeedback never matches.
            if (feedbackId.equals(lastFeedback)) {
                Logger.debug(TAG, "[" + cardId + "] the feedback is already added");
                return;
            }

            // After CLICKED only an IGNORED event is refused; every other type is still accepted.
            if (FeedbackType.CLICKED.equals(lastFeedback)
                    && FeedbackType.IGNORED.equals(feedbackId)) {
                Logger.warn(TAG, "[" + cardId + "] fail to add click/ignore feedback after click feedback");
                return;
            }

            // A send is scheduled only when the insert reports success, and with the normal delay.
            if (dbHandler.addFeedback(cardId, feedbackId, extra)) {
                scheduleSend(ctx, cardId, targetId, false);
            }
        } finally {
            // The finally block closes the handle on every return above, the early rejections
            // included.
            dbHandler.close();
        }
    }

    public static void onSendFailed(final Context ctx, final String cardId, String targetId, int errorCode) {
        Logger.error(TAG, "[" + cardId + "] Send Feedback Fail - " + errorCode);
        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) return;

        // Retried errors are any status from 500 to 599 or one of the listed codes; every other
        // code is treated as permanent.
        if (errorCode >= 500 && errorCode < 600
                || errorCode == 1002 || errorCode == 1003 || errorCode == 1010
                || errorCode == 1014 || errorCode == 1100) {

            // increase try count
            int tryCount = dbHandler.getFeedbackTryCount(cardId);
            // The stored count is reset to 0 by onSendSuccess.
            dbHandler.setFeedbackTryCount(cardId, tryCount + 1);

            // check expired (7 days after the last feedback)
            long expireTime = dbHandler.getLastFeedbackTime(cardId);
            // Example: with the last feedback at time T, a failure at T plus eight days is past T
            // plus 604800000 ms, so the card is discarded instead of rescheduled; a stored time of
            // 0 or less skips this check.
            if (expireTime > 0 && System.currentTimeMillis() > expireTime + 604800000L) {
                Logger.warn(TAG, "[" + cardId + "] feedback is expired");
                dbHandler.setFeedbackState(cardId, "discard");
                dbHandler.close();
                return;
            }
            scheduleSend(ctx, cardId, targetId, true);
        } else {
            // Once discarded, sendFeedback's wait-state check skips this card from then on.
            dbHandler.setFeedbackState(cardId, "discard");
        }

        dbHandler.close();
    }

    /**
     * answers is the id array captured from FeedbackData before the request was made, so only
     * those ids are deleted.
     */
    public static void onSendSuccess(Context ctx, String cardId, JSONArray answers) {
        Logger.debug(TAG, "[" + cardId + "] Send Feedback Success");
        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) return;

        // clear up feedback data
        dbHandler.deleteFeedbackIds(cardId, answers);
        // reset try count
        dbHandler.setFeedbackTryCount(cardId, 0);

        dbHandler.close();
    }

    public static void requestIncompleteEvents(Context ctx) {
        if (ctx == null) {
            Logger.error(TAG, "fail to request incomplete events. ctx null.");
            return;
        }
        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG, "fail to request incomplete events. dbHandler null.");
            return;
        }
        // Card ids whose feedback state is "wait"; null signals a database error, and an empty
        // list schedules nothing.
        ArrayList<String> incompleteList = dbHandler.getAllFeedbackIds("wait");
        if (incompleteList == null) {
            Logger.debug(TAG, "fail to request incomplete events. DB Error");
            dbHandler.close();
            return;
        }

        for (String cardId : incompleteList) {
            JSONArray feedbackList = dbHandler.getFeedbackIds(cardId);
            String targetId = dbHandler.getTargetId(cardId);

            // Waiting cards with no stored events are skipped; the rest use the normal delay.
            if (feedbackList != null && feedbackList.length() > 0)
                scheduleSend(ctx, cardId, targetId, false);
        }

        dbHandler.close();
    }

    private static void scheduleSend(Context ctx, String cardId, String targetId, boolean onFail) {

        // A test card on a non-failure send runs at once; every failure retry and every non-test
        // card gets a random delay, e.g. a normal send fires between 300000 and 1800000 ms from
        // now.
        if (!onFail && DisplayCard.isTestCardById(ctx, cardId))
            ScheduleEvent.getScheduler()
                    .runInstant(ctx,
                            new MidEvent.MidEventBuilder()
                                    .setType(ScheduleEvent.CardEventType.FEEDBACK)
                                    .setMid(cardId)
                                    .putString("mid", cardId)
                                    .putString("targetid", targetId)
                                    .build());
        else
            // random delay: 5-30 minutes normally, 1-2 hours after a failure
            ScheduleEvent.getScheduler()
                    .schedule(
                            ctx,
                            new MidEvent.MidEventBuilder()
                                    .setType(ScheduleEvent.CardEventType.FEEDBACK)
                                    .setMid(cardId)
                                    .putString("mid", cardId)
                                    .putString("targetid", targetId)
                                    .build(),
                            System.currentTimeMillis()
                                    + TimeFormat.randomBetween(
                                    !onFail ? 300000L : 3600000L,
                                    !onFail ? 1800000L : 7200000L)
                    );
    }


    /**
     * Run for a scheduled FEEDBACK event; a null from load, for bad arguments or no stored data,
     * ends the call silently.
     */
    public static void sendFeedback(final Context ctx, final String cardId, String targetId) {
        try {
            FeedbackData data = FeedbackData.load(ctx, cardId);
            if (data != null) {
                // Only the "wait" state is sent, so a card in the "discard" state is skipped.
                if (!"wait".equals(data.getState())) {
                    Logger.debug(TAG, "[" + cardId + "] doesn't need to send feedback. state: " + data.getState());
                    return;
                }

                if (data.getAnswers() == null || data.getAnswers().length() == 0) {
                    Logger.debug(TAG, "[" + cardId + "] there is no feedback data to send");
                    return;
                }
                // The result's success flag, and its code on failure, decide which handler runs.
                TaskResult result = TaskRunner.execute(ctx, new FeedbackRequest(ctx, cardId, targetId, data), 60);

                if (result.success) {
                    onSendSuccess(ctx, cardId, data.getAnswers());
                    return;
                }
                onSendFailed(ctx, cardId, targetId, result.code);
            }
        } catch (ApiException exception) {
            // An ApiException from load, for a missing database handle or a failed read, is
            // retried with the failure delay without touching the try count.
            scheduleSend(ctx, cardId, targetId, true);
        }
    }
}
