/*
 * Base class for the request helpers in this package. It holds the app context and the status
 * code, headers and typed result that a subclass's parseGSon fills in. getUrl() makes an https
 * builder on port 443 and passes it to the subclass's getUrl(builder), which adds host, path and
 * parameters. parseResponse forwards to parseGSon, which throws unless overridden. getNextRequest
 * returns null by default, which means no chained request.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

public abstract class AbsWCNRequestHelper<T> implements IRequestHelper<T> {
    protected static final String API = "api/";
    protected static final String API_TEST = "api_test/";
    protected static final String HOST = "api.cn-weathernews.cn";
    protected static final String METHOD_API = "api/";
    protected static final String METHOD_FORECAST = "weather.cgi";
    protected static final String METHOD_RECOMMAND = "recommand.cgi";
    protected static final String METHOD_SEARCHCITY = "searchcity.cgi";
    protected static final String METHOD_WRONGCITY = "wrongcity.cgi";
    protected static final String METHOD_YESTERDAY = "yesterday.cgi";
    private static final boolean MULTI_REQUEST_SUPPORT = true;
    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;
    private Context mAppContext;
    private Map<String, String> mHeader;
    /**
     * Stays null until a subclass calls setResult; some subclasses skip that call when parsing
     * yields nothing.
     */
    private T mResult;
    private int mStatusCode;

    AbsWCNRequestHelper(Context appContext) {
        this.mAppContext = appContext;
    }

    /**
     * Throws UnsupportedOperationException, so any subclass that receives responses must override
     * this.
     */
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true for every subclass; it is final, so no subclass can override it.
     */
    public final boolean IsMultiRequestSupport() {
        return true;
    }

    public Context getAppContext() {
        return this.mAppContext;
    }

    public Map<String, String> getHeader() {
        return this.mHeader;
    }

    public IRequestHelper getNextRequest() {
        return null;
    }

    public T getResult() {
        return this.mResult;
    }

    public int getStatusCode() {
        return this.mStatusCode;
    }

    public String getUrl() {
        // The protocol and port are set here; the subclass's getUrl(builder) supplies the host and
        // path.
        UrlC.Builder builder = new UrlC.Builder("https");
        builder.setPort(443);
        return getUrl(builder);
    }

    protected abstract String getUrl(UrlC.Builder builder);

    public void parseResponse(int statusCode, Map<String, String> headers, String response) {
        parseGSon(statusCode, headers, response);
    }

    /**
     * The cast is unchecked, so a value of the wrong type is not caught here but only where a
     * caller uses getResult as T.
     */
    protected void setResult(Object result) {
        this.mResult = (T) result;
    }

    public void setHeader(Map<String, String> header) {
        this.mHeader = header;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }
}
