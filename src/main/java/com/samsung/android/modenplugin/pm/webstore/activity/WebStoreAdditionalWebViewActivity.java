package com.samsung.android.modenplugin.pm.webstore.activity;

import app.appicon.WebStoreHelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.modenplugin.commonui.CommonDialog;

public class WebStoreAdditionalWebViewActivity extends Activity {
    static final String TAG = WebStoreAdditionalWebViewActivity.class.getSimpleName();
    public WebView webView;
    /**
     * Most recently created instance, set in onCreate and cleared in onDestroy; null while none is
     * alive.
     */
    private static WebStoreAdditionalWebViewActivity current;
    /**
     * Main-thread handler used to dismiss the loading dialog from the WebViewClient callback.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WebStoreAdditionalWebViewActivity getInstance() {
        return current;
    }

    private CommonDialog loadingDialog;
    private String url = null;
    private Context context = this;

    /**
     * Builds the loading dialog as non-cancelable, so the back key does not cancel it and the key
     * listener below decides what back does. The CommonDialog constructor arguments are passed as
     * they stand.
     */
    private void showLoadingDialog() {

        loadingDialog = new CommonDialog(this, 0, 4, 0);
        loadingDialog.createDialog();
        loadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        loadingDialog.setCancelable(false);

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back pressed while the dialog is up always finishes the activity; the dialog is
                // dismissed first only when the WebView has no history to go back to.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (WebStoreAdditionalWebViewActivity.this.webView != null
                            && !WebStoreAdditionalWebViewActivity.this.webView.canGoBack()
                            && WebStoreAdditionalWebViewActivity.this.loadingDialog != null) {
                        if (WebStoreAdditionalWebViewActivity.this.loadingDialog.isShowing()) {
                            WebStoreAdditionalWebViewActivity.this.loadingDialog.dismiss();
                        }
                    }
                    WebStoreAdditionalWebViewActivity.this.finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_webstorewebview);
        Logger.d(TAG, "onCreate()");
        current = this;
        url = getIntent().getStringExtra("URL");
        webView = (WebView) findViewById(R.id.webView);

        showLoadingDialog();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Together with setSupportMultipleWindows, this sends window-opening requests from the
        // page to onCreateWindow below.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are allowed for this WebView only, alongside the process-wide accept
        // setting on the line above.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // The new window gets a fresh WebView on the application context that is never
                // added to the layout. Setting it on the transport and sending resultMsg completes
                // the window request.
                WebView newWebView = new WebView(WebStoreAdditionalWebViewActivity.this.getApplicationContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, final String url) {
                Logger.d(TAG, "onPageFinished" + url);

                // After the dialog has been dismissed, later page loads find it not showing and
                // skip this step. Scroll bars, turned off during loading in onCreate, are turned
                // back on in the same posted step.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            WebStoreAdditionalWebViewActivity.this.loadingDialog.dismiss();
                            Logger.d(TAG, "Closed the page loading dialog");
                            webView.setVerticalScrollBarEnabled(true);
                            webView.setHorizontalScrollBarEnabled(true);
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                // Custom-scheme links are parsed and routed through WebStoreHelper.routeUri.
                // Returning true keeps the WebView from loading them, even when routing throws,
                // while other URLs return false and load normally.
                if (url.startsWith("gearmanager://")) {
                    try {
                        Uri pageUri = Uri.parse(url);
                        WebStoreHelper.routeUri(context, pageUri);
                    } catch (Exception e) {
                        Logger.d(TAG, "Error" + e);
                    }
                    return true;
                }
                return false;
            }

        });
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // Cleared before calling WebStoreWebViewActivity, so getInstance returns null from here
        // on.
        current = null;
        WebStoreWebViewActivity.getInstance().closeSecondWebView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through the WebView history first, and falls through to the default handling,
        // which finishes the activity, only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
