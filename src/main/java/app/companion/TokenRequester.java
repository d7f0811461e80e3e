/*
 * Obtains, stores and refreshes account token data for the current device through the host
 * manager's per-device string settings. startTokenOrAuthCodeProcess first checks a server JSON
 * response with getCommonInformation, which compares its state with the expected value and
 * captures the login id and server URLs. For a request type whose suffix is 0 it then runs
 * BirthdateFetchTask. That task saves the token fields and hands the access token to
 * AccessTokenHub before its background work, fetches the birthdate in the background, and
 * broadcasts an update afterwards. requestRefresh separately posts a refresh-token grant over HTTP
 * and overwrites the stored token fields from the reply.
 */
package app.companion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.account.RequestCodes;
import app.account2.SamsungAccountManager;
import app.account3.SamsungAccount;
import app.backup.Logger;
import app.backup.StatusUtils;
import app.resources5.HostManagerInterface;
import app.sysinfo.SystemInfo;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SA access token request class
 */
public class TokenRequester {
    private static final String TAG = "d";
    /**
     * Order matters: setTokenInfoToPref requires and stores every key, while the refresh loop
     * stores all of them except the last one, userId.
     */
    public String[] tokenKeys = {"access_token", "token_type", "access_token_expires_in", "refresh_token", "refresh_token_expires_in", "userId"};
    protected Context context;
    protected String deviceAddress;
    protected JSONObject commonInfo = null;
    private String deviceId;
    private int examResult = 0;
    private String loginId = null;
    private String authServerUrl = null;
    private String apiServerUrl = null;
    private HostManagerInterface hostManager;
    private RequestCodes.RequestType requestMode;
    private String mcc;
    private JSONObject refreshResponse;

    /**
     * deviceAddress starts as the secure android_id setting; the four-argument constructor
     * overwrites it with its str argument.
     */
    public TokenRequester(Context context) {
        this.context = context;
        hostManager = HostManagerInterface.getInstance3();
        deviceId = StatusUtils.getCurrentDeviceId(this.context);
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceAddress = Settings.Secure.getString(context.getContentResolver(), "android_id");
        mcc = StatusUtils.getMcc(this.context);
    }

    /**
     * i2 becomes examResult, the state value that a server response must carry for
     * getCommonInformation to accept it; requestType decides whether startTokenOrAuthCodeProcess
     * runs the birthdate task.
     */
    public TokenRequester(Context context, RequestCodes.RequestType requestType, String str, int i2) {
        this(context);
        requestMode = requestType;
        examResult = i2;
        deviceAddress = str;
    }

    /**
     * read token response data from the server
     *
     * @return response data
     */
    private static String readStream(InputStream inputStream2) {
        // The \A delimiter matches only at the start of input, so one next() returns the whole
        // stream; an empty stream gives "".
        Scanner useDelimiter = new Scanner(inputStream2, "UTF-8").useDelimiter("\\A");
        return useDelimiter.hasNext() ? useDelimiter.next() : "";
    }

    private void setTokenInfoToPref(JSONObject jSONObject, String str) throws JSONException {
        HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::setTokenInfoToPref() starts, " + str);
        // All keys are checked before any is written, so a response that lacks one key throws
        // without a partial write.
        for (String str2 : tokenKeys) {
            if (!jSONObject.has(str2)) {
                throw new JSONException("No value for " + str2);
            }
        }
        for (String str2 : tokenKeys) {
            hostManager.setDeviceStringSetting(deviceId, str, str2, jSONObject.getString(str2));
        }
        // userId is stored a second time under user_id; the remaining values come from fields set
        // by getCommonInformation and the constructors, and are passed as they are, including
        // null.
        hostManager.setDeviceStringSetting(deviceId, str, "user_id", jSONObject.getString("userId"));
        hostManager.setDeviceStringSetting(deviceId, str, "device_physical_address_text", deviceAddress);
        hostManager.setDeviceStringSetting(deviceId, str, "mcc", mcc);
        hostManager.setDeviceStringSetting(deviceId, str, "login_id", loginId);
        hostManager.setDeviceStringSetting(deviceId, str, "auth_server_url", authServerUrl);
        hostManager.setDeviceStringSetting(deviceId, str, "api_server_url", apiServerUrl);
    }

    /**
     * Refresh Token
     */
    public void requestRefresh(String str, String str2, String str3, String str4) {
        // A null refresh token skips the request entirely; an empty one, which refreshToken passes
        // when none is stored, is still sent.
        if (str4 != null) {
            HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::requesting refresh... ");
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // The second endpoint is chosen only when a context exists and its MCC equals
                // "460"; otherwise the first one is used.
                httpURLConnection = (HttpURLConnection) new URL((context == null || !"460".equals(StatusUtils.getMcc(context))) ?
                        "https://auth.vendor.example/auth/oauth2/token" : "https://cn-auth.vendor.example/auth/oauth2/token").openConnection();
                if (httpURLConnection != null) {
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    // Form-encoded body holding grant_type and refresh_token, with client_id taken
                    // from str and client_secret from str2.
                    String encodedQuery = new Uri.Builder().appendQueryParameter("grant_type", "refresh_token").appendQueryParameter("refresh_token", str4).appendQueryParameter("client_id", str).appendQueryParameter("client_secret", str2).build().getEncodedQuery();
                    outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    bufferedWriter.write(encodedQuery);
                    bufferedWriter.flush();
                    // Closing the writer also closes the connection's output stream, which
                    // completes the request body before getInputStream reads the reply.
                    bufferedWriter.close();
                    // getInputStream throws IOException on an error status, which is handled by
                    // the catch below, so nothing is stored.
                    inputStream = httpURLConnection.getInputStream();
                    String a2 = readStream(inputStream);
                    if (SystemInfo.isEngBuildSafe()) {
                        HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::[Refresh RESPONSE] " + a2);
                    }
                    try {
                        refreshResponse = new JSONObject(a2);
                        if (SystemInfo.isEngBuildSafe()) {
                            HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::[refresh] mDeviceId : " + deviceId + ", refreshtoken : " + refreshResponse.getString("access_token"));
                        }
                        if (hostManager == null) {
                            hostManager = HostManagerInterface.getInstance3();
                        }
                        // Stops one short of tokenKeys.length, so the access and refresh token
                        // fields are replaced under setting group str3 but userId is not. A reply
                        // that lacks one of these keys throws partway through, and the keys
                        // written before it stay written.
                        for (int i2 = 0; i2 < tokenKeys.length - 1; i2++) {
                            hostManager.setDeviceStringSetting(deviceId, str3, tokenKeys[i2], refreshResponse.getString(tokenKeys[i2]));
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    httpURLConnection.disconnect();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                } else {
                    HostManagerInterface.getInstance3().writeLog(TAG, "huc(HttpURLConnection) should not be null");
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            } catch (IOException e5) {
                // An IOException, such as a network failure or an error status, is printed and the
                // connection and streams are released; nothing is rethrown.
                e5.printStackTrace();
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                // Any other throwable releases the same resources and is then rethrown to the
                // caller.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e8) {
                        e8.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e9) {
                        e9.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    /**
     * parse state and loginId
     */
    protected boolean getCommonInformation(JSONObject jSONObject) {
        // Returns true only when the response is accepted. A state field must parse as an int
        // equal to examResult, while a missing state is allowed: with examResult 7, "7" is
        // accepted and "8" rejected. A non-numeric state, or a missing auth_server_url or
        // api_server_url, throws and yields false.
        try {
            if (jSONObject.has("state")) {
                boolean z2 = examResult == Integer.parseInt(jSONObject.getString("state"));
                String str = TAG;
                Logger.debug(str, "getCommonInformation() isCorrectResponse : " + z2);
                if (!z2) {
                    return false;
                }
            } else {
                Logger.debug(TAG, "getCommonInformation() status code is not included in server response, can't compare it");
            }
            // commonInfo is stored before the URL fields are read, so a response that fails later
            // still replaces it even though false is returned.
            commonInfo = jSONObject;
            if (SystemInfo.isEngBuildSafe()) {
                Logger.debug(TAG, "getCommonInformation() server response : " + jSONObject);
                Logger.debug(TAG, "getCommonInformation() hm info : " + commonInfo);
            }
            // An email id takes precedence over a phone id; with neither, loginId keeps its
            // previous value.
            if (jSONObject.has("inputEmailID")) {
                HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::This field has inputEmailID...");
                loginId = jSONObject.getString("inputEmailID");
            } else if (jSONObject.has("inputPhoneID")) {
                HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::This field has inputPhoneID...");
                loginId = jSONObject.getString("inputPhoneID");
            }
            authServerUrl = jSONObject.getString("auth_server_url");
            apiServerUrl = jSONObject.getString("api_server_url");
            String str2 = loginId;
            if (!SystemInfo.isEngBuildSafe()) {
                StringBuilder sb = new StringBuilder();
                sb.append("****");
                // Outside eng builds the log shows **** followed by the id without its first four
                // characters, so "abcdef" logs as "****ef"; an id shorter than four characters
                // shows only ****.
                sb.append(loginId != null && loginId.length() >= 4 ? loginId.substring(4) : "");
                str2 = sb.toString();
            }
            HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::getCommonInformation()auth_server_url : " + authServerUrl + ", api_server_url : " + apiServerUrl + " , mLoginId : " + str2);
            return true;
        } catch (Exception e2) {
            HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::getCommonInformation()catch = " + e2.toString());
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Refresh Token
     */
    public void refreshToken(String str, String str2, String str3) {
        // Reads refresh_token from the SharedPreferences file named str3 and passes it on, using
        // the same name as the setting group; a missing entry becomes "", and without a context
        // nothing is requested.
        HostManagerInterface.getInstance3().writeLog(TAG, "SCS::refreshToken() starts");
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(str3, 0);
        }
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("refresh_token", "");
            if (SystemInfo.isEngBuildSafe()) {
                HostManagerInterface.getInstance3().writeLog(TAG, "SCS::refresh token : " + string);
            }
            requestRefresh(str, str2, str3, string);
        }
        HostManagerInterface.getInstance3().writeLog(TAG, "SCS::refreshToken() ends...");
    }

    /**
     * Save token info to prefence
     * @throws JSONException
     */
    public void saveTokenInfo() throws JSONException {
        // Precondition: getCommonInformation must already have accepted a response, because
        // commonInfo is read directly here.
        setTokenInfoToPref(commonInfo, "scs_pref_HM");
        HostManagerInterface.getInstance3().writeLog(TAG, "setTokenInfoToPref() Access token value is written to prefernce. Seinding msg to webstore samsung account login activity");
        // Listeners are notified only after every field is written; if a key is missing,
        // setTokenInfoToPref throws first, and neither the notification nor login_condition
        // happens.
        AccessTokenHub.getInstance().onTokenReceived(commonInfo.getString("access_token"));
        hostManager.setDeviceFlagExtended(deviceId, "scs_pref_HM", "login_condition", true);
    }

    /**
     * check the common information and start the birthdate task
     * @param jSONObject
     */
    public void startTokenOrAuthCodeProcess(final JSONObject jSONObject) {
        hostManager.writeLog(TAG, "startTokenOrAuthCodeProcess() starts mRequestMode : " + requestMode.toString());
        if (getCommonInformation(jSONObject)) {
            // Only request types whose suffix is 0 fetch the birthdate; the others stop once the
            // common information is captured, without saving any tokens.
            if (RequestCodes.getRequestSuffix(requestMode) == 0) {
                new BirthdateFetchTask().execute();
                return;
            }
            return;
        }
        hostManager.writeLog(TAG, "startTokenOrAuthCodeProcess() getCommonInformation() is failed, unexpected situation...");
    }

    /**
     * 获取aToken后通过authToken来获取birthday的异步任务，并将数据写入SP文件，并发送广播
     */
    private class BirthdateFetchTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set in onPreExecute only after saveTokenInfo succeeds; doInBackground passes it to the
         * lookup, and onPostExecute checks it before broadcasting.
         */
        private String mTokenHM = null;

        private BirthdateFetchTask() {
        }

        /**
         * 根据access_token获取用户出生日期后写入SP文件
         */
        protected Void doInBackground(Void... voidArr) {
            HostManagerInterface.getInstance3().writeLog(TokenRequester.TAG, "SCS::TreatTokenTest.doInBackground() starts...");
            // Reads a user_id setting; onPreExecute, which writes user_id under scs_pref_HM,
            // always completes before this method runs.
            String z1 = hostManager.getDeviceStringSetting(deviceId, RequestCodes.PrefGroup.HM.getPrefName(), "user_id");
            // Whatever getCountryCode2 returns for these arguments is stored as birthday under
            // scs_pref_HM; this runs even when mTokenHM is null.
            hostManager.setDeviceStringSetting(deviceId, "scs_pref_HM", "birthday", SamsungAccount.getCountryCode2(mTokenHM, apiServerUrl, z1, "birthdate"));
            return null;
        }

        /**
         * 发送SA数据更新广播
         */
        protected void onPostExecute(Void voidR) {
            HostManagerInterface.getInstance3().writeLog(TokenRequester.TAG, "SCS::TreatTokenTest.onPostExecute() requestMode : " + String.valueOf(requestMode));
            // Nothing is reported when the token could not be saved.
            if (mTokenHM == null) {
                return;
            }
            Intent intent = new Intent("com.samsung.android.modenplugin.ACTION_SA_DATA_UPDATED");
            context.sendBroadcast(intent);
            // The account manager's cached result is delivered only after the update broadcast has
            // been sent.
            SamsungAccountManager.getInstance().deliverCachedResult();
        }

        /**
         * 将token信息写入SP文件
         */
        protected void onPreExecute() {
            HostManagerInterface.getInstance3().writeLog(TokenRequester.TAG, "SCS::TreatTokenTest.onPreExecute() starts... ");
            try {
                // If saveTokenInfo throws, the assignment below is skipped, and mTokenHM stays
                // null for the later steps.
                saveTokenInfo();
                mTokenHM = commonInfo.getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (SystemInfo.isEngBuildSafe()) {
                HostManagerInterface instance3 = HostManagerInterface.getInstance3();
                String str = TokenRequester.TAG;
                instance3.writeLog(str, "SCS::TreatTokenTest.onPreExecute() accessTokenHM = " + mTokenHM + ", apiServerUrl = " + apiServerUrl);
                return;
            }
            HostManagerInterface instance32 = HostManagerInterface.getInstance3();
            String str2 = TokenRequester.TAG;
            instance32.writeLog(str2, "SCS::TreatTokenTest.onPreExecute() apiServerUrl = " + apiServerUrl);
        }
    }
}
