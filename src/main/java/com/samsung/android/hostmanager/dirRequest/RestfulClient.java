package com.samsung.android.hostmanager.dirRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Small HTTPS client of the sell-out agent: posts one JSON body and reports the outcome as an
 * Error, whose mRespCode is 1 only when the server accepted the request (a 2xx status).
 */
public class RestfulClient {
    private static final String TAG = RestfulClient.class.getSimpleName();
    public static final int RESP_SUCCESS = 1;
    public static final int RESP_REJECTED = 0;
    public static final int RESP_NETWORK_ERROR = -1;
    private static final int TIMEOUT_MS = 30000;

    /**
     * Result of one request. mHttpStatus is -1 when no response was received.
     */
    public static class Error {
        public final int mRespCode;
        public final int mHttpStatus;
        public final String mMessage;

        public Error(int respCode, int httpStatus, String message) {
            mRespCode = respCode;
            mHttpStatus = httpStatus;
            mMessage = message;
        }
    }

    private final String mUrl;

    protected RestfulClient(String url) {
        mUrl = url;
    }

    protected Error post(JSONObject body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            DirLog.d(TAG, "post status : " + status);
            int respCode = (status >= 200 && status < 300) ? RESP_SUCCESS : RESP_REJECTED;
            return new Error(respCode, status, conn.getResponseMessage());
        } catch (IOException e) {
            DirLog.d(TAG, "post failed : " + e.getMessage());
            return new Error(RESP_NETWORK_ERROR, -1, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
