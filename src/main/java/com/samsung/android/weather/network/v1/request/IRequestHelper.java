package com.samsung.android.weather.network.v1.request;

import android.content.Context;

import java.util.Map;

/**
 * One request of the Volley network plugin: it gives the URL and a tag, parses the response body
 * into its result, and may name a next request that continues the chain (for more data).
 *
 * @param <T> the parsed result
 */
public interface IRequestHelper<T> {
    String getUrl();

    String getTag();

    Context getAppContext();

    void parseResponse(int statusCode, Map<String, String> header, String response);

    T getResult();

    int getStatusCode();

    Map<String, String> getHeader();

    IRequestHelper getNextRequest();

    boolean IsMultiRequestSupport();
}
