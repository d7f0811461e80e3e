/*
 * Wraps an IRequestHelper in a Volley request, so one helper object supplies the URL and also
 * parses the reply. The constructor takes the URL from the helper. On the network thread,
 * parseNetworkResponse unzips or decodes the body and passes the status, headers and text to the
 * helper's parseResponse. Volley then delivers that same helper, now holding its parsed result, to
 * the listener.
 */
package com.samsung.android.weather.network.v1.request;

import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.Map;

public class WeatherRequest<T> extends Request<IRequestHelper> {

    private final INetworkCallback<T> mListener;
    private final IRequestHelper mRequestHelper;

    public WeatherRequest(final int method,
                          final IRequestHelper requestHelper, final INetworkCallback<T> listener) {
        // The listener also serves as Volley's error listener, because INetworkCallback extends
        // Response.ErrorListener.
        super(method, requestHelper.getUrl(), listener);
        SLog.d("", "===== Request URL =====");
        SLog.d("", getUrl());
        mListener = listener;
        mRequestHelper = requestHelper;

    }

    @Override
    protected void deliverResponse(IRequestHelper response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Every request sends the same session headers, whatever helper it wraps.
        return RequestHeader.getSessionHeader();
    }

    @Override
    protected Response<IRequestHelper> parseNetworkResponse(
            final NetworkResponse networkResponse) {
        final GzipHelper helper = new GzipHelper();
        final String jsonString;
        // The body may arrive gzip-compressed
        if (helper.isGZipStream(networkResponse)) {
            jsonString = helper.getInputString(networkResponse);
        } else {
            jsonString = new String(networkResponse.data);
        }
        SLog.d("", "===== Response =====");
        SLog.d("", getUrl());
        // The full body is logged only on "eng" builds; on other builds only the URL is logged.
        if (Build.TYPE.equals("eng")) {
            SLog.d("", jsonString);
            SLog.d("", "=========================");
        }
        mRequestHelper.parseResponse(networkResponse.statusCode,
                networkResponse.headers, jsonString);

        // A null cache entry means Volley stores nothing for this reply. The delivered value is
        // the helper itself, not the parsed object, so the listener reads the result through
        // getResult().
        return Response.success(mRequestHelper, null);
    }

    public interface INetworkCallback<T> extends Response.ErrorListener {
        @Override
        void onErrorResponse(final VolleyError error);

        void onResponse(final IRequestHelper<T> response);
    }
}
