/*
 * Sends a caller-supplied JSON object to the fixed data URL. createBody adds "ids" (including pid)
 * and "basics" directly into that same object, so the caller's object is changed. This request is
 * not retryable.
 */
package request;

import android.content.Context;

import app.error.InvalidStateException;

import org.json.JSONObject;

public class DataRequest extends BaseRequest {

    private JSONObject body;

    public DataRequest(Context context, JSONObject body) {
        super(context);
        this.body = body;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return "https://sdk.service.example/v2/app/data";
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public JSONObject createBody() throws InvalidStateException {
        // ids come first, so if they fail, basics are never added. Any exception, including one
        // from a null body, becomes InvalidStateException.
        try {
            addIdsWithPid(body);
            addBasics(body);
        } catch (Exception e) {
            throw new InvalidStateException();
        }

        return body;
    }
}
