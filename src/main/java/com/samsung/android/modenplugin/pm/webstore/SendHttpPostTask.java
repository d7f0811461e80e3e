/*
 * Posts device and account details to the web store's setMain endpoint and reports the outcome
 * through the WebStoreHelper bridge. doInBackground resolves the base link from the shared
 * MobileWebStoreConfig, falling back to the domain GetDomainTask saved in the caller's
 * preferences. It fills defaults for a few fields, form-encodes the config values as the request
 * body and hands a 200 reply to WebStoreHelper.parseEntranceResponse. Errors go to the bridge as
 * "timeout" or "unknown" and make doInBackground return null; on success it returns the config,
 * and onPostExecute reports a wearable name or model.
 */
package com.samsung.android.modenplugin.pm.webstore;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.appicon.WebStoreHelper;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

class SendHttpPostTask extends AsyncTask<Void, Void, MobileWebStoreConfig> {
    private static final String TAG = SendHttpPostTask.class.getSimpleName();

    private Context context = null;
    /**
     * Read for every request parameter and mutated by the token and default steps below, so later
     * users of the same config see those changes.
     */
    private MobileWebStoreConfig config = null;
    private String callerId;
    public SendHttpPostTask(Context testContext, String packageName, MobileWebStoreConfig testConfig) {
        context = testContext;
        callerId = packageName;
        config = testConfig;
    }

    @Override
    protected MobileWebStoreConfig doInBackground(Void... unused) {
        Thread.currentThread().setName("AST:PLG:sendHttpPostTask");
        Logger.d(TAG, "sendHttpPOSTTask doInBackground");
        HttpsURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        // A null link is filled from the web_store_Domain preference that GetDomainTask writes
        // after a successful lookup.
        if (this.config.getUrlLink() == null) {
            Logger.d(TAG, "sendHttpPOSTTask getURLLink is null case.");
            this.config.setUrlLink(HostManagerInterface.getInstance().getPreferenceWithFilename(callerId, "bnr_hm_shared_preference", "web_store_Domain"));
            Logger.d(TAG, "sendHttpPOSTTask getURLLink : " + this.config.getUrlLink());
        }
        String entranceURLBase = !this.config.getUrlLink().contains("https://") && !this.config.getUrlLink().contains("http://") ? "https://" + this.config.getUrlLink() : this.config.getUrlLink();
        String entranceURL = entranceURLBase + "/api/setMain.as";

        Logger.d(TAG, "sendHttpPostTask doInBackground() enrerance API is :" + entranceURL);
        Logger.d(TAG, "sendHttpPostTask doInBackground() currentOSVersion=" + Build.VERSION.SDK_INT);

        Logger.d(TAG, "sendHttpPostRequestTask for Permissions Excuting Noraml API for M Os and higher");
        try {
            String query = "";
            URL urlCon = new URL(entranceURL);
            conn = (HttpsURLConnection) urlCon.openConnection();
            conn.setRequestMethod("POST");
            conn.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
            conn.setConnectTimeout(40000);
            conn.setReadTimeout(40000);
            conn.setDoOutput(true);
            // Logs only whether a token was present before the override below.
            Logger.d(TAG, this.config.getAccessTokenValue() != null && !TextUtils.isEmpty(this.config.getAccessTokenValue()) ?
                    "Token value is existed.already Logined." : "Token is empty. need to login.");
            // A non-empty value from getConfigAccessTokenValue overwrites the access token that is
            // sent as the "at" parameter.
            if(!this.config.getConfigAccessTokenValue().equals("")){
                this.config.setAccessTokenValue(this.config.getConfigAccessTokenValue());
            }
            // An empty voltModel defaults to "N" and an empty webApiVersion to "5.0" before they
            // are encoded.
            if (this.config.getVoltModel().equals("")) {
                this.config.setVoltModel("N");
            }
            if(this.config.getWebApiVersion().equals("")){
                this.config.setWebApiVersion("5.0");
            }
            // appendQueryParameter percent-encodes each name and value, and getEncodedQuery joins
            // them with '&' without a leading '?'; that string is written as the POST body rather
            // than added to the URL.
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("mcc", this.config.getMcc())
                    .appendQueryParameter("mnc", this.config.getMnc())
                    .appendQueryParameter("csc", this.config.getCsc())
                    .appendQueryParameter("deviceModel", this.config.getDeviceModel())
                    .appendQueryParameter("openApiVersion", this.config.getApiLevel())
                    .appendQueryParameter("gosversion", this.config.getGosVersion())
                    .appendQueryParameter("manufacturer", this.config.getManufacturer())
                    .appendQueryParameter("at", this.config.getAccessTokenValue())
                    .appendQueryParameter("acl", this.config.getAcl())
                    .appendQueryParameter("preloadApp", this.config.getPreloadAppList())
                    .appendQueryParameter("postloadApp", this.config.getPostloadAppList())
                    .appendQueryParameter("deviceId", this.config.getDeviceId())
                    .appendQueryParameter("duid",this.config.getHashDuid())
                    .appendQueryParameter("webApiVersion",this.config.getWebApiVersion())
                    .appendQueryParameter("debugStaticUrl",this.config.getDebugStaticUrl())
                    .appendQueryParameter("voltModel",this.config.getVoltModel())
                    .appendQueryParameter("managerVersion",this.config.getManagerVersion())
                    .appendQueryParameter("gearSerial",this.config.getGearSerial())
                    .appendQueryParameter("deviceLocale",this.config.getDeviceLocale())
                    .appendQueryParameter("timezoneOffset",this.config.getTimezoneOffset());
            query = builder.build().getEncodedQuery();
            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The access token is masked so it does not end up in the log
            String accessToken = this.config.getAccessTokenValue();
            // The query holds the token in percent-encoded form, so the mask searches for
            // Uri.encode(accessToken); the raw token would not match once any of its characters
            // were encoded.
            String loggedQuery = TextUtils.isEmpty(accessToken) ? query : query.replace(Uri.encode(accessToken), "****");
            HostManagerInterface.getInstance().logging(TAG, "setMain Parameter :" + loggedQuery);
            // The writer is flushed and closed so the whole body reaches the connection before
            // getResponseCode reads the reply.
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
            int resposneCode = conn.getResponseCode();
            HostManagerInterface.getInstance().logging(TAG, "setMain resposneCode :" + resposneCode);
            if (resposneCode == 200) {
                is = conn.getInputStream();
                // parseEntranceResponse consumes the reply with the caller id and config;
                // returning here still runs the finally block, and the non-null result is what
                // lets onPostExecute report success.
                WebStoreHelper.parseEntranceResponse(is, context,callerId,config);
                return this.config;
            } else {
                // Unlike GetDomainTask, a non-200 status here is reported to the bridge as
                // "unknown".
                Logger.d(TAG, "Http error " + resposneCode);
                if (WebStoreHelper.getBridge() != null) {
                    WebStoreHelper.getBridge().onResult("unknown");
                }
            }
        } catch (SocketTimeoutException | UnknownHostException e) {
            // These catches must precede the IOException catch because they are its subclasses;
            // timeouts and unresolved hosts report "timeout", everything else "unknown".
            e.printStackTrace();
            Logger.d(TAG, "sendHttpTask timeout.");
            if (WebStoreHelper.getBridge() != null) {
                WebStoreHelper.getBridge().onResult("timeout");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (WebStoreHelper.getBridge() != null) {
                WebStoreHelper.getBridge().onResult("unknown");
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (WebStoreHelper.getBridge() != null) {
                WebStoreHelper.getBridge().onResult("unknown");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (WebStoreHelper.getBridge() != null) {
                WebStoreHelper.getBridge().onResult("unknown");
            }

        } finally {
            // Closes whatever was opened on every path, including the early return after a 200
            // reply.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after a failure, since success returns early; null makes onPostExecute skip
        // the bridge, so the error already sent is not followed by a result.
        Thread.currentThread().setName("AST:PLG");
        return null;
    }

    /**
     * Runs on the main thread with doInBackground's return value.
     */
    @Override
    protected void onPostExecute(MobileWebStoreConfig response) {
        Logger.d(TAG, "onPostExecute()sendHttpPostTask");
        if(response != null && WebStoreHelper.getBridge() != null){
            // This runs only when the request succeeded; after a failure the bridge has already
            // received the error. The "debug" server mode reports the
            // wearable name, and any other mode reports the model.
            if("debug".equals(this.config.getWearableId())) {
                WebStoreHelper.getBridge().onResult(this.config.getWearableName());
            }else{
                WebStoreHelper.getBridge().onResult(this.config.getWearableModel());
            }
        }
        Logger.d(TAG, "send getMain URL.");
    }
}
