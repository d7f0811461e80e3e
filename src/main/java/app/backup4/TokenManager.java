/*
 * Obtains and stores OAuth-style credentials for a connected wearable in two ways. The static
 * helpers work synchronously: refreshAccessToken posts a refresh-token grant and writes the
 * returned fields into per-device preferences, while isAuthValid, getAuth and loadHmAuth read
 * stored tokens back and wrap them in AuthParams. The singleton path is asynchronous: requestToken
 * starts a worker HandlerThread and queues message 2, ResponseHandler asks the account controller
 * for a token, and the reply arriving as message 4 is saved to sa_params, retried, or broadcast
 * locally before message 5 tears the thread down.
 */
package app.backup4;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.samsung.android.hostmanager.service.IUHostManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;


import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {
    /**
     * Order matters: refreshAccessToken stores keys by index and stops before the last one, so
     * index 0 must stay access_token (its debug logs read it too) and userId must stay last to be
     * skipped.
     */
    public static String[] TOKEN_KEYS = {"access_token", "token_type", "access_token_expires_in", "refresh_token", "refresh_token_expires_in", "userId"};
    private static String TAG = "e";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TokenManager instance = null;
    /**
     * handler, context and workerThread are set by requestToken and initWorkerThread and cleared
     * together in reset; between a reset and the next requestToken, getHandler returns null.
     */
    private Handler handler = null;
    private Context context = null;
    private HandlerThread workerThread = null;
    /**
     * Retries used by the current request; requestToken zeroes it and case 4 allows two retries,
     * so one call makes at most three token requests.
     */
    private int retryCount = 0;

    /**
     * Runs the network call on the calling thread and returns nothing; success shows only in the
     * preferences it writes, and every failure (null token, IO or JSON error) is logged and
     * swallowed.
     */
    public static void refreshAccessToken(SARequestAppInfo.SERVICE_ID group, String refreshToken, final Context context) {
        if (refreshToken == null) {
            SafeLog.logInfo(TAG, "RL::SCS::accessTokenUpdate() refreshToken is null, can't proceed");
            return;
        }
        String clientId = group.getClientId();
        String clientSecret = group.getClientSecret();
        String prefName = group.getPrefName();
        SafeLog.logInfo(TAG, "RL::SCS::requesting refresh... ");
        HttpURLConnection urlConnection = null;
        InputStream urlInputStream = null;
        OutputStream out = null;
        try {
            urlConnection = (HttpURLConnection) new URL("https://auth.samsungosp.com/auth/oauth2/token").openConnection();
            if (urlConnection == null) {
                SafeLog.logInfo(TAG, "huc(HttpURLConnection) should not be null");
                return;
            }
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // The body is form-encoded: getEncodedQuery yields percent-escaped name=value pairs
            // joined by &, e.g.
            // grant_type=refresh_token&refresh_token=...&client_id=...&client_secret=...
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("grant_type", "refresh_token");
            builder.appendQueryParameter("refresh_token", refreshToken);
            builder.appendQueryParameter("client_id", clientId);
            builder.appendQueryParameter("client_secret", clientSecret);
            String query = builder.build().getEncodedQuery();
            out = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            // getInputStream throws IOException for an HTTP error status, which skips parsing and
            // storing entirely.
            urlInputStream = urlConnection.getInputStream();
            String jsonstring = readStream(urlInputStream);
            if (DebugFlags.isDebugEnabled()) {
                SafeLog.logInfo(TAG, "RL::SCS::[Refresh RESPONSE] " + jsonstring.length() + " chars");
            }
            try {
                // An empty body from readStream makes this throw JSONException, so nothing is
                // stored.
                JSONObject jsonObject = new JSONObject(jsonstring);
                if (DebugFlags.isDebugEnabled()) {
                    SafeLog.logInfo(TAG, "RL::SCS::[Refresh] JSON parsed : HM - " + (jsonObject.getString(TOKEN_KEYS[0]).isEmpty() ? "empty" : "present"));
                }
                // Values are stored under the id of whichever device is connected when the reply
                // is parsed.
                String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                if (DebugFlags.isDebugEnabled()) {
                    SafeLog.logInfo(TAG, "RL::SCS::[refresh] mDeviceId : " + mDeviceId + ", refreshtoken : " + (jsonObject.getString(TOKEN_KEYS[0]).isEmpty() ? "empty" : "present"));
                }
                if (context != null) {
                    SafeLog.logInfo(TAG, "SCS::[Refresh] writing refresh info in " + prefName);
                    StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
                }
                // every key except the last one (userId) is stored
                int count = 0;
                // getString throws on a missing key, so writes can be partial: if the reply lacks
                // refresh_token_expires_in, the first four keys are already stored when the
                // JSONException is caught.
                while (count < TOKEN_KEYS.length - 1) {
                    IUHostManager.getInstance().setPreferenceWithFilename(mDeviceId, prefName, TOKEN_KEYS[count], jsonObject.getString(TOKEN_KEYS[count]));
                    count++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The disconnect and stream closes run on every path, including the early return for a
            // null connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (urlInputStream != null) {
                try {
                    urlInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ea) {
                    ea.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears only the sa_params file that saveAuthParams writes; other preference files are left
     * untouched.
     */
    public static void clearAuthParams(Context context) {
        StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("sa_params", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The \A delimiter matches only at the start of input, so the single token is the whole stream
     * decoded as UTF-8; an empty stream yields an empty string.
     */
    private static String readStream(InputStream in) {
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Skips teardown while a message 2 is still queued, such as a requestToken call made after the
     * response, so the worker thread is kept for it; otherwise quits the looper and drops handler
     * and context. Being synchronized, it cannot interleave with requestToken.
     */
    private synchronized void reset(Context context) {
        if (this.handler != null && this.handler.hasMessages(2)) {
            return;
        }
        SafeLog.logInfo(TAG, "erase");
        this.workerThread.quit();
        this.workerThread = null;
        this.handler = null;
        this.context = null;
    }

    /**
     * Returns null unless all three values exist in the HM preference file and AuthParams accepts
     * them; a rejected value (IllegalArgumentException) also gives null.
     */
    public static AuthParams loadHmAuth(Context context) {
        AuthParams token = null;
        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(SARequestAppInfo.SERVICE_ID.HM.getPrefName(), Context.MODE_PRIVATE);
        String accessToken = pref.getString("access_token", (String) null);
        String refreshToken = pref.getString("refresh_token", (String) null);
        String userId = pref.getString("user_id", (String) null);
        if (!(accessToken == null || refreshToken == null || userId == null)) {
            try {
                token = new AuthParams(accessToken, refreshToken, userId, context);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * If the stored token fails validation, runs a blocking refresh and re-reads all three values,
     * then validates again, so one call can cost two validations plus a refresh request. Returns
     * null when any value is missing or the second check fails.
     */
    public static AuthParams getAuth(Context context2, String accountID) {
        AuthParams token = null;
        String accessToken = PreferenceUtils.getStringFromFile(context2, accountID, "scs_pref_HM", "access_token");
        String userId = PreferenceUtils.getStringFromFile(context2, accountID, "scs_pref_HM", "user_id");
        String refreshToken = PreferenceUtils.getStringFromFile(context2, accountID, "scs_pref_HM", "refresh_token");
        if (!isAuthValid(context2, accountID)) {
            refreshAccessToken(SARequestAppInfo.SERVICE_ID.HM, refreshToken, context2);
            accessToken = PreferenceUtils.getStringFromFile(context2, accountID, "scs_pref_HM", "access_token");
            userId = PreferenceUtils.getStringFromFile(context2, accountID, "scs_pref_HM", "user_id");
            refreshToken = PreferenceUtils.getStringFromFile(context2, accountID, "scs_pref_HM", "refresh_token");
        }
        if (!(accessToken == null || refreshToken == null || userId == null || !isAuthValid(context2, accountID))) {
            try {
                token = new AuthParams(accessToken, refreshToken, userId, context2);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * The unlocked check avoids synchronizing once the instance exists; the locked check stops two
     * racing threads from each creating one.
     */
    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the first account of that type; null when AccountManager is unavailable or no such
     * account exists.
     */
    private static Account getSamsungAccount(Context context) {
        Account[] acc;
        AccountManager manager = AccountManager.get(context);
        if (manager == null || (acc = manager.getAccountsByType("com.osp.app.signin")) == null || acc.length < 1) {
            return null;
        }
        return acc[0];
    }

    /**
     * Creates a thread only if none exists or the old one has quit, so repeated requests share one
     * worker; all messages then run serially on that thread through ResponseHandler.
     */
    private void initWorkerThread() {
        if (this.workerThread == null || !this.workerThread.isAlive()) {
            SafeLog.logInfo(TAG, "intitWorkerThread");
            this.workerThread = new HandlerThread("SCloudSA");
            this.workerThread.start();
            this.handler = new Handler(this.workerThread.getLooper(), new ResponseHandler());
        }
    }

    /**
     * Validates with the app context from DataSyncManager, not mContext; a null token is passed
     * through as is, and any exception counts as invalid.
     */
    public static boolean isAuthValid(Context mContext, String accountID) {
        String mOAuthToken = PreferenceUtils.getStringFromFile(mContext, accountID, "scs_pref_HM", "access_token");
        String api_server_url = PreferenceUtils.getStringFromFile(mContext, accountID, "scs_pref_HM", "api_server_url");
        SafeLog.logInfo(TAG, "getAuthParamsFromSharedPreferencesNonSamsung::access_token = " + (mOAuthToken != null ? "present" : "null"));
        boolean isValid = false;
        try {
            isValid = SamsungAccountUtils.getUserIdAndTokenValidation(DataSyncManager.getContext(), mOAuthToken, api_server_url, SARequestAppInfo.SERVICE_ID.HM);
            SafeLog.logInfo(TAG, "getAuthParamsFromSharedPreferencesNonSamsung::isValid = " + isValid + " api_server_url : " + api_server_url);
            return isValid;
        } catch (Exception e) {
            e.printStackTrace();
            return isValid;
        }
    }

    /**
     * apply returns without waiting for the disk write, which finishes in the background.
     */
    private void saveAuthParams(String accessToken, String refreshToken, String userId, Context context) {
        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("sa_params", Context.MODE_PRIVATE).edit();
        editor.putString("access_token", accessToken);
        editor.putString("refresh_token", refreshToken);
        editor.putString("user_id", userId);
        editor.apply();
    }

    /**
     * Returns false and starts nothing when no account of the required type exists; otherwise
     * records the context later used to save and broadcast, resets the retry budget and queues
     * message 2. The outcome arrives later as a local broadcast.
     */
    public synchronized boolean requestToken(Context context) {
        if (getSamsungAccount(context) == null) {
            return false;
        }
        this.context = context;
        this.retryCount = 0;
        initWorkerThread();
        this.handler.sendMessage(this.handler.obtainMessage(2));
        return true;
    }

    /**
     * Through this handler a reply can be posted as message 4 (arg1 1 and a Bundle in obj for
     * success) or a timeout as message 3.
     */
    public Handler getHandler() {
        return this.handler;
    }

    // 2 = request token, 3 = time out, 4 = response received, 5 = tear down
    private class ResponseHandler implements Handler.Callback {
        private ResponseHandler() {
        }

        /**
         * Cases 3 and 4 replace msg with a follow-up message and fall through to the shared send
         * at the end; cases 2 and 5 return directly.
         */
        @Override
        public boolean handleMessage(Message msg) {
            String errorCode;
            String errorMessage;
            switch (msg.what) {
                case 2:
                    SafeLog.logInfo(TAG, "REQUEST_TOKEN");
                    // Only issues the request; the reply is expected back as message 4 on this
                    // handler.
                    SamsungAccountController.getInstance().requestTokenFromHM(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"), SARequestAppInfo.REQUEST_MODE.GET_HM_TOKEN_FOR_BNR, SARequestAppInfo.SERVICE_ID.HM);
                    return true;
                case 3:
                    SafeLog.logInfo(TAG, "TIME_OUT");
                    // A timeout becomes a failed response (arg1 -1, no bundle), so it follows the
                    // same retry and failure-broadcast path as an explicit error.
                    msg = TokenManager.this.handler.obtainMessage(4, -1, 0, (Object) null);
                    break;
                case 4:
                    // Cancels any pending timeout so that it cannot produce a second response for
                    // a request that already got an answer.
                    TokenManager.this.handler.removeMessages(3);
                    SafeLog.logInfo(TAG, "SEND_RESPONSE " + msg.arg1);
                    boolean failed = false;
                    boolean retry = false;
                    Bundle responseBundle = (Bundle) msg.obj;
                    String accessToken = null;
                    String refreshToken = null;
                    String userId = null;
                    // Success needs arg1 == 1, a bundle and all three strings; anything less
                    // counts as a failure.
                    if (msg.arg1 == 1 && responseBundle != null) {
                        accessToken = responseBundle.getString("access_token");
                        refreshToken = responseBundle.getString("refresh_token");
                        userId = responseBundle.getString("user_id");
                    }
                    if (accessToken == null || refreshToken == null || userId == null) {
                        failed = true;
                        SafeLog.logError(TAG, "Get token FAIL");
                        // Trace: the first failure moves 0 to 1 and retries, the second 1 to 2 and
                        // retries, the third sees 2 and broadcasts SA_TOKEN_FAILURE.
                        if (TokenManager.this.retryCount < 2) {
                            retry = true;
                            TokenManager.this.retryCount++;
                        }
                    } else {
                        TokenManager.this.saveAuthParams(accessToken, refreshToken, userId, TokenManager.this.context);
                        SafeLog.logInfo(TAG, "Get token SUCCESS");
                    }
                    if (retry) {
                        // Retries after 2000 ms without broadcasting or tearing down.
                        TokenManager.this.handler.sendMessageDelayed(TokenManager.this.handler.obtainMessage(2), 2000);
                        return true;
                    }
                    if (responseBundle != null) {
                        errorCode = responseBundle.getString("error_code");
                        errorMessage = responseBundle.getString("error_message");
                    } else {
                        errorCode = null;
                        errorMessage = null;
                    }
                    SafeLog.logError(TAG, "Error " + errorCode + " " + errorMessage);
                    // Receivers get the raw response bundle under the extra bundle in both cases;
                    // after a timeout it is null.
                    Intent intent = new Intent(failed ? "com.samsung.android.hostmanager.SA_TOKEN_FAILURE" : "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED");
                    intent.putExtra("bundle", responseBundle);
                    LocalBroadcastManager.getInstance(TokenManager.this.context).sendBroadcast(intent);
                    // Teardown is queued behind the broadcast rather than run inline, so a message
                    // 2 posted in the meantime is seen by reset and keeps the thread alive.
                    msg = TokenManager.this.handler.obtainMessage(5);
                    break;
                case 5:
                    TokenManager.this.reset(TokenManager.this.context);
                    return true;
                default:
                    return true;
            }
            TokenManager.this.handler.sendMessage(msg);
            return true;
        }
    }
}
