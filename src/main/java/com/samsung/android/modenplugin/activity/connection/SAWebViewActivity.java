/*
 * Activity that runs a web sign-in page and hands the result to SCSConnectionManager. onCreate
 * reads the request mode and device id, then asks RuntimePermissionHelper for permissions. Nothing
 * else happens until permissionGranted is called, which builds the sign-in URL and configures and
 * loads the WebView. SAWebChromeClient reports progress and page console output through an inline
 * Handler; that Handler shows or hides the loading dialog and, on message 101, starts the token
 * process with the saved serial and state. The WebViewClient finishes the activity with RESULT_OK
 * on a close or success URL, or with -3 on a load error.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import app.appicon.WebStoreHelper;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class SAWebViewActivity extends Activity implements PermissionResultCallback {
    private static final String TAG = SAWebViewActivity.class.getSimpleName();
    /**
     * Intent extra key under which callers pass a serialized SARequestAppInfo.REQUEST_MODE.
     */
    public static final String REQUEST_MODE = "requestMode";
    public static final String SCS_TOKEN_REQUEST_HTTPGET_URL_CHN = "https://account.samsung.cn/accounts/wmanager/signInGate?";
    public static final String SCS_TOKEN_REQUEST_HTTPGET_URL = "https://account.samsung.com/accounts/wmanager/signInGate?";
    public static final String SCS_TOKEN_REQUEST_HTTPGET_URL_US = "https://us.account.samsung.com/accounts/wmanager/signInGate?";
    public static final String SCS_TOKEN_APP_ALIAS = "wmanager";

    private String mDeviceId = null;
    private boolean mIsGearHasSAClient = false;
    private SARequestAppInfo.REQUEST_MODE mRequestMode;
    private CommonDialog mPageLoadingDialog;
    private WebView wv;
    private String mSerial;
    private String mUid;
    private int mState;
    private RuntimePermissionHelper mRuntimePermissionHelper;
    private String mServerUrl;
    private SAWebChromeClient mSAWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        HostManagerInterface.getInstance().logging(TAG, "RL::SCS::onCreate()");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(REQUEST_MODE)) {
            // Without this extra, mRequestMode stays null and is passed as null to
            // SCSConnectionManager.
            mRequestMode = (SARequestAppInfo.REQUEST_MODE) intent.getSerializableExtra(REQUEST_MODE);
        }

        //check whether Gear supports SA client
        mDeviceId = HostManagerUtils.getCurrentDeviceID(this);
        // The feature check is keyed by the current device id read just above.
        mIsGearHasSAClient = SystemInfo.isWearableFeatureSupported(mDeviceId, "support.samsung.account");
        HostManagerInterface.getInstance().logging(TAG, "RL::SCS::onCreate() requestMode : " + mRequestMode);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mRuntimePermissionHelper = new RuntimePermissionHelper(this, this);
        // Request code 1; the layout and WebView are set up only in permissionGranted, so the
        // screen stays empty until then.
        mRuntimePermissionHelper.checkPermission("This is why we need permissions", 1);
    }

    //encode string utf-8
    @SuppressWarnings("deprecation")
    private String encodeURLParam(String p) {
        // On UnsupportedEncodingException the raw value is returned unencoded. Otherwise spaces
        // become "+" and reserved characters are escaped, so "A B/1" becomes "A+B%2F1".
        try {
            return URLEncoder.encode(p, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return p;
    }

    @SuppressWarnings("deprecation")
    private void initWebViewInfo() {
        String api_server_url, auth_server_url, server_url;
        // mSerial and mUid come from the same secure setting, so the URL carries the same value
        // twice.
        mSerial = Settings.Secure.getString(getContentResolver(), "android_id");
        String locale = Locale.getDefault().toString();
        mUid = Settings.Secure.getString(getContentResolver(), "android_id");

        Random mRandom = new SecureRandom();
        // A value from 0 to 99,999,999, sent as the URL's state and later given to
        // SCSConnectionManager with the token data.
        mState = mRandom.nextInt(100000000);
        String networkOperator = HostManagerUtils.getMCC(this);
        String scsTokenRequestUrl;

        // The MCC selects the sign-in URL; each branch also saves its auth and API hosts to the
        // "scs_pref_HM" preferences for this device. Any MCC other than "460", "310" or "450" uses
        // the default URL.
        if ("460".equals(networkOperator)) {
            scsTokenRequestUrl = SCS_TOKEN_REQUEST_HTTPGET_URL_CHN;
            api_server_url = "cn-api.samsungosp.com";
            auth_server_url = "cn-auth.samsungosp.com";
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "auth_server_url", auth_server_url);
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "api_server_url", api_server_url);
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::this model using Chinese server..." + SCS_TOKEN_REQUEST_HTTPGET_URL_CHN);
        } else if ("310".equals(networkOperator) || "450".equals(networkOperator)) {
            scsTokenRequestUrl = SCS_TOKEN_REQUEST_HTTPGET_URL_US;
            api_server_url = "api.samsungosp.com";
            auth_server_url = "auth.samsungosp.com";
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "auth_server_url", auth_server_url);
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "api_server_url", api_server_url);
        } else {
            scsTokenRequestUrl = SCS_TOKEN_REQUEST_HTTPGET_URL;
            api_server_url = "api.samsungosp.com";
            auth_server_url = "auth.samsungosp.com";
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "auth_server_url", auth_server_url);
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "api_server_url", api_server_url);
        }

        // Only the free-form values (model, ids, locale) are URL-encoded; state and SDK level are
        // numbers and are appended as is.
        server_url = scsTokenRequestUrl + "&clientId=" + "YOUR_CLIENT_ID" + "&tokenType=TOKEN" + "&state="
                + mState + "&deviceType=APP" + "&deviceModelID=" + encodeURLParam(Build.MODEL) + "&deviceUniqueID="
                + encodeURLParam(mUid) + "&devicePhysicalAddressText=" + encodeURLParam(mSerial) + "&deviceOSVersion="
                + Build.VERSION.SDK_INT + "&competitorDeviceYNFlag=Y&rgtRtnHttpMethod=GET"
                + "&locale=" + encodeURLParam(locale);
        mServerUrl = server_url;
        HostManagerInterface.getInstance().logging(TAG, "RL::locale = " + locale + " state : " + mState + "deviceModelID : " + Build.MODEL + " deviceOSVersion : " + Build.VERSION.SDK_INT);
    }

    private void setPageLoadingDialog() {
        // Created once per permission grant and shown or hidden by the progress messages.
        mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mPageLoadingDialog.createDialog();
        mPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        // Touching outside cannot dismiss it; only a finished-progress message or onDestroy does.
        mPageLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        // Dismissing before the activity is destroyed keeps the dialog window from outliving it.
        if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
            mPageLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        // The helper was built with this activity as its callback, so the outcome arrives in one
        // of the callback methods below.
        mRuntimePermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void permissionGranted(int requestCode) {
        Log.d(TAG, "permissionGranted() all permission is granted");
        // Builds the URL and state first, because the WebView setup below loads mServerUrl.
        initWebViewInfo();
        setContentView(R.layout.webview_dialog);

        wv = (WebView) findViewById(R.id.webv);
        WebSettings wvSettings = wv.getSettings();
        wvSettings.setJavaScriptEnabled(true);
        wv.addJavascriptInterface(this, "android");
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        wvSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Progress and console messages are queued to this Handler rather than handled inline. On
        // the main thread they run after this method returns, by which point setPageLoadingDialog
        // has created the dialog.
        mSAWebChromeClient = new SAWebChromeClient(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SAWebChromeClient.WEBPAGE_LOADING_PROGRESSING:
                        // isFinishing guards stop dialog calls after finish() has been called, for
                        // example after a sign-in success.
                        if (!isFinishing()) {
                            mPageLoadingDialog.show();
                        }
                        break;
                    case SAWebChromeClient.WEBPAGE_LOADING_FINISHED:
                        if (!isFinishing() && mPageLoadingDialog.isShowing()) {
                            mPageLoadingDialog.dismiss();
                        }
                        break;
                    case 101:
                        // A fresh manager is made for each parsed console message; it gets the
                        // same serial and state that were put into the sign-in URL.
                        SCSConnectionManager manager = new SCSConnectionManager(SAWebViewActivity.this,
                                mRequestMode, mSerial, mState);
                        manager.startTokenProcess((JSONObject) msg.obj);
                        break;

                }
            }
        });

        wv.setWebChromeClient(mSAWebChromeClient);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::webview::onPageFinished...");
                // On the success page, the page's HTML is written to the console.
                // SAWebChromeClient then strips the tags, parses the JSON and sends message 101 to
                // the handler above.
                if (!TextUtils.isEmpty(url) && url.contains("closedAction=signInSuccess")) {
                    //set signIn flag when user puts Sign In Gate webpage success.
                    view.loadUrl("javascript:console.log(document.getElementsByTagName('html')[0].innerHTML);");
                    HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : finish webview activity!!");
                    // The sign-in-in-progress flag is set true only on this success path; any
                    // other finished page clears it.
                    WebStoreHelper.setProgressSigning(true);
                    setResult(Activity.RESULT_OK);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    WebStoreHelper.setProgressSigning(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::webview::shouldOver : " + url);
                // A close URL with closedAction ends the activity with RESULT_OK, setting the flag
                // true only when signInSuccess is present. A close URL without closedAction
                // reloads the sign-in URL instead.
                if (url.contains("close=true")) {
                    if (url.contains("closedAction")) {
                        WebStoreHelper.setProgressSigning(false);
                        if (url.contains("signInSuccess")) {
                            WebStoreHelper.setProgressSigning(true);
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        view.loadUrl(mServerUrl);
                        // Returning true stops WebView from loading the close URL itself after the
                        // sign-in page was reloaded.
                        return true;
                    }
                }
                // Any other URL, including the finishing close case, is left to WebView to load
                // normally.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::onReceivedError : errCode " + errorCode + ", desc : " + description);
                // -3 tells the caller that the page failed to load, as distinct from RESULT_OK and
                // the default RESULT_CANCELED.
                setResult(-3);
                finish();
            }
        });
        wv.resumeTimers();
        wv.loadUrl(mServerUrl);
        setPageLoadingDialog();
    }

    @Override
    public void partialPermissionGranted(int requestCode, ArrayList<String> grantedPermission) {
        // A partial grant is treated like a denial.
        permissionDeniedCallback();
    }

    @Override
    public void permissionDenied(int requestCode) {
        permissionDeniedCallback();
    }

    @Override
    public void neverAskAgain(int requestCode) {
        permissionDeniedCallback();
    }

    private void permissionDeniedCallback() {
        Log.d(TAG, "permissionDenied() finish the activity");
        // No result is set, so the caller receives the default RESULT_CANCELED.
        finish();
    }
}
