/*
 * Shows a web store page in a WebView and passes data between the page and native code in both
 * directions. onCreate builds a store configuration from the launch intent and shows a blocking
 * loading dialog. It then sets up the WebView and asks the configuration to load, either at once
 * or after the host manager connects. The activity registers itself as the configuration's
 * callback, and onResult loads each returned string on the main thread or finishes on an error
 * word. Install, cancel, delete and watch-status broadcasts become JavaScript calls through that
 * same onResult path. The main view and popup views both route link clicks through
 * handleUrlLoading.
 */
package com.samsung.android.modenplugin.pm.webstore.activity;

import app.appicon.WebStoreHelper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.scriptbridge.ScriptBridge;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.net.URISyntaxException;

import com.samsung.android.modenplugin.HostManagerInterface;

import com.samsung.android.modenplugin.commonui.CommonDialog;

import broadcast.BroadcastSender;

public class WebStoreWebViewActivity extends Activity implements ScriptBridge {

   static final String TAG = "WebStoreWebViewActivity";

   /**
    * Set in onCreate and cleared in onDestroy, so getInstance returns null when no instance is
    * alive, or the most recently created one.
    */
   private static WebStoreWebViewActivity sInstance = null;

   /**
    * Static and re-created on the main looper in each onCreate. onResult posts through it so it
    * can be called from any thread, and onDestroy empties whichever handler is current at that
    * moment.
    */
   private static Handler sHandler;

   public WebView webView;

   /**
    * Static and filled in onCreate before the configuration loads. The host manager connect
    * callback reads it later, so it must be set before that callback can fire.
    */
   private static String hostId = "";

   /**
    * Taken from the launch intent's bundle or created fresh in openDetailPage3, so it is non-null
    * by the time onCreate touches it.
    */
   private MobileWebStoreConfig config;

   private CommonDialog loadingDialog;

   private Context context = this;

   private boolean handleUrlLoading(WebView view, String url) {

      Logger.debug(TAG, "UrlLoadingProcess() download getUrl=" + url);
      if (url.startsWith("gearmanager://")) {

         try {
            Uri uri = Uri.parse(url);
            // Any failure while routing is only logged. True is still returned, so the WebView
            // never tries to open this scheme.
            WebStoreHelper.routeUri(context, uri);
         } catch (Exception e) {
            Logger.debug(TAG, "Error" + e);
         }

         return true;

      } else if (url.startsWith("http://") ||
         url.startsWith("https://")  ||
            url.startsWith("JAVA-SCRIPT:")) {

         view.loadUrl(url);
         return false;

      } else {

         Intent intent = null;
         try {
            // URI_INTENT_SCHEME parses both the "intent:" form and ordinary URIs. If parsing
            // fails, intent stays null and the check below consumes the URL.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
         } catch (URISyntaxException e) {
            Logger.error("<Intent>", url + ":" + e.getMessage());

            if (WebStoreHelper.isEngBuildSafe(context)) {
               Toast.makeText(getApplicationContext(), "URISyntaxException", Toast.LENGTH_LONG).show();
            }
         }

         // With nothing to view, the URL is consumed and nothing is launched.
         if (intent == null || intent.getDataString() == null) {
            return true;
         }

         Logger.debug(TAG, "intent uri : " + intent.getDataString());

         Uri uri = Uri.parse(intent.getDataString());
         // Only the data URI of the parsed intent is kept. Its action, package and extras are
         // dropped, and the view is started in a new task.
         Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
         sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         try{
            startActivity(sendIntent);
         } catch (ActivityNotFoundException e) {
            if (url.startsWith("intent://")) {
               try {
                  Intent extras = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                  String packageName = extras.getPackage();
                  if (packageName != null) {
                     Intent goStore = new Intent(Intent.ACTION_VIEW);
                     goStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     goStore.setData(Uri.parse("market://search?q=" + packageName));
                     startActivity(goStore);
                  }
               } catch (URISyntaxException ex) {
                  Logger.error("<PlayStore> ", url + ":" + ex.getMessage());

                  if (WebStoreHelper.isEngBuildSafe(context)) {
                     Toast.makeText(getApplicationContext(), "URISyntaxException", Toast.LENGTH_LONG).show();
                  }
               } catch (ActivityNotFoundException ex) {
                  Logger.error("<PlayStore> ", url + ":" + ex.getMessage());
               }
            }
         }

         return true;
      }

   }

   // Install state and gear status broadcast receiver
   BroadcastReceiver installReceiver = new BroadcastReceiver() {
      // The three app actions act only when an appID extra is present. The status action is
      // checked separately and needs no appID. For example, setInstalled with appID "a.b" becomes
      // onResult("javascript:setInstalled('a.b')"), which is posted to the main thread.
      @Override
      public void onReceive (Context context, Intent intent){

         String appId = intent.getStringExtra("appID");
         String gmState = intent.getStringExtra("GMState");
         Logger.debug(TAG, "appID_ReCevier:" + appId);

         if (appId != null) {

            if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.setInstalled")) {
               Logger.debug(TAG, "setInstalled");
               onResult("javascript:setInstalled('" + escapeJs(appId) + "')");
            } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.cancelInstalling")) {
               Logger.debug(TAG, "cancelInstalling");
               onResult("javascript:cancelInstalling('" + escapeJs(appId) + "')");
            } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.setDeleted")) {
               Logger.debug(TAG, "setDeleted");
               onResult("javascript:setDeleted('" + escapeJs(appId) + "')");
            }
         }

         // If the GMState extra is missing, escapeJs receives null and the page gets the text
         // "null".
         if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState")) {
            onResult("javascript:setGearStatus('" + escapeJs(gmState) + "')");
         }
      }
   };

   private static String escapeJs(String value) {
      StringBuilder sb = new StringBuilder();
      for (char c : String.valueOf(value).toCharArray()) {
         if ((c < 128 && Character.isLetterOrDigit(c)) || c == '.' || c == '_' || c == '-') {
            sb.append(c);
         } else {
            sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
         }
      }
      return sb.toString();
   }

   /**
    * Broadcasts the clear request only when the page was opened from a notification.
    */
   private void clearNotiData(boolean isNoti) {
      // Clear noti data
      Logger.debug(TAG, "clearNotiData isFromNotification:" + isNoti);
      if(isNoti) {
         Intent intent = new Intent("com.samsung.android.hostmanager.pm.Clear_Noti_WebStore");
         BroadcastSender.send(context, intent);
      }
   }

   /**
    * unregisterReceiver removes this receiver for both of its registrations. The exception, raised
    * for example when it was never registered, is ignored.
    */
   private void unregisterInstallReceiver() {
      try {
         unregisterReceiver(installReceiver);
      } catch (Exception ignore) {
      }
   }

   public static WebStoreWebViewActivity getInstance() {
      return sInstance;
   }

   /**
    * The same receiver is registered twice with different filters, and onReceive tells the actions
    * apart.
    */
   private void registerInstallReceiver() {
      IntentFilter installIntentFilter = new IntentFilter();
      installIntentFilter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.setInstalled");
      installIntentFilter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.cancelInstalling");
      installIntentFilter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.setDeleted");
      registerReceiver(installReceiver, installIntentFilter);
      // Only this app's accessory sockets send the watch status, so that action is not exported.
      registerReceiver(installReceiver, new IntentFilter("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState"), Context.RECEIVER_NOT_EXPORTED);

   }

   /**
    * The callback is set before init so it is in place when the connection completes, and it
    * replaces any earlier callback on the shared interface. On connect it loads the configuration
    * with the stored hostId.
    */
   protected void connectHostManager() {

      Logger.debug(TAG, "gearoplugin connectHostManager");
      HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
         @Override
         public void onConnected() {
            Logger.debug(TAG, "gearoplugin onConnected!");
            config.loadConfiguration(hostId);
         }
      };

      HostManagerInterface.getInstance().init(this);
   }

   /**
    * appType 1 comes from onCreate and appType 2 from onNewIntent. Only type 1 may take a
    * configuration from the intent bundle. Type 2 keeps the current one and then sends a move-page
    * script.
    */
   private void openDetailPage3(Intent intent, int appType) {

      Logger.debug(TAG, "openDetailPage() : " + intent.getDataString());

      boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
      int page = 0;

      if (appType != 2) {
         Bundle bundle = intent.getBundleExtra("bundle");

         if(bundle != null){
            config = (MobileWebStoreConfig) bundle.getParcelable("config");
         }

      }

      if (config == null) {
         Logger.debug(TAG, "info is null.");
         config =  new MobileWebStoreConfig(context);
      }

      config.setContext(this);
      config.setCallback(this);

      // Clear noti data
      clearNotiData(isFromNotification);

      // When none of the three extras is present, the configuration is left as is and page stays
      // 0.
      if (intent.getStringExtra("appID") != null ||
         intent.getStringExtra("categoryID") != null ||
            intent.getStringExtra("target") != null) {


         // Check type. The config keeps the app ID as its service key, the category ID as its
         // SDK version and the target as its gear model number (as WebStoreHelper reads them).
         if (intent.getStringExtra("appID") != null) {
            // Later checks overwrite page, so target wins over categoryID, which wins over appID.
            // appID plus categoryID gives page 4, and all three give page 3. When any extra is
            // present, each absent one is reset to null.
            config.setServiceKey(intent.getStringExtra("appID"));
            page = 1;
         } else {
            config.setServiceKey(null);
         }
         if (intent.getStringExtra("categoryID") != null) {
            config.setSdkVersion(intent.getStringExtra("categoryID"));
            page = 4;
         } else {
            config.setSdkVersion(null);
         }
         if (intent.getStringExtra("target") != null) {
            config.setGearModelNumber(intent.getStringExtra("target"));
            page = 3;
         } else {
            config.setGearModelNumber(null);
         }

      }


      // For type 1 nothing is sent here; onCreate loads the configuration once the WebView is
      // ready.
      if (appType == 2) {
         onResult(WebStoreHelper.buildMovePageScript(config, page));
      }

   }

   /**
    * The dialog cannot be cancelled, so its key listener handles back itself: it steps back in the
    * WebView history, or dismisses the dialog and finishes when there is no history. The
    * constructor numbers are passed through unchanged.
    */
   private void showLoadingDialog() {
      loadingDialog = new CommonDialog(WebStoreWebViewActivity.this, 0, 4, 0);
      loadingDialog.createDialog();
      loadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
      loadingDialog.setCancelable(false);
      loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               // Acting only on key release makes one press one step. The press event is still
               // consumed by the return below.
               if (webView != null && event.getAction() == KeyEvent.ACTION_UP) {
                  if (!webView.canGoBack()) {
                     if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                     }
                     finish();
                  } else {
                     webView.goBack();
                  }
               }
               return true;
            }
            return false;
         }
      });

   }

   /**
    * Handles both page URLs from the configuration and javascript: snippets from the receiver and
    * openDetailPage3. "timeout" and "unknown" are error words that show a message and finish. Any
    * other string must pass WebStoreHelper.isValidUrl, or the activity finishes.
    */
   @Override
   public void onResult(final String url) {
      Logger.debug(TAG, "URL returned");

      sHandler.post(new Runnable() {
         @Override
         public void run() {
            if (url != null) {
               HostManagerInterface.getInstance().logging(TAG, "getMainURL :" + url);

               if (url.equals("timeout")) {
                  Toast.makeText(context, getResources().getString(R.string.sa_network_error_text), Toast.LENGTH_LONG).show();
                  finish();

               } else if (url.equals("unknown")) {
                  Toast.makeText(context, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                  finish();

               } else {

                  if (WebStoreHelper.isValidUrl(url)) {
                     webView.loadUrl(url);
                  } else {
                     Toast.makeText(context, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                     finish();
                  }

               }
            } else {
               HostManagerInterface.getInstance().logging(TAG, "URL is null. Finish the webview");
               Toast.makeText(context, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
               finish();
            }
         }
      });
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);

      Logger.debug(TAG, "onConfigurationChanged()");

   }

   /**
    * Asks the page to run its closeWebview function.
    */
   protected void closeSecondWebView() {
      Logger.debug(TAG, "closeSecondWebView");

      webView.loadUrl("javascript:closeWebview()");

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      setContentView(R.layout.activity_webstorewebview);
      Logger.debug(TAG, "onCreate()");
      sHandler = new Handler(Looper.getMainLooper());
      sInstance = this;

      // Must run before the configuration is used later in onCreate, since it guarantees config is
      // non-null.
      openDetailPage3(getIntent(), 1);

      webView = (WebView) findViewById(R.id.webView);

      showLoadingDialog();

      // Avoids showing the dialog on an activity that is already finishing.
      if (!isFinishing()) {
         if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
         }
      }

      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDomStorageEnabled(true);
      webView.getSettings().setUseWideViewPort(true);
      webView.getSettings().setAllowFileAccess(true);
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      webView.setVerticalScrollBarEnabled(false);
      webView.setHorizontalScrollBarEnabled(false);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      webView.getSettings().setSupportMultipleWindows(true);
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      cookieManager.setAcceptThirdPartyCookies(webView, true);

      // Gives each popup a child WebView whose only client routes its navigations through
      // handleUrlLoading. The transport message then hands that child back to the page that opened
      // the popup.
      webView.setWebChromeClient(new WebChromeClient() {

         @Override
         public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            WebView childView = new WebView(view.getContext());

            childView.setWebViewClient(new WebViewClient() {

               @Override
               public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  Logger.debug(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                  return handleUrlLoading(view, url);
               }

            });

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(childView);
            resultMsg.sendToTarget();

            return true;
         }
      });

      webView.setDownloadListener(new DownloadListener() {
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

            String[] tempurl = url.split("/");
            String fileName = tempurl[tempurl.length - 1];

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(fileName);

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // Creates the public Downloads directory if needed before the request is queued.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            downloadManager.enqueue(request);
            Toast.makeText(context, R.string.downloading_app, Toast.LENGTH_LONG).show();

         }
      });

      webView.setWebViewClient(new WebViewClient() {

         // Only the first finished page dismisses the dialog. After that isShowing is false and
         // later pages change nothing. Scrollbars, turned off during setup, come back once content
         // has loaded.
         @Override
         public void onPageFinished(WebView view, String url) {
            Logger.debug(TAG, "onPageFinished : " + url);

            if (loadingDialog != null && loadingDialog.isShowing()) {
               sHandler.post(new Runnable() {

                  @Override
                  public void run() {
                     loadingDialog.dismiss();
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

            Logger.debug(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);

            return handleUrlLoading(view, url);
         }
      });

      WebView.setWebContentsDebuggingEnabled(true);

      // Must be set before either loadConfiguration call: the direct one below or the one in the
      // connect callback.
      hostId = HostManagerUtils.getCurrentDeviceID(this);

      registerInstallReceiver();

      config.setContext(this);

      BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();

      // Loads now if the host manager is available; otherwise it connects first and loads inside
      // the connect callback.
      if (hostManagerInterface != null && hostManagerInterface.IsAvailable()) {
         config.loadConfiguration(hostId);
      } else {
         Logger.debug(TAG, "Hostmanager is null");
         connectHostManager();
      }

   }

   @Override
   protected void onDestroy() {
      Logger.debug(TAG, "onDestroy");
      // Removing pending posts keeps queued onResult work from running against a destroyed
      // activity.
      sInstance = null;

      if (sHandler != null) {
         sHandler.removeCallbacksAndMessages(null);
      }

      if (loadingDialog != null) {
         loadingDialog.dismiss();
      }

      unregisterInstallReceiver();
      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {

      // Back first steps through the WebView history; with none left, the default handling
      // applies.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
         webView.goBack();
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   /**
    * setIntent makes getIntent return the newest intent. Type 2 keeps the current configuration
    * and moves the existing page.
    */
   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      setIntent(intent);
      Logger.debug(TAG, "webstore_onNewIntent");

      openDetailPage3(intent, 2);
   }

   @Override
   protected void onPause() {
      super.onPause();

   }

   @Override
   protected void onResume() {
      super.onResume();

      // WebView timers are shared across the process, so they are resumed here in case another
      // view paused them.
      if (webView != null) {
         webView.resumeTimers();
      }
   }

}
