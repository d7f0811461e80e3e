package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.Map;

/**
 * Base of the api.weather.com request helpers: builds an https URL and keeps the status, headers
 * and result stored by a subclass's parseGSon. getNextRequest returns null here, so a chain ends
 * unless a subclass overrides it.
 */
abstract class AbsTWCRequestHelper<T> implements IRequestHelper<T> {
    protected static final String HOST = "api.weather.com";
    protected static final String API_KEY = "YOUR_TWC_API_KEY";
    protected static final String PARTNER_CODE = "YOUR_TWC_PARTNER_CODE";
    private static final int SSL_PORT = 443;
    /**
     * True: one TWC request serves a whole city list (placeids joined by ";"), and its result is
     * the list, as RequestHelperFactory builds it for local weather and marker data.
     */
    private static final boolean MULTI_REQUEST_SUPPORT = true;

    private final Context mAppContext;
    private T mResult;
    private Map<String, String> mHeader;
    private int mStatusCode;

    AbsTWCRequestHelper(Context context) {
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
        return getUrl(builder);
    }

    protected abstract String getUrl(UrlC.Builder builder);

    protected abstract void parseGSon(int statusCode, Map<String, String> headers, String response);

    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String response) {
        parseGSon(statusCode, header, response);
    }

    public void setHeader(Map<String, String> header) {
        mHeader = header;
    }

    protected void setResult(Object result) {
        mResult = (T) result;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }
}
