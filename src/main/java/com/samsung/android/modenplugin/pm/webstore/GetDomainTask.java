/*
 * Looks up the web store domain on a background thread and hands the result to the caller's
 * handler. doInBackground picks a mobile country code and sends a GET to the getDomain endpoint on
 * a debug-configured host. It writes the returned domain into the shared MobileWebStoreConfig and
 * saves it, with the MCC, in the caller's preferences. Failures go to the WebStoreHelper bridge as
 * "timeout" or "unknown". onPostExecute then posts a message whose what field says whether the
 * config now holds a link.
 */
package com.samsung.android.modenplugin.pm.webstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import app.account3.DebugFlags;
import app.appicon.WebStoreHelper;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class GetDomainTask extends AsyncTask<Void, Void, MobileWebStoreConfig> {
    private static final String TAG = GetDomainTask.class.getSimpleName();

    private Context context = null;
    private String callerId;
    /**
     * Mutated in place and returned from doInBackground, so onPostExecute's argument and this
     * field are the same object.
     */
    private MobileWebStoreConfig config = null;
    public GetDomainTask(Context testContext, String packageName, MobileWebStoreConfig testConfig) {
        context = testContext;
        callerId = packageName;
        config = testConfig;
    }

    @Override
    protected MobileWebStoreConfig doInBackground(Void... unused) {
        Thread.currentThread().setName("AST:PLG:GetDomainTask");
        Logger.d(TAG, "GetDomainTask doInBackground");
        HttpsURLConnection conn = null;
        InputStream is = null;
        Logger.d(TAG, "execute getdomain");
        MobileWebStoreConfig storeConfigData = config;
        // A non-null debug test MCC takes precedence over the device value; a null or empty device
        // MCC becomes "", so the query ends in "mcc=" with no value rather than the text null.
        String deviceMCC = DebugFlags.getTestMcc();
        if (deviceMCC == null) {
            deviceMCC = HostManagerUtils.getMCC(context);
            if (TextUtils.isEmpty(deviceMCC)) {
                deviceMCC = "";
            }
        }
        String getDomainURLTestConfig = DebugFlags.getDomainUrlTestConfig();
        Logger.d(TAG, "getDomainForWebStore getDomainURLTestConfig:" + getDomainURLTestConfig);
        String getDomainURLBase = "https://";
        // The host comes wholly from DebugFlags.getDomainUrlTestConfig; only the path and MCC
        // query are fixed here.
        String getDomainURLMiddle = getDomainURLBase + getDomainURLTestConfig;
        String getDomainURL = getDomainURLMiddle + "/api/getDomain.as?mcc=" + deviceMCC;
        Logger.d(TAG, "GetDomainTask doInBackground Excuting normal API for M OS and higher.");
        try {
            Logger.d(TAG, "getDomain : " + getDomainURL);
            URL urlCon = new URL(getDomainURL);
            conn = (HttpsURLConnection) urlCon.openConnection();
            conn.setRequestMethod("GET");
            // Uses the socket factory from what HostManagerUtils.createSystemCertificates returns
            // instead of the connection's default; connect and read each time out after 40000 ms,
            // that is 40 seconds.
            conn.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
            conn.setConnectTimeout(40000);
            conn.setReadTimeout(40000);
            // Only status 200 is parsed; any other status is just logged, the bridge is not told,
            // and onPostExecute still posts its message.
            int resposneCode = conn.getResponseCode();
            if (resposneCode == 200) {
                is = conn.getInputStream();
                String strResponse = WebStoreHelper.readStream(is);
                Logger.d(TAG, "getDomainForWebStore() strResponse" + strResponse);
                Logger.d(TAG, "domain response success.");
                JSONObject jsonResponse = new JSONObject(strResponse);
                // getString throws JSONException when any of the three keys is absent, and since
                // all three are read before setUrlLink, a partial reply leaves the config and
                // preferences untouched.
                String returnCode = jsonResponse.getString("returnCode");
                String errorCode = jsonResponse.getString("errorCode");
                String domain = jsonResponse.getString("domain");
                storeConfigData.setUrlLink(domain);
                HostManagerInterface.getInstance().logging(TAG, "GetDomainTask returnCode :" + returnCode);
                Logger.d(TAG, "GetDomainTask doInBackground errorCode" + errorCode);
                HostManagerInterface.getInstance().logging(TAG, "GetDomainTask domain :" + domain);
                // Storing the domain lets SendHttpPostTask fall back to web_store_Domain when its
                // config has no link.
                HostManagerInterface.getInstance().setPreferenceWithFilename(callerId, "bnr_hm_shared_preference", "web_store_Domain", domain);
                HostManagerInterface.getInstance().setPreferenceWithFilename(callerId, "bnr_hm_shared_preference", "web_store_mcc", deviceMCC);
            } else {
                Logger.d(TAG, "domain response fail.");
                Logger.d(TAG, "Http error " + resposneCode);
            }
        } catch (SocketTimeoutException | UnknownHostException e) {
            // These two catches must precede the IOException catch because they are its
            // subclasses; they report "timeout", other failures "unknown", and each report is
            // skipped when no bridge is set.
            e.printStackTrace();
            Logger.d(TAG, "domain response timeout.");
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

        } catch (JSONException e) {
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
            // Runs on every path, closing the response stream before releasing the connection.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        Thread.currentThread().setName("AST:PLG");
        return storeConfigData;
    }

    @Override
    protected void onPostExecute(MobileWebStoreConfig response) {
        Message message = Message.obtain();
        // what is 1 when the config holds any link, including one it had before this task, since a
        // failed lookup never clears it; otherwise it is 2 and obj is null.
        if (this.config.getUrlLink() != null) {
            message.what = 1;
        } else {
            message.what = 2;
        }
        message.obj = this.config.getUrlLink();
        // The handler is looked up by caller id, the same id whose preferences were written.
        this.config.getWebStoreHandler(callerId).sendMessage(message);
        super.onPostExecute(response);
    }
}
