/*
 * Serves an embedded web store: it routes URIs raised by the store pages to activities,
 * broadcasts, login state and the script bridge, builds the store's entry URL and page-move
 * scripts from a MobileWebStoreConfig, and reports device facts such as screen size, serial
 * number, software version, locale and timezone offset. The flow starts in parseEntranceResponse,
 * which takes the cID from the entrance API's JSON and then writes either the main-page URL or the
 * debug cache URL into the config. routeUri dispatches on the URI host, and any host it does not
 * match goes to handleDeepLink as a Download or Permissions link. Installed-app lists are read
 * from per-device XML files into a map keyed by package name and flattened into strings separated
 * by "||". One static ScriptBridge and one progress flag are shared by every caller.
 */
package app.appicon;

import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.modenplugin.pm.webstore.activity.MobileWebStoreDetailedPageActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreAdditionalWebViewActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreWebViewActivity;

import app.scriptbridge.ScriptBridge;

import app.backup.AppInfo2;
import app.backup.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

import hostmanager.PressAndHoldConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;



/**
 * Every member is static, so bridge and progressSigning act as single process-wide values rather
 * than per-object state.
 */
public class WebStoreHelper {

    /**
     * Tag for logging.
     */
    private static final String tag = "b";
    /**
     * A relative path joined with the platform separator; it names no base directory, so the
     * reader chooses the root.
     */
    public static final String TEST_CONFIG_PATH = "test_web_store" + File.separator + "test_config.txt";
    /**
     * Three hyphenated action names, exposed publicly for other classes to match against.
     */
    public static final String[] supportedActions = {"uninstall-gear-app", "open-or-apply-gear-app", "gear-app-info-list"};

    /**
     * Stays null until setBridge runs; sendGearBinaryInfo checks for null and silently drops its
     * result when no bridge is set.
     */
    private static ScriptBridge bridge;

    /**
     * Public and static, so it can be written directly as well as through setProgressSigning,
     * which also logs the change.
     */
    public static boolean progressSigning = false;


    /**
     * Starts the store web view only when HostManagerUtils reports connectivity. The config is put
     * in a Bundle under "config", and that Bundle is stored as the "bundle" extra, so the
     * receiving activity must unwrap both levels. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it. Without connectivity, a long toast shows the no-network string and nothing
     * is launched.
     */
    public static void openWebStoreForNonSamsung2(Context context, MobileWebStoreConfig config) {
        Logger.d(tag, "open openWebStoreForNonSamsung()");

        if (HostManagerUtils.getConnectivityStatus(context)) {
            Logger.d(tag, "Launching WebView for mobile web store");
            Intent intent = new Intent(context, WebStoreWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putParcelable("config", config);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.no_network_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the software version of the current device and pushes it to the page as a javascript:
     * call through the shared bridge. When the version cannot be read, an empty string is sent,
     * giving setGearBinaryVersion('').
     */
    private static void sendGearBinaryInfo(Context context) {
        String gearBinaryInfo = getGearBinaryVersion(context);
        Logger.d(tag, "sendGearBinaryInfo =" + gearBinaryInfo);
        if (getBridge() != null) {
            getBridge().onResult("javascript:setGearBinaryVersion('" + gearBinaryInfo + "')");
        }
    }

    /**
     * Records only whether a token exists. A null token marks the device as logged out, and any
     * non-null value marks it as logged in. SignOut routing and expired deep links both call this
     * with null.
     */
    public static void setLoginInfo(Context context, String accessToken) {

        // The token is masked as "****" so that it never reaches the log.
        Logger.d(tag, "setLoginInfo accessToken : " + (accessToken != null ? "****" : null));

        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        boolean isLoggedIn = accessToken != null;
        // The flag is stored per current device ID under "login_condition" in the "scs_pref_HM"
        // file. The token itself is not stored here.
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceId, "scs_pref_HM", "login_condition", isLoggedIn);

        Logger.d(tag, "setLoginInfo login_condition value : " + HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId, "scs_pref_HM", "login_condition"));
    }

    private static void setOpenBrowserUrl(Context context, Uri uri) {
        String url;

        Logger.d(tag, "setOpenBrowserUrl.");

        // getQueryParameter returns the decoded value. With no "url" parameter nothing is opened,
        // and only a log line is written.
        url = uri.getQueryParameter("url");
        if (url != null) {
            Uri strUrl = Uri.parse(url);
            Logger.d(tag, "URL " + url);
            // ACTION_VIEW with no component lets the system pick a handler for the URI. No
            // FLAG_ACTIVITY_NEW_TASK is added, unlike the web-view launches in this class.
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(strUrl);
            context.startActivity(myIntent);
        } else {
            Logger.d(tag, "Url is null");
        }
    }

    public static void setProgressSigning(boolean progressSigning) {
        Logger.d(tag, "setProgressSignning [" + progressSigning + "]");
        WebStoreHelper.progressSigning = progressSigning;
    }

    public static void setBridge(ScriptBridge scriptBridge) {
        WebStoreHelper.bridge = scriptBridge;
    }

    /**
     * Wraps isEngBuild so that a NoSuchMethodError raised inside it is logged and treated as a
     * non-ENG build. Other errors still propagate.
     */
    public static final boolean isEngBuildSafe(Context context) {
        try {
            return isEngBuild(context);
        } catch (NoSuchMethodError e) {
            Logger.e(tag, e.toString());
            return false;
        }
    }

    /**
     * Each call creates a new AppIconDownloadTask that carries the app metadata and the download
     * URL. The icon URL is passed as the only element of the argument array.
     */
    private static void startIconDownload(Context context, String imageUrl, String appId, String fileLength, String title, String downloadUrl) {
        Logger.d(tag, "inside DownloadIconForApp() imageUrl=" + imageUrl);
        AppIconDownloadTask appIconDownloadTask = new AppIconDownloadTask(context, appId, fileLength, title, downloadUrl);
        String[] urls = new String[1];
        urls[0] = imageUrl;
        appIconDownloadTask.execute(urls);
    }

    /**
     * Builds the store's main-page URL, cID plus optional query parameters, and stores it in the
     * config's wearableModel field, which is used here as the URL holder. The accessToken argument
     * serves only as the key for the preference lookup of the domain.
     */
    public static void sendCidResponseToWebStore(MobileWebStoreConfig webStoreConfig, Context context, String accessToken) {
        Logger.d(tag, "SendCIDresponseToWebStore CID:" + webStoreConfig.getLoginId());
        if (webStoreConfig.getUrlLink() == null) {
            // When no domain is set, it is loaded from the "web_store_Domain" preference. The
            // value is then kept in the config, so later calls skip this lookup.
            webStoreConfig.setUrlLink(HostManagerInterface.getInstance().getPreferenceWithFilename(accessToken, "bnr_hm_shared_preference", "web_store_Domain"));
        }
        // The base is always reset first, so calling this twice does not stack parameters onto an
        // earlier URL.
        webStoreConfig.setWearableModel("https://" + webStoreConfig.getUrlLink() + "/main/getMain.as");
        String wearableModel = webStoreConfig.getWearableModel();
        // The full parameter set is logged only on ENG builds.
        if (isEngBuildSafe(context)) {
            Logger.d(tag, "SendCIDresponseToWebStore getMain.as mainPageURL :" + webStoreConfig.getWearableModel());
            Logger.d(tag, "SendCIDresponseToWebStore getMain.as CID :" + webStoreConfig.getLoginId());
            Logger.d(tag, "SendCIDresponseToWebStore getMain.as ProductID :" + webStoreConfig.getGearAddress());
            Logger.d(tag, "SendCIDresponseToWebStore getMain.as AppID :" + webStoreConfig.getServiceKey());
            Logger.d(tag, "SendCIDresponseToWebStore getMain.as referID :" + webStoreConfig.getClientVersion());
            Logger.d(tag, "SendCIDresponseToWebStore getMain.as CategoryID :" + webStoreConfig.getSdkVersion());
            Logger.d(tag, "SendCIDresponseToWebStore getMain.as Target :" + webStoreConfig.getGearModelNumber());
        }
        // Without a cID the URL stays at the bare getMain.as base, with no query string.
        if (webStoreConfig.getLoginId() != null) {
            String cidPrefix = wearableModel + "?cID=";
            String url = cidPrefix + webStoreConfig.getLoginId();
            if (webStoreConfig.getGearAddress() != null) {
                String withKey = url + "&productID=";
                url = withKey + webStoreConfig.getGearAddress();
            }
            // appID is added only when a service key exists and no productID was added, so
            // productID takes priority. With cID 42, address 7 and key 9, the query is
            // ?cID=42&productID=7. With cID 42, no address and key 9, it is ?cID=42&appID=9.
            if (!(webStoreConfig.getServiceKey() == null || webStoreConfig.getGearAddress() != null)) {
                String withKey = url + "&appID=";
                url = withKey + webStoreConfig.getServiceKey();
            }
            // The remaining parameters follow in a fixed order: referID, categoryID, type, target,
            // sellerId, brandId. Each is appended only when its value is non-null, and values are
            // inserted exactly as stored.
            if (webStoreConfig.getClientVersion() != null) {
                String withKey = url + "&referID=";
                url = withKey + webStoreConfig.getClientVersion();
            }
            if (webStoreConfig.getSdkVersion() != null) {
                String withKey = url + "&categoryID=";
                url = withKey + webStoreConfig.getSdkVersion();
            }
            if (webStoreConfig.getGearFirmware() != null) {
                String withKey = url + "&type=";
                url = withKey + webStoreConfig.getGearFirmware();
            }
            if (webStoreConfig.getGearModelNumber() != null) {
                String withKey = url + "&target=";
                url = withKey + webStoreConfig.getGearModelNumber();
            }
            if (webStoreConfig.getClientId() != null) {
                String withKey = url + "&sellerId=";
                url = withKey + webStoreConfig.getClientId();
            }
            if (webStoreConfig.getDeviceCsc() != null) {
                String withKey = url + "&brandId=";
                url = withKey + webStoreConfig.getDeviceCsc();
            }
            webStoreConfig.setWearableModel(url);
        }
    }

    /**
     * Splits the app map into two strings in one pass. Enabled entries end with flag "0" and go to
     * the preload list, all others end with "1" and go to the postload list. Each entry is
     * label@version@converted-version@flag. Entries come out in HashMap iteration order, which is
     * not stable.
     */
    private static String buildAppList(HashMap<String, AppInfo2> hashmap, int loadType) {
        Logger.d(tag, "buildAppList inside:: " + loadType);
        Iterator<Map.Entry<String, AppInfo2>> iterator = hashmap.entrySet().iterator();
        StringBuilder preloadBuilder = new StringBuilder();
        StringBuilder postloadBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            AppInfo2 appinfo = iterator.next().getValue();
            if (appinfo.isEnabled()) {
                Logger.d(tag, "app name for true preload status:: " + appinfo.getPackageName());
                preloadBuilder.append("||");
                preloadBuilder.append(appinfo.getLabel());
                preloadBuilder.append("@");
                preloadBuilder.append(appinfo.getVersionName());
                preloadBuilder.append("@");
                preloadBuilder.append(HostManagerUtils.changeWGTVersionFormat(appinfo.getVersionName()));
                preloadBuilder.append("@");
                preloadBuilder.append("0");
            } else {
                Logger.d(tag, "app name for false preload status:: " + appinfo.getPackageName());
                postloadBuilder.append("||");
                postloadBuilder.append(appinfo.getLabel());
                postloadBuilder.append("@");
                postloadBuilder.append(appinfo.getVersionName());
                postloadBuilder.append("@");
                postloadBuilder.append(HostManagerUtils.changeWGTVersionFormat(appinfo.getVersionName()));
                postloadBuilder.append("@");
                postloadBuilder.append("1");
            }
        }
        // loadType 0 selects the preload list, and any other value selects the postload list.
        if (loadType == 0) {
            if (preloadBuilder.toString().length() < 2) {
                Logger.d(tag, "app;ist is not synced yet. So returning empty string for preload");
                return "";
            } else {
                return preloadBuilder.toString().substring(2, preloadBuilder.toString().length());
            }
        } else if (postloadBuilder.toString().length() < 2) {
            Logger.d(tag, "app;ist is not synced yet. So returning empty string for PostLoad");
            return "";
        } else {
            return postloadBuilder.toString().substring(2, postloadBuilder.toString().length());
        }
    }

    /**
     * getInstance returns null when that activity is not open, and then nothing happens.
     */
    private static void closeSecondWebView() {
        Activity activity = WebStoreAdditionalWebViewActivity.getInstance();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Finishes the main store activity if an instance is registered. Otherwise it only logs.
     */
    private static void closeWebStore() {
        Logger.d(tag, "close the WebStore.");
        Activity activity = WebStoreWebViewActivity.getInstance();
        if (activity != null) {
            Logger.d(tag, "WebStoreWebViewActivity instance is not null. So Closing the WebStoreWebViewActivity");
            activity.finish();
        }
    }

    /**
     * With the "\A" delimiter the whole stream is read as a single token, decoded as UTF-8. An
     * empty stream yields "". The stream is not closed here.
     */
    public static String readStream(InputStream inputStream) {
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * Returns the Base64 of the SHA-1 digest of the input, or null for null input. It also returns
     * null when SHA-1 or ISO-8859-1 is unavailable, because each failure is caught and strOut
     * stays null.
     */
    public static String createHashForDuid(String strIn) {
        MessageDigest messagedigest;
        Logger.d(tag, "createHashForDUID()");
        if (strIn == null) {
            return null;
        }
        String strOut = null;
        messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (messagedigest != null) {
            try {
                // ISO-8859-1 encodes each char as one byte, which keeps strIn.length() equal to
                // the byte count passed to update.
                messagedigest.update(strIn.getBytes("iso-8859-1"), 0, strIn.length());
                // Flag 0 is Base64.DEFAULT, so the 20-byte digest becomes 28 Base64 characters
                // followed by the default encoder's line terminator.
                strOut = new String(Base64.encodeToString(messagedigest.digest(), 0));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Logger.d(tag, "createHashForDUID() hashedText=" + strOut);
        return strOut;
    }

    /**
     * Handles any host that routeUri does not match. A Download host starts an icon download for
     * the link's payload URL, and a Permissions host broadcasts the payload together with the
     * login details. Any other host is parsed and logged, with no further action.
     */
    private static void handleDeepLink(Context context, Uri uri) {
        String accessToken;
        String decodedUri = "";
        // Despite its name, this variable holds the current device ID and is used only as the key
        // for preference lookups.
        accessToken = HostManagerUtils.getCurrentDeviceID(context);
        try {
            // All index scanning below runs on the decoded text. If decoding fails, decodedUri
            // stays "", so the payload becomes empty.
            decodedUri = URLDecoder.decode(uri.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        Logger.d(tag, "Checking the value of data:: " + uri.toString());
        Logger.d(tag, "data_result:: " + decodedUri + " scheme:: " + scheme + " host:: " + host + " params:: " + uri.getQuery());
        String cid = uri.getQueryParameter("cID");
        int fileLengthStart = 0;
        Logger.d(tag, "getquerryParameter:: " + cid);
        String loginRequired = uri.getQueryParameter("loginRequired");
        Logger.d(tag, "strloginRequired::" + loginRequired);
        String code = uri.getQueryParameter("code");
        Logger.d(tag, "code::" + code);
        String iconUrl = uri.getQueryParameter("icon");
        String title = uri.getQueryParameter("title");
        String appId = uri.getQueryParameter("appID");
        boolean isLoginRequired = false;
        // "true" marks a login as required. "expired" also marks it required and first clears the
        // stored login flag through setLoginInfo. Any other value, or no value, leaves it false.
        if (loginRequired == null || !loginRequired.equalsIgnoreCase("true")) {
            if (!(loginRequired == null || !loginRequired.equalsIgnoreCase("expired"))) {
                setLoginInfo(context, null);
                isLoginRequired = true;
            }
        } else {
            isLoginRequired = true;
        }
        // The payload runs from the first '=' to the first "&s"; the file length starts
        // five characters after that "&s" and ends at the last "&v".
        int findSeparator = 1;
        int length = decodedUri.length();
        int findEquals = 1;
        int versionIndex = 0;
        int equalsIndex = 0;
        int index = 0;
        // A single scan records three positions: the first '=', the first "&s", which sets both
        // the payload end and fileLengthStart, and the last "&v", which is carried across
        // iterations in versionIndex. With no "&s" the payload runs to the end of the string. With
        // no '=' it starts at index 1.
        while (index < decodedUri.length()) {
            if (decodedUri.charAt(index) == '=' && findEquals != 0) {
                equalsIndex = index;
                findEquals = 0;
            }
            if (decodedUri.charAt(index) == '&' && index + 1 < decodedUri.length() && decodedUri.charAt(index + 1) == 's' && findSeparator != 0) {
                fileLengthStart = index + 5;
                length = index;
                findSeparator = 0;
            }
            int lastVersionIndex = versionIndex;
            if (decodedUri.charAt(index) == '&' && index + 1 < decodedUri.length() && decodedUri.charAt(index + 1) == 'v') {
                lastVersionIndex = index;
            }
            index++;
            versionIndex = lastVersionIndex;
        }
        String payload = decodedUri.substring(equalsIndex + 1, length);
        Logger.d(tag, "substring == " + payload + " start:: " + equalsIndex + " end:: " + length);
        // The split into "||" parts is used only for logging. The whole payload is what gets
        // passed on.
        String[] split = payload.split("\\|\\|");
        for (String part : split) {
            Logger.d(tag, "substrings are:: " + part);
        }
        // The host is compared ignoring case here, unlike the exact-case switch in routeUri.
        if (host.equalsIgnoreCase("Download")) {
            Logger.d(tag, "Download url is :: " + payload);
            // The slice starts one past fileLengthStart and stops at the last "&v". In the example
            // above this is indices 23 to 24, giving "12".
            String fileLength = decodedUri.substring(fileLengthStart + 1, versionIndex);
            Logger.d(tag, "appname = " + title);
            // Integer.valueOf throws NumberFormatException if that slice is not an integer, and
            // then the download is never started.
            Logger.d(tag, "fileLenth =" + Integer.valueOf(fileLength));
            startIconDownload(context, iconUrl, appId, fileLength, title, payload);
        } else if (host.equalsIgnoreCase("Permissions")) {
            Logger.d(tag, "permissions are :: " + payload);
            Logger.d(tag, "CID is :" + cid);
            Logger.d(tag, "Context = " + context);
            // Both preference values are read only to log them, with the token masked. Neither is
            // put into the broadcast.
            String accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename(accessToken, "scs_pref_HM", "access_token");
            String aclValue = HostManagerInterface.getInstance().getPreferenceWithFilename(accessToken, "scs_pref_HM", "api_server_url");
            Logger.d(tag, "Permissins: accessTokenValue=" + (accessTokenValue != null ? "****" : null));
            Logger.d(tag, "Permissins: aclValue=" + aclValue);
            Logger.d(tag, "accessTokenValue for launching the signin activity" + (accessTokenValue != null ? "****" : null));
            Intent intent = new Intent();
            // The broadcast carries the decoded payload as "PrivilageString", the cID, the
            // computed login flag and the raw "code" value, with "isDownload" fixed to false.
            intent.setAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
            intent.putExtra("isDownload", false);
            intent.putExtra("PrivilageString", payload);
            intent.putExtra("CID", cid);
            intent.putExtra("loginRequired", isLoginRequired);
            intent.putExtra("code", code);
            BroadcastSender.sendBroadcast(context, intent);
        }
    }

    /**
     * Reads the entrance API response and fills in the config. It does nothing for a null stream
     * and does not close the stream. Any JSON problem is caught and printed, and no URL is built.
     */
    public static void parseEntranceResponse(InputStream inputStream, Context context, String access_token, MobileWebStoreConfig webStoreConfig) {
        Logger.d(tag, "getCIDfromresonse()");
        if (inputStream != null) {
            try {
                String readStream = readStream(inputStream);
                Logger.d(tag, "getCIDfromresonse() response for entrance API response strResponse:" + readStream);
                JSONObject tempResponse = new JSONObject(readStream);
                // getString throws when a key is missing. Because returnCode and errorCode are
                // read before cID is stored, a missing key leaves the config's login ID unchanged.
                String returnCode = tempResponse.getString("returnCode");
                String errorCode = tempResponse.getString("errorCode");
                webStoreConfig.setLoginId(tempResponse.getString("cID"));
                Logger.d(tag, "getCIDfromresonse return Code:" + returnCode);
                Logger.d(tag, "getCIDfromresonse errorCode :" + errorCode);
                Logger.d(tag, "getCIDfromresonse CID:" + webStoreConfig.getLoginId());
                Logger.d(tag, "getCIDfromresonse fromWhere:" + webStoreConfig.getWearableId());
                // A wearableId of exactly "debug" selects the getCache.as URL, written into
                // wearableName. Any other value builds the getMain.as URL, written into
                // wearableModel.
                if ("debug".equals(webStoreConfig.getWearableId())) {
                    applyDebugWebStoreUrl(webStoreConfig, access_token);
                } else {
                    sendCidResponseToWebStore(webStoreConfig, context, access_token);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns Locale.toString() of the primary configured locale, for example en_US, or "" when
     * the context is null.
     */
    public static String getLanguage(Context context) {
        if (context != null) {
            Locale currentLocale;
            // From API 24 the configuration holds a locale list, and its first entry is used.
            // Older versions expose a single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentLocale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                currentLocale = context.getResources().getConfiguration().locale;
            }
            Logger.d(tag, "language : " + currentLocale.toString());
            return currentLocale.toString();
        }
        Logger.d(tag, "context is null");
        return "";
    }

    /**
     * Returns "HEIGHTxWIDTH_MODEL", built from the real display size with the shorter side as
     * width. It returns null when HostManagerUtils has no model name for the device.
     */
    public static String getDeviceModel(Context context, String deviceId) {
        String deviceModel = null;
        Logger.d(tag, "getDeviceModelFromDevice()");
        int width = 0;
        int height = 0;
        try {
            Point point = new Point();
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // getRealSize is called through reflection. A failure in any of the three caught
            // reflection errors leaves both sides at 0, giving "0x0_MODEL".
            Method method = Display.class.getMethod("getRealSize", new Class[]{Point.class});
            Object[] args = new Object[1];
            args[0] = point;
            method.invoke(defaultDisplay, args);
            width = point.x;
            height = point.y;
            // Keep the shorter side as the width.
            if (width > height) {
                int swap = width;
                width = height;
                height = swap;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Logger.d(tag, "getSize2 = " + height + "x" + width);
        String gearID = HostManagerUtils.getGearModelName(context, deviceId);
        if (gearID != null) {
            Logger.d(tag, "getDeviceModelFromDevice gearModel:" + gearID);
            // A real size of 2220 by 1080 gives 2220x1080_ followed by the model name, whichever
            // way the screen was turned.
            deviceModel = height + "x" + width + "_" + gearID;
        }
        return deviceModel;
    }

    /**
     * Returns the serial number from the host's wearable status. It returns "" when there is no
     * host interface, no status, or an exception.
     */
    public static String getDeviceUid(Context context) {
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            try {
                DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(currentDeviceId);
                if (deviceInfo == null) {
                    return "";
                }
                return deviceInfo.getSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(tag, "HostManagerInterface is null");
        }
        return "";
    }

    /**
     * Returns the software version from the wearable status, with the same "" fallbacks as
     * getDeviceUid.
     */
    private static String getGearBinaryVersion(Context context) {
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            try {
                DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(currentDeviceId);
                if (deviceInfo == null) {
                    return "";
                }
                return deviceInfo.getSwVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(tag, "HostManagerInterface is null");
        }
        return "";
    }

    /**
     * Dispatches on the URI host with exact-case matching. Each named host has one action, and
     * anything else falls to handleDeepLink.
     */
    public static void routeUri(Context context, Uri uri) {
        Logger.d(tag, "getHostInfoInUri");
        String host = uri.getHost();
        Logger.d(tag, "host::" + host);
        // A String switch calls host.hashCode(), so a URI with no host throws NullPointerException
        // here.
        switch (host) {
            case "OpenWebview":
                openSecondWebView(context, uri);
                return;
            case "Details":
                openDetailPage2(context, uri);
                return;
            case "SignOut":
                setLoginInfo(context, null);
                return;
            case "CloseStore":
                closeWebStore();
                return;
            case "CloseWebview":
                closeSecondWebView();
                return;
            case "MainPage":
                openGearMainPage(context);
                return;
            case "GetGearBinaryVersion":
                sendGearBinaryInfo(context);
                return;
            case "OpenBrowser":
                setOpenBrowserUrl(context, uri);
                return;
            default:
                handleDeepLink(context, uri);
                return;
        }
    }

    /**
     * Builds a map from package name to AppInfo2 using up to five XML list files stored under the
     * app's files directory, in a subdirectory named after the device type. It returns null when
     * the context is null, the type is unknown, no file exists, or opening a file fails. A parse
     * error returns whatever entries were read before it.
     */
    public static HashMap<String, AppInfo2> getInstalledAppInfo(Context context, String deviceId) {
        Logger.d(tag, "Read apps info at connection time.");
        ArrayList<FileInputStream> inputs = null;

        HashMap<String, AppInfo2> appInfoMap = null;

        if (context != null) {
            String deviceType = HostManagerUtils.getDeviceType(deviceId);
            Logger.d(tag, "getInstalledAppInfo deviceType" + deviceType);
            // When HostManagerUtils has no type for this device, the "MODEL" value saved in the
            // bnr_deviceinfo preferences is used instead.
            if (TextUtils.isEmpty(deviceType)) {
                deviceType = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", null);
                Logger.d(tag, "getInstalledAppInfo deviceType" + deviceType);
            }
            if (!TextUtils.isEmpty(deviceType)) {
                String deviceDir = context.getFilesDir().getAbsolutePath() + File.separator + deviceType + File.separator;
                String profileFile = deviceDir + "clocklist.xml";
                String wappFile = deviceDir + "wapplist.xml";
                String fontFile = deviceDir + "fontlist.xml";
                String ttsFile = deviceDir + "ttslist.xml";
                String imeFile = deviceDir + "imelist.xml";
                // Files are opened in a fixed order: clock, wapp, font, TTS, IME. A package name
                // that appears in a later file replaces the entry from an earlier one.
                inputs = new ArrayList<FileInputStream>();
                try {
                    File clocklist = new File(profileFile);
                    if (clocklist.exists() && (clocklist.isFile())) {
                        inputs.add(new FileInputStream(profileFile));
                    } else {
                        Logger.d(tag, "clocklist.xml doesn't exist.");
                    }

                    File wapplist = new File(wappFile);
                    if (wapplist.exists() && wapplist.isFile()) {
                        inputs.add(new FileInputStream(wappFile));
                    } else {
                        Logger.d(tag, "wapplist.xml doesn't exist.");
                    }

                    File fontlist = new File(fontFile);
                    if (fontlist.exists() && fontlist.isFile()) {
                        inputs.add(new FileInputStream(fontFile));
                    } else {
                        Logger.d(tag, "fontlist.xml doesn't exist.");
                    }

                    File ttslist = new File(ttsFile);
                    if (ttslist.exists() && ttslist.isFile()) {
                        inputs.add(new FileInputStream(ttsFile));
                    } else {
                        Logger.d(tag, "ttslist.xml doesn't exist.");
                    }

                    File imelist = new File(imeFile);
                    if (imelist.exists() && imelist.isFile()) {
                        inputs.add(new FileInputStream(imeFile));
                    } else {
                        Logger.d(tag, "imelist.xml doesn't exist.");
                    }

                    int count = inputs.size();
                    if (count > 0) {
                        appInfoMap = new HashMap<String, AppInfo2>();
                        XmlPullParser parser = Xml.newPullParser();
                        // With namespace processing off, getName returns the raw tag text, so only
                        // an unprefixed "item" element is recognised.
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        for (int i = 0; i < count; i++) {
                            // One parser is reused for every file. setInput resets it, and the
                            // null encoding lets the parser detect the file's encoding.
                            parser.setInput(inputs.get(i), null);
                            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                                int eventType = parser.getEventType();
                                if (eventType != XmlPullParser.START_TAG) {
                                    continue;
                                }
                                Logger.d(tag, "parser.getEventType() = " + eventType);
                                String name = parser.getName();
                                if (name == null || !name.equals("item")) {
                                    continue;
                                }
                                boolean isPreloaded = false;
                                String packageName = null;
                                String version = null;
                                String label = null;
                                String className = null;
                                // Reads the child elements of one item until its end tag. Unknown
                                // children are skipped, and fields that never appear stay null or
                                // false.
                                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                                    if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                                        break;
                                    } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        String openTag = parser.getName();
                                        if (openTag.equals("AppName")) {
                                            // nextText consumes the element's text and its end
                                            // tag, and each value is trimmed.
                                            label = parser.nextText().trim();
                                        } else if (openTag.equals("PackageName")) {
                                            packageName = parser.nextText().trim();
                                        } else if (openTag.equals("Version")) {
                                            version = parser.nextText().trim();
                                        } else if (openTag.equals("PreLoad")) {
                                            // Only the text "true", in any case, sets preloaded.
                                            // Anything else gives false.
                                            isPreloaded = Boolean.parseBoolean(parser.nextText().trim());
                                        } else if (openTag.equals("ClassName")) {
                                            className = parser.nextText().trim();
                                        }
                                    }
                                }
                                // Items with a missing or empty PackageName are dropped, because
                                // the package name is the map key.
                                if (packageName != null && !packageName.isEmpty()) {
                                    Logger.d(tag, label + ": Preloaded = " + isPreloaded);
                                    appInfoMap.put(packageName, new AppInfo2(label, version, packageName, isPreloaded, className));
                                }
                            }
                        }
                    } else {
                        Logger.d(tag, "Nothing to parse; No input.");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    int count = inputs.size();
                    for (int i = 0; i < count; i++) {
                        try {
                            inputs.get(i).close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    inputs.clear();
                }
            } else {
                Logger.d(tag, "Invalid device type; can't get installed app info.");
            }
            if (appInfoMap != null) {
                Logger.d(tag, "Installed App count: " + appInfoMap.size());
            } else {
                Logger.d(tag, "Empty lists.");
            }
        } else {
            Logger.d(tag, "HMApplication context is null.");
        }
        return appInfoMap;
    }

    /**
     * Returns null when no app info could be read, "" when the chosen list is empty, and otherwise
     * the list produced by buildAppList.
     */
    public static String getPreloadOrPostloadAppList(int loadType, Context context, String deviceId) {
        Logger.d(tag, "getPreLoadorPostloadAppsList() PreloadorPostloadtype=" + loadType);
        HashMap<String, AppInfo2> currentGearAppInfo = getInstalledAppInfo(context, deviceId);
        if (currentGearAppInfo != null) {
            return buildAppList(currentGearAppInfo, loadType);
        } else {
            return null;
        }
    }

    /**
     * The "Z" pattern prints the RFC 822 offset of the formatter's default time zone at the
     * current instant, for example +0900 or -0500. The GMT calendar only supplies the instant.
     */
    public static String getTimezoneOffset() {
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        return new SimpleDateFormat("Z", Locale.getDefault()).format(date);
    }

    public static ScriptBridge getBridge() {
        return WebStoreHelper.bridge;
    }

    /**
     * True only when this package's versionName contains "ENG", matched case-sensitively. A
     * missing package or a null version gives false.
     */
    public static boolean isEngBuild(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        String versionName = packageInfo.versionName;
        Logger.d(tag, "GM Version :" + versionName);
        if (versionName != null && versionName.contains("ENG")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a full match of the platform's WEB_URL pattern, or any string that begins with
     * "javascript".
     */
    public static boolean isValidUrl(String url) {
        boolean isValid = Patterns.WEB_URL.matcher(url).matches();
        boolean isScript = url.startsWith("javascript");
        Logger.d(tag, "url valid :" + isValid);
        Logger.d(tag, "url script :" + isScript);
        return isValid || isScript;
    }

    /**
     * Builds the javascript: call that moves the store page. Type 0 passes only "s2Main". Types 1
     * to 4 pass a page name and an id taken from the config. For example, type 1 with service key
     * 123 gives javascript:window.__actions.movePageTo('productDetail','123').
     */
    public static String buildMovePageScript(MobileWebStoreConfig mobileWebStoreConfig, int pageType) {
        String target;
        String page = null;
        StringBuilder sb = new StringBuilder();
        switch (pageType) {
            case 0:
                target = "s2Main";
                break;
            case 1:
                page = "productDetail";
                target = mobileWebStoreConfig.getServiceKey();
                break;
            case 2:
                page = "sellerDetail";
                target = mobileWebStoreConfig.getClientId();
                break;
            case 3:
                page = "productSet";
                target = mobileWebStoreConfig.getGearFirmware();
                break;
            case 4:
                page = "category";
                target = mobileWebStoreConfig.getSdkVersion();
                break;
            default:
                target = null;
                break;
        }
        sb.append("javascript:window.__actions.movePageTo('");
        // Type 0 has no page name, so only one quoted argument is written for it.
        if (pageType != 0) {
            sb.append(page).append("','");
        }
        sb.append(target).append("')");
        return sb.toString();
    }

    /**
     * Builds the debug cache URL the same way the main-page URL is built, with the same domain
     * fallback, and stores it in wearableName. The only parameter it adds is cID.
     */
    private static void applyDebugWebStoreUrl(MobileWebStoreConfig webStoreConfig, String access_token) {
        Logger.d(tag, "SendCIDresponseToWebStore CID:" + webStoreConfig.getLoginId());
        if (webStoreConfig.getUrlLink() == null) {
            webStoreConfig.setUrlLink(HostManagerInterface.getInstance().getPreferenceWithFilename(access_token, "bnr_hm_shared_preference", "web_store_Domain"));
        }
        webStoreConfig.setWearableName("https://" + webStoreConfig.getUrlLink() + "/api/getCache.as");
        if (webStoreConfig.getLoginId() != null) {
            webStoreConfig.setWearableName(webStoreConfig.getWearableName() + "?cID=" + webStoreConfig.getLoginId());
        }
    }

    /**
     * Passes the whole URI to the detail activity as its data. No FLAG_ACTIVITY_NEW_TASK is added,
     * which Android needs when the context is not an Activity.
     */
    private static void openDetailPage2(Context context, Uri uri) {
        Logger.d(tag, "openDetailPage() Uri : " + uri.toString());
        Intent intent = new Intent(context, MobileWebStoreDetailedPageActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Uses the launcher intent of the package named by PressAndHoldConfig.label. It returns
     * quietly when that package has no launch intent and catches a missing activity.
     */
    private static void openGearMainPage(Context context) {
        Logger.d(tag, "Launching the gearoplugin MainPage");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PressAndHoldConfig.label);
        if (intent == null) {
            Logger.d(tag, "Launch intent for MainPage is null");
            return;
        }
        // packageName is set explicitly to null, while isFromPlugin tells the launched screen
        // where the launch came from.
        intent.putExtra("packageName", (String) null);
        intent.putExtra("isFromPlugin", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the second web view on the decoded "url" query value, passed as the "URL" extra in a
     * new task. With no such parameter it only logs.
     */
    private static void openSecondWebView(Context context, Uri uri) {
        String queryParameter = uri.getQueryParameter("url");
        Logger.d(tag, "OPEN_SECOND_WEBVIEW URL:" + queryParameter);
        if (queryParameter != null) {
            Intent intent = new Intent(context, WebStoreAdditionalWebViewActivity.class);
            intent.putExtra("URL", queryParameter);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        Logger.d(tag, "OPEN_SECOND_WEBVIEW secondWebViewURL is null");
    }
}
