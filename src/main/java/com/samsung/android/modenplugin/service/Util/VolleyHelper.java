/*
 * Wraps a Volley RequestQueue for GET requests whose body is delivered as a String. The
 * constructor builds the queue with no cache and an HurlStack network and starts it at once, so
 * each added request is dispatched without further calls. Results and errors go only to the
 * listeners passed with each request.
 */
package com.samsung.android.modenplugin.service.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class VolleyHelper {

    RequestQueue mRequestQueue;

    public VolleyHelper() {
        final Network network = new BasicNetwork(new HurlStack());
        // NoCache means every request goes to the network and nothing is stored between calls.
        final Cache cache = new NoCache();
        mRequestQueue = new RequestQueue(cache, network);
        // Starting the queue launches its dispatcher threads, so the helper is ready as soon as it
        // is constructed.
        mRequestQueue.start();
    }

    public void addGetRequest(
            final String url,
            final Response.Listener<String> listener,
            final Response.ErrorListener errorListener) {
        final StringRequest request =
                new StringRequest(
                        Request.Method.GET,
                        url,
                        listener,
                        errorListener);
        mRequestQueue.add(request);
    }

    /**
     * Works like the plain GET, but also sends the given headers with the request.
     */
    public void addGetRequest(
            final String url,
            final Map<String, String> headers,
            final Response.Listener<String> listener,
            final Response.ErrorListener errorListener) {

        final StringRequest request =
                new StringRequest(
                        Request.Method.GET,
                        url,
                        listener,
                        errorListener) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // The caller's map is returned as given, so changes the caller makes to it
                        // before the request is sent are seen.
                        return headers;
                    }
                };

        mRequestQueue.add(request);
    }
}
