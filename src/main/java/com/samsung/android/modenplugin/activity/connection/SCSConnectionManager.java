/*
 * Takes a token response handed over by the host side, checks its state value against the one this
 * manager was built with, and stores the tokens, login ID and server URLs in per-device
 * preferences. startTokenProcess drives that path: getCommonInformation fills the shared fields,
 * then TreatTokenTask does three things in order. It writes the preferences and notifies
 * SCSSubscriber, then validates the access token against the API server off the main thread, then
 * broadcasts ACTION_SA_DATA_UPDATED. refreshToken and accessTokenUpdate form a separate path that
 * posts a refresh-token grant to the token endpoint and overwrites the stored token fields.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SCSConnectionManager {
    
    private static final String TAG = "SCSConnectionManager";
    /**
     * Set only by the four-argument constructor; startTokenProcess calls toString on it, so the
     * one-argument constructor alone is not enough for that path.
     */
    private SARequestAppInfo.REQUEST_MODE mRequestMode;
    /**
     * Expected value of the response's state field; with the one-argument constructor it stays 0,
     * so a response carrying a state must then carry 0 to be accepted.
     */
    private int mState;
    private String mDeviceId;
    private String mDeviceMCC;
    /**
     * Starts as the platform ANDROID_ID and is replaced by the caller's serial in the
     * four-argument constructor; stored as device_physical_address_text.
     */
    protected String mSerial;
    protected Context mContext;

    private HostManagerInterface mHostManagerInterface;
    private JSONObject mRefreshTokenInfoJSON;
    
    // fields for storing token information in HM
    public String[] tokenJSONField = {"access_token", "token_type", "access_token_expires_in",
        "refresh_token", "refresh_token_expires_in", "userId"};
    /**
     * Whole token response accepted by getCommonInformation; it is assigned before the URL fields
     * are read, so it stays set even when that call then returns false.
     */
    protected JSONObject mHMTokenInfoJSON = null;
    private String mLoginId  = null;
    private String mAuthServerUrl  = null;
    private String mApiServerUrl  = null;
    
    /**
     * Default refresh endpoint; accessTokenUpdate switches to the _CHN constant when the device
     * MCC is "460".
     */
    public static final String SCS_TOKEN_UPDATE_HTTPPOST_URL = "https://auth.samsungosp.com/auth/oauth2/token";
    public static final String SCS_TOKEN_UPDATE_HTTPPOST_URL_CHN = "https://cn-auth.samsungosp.com/auth/oauth2/token";

    /**
     * Action name of Intent about changing data from SamsungAcccount.
     */
    public static final String ACTION_SA_DATA_UPDATED = "com.samsung.android.modenplugin.ACTION_SA_DATA_UPDATED";

    /**
     * Resolves the device ID and MCC once, so every preference this instance writes goes to the
     * files of the device that was current at construction.
     */
    public SCSConnectionManager(Context context) {
        this.mContext = context;
        this.mHostManagerInterface = HostManagerInterface.getInstance();
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(context);

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.mSerial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.mDeviceMCC = HostManagerUtils.getMCC(mContext);
    }
    
    /**
     * this(context) runs first, so the serial given here replaces the ANDROID_ID value read there.
     */
    public SCSConnectionManager(Context context, SARequestAppInfo.REQUEST_MODE requestMode, String serial, int state) {
        this(context);
        this.mRequestMode = requestMode;
        this.mState = state;
        mSerial = serial;
    }
    
    /**
     * The \A delimiter matches only at the start of input, so a single next() returns the whole
     * stream; an empty stream gives "" instead of throwing.
     */
    private static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
    
    /**
     * Requires mRequestMode to be set. The token task starts only when getTypeFromReqMode maps the
     * mode to 0; any other type, or a failed getCommonInformation, ends with logging only.
     */
    public void startTokenProcess(JSONObject jsonObj) {
        mHostManagerInterface.logging(TAG, "startTokenOrAuthCodeProcess() starts"
                + " mRequestMode : " + mRequestMode.toString());

        // set the common information for token process
        if (getCommonInformation(jsonObj)) {

            int requestModeType = SARequestAppInfo.getTypeFromReqMode(mRequestMode);
            
            if (requestModeType == 0) {
                new TreatTokenTask().execute();
            }
        } else {
            mHostManagerInterface.logging(TAG, "startTokenOrAuthCodeProcess() getCommonInformation()"
                    + " is failed, unexpected situation...");
        }
    }
    
    /*
     * Checks the state of the response and reads the login ID and the server URLs from it:
     *      state
     *      inputEmailID (or inputPhoneID)
     *      auth_server_url
     *      api_server_url
     * */
    protected boolean getCommonInformation(JSONObject jsonObj) {
        try {
            if(jsonObj.has("state")) {
                // A state that is not an integer throws NumberFormatException, which the catch
                // below turns into false.
                int responseState = Integer.parseInt(jsonObj
                        .getString("state"));
                boolean isCorrectResponse = (mState == responseState);
                Log.d(TAG, "getCommonInformation() isCorrectResponse : " + isCorrectResponse);
                // A mismatched state rejects the response before the login ID or URLs are stored.
                if(!isCorrectResponse) return isCorrectResponse;
            } else {
                Log.d(TAG, "getCommonInformation() status code is not included in server response, can't compare it");
            }
            
            //retrieving client information received from Host Manager
            mHMTokenInfoJSON = jsonObj;
            if (SystemInfo.isEngBuildSafe()) {
            Log.d(TAG, "getCommonInformation() server response : " + jsonObj);
            Log.d(TAG, "getCommonInformation() hm info : " + mHMTokenInfoJSON);
            }
            // get login ID which is Samsung Account of user
            if (jsonObj.has("inputEmailID")) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::This field has inputEmailID...");
                mLoginId = jsonObj.getString("inputEmailID");
            } else if (jsonObj.has("inputPhoneID")) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::This field has inputPhoneID...");
                mLoginId = jsonObj.getString("inputPhoneID");
            }
            // get server urls 
            mAuthServerUrl = jsonObj.getString("auth_server_url");
            mApiServerUrl = jsonObj.getString("api_server_url");
            String loginIdForLog = mLoginId;
            
            // Outside eng builds the first four characters are masked: "user@mail" logs as
            // "****@mail", while a null ID or one shorter than four logs as "****".
            if (!SystemInfo.isEngBuildSafe()) {
                loginIdForLog = (mLoginId != null && mLoginId.length() >= 4)
                        ? "****" + mLoginId.substring(4) : "****";
            }
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::getCommonInformation()"
                    + "auth_server_url : " + mAuthServerUrl + ", api_server_url : "
                    + mApiServerUrl
                    + " , mLoginId : " + loginIdForLog);
            
        } catch (Exception e) {
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::getCommonInformation()"
                    + "catch = " + e.toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Every key in tokenJSONField must be present. A missing key throws before any field is
     * written. userId is stored a second time under "user_id".
     */
    private void setTokenInfoByType(JSONObject tokenJSONObj, String prefType) throws JSONException {
        HostManagerInterface.getInstance().logging(TAG, "RL::SCS::setTokenInfoToPref() starts, " + prefType);
        
        for (String tokenField : tokenJSONField) {
            if (!tokenJSONObj.has(tokenField)) {
                throw new JSONException("No value for " + tokenField);
            }
        }
        for (String tokenField : tokenJSONField) {
            mHostManagerInterface.setPreferenceWithFilename(mDeviceId, prefType,
                    tokenField, tokenJSONObj.getString(tokenField));
        }
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, prefType, "user_id", tokenJSONObj.getString("userId"));
        // These values come from the constructor and getCommonInformation, so they are whatever
        // those steps left, possibly null if the ID keys were absent.
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, prefType, "device_physical_address_text", mSerial);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, prefType, "mcc", mDeviceMCC);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, prefType, "login_id", mLoginId);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, prefType, "auth_server_url", mAuthServerUrl);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, prefType, "api_server_url", mApiServerUrl);
    }
    
    /**
     * Writes under scs_pref_HM, and only on success hands the access token to SCSSubscriber and
     * then sets login_condition; a missing token field throws before either, leaving
     * login_condition unchanged.
     */
    public void setTokenInfoToPref() throws JSONException {
        String prefType;
        
        prefType = "scs_pref_HM";
        setTokenInfoByType(mHMTokenInfoJSON, prefType);
        
        // Host Manager case, only token is received
        HostManagerInterface.getInstance().logging(TAG, "setTokenInfoToPref() Access token value is written to prefernce."
                + " Seinding msg to webstore samsung account login activity");
        SCSSubscriber.getInstance().onReceivedToken(mHMTokenInfoJSON.getString("access_token"));
        mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, prefType, "login_condition", true);
    }
    
    /**
     * Runs on three threads: onPreExecute on the thread that calls execute, doInBackground on a
     * worker, and onPostExecute on the main thread.
     */
    private class TreatTokenTask extends AsyncTask<Void, Void, Void> {
        /**
         * Non-null only when the preferences were written; it gates both the validation request
         * and the final broadcast.
         */
        private String mSavedToken = null;
        @Override
        protected void onPreExecute() {
            HostManagerInterface.getInstance().logging(TAG, "SCS::TreatTokenTest.onPreExecute() starts... ");
            // If the JSON is incomplete, mSavedToken stays null, so doInBackground skips
            // validation. onPostExecute then reports nothing.
            try {
                setTokenInfoToPref();
                mSavedToken = mHMTokenInfoJSON.getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (SystemInfo.isEngBuildSafe()) {
            HostManagerInterface.getInstance().logging(TAG, "SCS::TreatTokenTest.onPreExecute() "
                    + "accessTokenHM = " + mSavedToken
                    + ", apiServerUrl = " + mApiServerUrl);
            } else {
                HostManagerInterface.getInstance().logging(TAG, "SCS::TreatTokenTest.onPreExecute() "
                        + "apiServerUrl = " + mApiServerUrl);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HostManagerInterface.getInstance().logging(TAG, "SCS::TreatTokenTest.doInBackground() starts...");
            // Validation needs both the API server URL from getCommonInformation and a saved
            // token; otherwise this step writes nothing.
            if (!TextUtils.isEmpty(mApiServerUrl)) {
                try {
                    if (!TextUtils.isEmpty(mSavedToken)) {
                        // Network call on the worker thread; any exception is only logged, and the
                        // user_id already written by setTokenInfoByType remains.
                        String hmUserId = SamsungAccountUtils.getUserIdFromTokenValidation(HostManagerApplication.getAppContext(),
                                mSavedToken,
                                mApiServerUrl,
                                SARequestAppInfo.SERVICE_ID.HM);
                        final boolean isHmUserIdExists = !TextUtils.isEmpty(hmUserId);
                        mHostManagerInterface.logging(TAG, "TreatTokenTest.doInBackground()"
                                + " hmUserId exists ? : " + isHmUserIdExists);
                        // A non-empty ID from validation overwrites user_id in the preference file
                        // named by SERVICE_ID.HM.getPrefName().
                        if (isHmUserIdExists) {
                            mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                                    SARequestAppInfo.SERVICE_ID.HM.getPrefName(), "user_id",
                                    hmUserId);
                            
                        }
                    }
                } catch (Exception e) {
                    HostManagerInterface.getInstance().logging(TAG, e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // This runs whether or not validation succeeded, so the broadcast and the login
            // callback fire once the task finishes if the token was saved.
            HostManagerInterface.getInstance().logging(TAG, "SCS::TreatTokenTest.onPostExecute() requestMode : "
                    + String.valueOf(mRequestMode));
            // A null token means onPreExecute failed, so neither the broadcast nor the login
            // callback happens.
            if (mSavedToken == null) {
                return;
            }
            Intent intent = new Intent(ACTION_SA_DATA_UPDATED);
            mContext.sendBroadcast(intent);
            SamsungAccountManager.getInstance().SALoginSuccessCallback();
        }
    }

    

    /**
     * Refresh access token with refresh token.
     */
    public void refreshToken(String clientId, String cilentSecret, String serviceName) {

        // Reads refresh_token from the SharedPreferences file named serviceName; a missing key
        // yields "" rather than null, so accessTokenUpdate still sends the request. With a null
        // context nothing is sent.
        HostManagerInterface.getInstance().logging(TAG, "SCS::refreshToken() starts");
        SharedPreferences prefs = null;
        if (mContext != null) {
            prefs = mContext.getSharedPreferences(serviceName, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            String refreshtoken = prefs.getString("refresh_token", "");
            if (SystemInfo.isEngBuildSafe()) {
                HostManagerInterface.getInstance().logging(TAG, "SCS::refresh token : " + refreshtoken);
            }
            accessTokenUpdate(clientId, cilentSecret, serviceName, refreshtoken);
        }
        HostManagerInterface.getInstance().logging(TAG, "SCS::refreshToken() ends...");
    }

    /**
     * @param fileName The name of SharedPreferences file.
     */
    public void accessTokenUpdate(String clientId, String clientSecret, String fileName, String refreshToken) {
        // Only null stops the request; an empty token is still posted.
        if (null == refreshToken) {
            return;
        }
        HostManagerInterface.getInstance().logging(TAG, "RL::SCS::requesting refresh... ");

        HttpURLConnection hucToken = null;
        OutputStream os = null;
        BufferedWriter writer = null;
        InputStream is = null;
        try {
            String accessTokenUpdateUrl = SCS_TOKEN_UPDATE_HTTPPOST_URL;

            if (mContext != null && "460".equals(HostManagerUtils.getMCC(mContext))) {
                accessTokenUpdateUrl = SCS_TOKEN_UPDATE_HTTPPOST_URL_CHN;
            }
            
            URL urlToken = new URL(accessTokenUpdateUrl);
            hucToken = (HttpURLConnection) urlToken.openConnection();
            if (null == hucToken) {
                HostManagerInterface.getInstance().logging(TAG, "huc(HttpURLConnection) should not be null");
                return;
            }

            hucToken.setRequestMethod("POST");
            hucToken.setDoOutput(true);

            // Uri.Builder percent-encodes each value, and getEncodedQuery returns only the form
            // body, such as grant_type=refresh_token&refresh_token=…, which is then written as
            // UTF-8.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("grant_type", "refresh_token")
                    .appendQueryParameter("refresh_token", refreshToken)
                    .appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("client_secret", clientSecret);
            String query = builder.build().getEncodedQuery();

            os = hucToken.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            // Closing the writer ends the request body before the response is read.
            writer.close();

            is = hucToken.getInputStream();
            // getInputStream throws IOException on an error status, which skips parsing and leaves
            // the stored tokens untouched.
            String msg = convertStreamToString(is);
            if (SystemInfo.isEngBuildSafe()) {
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::[Refresh RESPONSE] " + msg);
            }
            try {
                mRefreshTokenInfoJSON = new JSONObject(msg);
                if (SystemInfo.isEngBuildSafe()) {
                    HostManagerInterface.getInstance().logging(TAG, "RL::SCS::[refresh] mDeviceId : "
                            + mDeviceId + ", refreshtoken : " + mRefreshTokenInfoJSON.getString("access_token"));
                }
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                // length - 1 covers the first five keys, so userId is not rewritten on refresh. A
                // key missing from the response throws part-way, leaving the keys before it
                // updated and the rest at their old values.
                for (int i = 0; i < tokenJSONField.length - 1; i++) {
                    mHostManagerInterface.setPreferenceWithFilename(mDeviceId, fileName,
                            tokenJSONField[i],
                            mRefreshTokenInfoJSON.getString(tokenJSONField[i]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the early return when openConnection gives null.
            if (null != hucToken) {
                hucToken.disconnect();
            }

            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
