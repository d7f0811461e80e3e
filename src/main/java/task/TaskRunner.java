package task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.error.InvalidStateException;
import request.Request2;
import app.util2.Logger;

/**
 * Runs a server request synchronously on the calling thread. Request method 0 is GET, 1 is POST
 * with the request body as JSON.
 */
public final class TaskRunner {

    private static final String TAG = "TaskRunner";

    /** No network: the caller reschedules without counting a retry. */
    public static final int ERROR_NO_NETWORK = 1002;
    /** The request could not be built (no URL, or the body could not be made). */
    public static final int ERROR_INVALID_REQUEST = 1004;
    /** The connection failed or the answer could not be read or stored. */
    public static final int ERROR_IO = 1005;

    private TaskRunner() {
    }

    public static TaskResult request(Context context, Request2 request, int timeoutSeconds) {
        return execute(context, request, timeoutSeconds);
    }

    public static TaskResult execute(Context context, Request2 request, int timeoutSeconds) {
        if (request == null || request.getUrl() == null) {
            return new TaskResult(false, ERROR_INVALID_REQUEST, "no request", null);
        }
        String body;
        try {
            body = request.getBody();
        } catch (InvalidStateException e) {
            return new TaskResult(false, ERROR_INVALID_REQUEST, "invalid request body", null);
        }
        if (!isNetworkConnected(context)) {
            return new TaskResult(false, ERROR_NO_NETWORK, "network not connected", null);
        }
        HttpURLConnection connection = null;
        try {
            connection = open(request.getUrl(), timeoutSeconds);
            if (request.getMethod() == 1) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            String answer = in == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
            Logger.debug(TAG, "request " + request.getUrl() + " : " + status);
            return new TaskResult(ok, status, connection.getResponseMessage(), answer);
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "request failed : " + e);
            return new TaskResult(false, ERROR_IO, e.toString(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Fetches url with GET and stores the answer as dirPath/fileName.
     */
    public static TaskResult download(Context context, String url, String fileName, String dirPath, int timeoutSeconds) {
        if (url == null || fileName == null || dirPath == null) {
            return new TaskResult(false, ERROR_INVALID_REQUEST, "no url or target file", null);
        }
        if (!isNetworkConnected(context)) {
            return new TaskResult(false, ERROR_NO_NETWORK, "network not connected", null);
        }
        HttpURLConnection connection = null;
        try {
            connection = open(url, timeoutSeconds);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return new TaskResult(false, status, connection.getResponseMessage(), null);
            }
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                return new TaskResult(false, ERROR_IO, "cannot create " + dirPath, null);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return new TaskResult(true, status, connection.getResponseMessage(), null);
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "download failed : " + e);
            return new TaskResult(false, ERROR_IO, e.toString(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, int timeoutSeconds) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutSeconds * 1000);
        connection.setReadTimeout(timeoutSeconds * 1000);
        return connection;
    }

    private static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
