/*
 * Shared base for the helpers that call one weather host. It keeps the status code, headers and
 * parsed result that a subclass stores after parsing, and turns parseResponse into a call to the
 * subclass's parseGSon. getUrl prepares an https builder on port 443 and lets the subclass add the
 * host, path and query. By default a helper is a single request: multi-request support is off, and
 * no follow-up request exists unless a subclass overrides getNextRequest.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

abstract class AbsAccuRequestHelper<T> implements IRequestHelper<T> {

    protected static final int PORT = 80;
    protected static final int SSL_PORT = 443;
    protected static final String API_KEY = "YOUR_ACCUWEATHER_API_KEY";
    protected static final String API_VERSION = "v1";
    protected static final String HOST = "api.accuweather.com";
    private static final boolean MULTI_REQUEST_SUPPORT = false;
    private T mResult;
    private Map<String, String> mHeader;
    private Context mAppContext;
    private int mStatusCode;

    AbsAccuRequestHelper(Context context) {
        mAppContext = context;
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
        // Null means no further request follows this one; the chained subclasses override this.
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
        UrlC.Builder builder = new UrlC.Builder("https");
        builder.setPort(SSL_PORT);
        // Subclasses receive a builder already set to https and 443, so they only need to set the
        // host, path and parameters.
        return getUrl(builder);
    }

    protected abstract String getUrl(final UrlC.Builder builder);

    protected void parseGSon(final int statusCode, final Map<String, String> header,
                             final String gSonStrings) {
        // A subclass that does not override parseGSon makes every parseResponse call throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void parseResponse(final int statusCode, final Map<String, String> header,
                              final String gSonStrings) {
        parseGSon(statusCode, header, gSonStrings);
    }

    public void setHeader(final Map<String, String> header) {
        mHeader = header;
    }

    protected void setResult(final T result) {
        mResult = result;
    }

    public void setStatusCode(final int statusCode) {
        mStatusCode = statusCode;
    }
}
