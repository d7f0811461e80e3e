/*
 * Shared base for the weathernews.jp request helpers. It holds the result, status code, header and
 * application context. getUrl() starts an http builder on port 80 and hands it to the subclass's
 * getUrl(builder), which may change the protocol and port. parseResponse forwards to parseGSon,
 * which each subclass overrides to parse the body and call setStatusCode, setHeader and setResult.
 * getNextRequest returns null here. WJPGeoPosition overrides it to return a follow-up helper built
 * from its result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

public abstract class AbsWJPRequestHelper<T> implements IRequestHelper<T> {

    /**
     * IsMultiRequestSupport is final and returns this constant, so every WJP helper reports true.
     */
    private static final boolean MULTI_REQUEST_SUPPORT = true;
    protected static final String HOST = "weathernews.jp";
    protected static final String API = "api/";
    protected static final String API_TEST = "api_test/";
    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;

    protected static final String METHOD_API = "api/";
    protected static final String METHOD_WORLDBRIEF = "world_brief.cgi";
    protected static final String METHOD_RECOMMAND = "recommand.cgi";
    protected static final String METHOD_SEARCH = "searchll.fcgi";
    protected static final String METHOD_FORECAST = "wxfcst.fcgi";
    protected static final String METHOD_WRONGCITY = "wrongcity.cgi";
    protected static final String METHOD_PARTIALSEARCH = "partialSearch.fcgi";
    protected static final String METHOD_UPDATEDB = "UpdateDB.cgi";
    protected static final String METHOD_CURRENTVERSION = "CurrentVersion.cgi";

    private T mResult;
    private int mStatusCode;
    private Map<String, String> mHeader;
    private Context mAppContext;

    /**
     * The constructor is package-private, so only classes in this package can extend the helper.
     */
    AbsWJPRequestHelper(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public final boolean IsMultiRequestSupport() {
        return MULTI_REQUEST_SUPPORT;
    }

    @Override
    public String getUrl() {
        final UrlC.Builder b = new UrlC.Builder("http");
        b.setPort(PORT);
        return getUrl(b);
    }

    protected abstract String getUrl(UrlC.Builder b);

    /**
     * The default throws UnsupportedOperationException, so any subclass that does not override it
     * fails on every parseResponse call.
     */
    protected void parseGSon(int status, Map<String, String> header, String response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void parseResponse(int status, Map<String, String> header, String response) {
        parseGSon(status, header, response);
    }

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public T getResult() {
        return mResult;
    }

    protected void setResult(Object o) {
        // This is an unchecked cast to an erased type, so a wrong type shows up only where the
        // caller uses getResult.
        mResult = (T) o;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int status) {
        mStatusCode = status;
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeader;
    }

    public void setHeader(Map<String, String> header) {
        mHeader = header;
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
    }
}
