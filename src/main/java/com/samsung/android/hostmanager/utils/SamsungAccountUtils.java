/*
 * Talks to a remote account service over HTTPS to validate access tokens, fetch a user's country
 * code and exchange an authorization code for tokens. It also offers helpers for the on-device
 * account: a sign-in check, the installed account app's version, and intents for adding an account
 * or opening its settings. The public network methods build a header or form Bundle and pass it to
 * SARequestTask, which opens the connection, sends the request and returns the whole body as a
 * string. XML bodies go through parseSAResult into a Bundle keyed by the wanted tag names, which
 * parseValidationFromXML and parseCountryCodeFromXML then read; the token reply is parsed as JSON
 * instead. When no server host is given, getServerUrlFromToken derives one from the token's first
 * character, and no method keeps state between calls.
 */
package com.samsung.android.hostmanager.utils;

import app.account3.DebugFlags;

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

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;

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

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SamsungAccountUtils {
    private static final String TAG = "SamsungAccountUtils";

    /**
     * Request modes for SARequestTask: GET sends the bundle as request headers, POST sends it as a
     * form-encoded body.
     */
    private static final int GET_REQ_MODE = 0;
    private static final int POST_REQ_MODE = 1;

    /**
     * Type selectors for getServerUrlFromToken, choosing the api or auth host prefix before the
     * token's region rule is applied.
     */
    public static final int URL_TYPE_API = 0;
    public static final int URL_TYPE_AUTH = 1;

    /**
     * Account type looked up through AccountManager by isSignedIn.
     */
    public static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";

    /**
     * Returns the user ID from the authenticateUserID tag, or null when the server answered 404
     * for the token or the tag was absent; network and other failures propagate as exceptions.
     */
    public static String getUserIdFromTokenValidation(Context context, String accessToken, String apiServerUrl,
                                                      SARequestAppInfo.SERVICE_ID serviceId) throws Exception {
        final Bundle result = getUserIdAndTokenValidationInternal(context, accessToken, apiServerUrl, serviceId);
        if (result != null) {
            return result.getString("authenticateUserID");
        }

        Log.d(TAG, "SCS::getUserIdFromTokenValidation():: result bundle is null, unexpected situation");
        return null;
    }

    /**
     * Returns true only when the reply carried the expected authorize code and SUCCESS
     * description; a 404 for the token yields false rather than an exception.
     */
    public static boolean getUserIdAndTokenValidation(Context context, String accessToken, String apiServerUrl,
                                                      SARequestAppInfo.SERVICE_ID serviceId) throws Exception {
        final Bundle result = getUserIdAndTokenValidationInternal(context, accessToken, apiServerUrl, serviceId);
        if (result != null) {
            return parseValidationFromXML(result);
        }

        Log.d(TAG, "SCS::getUserIdAndTokenValidation():: result bundle is null, unexpected situation");
        return false;
    }

    /**
     * Calls the token authorization endpoint with Basic credentials built from the service's
     * client ID and secret, plus client, OS and package headers, then extracts three tags from the
     * XML reply. Returns null when the server has no such token (404 surfacing as
     * FileNotFoundException); other failures are rethrown after rewrapping.
     */
    private static Bundle getUserIdAndTokenValidationInternal(Context context, String accessToken, String apiServerUrl,
            SARequestAppInfo.SERVICE_ID serviceId) throws Exception {

        final String AUTHENTICATE_TOKEN = "/v2/license/security/authorizeToken?authToken=";
        Exception re = null;
        Bundle bdl = null;

        try {
            Bundle headerBdl = new Bundle();
            // NO_WRAP keeps the Base64 of clientId:secret on one line, since a line break inside a
            // header value would split the header.
            headerBdl.putString("Authorization", "Basic " + Base64.encodeToString(
                    (serviceId.getClientId() + ":" + serviceId.getClientSecret()).getBytes(), Base64.NO_WRAP));
            headerBdl.putString("x-osp-appId", serviceId.getClientId());
            headerBdl.putString("x-osp-clientosversion", String.valueOf(Build.VERSION.SDK_INT));
            headerBdl.putString("x-osp-clientmodel", Build.MODEL);
            String packageName = context.getPackageName();
            headerBdl.putString("x-osp-packagename", packageName);
            // A failed package lookup is only logged, so the request goes out without the version
            // header instead of failing.
            try {
                headerBdl.putString("x-osp-packageversion",
                        context.getPackageManager().getPackageInfo(packageName, 0).versionName);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // The token goes both into the query string and into SARequestTask's accessToken
            // argument, where it also picks the host when apiServerUrl is empty.
            String authenticateCheckUrl = AUTHENTICATE_TOKEN + accessToken;
            String content = SARequestTask(GET_REQ_MODE, apiServerUrl, authenticateCheckUrl, accessToken, headerBdl);
            if (DebugFlags.isDebuggable()) {
                Log.d(TAG, "SCS::getUserIdAndTokenValidationInternal()::content = " + content);
            }
            bdl = parseSAResult(content, "authorizeCode", "authorizeDesc", "authenticateUserID");
        } catch (FileNotFoundException fnfe) {
            Log.d(TAG, "SCS::getUserIdAndTokenValidationInternal()::FileNotFoundException, " +
                    "it occurs when server doesn't have token, should return validation false");
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            // Rewrapped as UnknownHostException so callers can still tell a network failure from
            // other problems by type.
            re = new UnknownHostException("SCS::getUserIdAndTokenValidationInternal()" +
                    "::UnknownHostException network has some problems, " + uhe.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // Every other failure, XML parse errors included, is rethrown as a plain Exception
            // carrying only the original message.
            re = new Exception("SCS::getUserIdAndTokenValidationInternal()" +
                    "::Exception other unknown problems, " + e.getMessage());
        }

        // Thrown after the try so the method has one exit that either rethrows the wrapped failure
        // or returns the parsed bundle.
        if (re != null) {
            throw re;
        }

        return bdl;
    }

    /**
     * Collects the text of every start tag whose name matches one of the given tags into a Bundle
     * keyed by that tag. Tags that never appear are absent, so an empty bundle means nothing
     * matched; a tag occurring twice keeps the later value. A null content makes the StringReader
     * constructor throw.
     */
    private static Bundle parseSAResult(String content, String... tags) throws Exception {
        if (DebugFlags.isDebuggable()) {
            Log.d(TAG, "SCS::parseSAResult()::content = " + content);
        }
        Bundle xmlResultBdl = new Bundle();
        XmlPullParserFactory factory;
        XmlPullParser parser;
        StringReader stringReader = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            // With namespace awareness getName returns the local name, so a prefixed element such
            // as ns:countryCode still matches countryCode.
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            stringReader = new StringReader(content);
            parser.setInput(stringReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        for (String tag : tags) {
                            if (TextUtils.equals(name, tag)) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, which the following next() moves past; it throws if the
                                // element holds child elements.
                                xmlResultBdl.putString(tag, parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } finally {
            // Closed in finally so the reader is released even when parsing throws.
            if (stringReader != null) {
                stringReader.close();
            }
        }

        return xmlResultBdl;
    }

    /**
     * Fetches the user's profile with a Bearer token and the service's app ID and returns the
     * countryCode tag's text. Every failure, including a 404 when the server lacks the token, is
     * logged and turned into null.
     */
    public static String getCountryCode(String accessToken, String apiServerUrl, String userId) {

        final String PROFILE = "/v2/profile/user/user/";
        try {
            String content = null;
            String clientId = SARequestAppInfo.SERVICE_ID.HM.getClientId();
            Bundle headerBdl = new Bundle();
            headerBdl.putString("x-osp-appId", clientId);
            headerBdl.putString("Authorization", "Bearer " + accessToken);
            headerBdl.putString("x-osp-userId", userId);

            String userProfileUrl = PROFILE + userId;
            content = SARequestTask(GET_REQ_MODE, apiServerUrl, userProfileUrl, accessToken, headerBdl);
            return parseCountryCodeFromXML(content);
        } catch (FileNotFoundException fnfe) {
            Log.d(TAG, "SCS::getCountryCode()::FileNotFoundException, " +
                    "it occurs when server doesn't have token, check it later when the token is valid");
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exchanges an authorization code for tokens by POSTing an authorization_code grant with
     * client ID and secret as a form body, and returns the reply parsed as JSON. Any failure,
     * including a body that is not valid JSON, yields null.
     */
    public static JSONObject getAccessToken(String code, String apiServerUrl, String userId) {

        final String GET_TOKEN = "/auth/oauth2/token";
        try {
            String content = null;
            Bundle bundle = new Bundle();
            String grantType = "authorization_code";
            String clientId = SARequestAppInfo.SERVICE_ID.HM.getClientId();
            String clientSecret = SARequestAppInfo.SERVICE_ID.HM.getClientSecret();
            bundle.putString("grant_type", grantType);
            bundle.putString("code", code);
            bundle.putString("client_id", clientId);
            bundle.putString("client_secret", clientSecret);
            // The code is passed in the accessToken slot, so with an empty apiServerUrl the host
            // is derived from the code's first character.
            content = SARequestTask(POST_REQ_MODE, apiServerUrl, GET_TOKEN, code, bundle);
            return new JSONObject(content);
        } catch (FileNotFoundException fnfe) {
            Log.d(TAG, "SCS::getCountryCode()::FileNotFoundException, " +
                    "it occurs when server doesn't have token, check it later when the token is valid");
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends one HTTPS request to apiServerUrl plus apiValue and returns the whole response body,
     * or an empty string for an empty body. A setup error skips the read, and an error from either
     * stage is rethrown only after the connection and streams are released. An HTTP 404 surfaces
     * from getInputStream as FileNotFoundException, which callers treat as a missing token.
     */
    private static String SARequestTask(int reqMode, String apiServerUrl, String apiValue,
            String accessToken, Bundle bundle) throws Exception {

        String resultData = null;
        OutputStream out = null;
        InputStream response = null;
        URL url;
        HttpURLConnection urlConnection = null;
        boolean isSuccess = true;
        Exception re = null;

        try {
            // A host is derived only when a token is present and no host was given; with both
            // empty nothing is derived and the host part stays empty.
            if (TextUtils.isEmpty(accessToken) == false && TextUtils.isEmpty(apiServerUrl)) {
                Log.d(TAG, "SCS::getUserIdAndTokenValidation() apiServerUrl is empty, get urls form token prefix rules");
                apiServerUrl = getServerUrlFromToken(URL_TYPE_API, accessToken);
            }
            String apiUrl = "https://" + apiServerUrl + apiValue;
            // The token and full URL are logged only in debuggable builds; otherwise the token is
            // masked.
            if (DebugFlags.isDebuggable()) {
                Log.d(TAG, "SCS::SARequestTask() starts... accessToken = " + accessToken +
                        " URL = " + apiUrl + ", Bundle = " + bundle);
            } else {
                Log.d(TAG, "SCS::SARequestTask() starts... accessToken = ####" +
                        " api_server_url = " + apiServerUrl);
            }

            url = new URL(apiUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            if (urlConnection != null) {
                switch (reqMode) {
                    case GET_REQ_MODE:
                        // Only GET sets a 10-second connect timeout; POST keeps the connection's
                        // default.
                        urlConnection.setConnectTimeout(10000);
                        urlConnection.setRequestMethod("GET");
                        // Each bundle entry becomes one request header, such as Authorization and
                        // the x-osp- values.
                        for (String key : bundle.keySet()) {
                            urlConnection.setRequestProperty(key, bundle.getString(key));
                        }
                        break;

                    case POST_REQ_MODE:
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setDoOutput(true);

                        // Uri.Builder percent-encodes each key and value, so getEncodedQuery
                        // yields a body like grant_type=authorization_code&code=... in the
                        // bundle's key iteration order.
                        Uri.Builder builder = new Uri.Builder();
                        for (String key : bundle.keySet()) {
                            builder.appendQueryParameter(key, bundle.getString(key));
                        }
                        String query = builder.build().getEncodedQuery();
                        out = urlConnection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                        writer.write(query);
                        writer.flush();
                        writer.close();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            re = e;
        }

        // The body is read only when setup succeeded; getInputStream sends the request if it has
        // not gone out yet and throws for HTTP error statuses.
        if (isSuccess && (urlConnection != null)) {
            try {
                response = urlConnection.getInputStream();
                Scanner scanner = new Scanner(response, "UTF-8");
                // The \A delimiter matches only at the start of input, so next() returns the
                // entire stream as one token.
                scanner.useDelimiter("\\A");

                if (scanner.hasNext()) {
                    resultData = scanner.next();
                } else {
                    // An empty body yields an empty string rather than null.
                    resultData = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                re = e;
            }
        }

        // Cleanup runs on both the success and the failure path, before any rethrow.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        if (response != null) {
            try {
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Rethrows the original exception unchanged, so callers can catch FileNotFoundException
        // and UnknownHostException by type.
        if (re != null) {
            throw re;
        }

        return resultData;
    }

    /**
     * Builds a host name from a type prefix, a region rule on the token's first letter and a fixed
     * domain suffix. Letters a to c replace the prefix with us-auth2 whatever the type, d to f put
     * cn- before it, g, h and j give eu-auth2, and any other letter keeps the plain prefix. For
     * example URL_TYPE_API with a token starting with D gives cn-api plus the suffix; an unknown
     * type empties both prefix and suffix, so the same token gives just cn-.
     */
    public static String getServerUrlFromToken(int type, String accessToken) {
        String apiServerUrl = "";
        String serverDomain = ".samsungosp.com";
        switch (type) {
            case URL_TYPE_API:
                apiServerUrl = "api";
                break;

            case URL_TYPE_AUTH:
                apiServerUrl = "auth";
                break;

            default:
                serverDomain = "";
                break;
        }

        // the first character of the token selects the regional server
        if (TextUtils.isEmpty(accessToken) == false) {
            switch (accessToken.toLowerCase().charAt(0)) {
                case 'a':
                case 'b':
                case 'c':
                    apiServerUrl = "us-auth2";
                    break;
                case 'd':
                case 'e':
                case 'f':
                    apiServerUrl = "cn-" + apiServerUrl;
                    break;
                case 'g':
                case 'h':
                case 'j':
                    apiServerUrl = "eu-auth2";
                    break;
            }
        }
        Log.d(TAG, "getServerUrlFromToken() type : " + type + " prefix : " + apiServerUrl);

        return apiServerUrl + serverDomain;
    }

    /**
     * Returns the countryCode tag's text, or null when the XML lacks it; parse errors propagate to
     * the caller.
     */
    public static String parseCountryCodeFromXML(String content) throws Exception {
        final String COUNTRY_CODE = "countryCode";
        if (DebugFlags.isDebuggable()) {
            Log.d(TAG, "SCS::parseCountryCodeFromXML()::content = " + content);
        }
        String cc = null;
        Bundle bundle = parseSAResult(content, COUNTRY_CODE);
        if (bundle.isEmpty()) {
            Log.d(TAG, "SCS::parseCountryCodeFromXML() can't get the result data from the xml, some problem happen");
        } else {
            cc = bundle.getString(COUNTRY_CODE);
        }

        return cc;

    }

    /**
     * Reads the bundle built by parseSAResult; the result is true only when authorizeCode equals
     * LIC_2101 and authorizeDesc equals SUCCESS, both compared case-sensitively. The callers pass
     * only non-null bundles.
     */
    public static boolean parseValidationFromXML(Bundle bundle) throws Exception {
        boolean validation = false;

        if (bundle.isEmpty()) {
            Log.d(TAG, "SCS::parseValidationFromXML() can't get the result data from the xml, some problem happen");
        } else {
            String logMsg;
            String AUTHORIZE_CODE = "authorizeCode";
            String authorizeCode = bundle.getString("authorizeCode");
            String AUTHORIZE_DESC = "authorizeDesc";
            String authorizeDesc = bundle.getString("authorizeDesc");
            String AUTHENTICATE_USER_ID = "authenticateUserID";
            String authenticateUserID = bundle.getString("authenticateUserID");
            // The user ID is logged only in debuggable builds.
            if (DebugFlags.isDebuggable()) {
                logMsg = AUTHORIZE_CODE + " : " + authorizeCode +
                        AUTHORIZE_DESC + "(Success?) : " + authorizeDesc +
                        AUTHENTICATE_USER_ID + " : " + authenticateUserID;
            } else {
                logMsg = AUTHORIZE_CODE + " : " + authorizeCode +
                        AUTHORIZE_DESC + "(Success?) : " + authorizeDesc;
            }
            Log.d(TAG, "SCS::parseValidationFromXML() " + logMsg);

            if ("LIC_2101".equals(authorizeCode) && "SUCCESS".equals(authorizeDesc)) {
                Log.d(TAG, "SCS::parseValidationFromXML()::validation true");
                validation = true;
            }
        }

        return validation;
    }

    /**
     * Returns the accounts of the given type, an empty array when none are registered, or null
     * when context or the AccountManager is null.
     */
    public static Account[] getAccountArray(Context context, String accountType) {
        Account[] accountArray = null;
        if (context != null) {
            AccountManager accountManager = AccountManager.get(context);
            if (accountManager != null) {
                accountArray = accountManager.getAccountsByType(accountType);
            } else {
                android.util.Log.e(TAG, "isSignedIn() AccountManager is null, return false");
            }
        } else {
            android.util.Log.e(TAG, "isSignedIn() context is still null, return false");
        }
        return accountArray;
    }

    /**
     * Signed in means at least one account of this type is registered; a null or empty array
     * counts as signed out.
     */
    public static boolean isSignedIn(Context context) {
        boolean signed = false;
        Account[] accountArray = getAccountArray(context, SAMSUNG_ACCOUNT_TYPE);
        if ((accountArray != null) && (accountArray.length > 0)) {
            signed = true;
        }
        return signed;
    }

    /**
     * Builds, without starting it, an intent asking the account app to add an account in
     * ADD_ACCOUNT mode, carrying client credentials, the caller's package name and a protocol
     * version extra.
     */
    public static Intent getSamsungAccountIntent(String packageName) {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLogin() ");

        Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("mypackage", packageName);

        intent.putExtra("OSP_VER", "OSP_02");

        intent.putExtra("MODE", "ADD_ACCOUNT");

        return intent;
    }

    /**
     * Reads the installed account app's version code from a package chosen by Android release: API
     * 26 to 28 query one package through the int versionCode, API 29 and later query another
     * through getLongVersionCode. Below API 26, or when the package is missing or context is null,
     * the result is 0.
     */
    public static long getSamsungAccountVersion(Context context) {
        long versionCode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                PackageInfo pi = context.getPackageManager().getPackageInfo("com.samsung.android.mobileservice", 0); // O = 8 / P = 9
                if (pi != null) {
                    versionCode = pi.versionCode;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PackageInfo pi = context.getPackageManager().getPackageInfo("com.osp.app.signin", 0); // Q =  10
                if (pi != null) {
                    versionCode = pi.getLongVersionCode();
                }
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            android.util.Log.w(TAG, "SamsungAccount package not exist");
        }
        android.util.Log.d(TAG, "getSamsungAccountVersion() versionCode : " + versionCode);
        return versionCode;
    }

    public static Intent getSamsungAccountSettingIntent(Context context) {
        Intent intent = new Intent("com.msc.action.samsungaccount.accountsetting");
        // The newer settings action replaces the default only on API 26 and above when the
        // installed version exceeds 420000000; otherwise the original action stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getSamsungAccountVersion(context) > 420000000) {
                intent.setAction("com.samsung.android.samsungaccount.action.OPEN_SASETTINGS");
            }
        }
        return intent;
    }

}
