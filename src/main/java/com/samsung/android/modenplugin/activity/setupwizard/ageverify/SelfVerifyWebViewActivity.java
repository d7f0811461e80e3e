/*
 * Shows an age-verification web page in a WebView, reads a birth date out of the page, and
 * finishes with a result code. onCreate sets the layout and status-bar style and then calls
 * loadVerifyPage. loadVerifyPage builds a random state value and the request URL, configures the
 * WebView and installs two clients. When a finished URL contains "closedAction" and
 * "NameCheckSuccess", the page client injects script that logs the page HTML to the console. The
 * chrome client strips tags from that console text, parses the JSON for "birthDate" and hands it
 * to VerifyAgeManager with resultCallback, which sets the result and finishes.
 */
package com.samsung.android.modenplugin.activity.setupwizard.ageverify;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.modenplugin.R;

import app.account2.AccountLogger;
import app.legal.LegalNotice;
import app.resources5.Id;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;


import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONObject;

import kotlin.Unit;

public final class SelfVerifyWebViewActivity extends AppCompatActivity {
    /**
     * Single shared instance whose getters expose the two private result codes to other classes.
     */
    public static final ResultCodes companion = new ResultCodes();
    /**
     * Result code for a JSON parse failure, a closed flow without success, or a verification code
     * below 19.
     */
    private static final int failureResultCode = -100;
    /**
     * Result code set when the WebView reports a load error.
     */
    private static final int networkErrorResultCode = -10;
    /**
     * Created on first lookup and then maps view ids to the views found for them.
     */
    private HashMap _$_findViewCache;
    private final String logTag = "OOB:" + SelfVerifyWebViewActivity.class.getSimpleName();
    private final String globalBaseUrl = "https://verify.example/accounts/dfltMobileHybrid/userVerifyServiceGate?";
    private final String usBaseUrl = "https://us.verify.example/accounts/dfltMobileHybrid/userVerifyServiceGate?";
    private final String chinaBaseUrl = "https://cn.verify.example/accounts/dfltMobileHybrid/userVerifyServiceGate?";
    private String serverUrl;
    /**
     * Starts empty and loadVerifyPage appends to it, so after the single call from onCreate it
     * holds 32 digits.
     */
    private String state = "";
    /**
     * Passed to VerifyAgeManager, which reports the verification outcome through it as an integer
     * code.
     */
    private Function1<? super Integer, Unit> resultCallback = new ResultFinisher();

    /**
     * Returns the cached view if there is one, otherwise finds it and caches it. A lookup that
     * yields null stores null, which reads back as null, so findViewById runs again on the next
     * call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Adapts the callback to the Kotlin Function1 interface. invoke posts its work with
     * runOnUiThread, so setResult and finish run on the main thread whichever thread reports the
     * code.
     */
    private final class ResultFinisher extends Lambda<Unit> implements Function1<Integer, Unit> {
        ResultFinisher() {
            super(1);
        }

        public final void invoke(final int code) {
            SelfVerifyWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    int resultCode;
                    SelfVerifyWebViewActivity activity;
                    // a code of 19 or more finishes with RESULT_OK, anything else as a failure
                    if (code >= 19) {
                        activity = SelfVerifyWebViewActivity.this;
                        resultCode = Activity.RESULT_OK;
                    } else {
                        activity = SelfVerifyWebViewActivity.this;
                        resultCode = SelfVerifyWebViewActivity.companion.getFailureResultCode();
                    }
                    activity.setResult(resultCode);
                    SelfVerifyWebViewActivity.this.finish();
                }
            });
        }

        /**
         * Generic entry point used through Function1; it unboxes the Integer, so a null argument
         * throws NullPointerException.
         */
        @Override
        public Unit invoke(Integer num) {
            invoke(num.intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Must run after setContentView, because it finds the WebView and the progress bar by id in
     * that layout.
     */
    private final void loadVerifyPage() {
        // the state is made of four random eight-digit numbers
        SecureRandom random = new SecureRandom();
        // nextInt(90000000) yields 0 to 89999999, and adding 10000000 shifts this to 10000000 to
        // 99999999, so each part has exactly eight digits: 0 becomes 10000000 and 89999999 becomes
        // 99999999.
        this.state += String.valueOf(random.nextInt(90000000) + 10000000);
        this.state += String.valueOf(random.nextInt(90000000) + 10000000);
        this.state += String.valueOf(random.nextInt(90000000) + 10000000);
        this.state += String.valueOf(random.nextInt(90000000) + 10000000);
        // Uses the China base when LegalNotice.isChina is true and the US base otherwise, then
        // appends a fixed locale, country and client id, followed by the state.
        this.serverUrl = (LegalNotice.isChina(this) ? this.chinaBaseUrl : this.usBaseUrl) + "locale=ko_KR&countryCode=KR&clientId=YOUR_CLIENT_ID&state=" + this.state;
        StringBuilder sb = new StringBuilder();
        sb.append("initWebViewInfo() mServerUrl : ");
        sb.append(this.serverUrl);
        AccountLogger.logDisabled(this.logTag, sb.toString());
        WebView webView = (WebView) _$_findCachedViewById(Id.webv);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // JavaScript must be on for the injected script in onPageFinished to run.
            // LOAD_NO_CACHE makes every load fetch from the network.
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
        }
        WebView webView2 = (WebView) _$_findCachedViewById(Id.webv);
        if (webView2 != null) {
            webView2.addJavascriptInterface(webView2, "android");
            webView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView2.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    AccountLogger.logDisabled(SelfVerifyWebViewActivity.this.logTag, "onConsoleMessage() starts... consoleMsg : " + (consoleMessage != null ? consoleMessage.message() : null));
                    String message = SelfVerifyWebViewActivity.this.stripHtmlTags(consoleMessage != null ? consoleMessage.message() : null);
                    if (message == null || !message.contains("birthDate")) {
                        return false;
                    }
                    try {
                        // A message that is not valid JSON, or that has no "birthDate" key, throws
                        // and lands in the catch, which finishes with the failure code.
                        String birthDate = new JSONObject(message).getString("birthDate");
                        // The activity stays open here; resultCallback later sets the result and
                        // finishes.
                        VerifyAgeManager.INSTANCE.verifyBirthDate(SelfVerifyWebViewActivity.this, birthDate, SelfVerifyWebViewActivity.this.resultCallback);
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        SelfVerifyWebViewActivity.this.setResult(SelfVerifyWebViewActivity.companion.getFailureResultCode());
                        SelfVerifyWebViewActivity.this.finish();
                        return false;
                    }
                }

                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    ProgressBar progressBar;
                    // Hides the loading indicator only when progress reaches 100, not on
                    // intermediate values.
                    if (newProgress == 100 && (progressBar = (ProgressBar) SelfVerifyWebViewActivity.this._$_findCachedViewById(Id.page_loading_progress)) != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            webView2.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    AccountLogger.logDisabled(SelfVerifyWebViewActivity.this.logTag, "onPageFinished() starts... url : " + url);
                    if (url != null && url.contains("closedAction")) {
                        if (url.contains("NameCheckSuccess")) {
                            // Logging the HTML first lets onConsoleMessage read the birth date.
                            // The second script only hides the page through its style, so the HTML
                            // text is left in the page.
                            webView.loadUrl("javascript:console.log(document.getElementsByTagName('html')[0].innerHTML);");
                            webView.loadUrl("javascript:(function() { document.getElementsByTagName('html')[0].style.display = 'none'; })()");
                            return;
                        }
                        SelfVerifyWebViewActivity.this.setResult(SelfVerifyWebViewActivity.companion.getFailureResultCode());
                        SelfVerifyWebViewActivity.this.finish();
                    }
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    SelfVerifyWebViewActivity.this.setResult(SelfVerifyWebViewActivity.companion.getNetworkErrorResultCode());
                    SelfVerifyWebViewActivity.this.finish();
                }
            });
            // WebView timers are shared across the whole process, so this restarts JavaScript
            // timers before the page loads.
            webView2.resumeTimers();
            webView2.loadUrl(this.serverUrl);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        View view;
        int uiVisibility;
        super.onCreate(bundle);
        setContentView(R.layout.verify_age_webview_layout);
        Resources resources = getResources();
        // night mode keeps the default status bar icons, day mode asks for light status bar icons
        if ((resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            view = getWindow().getDecorView();
            uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            view = getWindow().getDecorView();
            uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Both branches keep LAYOUT_STABLE. Only day mode adds LIGHT_STATUS_BAR.
        view.setSystemUiVisibility(uiVisibility);
        loadVerifyPage();
    }

    /**
     * The non-greedy pattern removes each "<...>" span on its own. For example,
     * "<p>{\"birthDate\":\"x\"}</p>" becomes "{\"birthDate\":\"x\"}". Null input returns null,
     * which onConsoleMessage treats as "no birth date".
     */
    public final String stripHtmlTags(String text) {
        if (text != null) {
            return text.replaceAll("\\<.*?>", "");
        }
        return null;
    }

    /**
     * The private constructor limits it to the companion instance. Its getters are the only way
     * outside code reads the two result codes.
     */
    public static final class ResultCodes {
        private ResultCodes() {
        }

        public final int getFailureResultCode() {
            return SelfVerifyWebViewActivity.failureResultCode;
        }

        public final int getNetworkErrorResultCode() {
            return SelfVerifyWebViewActivity.networkErrorResultCode;
        }
    }
}
