/*
 * Reads one card's stored feedback from the card database into a holder of three JSON arrays and a
 * state string. load is the only way to build one: it returns null for null arguments or when the
 * database has no feedback for the card, and throws ApiException when the database handle is
 * missing or any of the four reads comes back null.
 */
package feedback;

import android.content.Context;

import org.json.JSONArray;

import app.error.ApiException;
import app.prefs.CardDatabase;
import app.util2.Logger;

public class FeedbackData {

    private static final String LOG_TAG = "a";

    /**
     * Filled from getFeedbackIds; FeedbackSender passes this array to the success handler so the
     * sent entries can be deleted.
     */
    private JSONArray answers;
    private JSONArray feedbackList;
    private String state;
    /**
     * Filled from getFeedbackTimes.
     */
    private JSONArray extras;

    private FeedbackData(JSONArray answers, JSONArray feedbackList, String state, JSONArray extras) {
        this.answers = answers;
        this.feedbackList = feedbackList;
        this.state = state;
        this.extras = extras;
    }

    public static FeedbackData load(Context ctx, String cardId) throws ApiException {
        if (ctx == null || cardId == null) {
            Logger.error(LOG_TAG, "[" + cardId + "] fail to get feedback. invalid params");
            return null;
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(LOG_TAG, "[" + cardId + "] fail to get feedback. dbHandler null.");
            throw new ApiException();
        }

        if (!dbHandler.isFeedbackExists(cardId)) {
            Logger.debug(LOG_TAG, "[" + cardId + "] There is no data in DB. Maybe card is expired after 7 days");
            dbHandler.close();
            return null;
        }

        String state = dbHandler.getFeedbackState(cardId);

        JSONArray answers = dbHandler.getFeedbackIds(cardId);
        JSONArray feedbackList = dbHandler.getFeedbackValues(cardId);
        JSONArray extras = dbHandler.getFeedbackTimes(cardId);
        // Closed before the null checks, so the failing path below does not need its own close.
        dbHandler.close();

        // All four values must be present; a partial read becomes an ApiException, which
        // FeedbackSender.sendFeedback turns into a retry with the failure delay.
        if (answers == null || feedbackList == null || state == null || extras == null) {
            Logger.error(LOG_TAG, "[" + cardId + "] fail to get feedback. fail to read feedback db");
            throw new ApiException();
        }
        FeedbackData data = new FeedbackData(answers, feedbackList, state, extras);

        return data;
    }

    public JSONArray getExtras() {
        return extras;
    }

    public JSONArray getAnswers() {
        return answers;
    }

    public JSONArray getFeedbackList() {
        return feedbackList;
    }

    public String getState() {
        return state;
    }
}
