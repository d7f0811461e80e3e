/*
 * Talks to an account server over HTTPS and to the device's account app through Intents and
 * AccountManager, with every method static and no shared state. Token checking runs isTokenValid →
 * authorizeToken, which puts header values into a Bundle, → requestServer, which sends them and
 * returns the whole response body as a string, → parseSAResult2, which copies chosen XML elements
 * into a Bundle, → isValidResult, which checks the code and description. getCountryCode2 uses the
 * same request path but reads a JSON field instead. When a token is given but no host,
 * requestServer derives the host from the token through getServerUrlFromToken2.
 */
package app.account3;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.account.RequestCodes;
import app.dump.HmLog;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AccountUtils {

    private static final String TAG = "l";

    /**
     * Type 0 sends a GET with each Bundle entry set as a request header and a 10 s connect
     * timeout; type 1 sends a POST whose body is the Bundle entries form-encoded in UTF-8; any
     * other type opens the connection with no setup. An exception from setup or from reading is
     * kept and rethrown only after the connection and streams are closed, so callers receive the
     * original exception, such as the FileNotFoundException they handle.
     */
    private static String requestServer(int type, String apiServerUrl, String path, String accessToken, Bundle property) throws Exception {
        // A host is derived only when a token is present and no host was passed, and type 0 asks
        // for the "api" prefix before the token's letter adjusts it.
        if (!TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(apiServerUrl)) {
            HmLog.logDebug(TAG, "SCS::getUserIdAndTokenValidation() apiServerUrl is empty, get urls form token prefix rules");
            apiServerUrl = getServerUrlFromToken2(0, accessToken);
        }
        InputStream inputStream = null;
        HttpURLConnection httpurlconnection = null;
        OutputStream outputStream = null;
        Exception exception = null;
        boolean connected = false;
        try {
            String url = "https://" + apiServerUrl + path;
            if (BuildInfo.isDebugBuild()) {
                HmLog.logDebug(TAG, "SCS::SARequestTask() starts... accessToken = " + accessToken + " URL = " + url + ", Bundle = " + property);
            } else {
                HmLog.logDebug(TAG, "SCS::SARequestTask() starts... accessToken = #### api_server_url = " + apiServerUrl);
            }
            httpurlconnection = (HttpURLConnection) new URL(url).openConnection();
            if (httpurlconnection != null) {
                if (type != 0) {
                    if (type == 1) {
                        httpurlconnection.setRequestMethod("POST");
                        httpurlconnection.setDoOutput(true);
                        Uri.Builder builder = new Uri.Builder();
                        for (String key : property.keySet()) {
                            builder.appendQueryParameter(key, property.getString(key));
                        }
                        // The encoded query is key=value pairs joined by &, e.g. "a=1&b=2" for two
                        // entries in key-set order, and it becomes the POST body.
                        String encodedQuery = builder.build().getEncodedQuery();
                        outputStream = httpurlconnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        bufferedWriter.write(encodedQuery);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                    }
                } else {
                    httpurlconnection.setConnectTimeout(10000);
                    httpurlconnection.setRequestMethod("GET");
                    for (String key : property.keySet()) {
                        httpurlconnection.setRequestProperty(key, property.getString(key));
                    }
                }
            }
            // This flag only records that setup finished without throwing; for a GET the request
            // is actually sent when getInputStream runs below.
            connected = true;
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }
        String result;
        if (connected && httpurlconnection != null) {
            try {
                inputStream = httpurlconnection.getInputStream();
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token; an empty body leaves hasNext false and gives "".
                Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                result = scanner.hasNext() ? scanner.next() : "";
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
                result = null;
            }
        } else {
            result = null;
        }
        // Cleanup runs here before any rethrow, since there is no finally block; IOExceptions from
        // closing the streams are only printed and never replace the kept exception.
        if (httpurlconnection != null) {
            httpurlconnection.disconnect();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (exception != null) {
            throw exception;
        }
        return result;
    }

    /**
     * Returns null rather than an empty array when the context or the AccountManager is null, so
     * callers such as isSignedIn2 must check for null as well as length.
     */
    public static Account[] getAccounts(Context context, String accountType) {
        String tag;
        String message;
        if (context == null) {
            tag = TAG;
            message = "isSignedIn() context is still null, return false";
        } else {
            AccountManager accountManager = AccountManager.get(context);
            if (accountManager != null) {
                return accountManager.getAccountsByType(accountType);
            }
            tag = TAG;
            message = "isSignedIn() AccountManager is null, return false";
        }
        Log.e(tag, message);
        return null;
    }

    /**
     * Only builds the add-account Intent; the caller must start it. The client_secret extra is
     * added only up to API 23, and the caller's package name goes in the "mypackage" extra.
     */
    public static Intent createLoginIntent(String packageName) {
        HmLog.logInfo(TAG, "SCS::UI::launchVendorAccountLogin() ");
        Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.setPackage("com.osp.app.signin");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        if (Build.VERSION.SDK_INT <= 23) {
            intent.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
        }
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");
        return intent;
    }

    /**
     * getVersionCode returns 0 on any failure or below API 26, which keeps the older settings
     * action.
     */
    public static Intent getAccountSettingsIntent(Context context) {
        Intent intent = new Intent("com.msc.action.samsungaccount.accountsetting");
        // The newer settings action is used only on API 26+ with a version code above 420000000.
        if (Build.VERSION.SDK_INT >= 26 && getVersionCode(context) > 420000000L) {
            intent.setAction("com.samsung.android.samsungaccount.action.OPEN_SASETTINGS");
        }
        return intent;
    }

    /**
     * Returns 0 below API 26, when the package is not installed, or when PackageManager access
     * throws NullPointerException (for example, a null context); the result is logged in every
     * case.
     */
    public static long getVersionCode(Context context) {
        long versionCode = 0L;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // API 26 to 28 read the int versionCode of one package, while 29+ reads the long code
            // of another. Below 26 this falls through and returns 0.
            if (sdkInt < 26 || sdkInt > 28) {
                if (sdkInt >= 29) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.osp.app.signin", 0);
                    if (packageInfo != null) {
                        // getLongVersionCode puts versionCodeMajor in the upper 32 bits, so this
                        // value can exceed the int range of the API 26–28 branch.
                        versionCode = packageInfo.getLongVersionCode();
                    }
                }
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.mobileservice", 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.w(TAG, "VendorAccount package not exist");
        }
        Log.d(TAG, "getVendorAccountVersion() versionCode : " + versionCode);
        return versionCode;
    }

    // Builds the server host; the first letter of the token selects the region.
    public static String getServerUrlFromToken2(int type, String token) {
        String domain = ".account-server.example";
        String prefix = "";
        // Type 0 gives the "api" prefix with the domain, type 1 the "auth" prefix with the domain,
        // and any other type an empty prefix and empty domain, so only a region prefix or ""
        // remains; e.g. type 0 with an empty token yields "api.account-server.example".
        if (type != 0) {
            if (type != 1) {
                domain = "";
            } else {
                prefix = "auth";
            }
        } else {
            prefix = "api";
        }
        if (!TextUtils.isEmpty(token)) {
            // Letters a–c and g, h, j replace the type-based prefix outright, while d–f prepend
            // "cn-" to it; e.g. type 0 with token "Dxy" gives "cn-api.account-server.example", and
            // token "bxy" gives "us-auth2.account-server.example". Any other first character keeps
            // the type-based prefix.
            char lowerCase = token.toLowerCase().charAt(0);
            if (lowerCase == 'a' || lowerCase == 'b' || lowerCase == 'c') {
                prefix = "us-auth2";
            } else if (lowerCase == 'd' || lowerCase == 'e' || lowerCase == 'f') {
                prefix = "cn-" + prefix;
            } else if (lowerCase == 'g' || lowerCase == 'h' || lowerCase == 'j') {
                prefix = "eu-auth2";
            }
        }
        HmLog.logDebug(TAG, "getServerUrlFromToken() type : " + type + " prefix : " + prefix);
        return prefix + domain;
    }

    /**
     * authorizeToken returns null only on FileNotFoundException, which yields false here;
     * UnknownHostException and other failures are rethrown from authorizeToken and are not caught
     * here.
     */
    public static boolean isTokenValid(Context context, String token, String apiServerUrl, RequestCodes.PrefGroup prefGroup) {
        Bundle result = authorizeToken(context, token, apiServerUrl, prefGroup);
        if (result != null) {
            return isValidResult(result);
        }
        HmLog.logDebug(TAG, "SCS::getUserIdAndTokenValidation():: result bundle is null, unexpected situation");
        return false;
    }

    private static Bundle authorizeToken(Context context, String token, String apiServerUrl, RequestCodes.PrefGroup prefGroup) {
        // The token goes both into the authToken query parameter and into requestServer, where it
        // is used to derive a host when apiServerUrl is empty.
        String path = "/v2/license/security/authorizeToken?authToken=" + token;
        try {
            Bundle bundle = new Bundle();
            String credentials = prefGroup.getClientId() + ":" + prefGroup.getClientSecret();
            // The credentials are clientId:clientSecret in Base64, and flag 2 is Base64.NO_WRAP,
            // so the header value holds no line break.
            bundle.putString("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), 2));
            bundle.putString("x-osp-appId", prefGroup.getClientId());
            bundle.putString("x-osp-clientosversion", String.valueOf(Build.VERSION.SDK_INT));
            bundle.putString("x-osp-clientmodel", Build.MODEL);
            String packageName = context.getPackageName();
            bundle.putString("x-osp-packagename", packageName);
            // A failure to read versionName only drops that header; the request is still sent.
            try {
                bundle.putString("x-osp-packageversion", context.getPackageManager().getPackageInfo(packageName, 0).versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String content = requestServer(0, apiServerUrl, path, token, bundle);
            if (BuildInfo.isDebugBuild()) {
                HmLog.logDebug(TAG, "SCS::getUserIdAndTokenValidationInternal()::content = " + content);
            }
            // Only these three elements are kept, and isValidResult reads the same keys.
            return parseSAResult2(content, "authorizeCode", "authorizeDesc", "authenticateUserID");
        } catch (FileNotFoundException e) {
            HmLog.logDebug(TAG, "SCS::getUserIdAndTokenValidationInternal()::FileNotFoundException, it occurs when server doesn't have token, should return validation false");
            return null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // sneakyThrow lets the checked exception leave a method that declares none; it never
            // returns, and the throw keyword only satisfies Java's definite-return rule.
            throw sneakyThrow(new UnknownHostException("SCS::getUserIdAndTokenValidationInternal()::UnknownHostException network has some problems, " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(new Exception("SCS::getUserIdAndTokenValidationInternal()::Exception other unknown problems, " + e.getMessage()));
        }
    }

    /**
     * Sends a GET with the Bearer token and user id as headers and returns the JSON field named by
     * key, e.g. key "k" on {"k":"v"} gives "v"; a missing key, a missing token record, or a
     * network failure all give null.
     */
    public static String getCountryCode2(String token, String apiServerUrl, String userId, String key) {
        try {
            String clientId = RequestCodes.PrefGroup.HM.getClientId();
            Bundle bundle = new Bundle();
            bundle.putString("x-osp-appId", clientId);
            bundle.putString("Authorization", "Bearer " + token);
            bundle.putString("x-osp-userId", userId);
            return parseProfileValue(requestServer(0, apiServerUrl, "/v2/profile/user/userinfo", token, bundle), key);
        } catch (FileNotFoundException e) {
            HmLog.logDebug(TAG, "SCS::getCountryCode()::FileNotFoundException, it occurs when server doesn't have token, check it later when the token is valid");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isSignedIn2(Context context) {
        Account[] accounts = getAccounts(context, "com.osp.app.signin");
        return accounts != null && accounts.length > 0;
    }

    /**
     * JSONObject.getString throws JSONException for malformed content or a missing key, and both
     * become null; a numeric or boolean value is returned as its text.
     */
    public static String parseProfileValue(String content, String key) {
        if (BuildInfo.isDebugBuild()) {
            HmLog.logDebug(TAG, "SCS::parseDataFromProfileInfo()::content = " + content);
        }
        try {
            return new JSONObject(content).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Event 1 is END_DOCUMENT and 2 is START_TAG. For each start tag whose name matches any of
     * tags, nextText() stores its text under that tag name, so a repeated element keeps its last
     * value; when none match, the result is an empty Bundle.
     */
    private static Bundle parseSAResult2(String content, String... tags) throws XmlPullParserException, IOException {
        if (BuildInfo.isDebugBuild()) {
            HmLog.logDebug(TAG, "SCS::parseSAResult()::content = " + content);
        }
        StringReader stringReader = null;
        Bundle bundle = new Bundle();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            stringReader = new StringReader(content);
            parser.setInput(stringReader);
            int eventType = parser.getEventType();
            while (eventType != 1) {
                if (eventType == 2) {
                    String name = parser.getName();
                    for (String tag : tags) {
                        if (TextUtils.equals(name, tag)) {
                            bundle.putString(tag, parser.nextText());
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Throwable th) {
            // The reader is closed on the error path before rethrowing, and again just below on
            // the normal path.
            if (stringReader != null) {
                stringReader.close();
            }
            throw th;
        }
        stringReader.close();
        return bundle;
    }

    /**
     * An empty Bundle means none of the expected tags were found, which counts as invalid.
     * Otherwise both the code "LIC_2101" and the description "SUCCESS" must match exactly and
     * case-sensitively; the user id is only logged, and only in debug builds.
     */
    public static boolean isValidResult(Bundle bundle) {
        if (bundle.isEmpty()) {
            HmLog.logDebug(TAG, "SCS::parseValidationFromXML() can't get the result data from the xml, some problem happen");
            return false;
        }
        String authorizeCode = bundle.getString("authorizeCode");
        String authorizeDesc = bundle.getString("authorizeDesc");
        String userId = bundle.getString("authenticateUserID");
        String summary = "authorizeCode : " + authorizeCode + "authorizeDesc(Success?) : " + authorizeDesc;
        if (BuildInfo.isDebugBuild()) {
            summary = summary + "authenticateUserID : " + userId;
        }
        HmLog.logDebug(TAG, "SCS::parseValidationFromXML() " + summary);
        if (!"LIC_2101".equals(authorizeCode) || !"SUCCESS".equals(authorizeDesc)) {
            return false;
        }
        HmLog.logDebug(TAG, "SCS::parseValidationFromXML()::validation true");
        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so this cast is unchecked and never
        // fails at run time, and the original checked exception is thrown unchanged.
        throw (T) thrown;
    }
}
