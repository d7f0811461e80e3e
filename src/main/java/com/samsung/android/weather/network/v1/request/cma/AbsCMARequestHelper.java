/*
 * Base for the request steps in this package. Each subclass adds its host, path and query to a
 * UrlC.Builder in getUrl(UrlC.Builder), parses the reply in parseGSon, and may hand its result to
 * a further step through getNextRequest. getUrl() wraps every subclass URL with a date stamp and
 * an app id, then signs it. It builds the URL once with the full id and computes a Mac digest over
 * that text in generateKey, with the key and algorithm read from a string-array resource. It then
 * builds the URL again with the short id and the digest as key. Subclasses store the parsed
 * output, status code and headers through setResult, setStatusCode and setHeader, and callers read
 * them back through the getters.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Base64;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.networkv1plugin.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class AbsCMARequestHelper<T> implements IRequestHelper<T> {
    /**
     * Returned by IsMultiRequestSupport, which is final, so no subclass can change the answer.
     */
    private static final boolean MULTI_REQUEST_SUPPORT = true;

    /**
     * Minute-precision stamp of 12 digits, sent as the date parameter in both builds of the URL.
     */
    protected static final String DATE_FORAMT = "yyyyMMddHHmm";

    protected static final String HOST = "webapi.weather.com.cn";
    protected static final String HOST_FOR_GEO = "geo.weathercn.com";
    protected static final String HOST_FOR_SWA = "open.weather.com.cn";
    protected static final int SSL_PORT = 443;
    protected static final String API_KEY = "YOUR_CMA_APP_ID";
    protected static final String API_SHORT_KEY = "YOUR_CMA_SHORT_APP_ID";

    /**
     * Stays null until a subclass stores a parsed object through setResult.
     */
    private T mResult;
    private Context mAppContext;
    private int mStatusCode;
    private Map<String, String> mHeader;

    AbsCMARequestHelper(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public final boolean IsMultiRequestSupport() {
        return MULTI_REQUEST_SUPPORT;
    }

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeader;
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
    }

    @Override
    public T getResult() {
        return mResult;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String getUrl() {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. The
        // zone is fixed to GMT+8, so the stamp does not depend on the device zone.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORAMT, Locale.ENGLISH);
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(tz);
        String date = format.format(Long.valueOf(System.currentTimeMillis()));

        UrlC.Builder builder = new UrlC.Builder("http");
        builder.appendParamAtLast("date", date);
        builder.appendParamAtLast("appid", API_KEY);
        // The base getUrl calls the subclass getUrl(builder) twice, so it must produce the same
        // query both times. This first text, with the full id, is the one that gets signed.
        String urlWithParams = getUrl(builder);

        // The second build uses the same date as the signed text, so the key matches the
        // parameters sent; only appid changes, and key is added.
        builder = new UrlC.Builder("http");
        builder.appendParamAtLast("date", date);
        builder.appendParamAtLast("appid", API_SHORT_KEY);
        builder.appendParamAtLast("key", generateKey(urlWithParams));

        return getUrl(builder);
    }

    private String generateKey(String urlWithParams) {
        String key = "";

        Context appContext = getAppContext();
        Resources resources = appContext.getResources();
        // Index 0 holds the key text and index 1 the algorithm name. The array needs at least two
        // entries, or this throws ArrayIndexOutOfBoundsException.
        String[] cmaGenerateStringList = resources.getStringArray(R.array.cma_generate_string);
        String encryptKey = cmaGenerateStringList[0];
        byte[] byteKey = encryptKey.getBytes();
        String algorithm = cmaGenerateStringList[1];
        SecretKeySpec signingKey = new SecretKeySpec(byteKey, algorithm);

        byte[] byteParam = urlWithParams.getBytes();
        // if signing fails, the raw parameter bytes are encoded instead
        byte[] byteKey_ = byteParam;
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            byteKey_ = mac.doFinal(byteParam);
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (InvalidKeyException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        // Flag 0 is Base64.DEFAULT, which ends the output with a newline that trim removes.
        // Uri.encode then percent-escapes '+', '/' and '=' so the key fits in a query string.
        String b64Key = new String(Base64.encode(byteKey_, 0)).trim();
        key = Uri.encode(b64Key);
        return key;
    }

    /**
     * The builder already carries date, appid and possibly key; subclasses add their host, path
     * and parameters to it and return the built URL.
     */
    protected abstract String getUrl(UrlC.Builder builder);

    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String json) {
        parseGSon(statusCode, header, json);
    }

    /**
     * Every subclass that receives data must override this; the base throws, so a missing override
     * fails at once.
     */
    protected void parseGSon(int statusCode, Map<String, String> header, String json) {
        throw new UnsupportedOperationException();
    }

    public void setHeader(Map<String, String> header) {
        mHeader = header;
    }

    /**
     * Unchecked cast: the object is not checked against T here, and subclasses store either one
     * item or a list depending on their mode.
     */
    protected void setResult(Object result) {
        mResult = (T) result;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }
}
