/*
 * Base for requests whose body is JSON: subclasses build it in createBody and getBody turns it
 * into a string. Helper methods fill shared sections of that JSON from device info and AppPrefs,
 * using the Context given at construction. Subclasses call addIds or addIdsWithPid, and in one
 * case also addBasics, from inside createBody. The id helpers throw InvalidStateException when the
 * context is null or a mandatory pref is empty, which aborts building the body.
 */
package request;

import android.content.Context;
import android.text.TextUtils;

import app.error.InvalidStateException;
import app.prefs.AppPrefs;
import app.util2.DeviceInfo2;
import app.util2.Logger;
import app.util2.TestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends Request2 {

    /**
     * Tag passed to app.util2.Logger.error in this class, not the one-argument support.Logger.
     */
    private static final String TAG = "d";

    /**
     * Only addIds and addIdsWithPid check this for null before using it.
     */
    protected Context context;
    public BaseRequest (Context context) {
        this.context = context;
    }
    /**
     * Declared per subclass; nothing in this class reads it.
     */
    public abstract boolean isRetryable();
    public abstract JSONObject createBody() throws InvalidStateException;

    @Override
    public String getBody() throws InvalidStateException {
        JSONObject jsonBody = createBody();
        // A null body from createBody makes getBody return null rather than the text "null".
        return jsonBody == null ? null : jsonBody.toString();
    }

    /**
     * Merges into an existing "basics" object if there is one: keys already present are left as
     * they are and only missing ones are filled, with a null source value stored as an empty
     * string. Writing "basics" back at the end is what attaches a newly created object to the
     * body.
     */
    public void addBasics(JSONObject jsonBody) throws JSONException {
        JSONObject objBasics;
        if (jsonBody.has("basics")) {
            objBasics = jsonBody.getJSONObject("basics");
        } else {
            objBasics = new JSONObject();
        }

        if (!objBasics.has("mcc")) {
            // Stored under "mcc" from DeviceInfo2.getSimMccMnc, while "nmcc" below comes from
            // getCarrierMccMnc.
            String simMccMnc = DeviceInfo2.getSimMccMnc(context);
            objBasics.put("mcc", simMccMnc == null ? "" : simMccMnc);
        }

        if (!objBasics.has("nmcc")) {
            String carrierMccMnc = DeviceInfo2.getCarrierMccMnc(context);
            objBasics.put("nmcc", carrierMccMnc == null ? "" : carrierMccMnc);
        }

        if (!objBasics.has("cc")) {
            String ciso = AppPrefs.getInstance(context).getCiso();
            objBasics.put("cc", ciso == null ? "" : ciso);
        }

        jsonBody.put("basics", objBasics);
    }

    /**
     * ptype, aid and ppmtId must be non-empty, but uid is not checked. With org.json, putting a
     * null uid leaves the "uid" key out of the ids object.
     */
    public void addIds(JSONObject jsonBody) throws InvalidStateException, JSONException {
        if (context == null) {
            Logger.error(TAG, "fail to create network request. context null");
            throw new InvalidStateException();
        }

        AppPrefs prefs = AppPrefs.getInstance(context);
        String ptype = prefs.getPtype();
        String aid = prefs.getAid();
        String uid = prefs.getUid();
        String ppmtId = prefs.getPpmtId();

        // check mandatory value
        if (TextUtils.isEmpty(ptype) || TextUtils.isEmpty(aid)
                || TextUtils.isEmpty(ppmtId)) {
            Logger.error(TAG, "Mandatory data is empty : ptype(" + ptype + "), aid(" + aid + "), ppmtId(" + ppmtId + ")");
            throw new InvalidStateException();
        }
        JSONObject objIds = new JSONObject();
        objIds.put("ptype", ptype);
        objIds.put("aid", aid);
        objIds.put("uid", uid);
        objIds.put("ppmtid", ppmtId);
        // Replaces any "ids" object already in the body.
        jsonBody.put("ids", objIds);

        // "test" is added only when TestConfig.loadConfig returns true for this context.
        if (TestConfig.loadConfig(context)) {
            jsonBody.put("test", TestConfig.buildDeviceJson());
        }
    }

    /**
     * Works like addIds, but also requires a non-empty pid and writes it into "ids" alongside the
     * other four values.
     */
    public void addIdsWithPid(JSONObject jsonBody) throws InvalidStateException, JSONException {
        if (context == null) {
            Logger.error(TAG, "fail to create network request. context null");
            throw new InvalidStateException();
        }

        AppPrefs prefs = AppPrefs.getInstance(context);
        String pid = prefs.getPid();
        String ptype = prefs.getPtype();
        String aid = prefs.getAid();
        String uid = prefs.getUid();
        String ppmtId = prefs.getPpmtId();
        // check mandatory value
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(ptype) || TextUtils.isEmpty(aid) || TextUtils.isEmpty(ppmtId)) {
            Logger.error(TAG, "Mandatory data is empty : pid(" + pid + "), ptype(" + ptype + "), aid(" + aid + "), ppmtId(" + ppmtId + ")");
            throw new InvalidStateException();
        }

        JSONObject objIds = new JSONObject();
        objIds.put("pid", pid);
        objIds.put("ptype", ptype);
        objIds.put("aid", aid);
        objIds.put("uid", uid);
        objIds.put("ppmtid", ppmtId);
        jsonBody.put("ids", objIds);

        if (TestConfig.loadConfig(context)) {
            jsonBody.put("test", TestConfig.buildDeviceJson());
        }
    }

}
