/*
 * Base for the WNI requests. getUrl starts an https builder on port 443 and hands it to the
 * subclass, which adds the host, method and parameters. parseResponse passes the reply to the
 * subclass's parseGSon, which records status, header and result through the setters. The getters
 * return those fields, so they hold null or 0 until a setter runs. getNextRequest lets a subclass
 * chain a follow-up request built from its own result.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

public abstract class AbsWNIRequestHelper<T> implements IRequestHelper<T> {

    protected static final String API = "api/";
    protected static final String API_TEST = "api_test/";
    protected static final String HOST = "galaxy.wni.com";
    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;


    protected final static String METHOD_FORECAST = "weather.cgi";
    protected final static String METHOD_SEARCH = "searchcityntheme.cgi";
    protected final static String METHOD_RECOMMAND = "recommand.cgi";
    protected final static String METHOD_WORLDBRIEF = "world_brief2.cgi";
    protected final static String METHOD_THEMEBRIEF = "theme_brief.cgi";
    protected final static String METHOD_VIDEO = "video.cgi";
    protected final static String METHOD_AIRPOLUTION = "airpolution.cgi";
    protected final static String METHOD_API = "api/";
    protected final static String METHOD_WRONGCITY = "wrongcity.cgi";


    protected final static String METHOD_THEMELIST = "themelist.cgi";
    protected final static String METHOD_SEARCHCITY = "searchcity.cgi";


    private static final boolean MULTI_REQUEST_SUPPORT = true;

    private final Context mAppContext;
    private Map<String, String> mHeader;
    private int mStatusCode;
    private T mResult;


    /**
     * Package-private, so subclasses must live in this package.
     */
    AbsWNIRequestHelper(Context appContext) {
        mAppContext = appContext;
    }


    @Override
    public final boolean IsMultiRequestSupport() {
        return MULTI_REQUEST_SUPPORT;
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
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
    public T getResult() {
        return mResult;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String getUrl() {
        UrlC.Builder builder = new UrlC.Builder("https");
        builder.setPort(SSL_PORT);
        return getUrl(builder);
    }

    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String result) {
        parseGSon(statusCode, header, result);
    }

    protected void parseGSon(int statusCode, Map<String, String> header, String result) {
        // Any subclass whose reply is parsed must override parseGSon, otherwise parseResponse
        // throws here.
        throw new UnsupportedOperationException();
    }

    public void setHeader(Map<String, String> header) {
        mHeader = header;
    }

    protected void setResult(Object result) {
        // The cast is unchecked, so the subclass must pass a value of its declared result type T.
        mResult = (T) result;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    /**
     * Subclasses receive a builder already set to https and port 443, and they return the finished
     * URL string.
     */
    protected abstract String getUrl(UrlC.Builder builder);

}
