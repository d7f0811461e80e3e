/*
 * Reads the size of a software binary over HTTP on a background thread and hands it to a
 * DeviceStubListener. The caller sets the URL and listener, then calls run; doInBackground makes
 * the request and onPostExecute reports either the size or a failure. The listener must be set
 * before run, because onPostExecute calls it without checking.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

import android.os.AsyncTask;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DeviceSWInfoRequest extends AsyncTask<String, Void, Long> {

    private static final String TAG = DeviceSWInfoRequest.class.getSimpleName();

    private DeviceStubListener listener = null;

    private String url = null;

    void setUrl(String url) {
        this.url = url;
    }

    public void setListener(DeviceStubListener listener) {
        this.listener = listener;
    }

    public void run() {

        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting in the serial default queue.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected Long doInBackground(String... params) {
        // Stays 0 on every error path, and onPostExecute treats 0 as failure.
        Long responseSize = 0L;
        try {
            String requestUrl = (String)params[0];
            URL uri = new URL(requestUrl);
            OTALOG.d(TAG, "requestUrl: " + requestUrl);

            HttpURLConnection httpConnection = (HttpURLConnection) uri.openConnection();
            httpConnection.setInstanceFollowRedirects(true);

            if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {
                // getContentLength returns -1 when the server sends no length, so a 200 response
                // without a length still ends as a failure.
                responseSize = (long) httpConnection.getContentLength();
                httpConnection.disconnect();
            } else {
                int statusCode = httpConnection.getResponseCode();
                httpConnection.disconnect();
                // The exception is caught just below, so a non-200 status only logs and returns 0.
                throw  new IOException("status code " + statusCode + " != 200");
            }
        } catch (MalformedURLException ex) {
            OTALOG.d(TAG, ex.getMessage());
        } catch (IOException ex1) {
            OTALOG.d(TAG, ex1.getMessage());
        }
        return responseSize;
    }

    @Override
    protected void onPostExecute(Long size) {
        super.onPostExecute(size);
        // Both 0 and -1 fall to the failure callback; only a positive size counts as success.
        if (size > 0) {
            listener.onGetDeviceSwSize(size);
        } else {
            listener.onCheckDeviceSwSizeFailed();
        }
    }
}
