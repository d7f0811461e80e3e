package request;

import android.content.Context;

import app.error.InvalidStateException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a caller-supplied JSON object to the fixed tracking URL after adding "ids" into it,
 * without pid or "basics". It is the only request shown whose isRetryable returns true.
 */
public class TrackingRequest extends BaseRequest {

    private JSONObject body;

    public TrackingRequest(Context context, JSONObject body) {
        super(context);
        this.body = body;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return "https://sdk.service.example/v2/app/tracking";
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public JSONObject createBody() throws InvalidStateException {
        // Only JSONException is wrapped here; an InvalidStateException from addIds propagates
        // unchanged.
        try {
            addIds(body);
        } catch (JSONException e) {
            throw new InvalidStateException();
        }

        return body;
    }
}
