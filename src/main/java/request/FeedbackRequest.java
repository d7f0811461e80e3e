/*
 * Builds a feedback body shaped as {"info": {...}, "ids": {...}} from a FeedbackData source and
 * sends it to a URL ending in mid. createBody checks mid and the source, then fills "info" from
 * the feedback getters, the default time zone and an optional target id, and finally adds ids
 * through BaseRequest.addIds. JSON errors are logged and turned into InvalidStateException. An
 * InvalidStateException from addIds propagates unchanged because only JSONException is caught.
 */
package request;

import android.content.Context;
import android.text.TextUtils;

import app.error.InvalidStateException;
import app.util2.Logger;
import feedback.FeedbackData;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest {

    /**
     * Resolves to "FeedbackRequest" and is used as the log tag.
     */
    private final String TAG = FeedbackRequest.class.getSimpleName();
    private String mid;
    private String targetId;
    private FeedbackData dataSource;

    private final String keyInfo = "info";
    private final String keyFbid = "fbid";
    private final String keyFv = "fv";
    private final String keyDts = "dts";
    private final String keyTz = "tz";
    private final String keyTargetId = "targetid";
    private final String keyPlatform = "platform";
    private final String valueAndroid = "android";

    public FeedbackRequest(Context context, String mid, String targetId, FeedbackData feedback) {
        super(context);

        this.mid = mid;
        this.targetId = targetId;
        this.dataSource = feedback;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public JSONObject createBody() throws InvalidStateException {
        // Fails before any JSON is built when mid is null or empty, or when there is no feedback
        // data.
        if (TextUtils.isEmpty(mid) || dataSource == null) {
            Logger.error(TAG, "[" + mid + "] fail to create network request. mid/feedback null");
            throw new InvalidStateException();
        }

        try {
            JSONObject objInfo;

            objInfo = new JSONObject();
            objInfo.put(keyFbid, dataSource.getAnswers());
            // "fv" is written only when the list has at least one element that is not an empty
            // string.
            if (!isEmptyArray(dataSource.getFeedbackList())) {
                objInfo.put(keyFv, dataSource.getFeedbackList());
            }
            objInfo.put(keyDts, dataSource.getExtras());
            // The default time zone ID, for example "UTC", is sent as "tz".
            objInfo.put(keyTz, TimeZone.getDefault().getID());
            // "targetid" is left out when targetId is null or empty.
            if (!TextUtils.isEmpty(targetId)) {
                objInfo.put(keyTargetId, targetId);
            }
            objInfo.put(keyPlatform, valueAndroid);

            JSONObject body = new JSONObject();
            body.put(keyInfo, objInfo);

            // ids are added after "info", so the body already holds both sections when it is
            // returned.
            addIds(body);

            return body;

        } catch (JSONException e) {
            Logger.error(TAG, "[" + mid + "] fail to create network request. " + e.toString());
            throw new InvalidStateException();
        }
    }

    /**
     * Returns true for null, for an array with no elements, or for one whose elements all equal
     * ""; so ["", ""] is empty and ["", "a"] is not. A JSON null element differs from "" and so
     * counts as content. If reading fails, the stack trace is printed and the array is treated as
     * empty.
     */
    private static boolean isEmptyArray(JSONArray array) {
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    if (!"".equals(array.get(i))) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // getUrl appends mid as given; only createBody checks that mid is non-empty.
        return "https://sdk.service.example/v2/app/feedback/" + mid;
    }

}
