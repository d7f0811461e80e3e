package com.samsung.android.volley;

/**
 * An interface for performing requests.
 */
public interface Network {
    /**
     * Performs the specified request.
     *  @param request Request to process
     */
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
