/*
 * Builds one HTTPS request against a fixed base URL through chained setters, sends it, and hands
 * the response to callbacks. The constructor takes the API path and HTTP method. The add and set
 * methods collect the query string, headers, a JSON or file body, and callbacks. execute then
 * opens the connection, writes the body, and reads the response code and normalized content type.
 * JSON text goes to JsonResultCallback and an octet-stream to FileResultCallback, whose download
 * variant saves it through writeToFile. execute clears payloads and callbacks when it ends but
 * keeps the query string, headers, range and method, so a second call repeats those.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import com.samsung.android.hostmanager.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HTTPRequest {
    private static final String TAG = HTTPRequest.class.getSimpleName();

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    public static final String BASE_URL = "https://api.samsungcloud.com";
    public static final String BACKUP_LIST = "/backup/v1/list/gear";
    public static final String BACKUP_RESTORE = "/backup/v1/restore/gear";
    public static final String BACKUP_SETITEMS = "/backup/v1/set/gear/items";
    public static final String BACKUP_COMMIT = "/backup/v2/commit/gear";
    public static final String BACKUP_UPLOAD = "/backup/v1/upload";
    public static final String BACKUP_UPLOAD_CHECK = "/backup/v1/upload_check";
    public static final String BACKUP_DOWNLAOD = "/backup/v1/download";

    public static final String BACKUP_V2_1_BACKUPDEVICELIST = "/backup/v2.1/devices";
    public static final String BACKUP_V2_1_DELETEDEVICELIST = "/backup/v2.1/devices/";
    public static final String BACKUP_V2_1_BACKUPLIST = "/backup/v2.1/items";
    public static final String BACKUP_V2_1_BACKUPFILETOKEN = "/backup/v2.1/binaries/tokens";
    public static final String BACKUP_V2_1_BACKUPITEM_UPLOAD = "/file/v2/tokens/";
    public static final String BACKUP_V2_1_BACKUPSETITEM = "/backup/v2.1/items/";
    public static final String BACKUP_V2_1_BACKUPCOMMIT = "/backup/v2.1/items/commit";
    private static final String APP_ID_HEADER = "x-sc-appid";
    private static final String APP_ID_VALUE = "YOUR_APP_ID";
    private static final String CONTENT_RANGE_HEADER = "Range";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final String TYPE_JSON = "application/json";
    public static final String TYPE_OCTET_STREAM = "application/octet-stream";

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    /**
     * 128 KiB: sizes the read buffer in writeToFile and is the byte threshold that triggers its
     * progress reports.
     */
    private static final long TRANSFFERED = 128 * 1024;

    private String mAPIUrl = null;

    /**
     * Null until the first query parameter is added, then holds the whole query string starting
     * with "?"; execute never resets it.
     */
    private StringBuilder mUrl = null;
    private String mJSONPayload = null;
    private String mFilePayload = null;
    private String mFileToDownload = null;
    private String mMethod = null;
    /**
     * onProgress gets the bytes of the latest step, the running total and the expected length;
     * onComplete is called once after the transfer with a label or path and the length.
     */
    public interface ProgressCallback {
        void onComplete(String url, long length);
        void onProgress(long transfferred, long totalTransffered, long length);
    }

    private ProgressCallback mFileProgressCallback = null;

    public HTTPRequest(String url, String method) {
        mAPIUrl = url;
        mMethod = method;
    }

    public interface JsonResultCallback {
        void onResult(int resultCode, String result);
    }

    public interface FileResultCallback {
        void onResult(int resulCode, long length, InputStream in);
    }

    private JsonResultCallback mCallback = null;
    private FileResultCallback mFileCallback = null;

    private static class SettingEntry {
        private String key;
        private String value;

        public SettingEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
    /**
     * Applied in insertion order right after the app id header, so an entry with that key replaces
     * it; the Content-Type and Content-Length set later for a body replace same-named entries
     * here.
     */
    private LinkedList<SettingEntry> mRequestProp = new LinkedList<>();

    /**
     * When null, a file upload sends a range covering the whole file.
     */
    private String contentRange = null;
    /**
     * Parameters are appended in the map's iteration order.
     */
    public HTTPRequest addURLParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addURLParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * The first call creates the "?" and skips the "&"; later calls prefix "&". Keys and values
     * are appended as given, so ("a","1") then ("b","2") yields "?a=1&b=2".
     */
    public HTTPRequest addURLParam(String key, String value) {
        boolean needDelimiter = false;
        if (mUrl == null) {
            mUrl = new StringBuilder("?");
            needDelimiter = true;
        }

        if (!needDelimiter) {
            mUrl.append("&");
        }
        mUrl.append(key).append("=").append(value);
        Log.d(TAG, "addURLParam mUrl : " + mUrl);
        return this;
    }

    /**
     * When set, execute sends this string and ignores any file payload.
     */
    public HTTPRequest setJSONPayload(String file) {
        this.mJSONPayload = file;
        return this;
    }


    /**
     * The callback receives upload progress; it shares its field with the download progress
     * callback.
     */
    public HTTPRequest setFilePayload(String file, ProgressCallback callback) {
        this.mFilePayload = file;
        mFileProgressCallback = callback;
        return this;
    }

    public HTTPRequest setContentRange(String contentRange) {
        this.contentRange = contentRange;
        return this;
    }

    public HTTPRequest setJsonCallback(final JsonResultCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public HTTPRequest setFileCallback(final FileResultCallback callback) {
        this.mFileCallback = callback;
        return this;
    }

    public HTTPRequest addRequestProperty(String key, String value) {
        mRequestProp.add(new SettingEntry(key, value));
        return this;
    }


    private String boundary = null;

    /**
     * Installs the internal download callback, replacing any callback given to setFileCallback; a
     * later setFileCallback call would replace it in turn.
     */
    public HTTPRequest setFileDownloadParams(String targetPath, ProgressCallback callback) {
        this.mFileToDownload = targetPath;
        this.mFileProgressCallback = callback;
        setFileCallback(new FileDownlodCallback());
        return this;
    }

    /**
     * Reads the outer target path and progress callback when onResult runs, which is inside
     * execute before its finally block clears them.
     */
    private class FileDownlodCallback implements FileResultCallback {
        @Override
        public void onResult(int resulCode, long length, InputStream in) {
            // Only a 200 response is written to disk. Any other code leaves the stream unread. A
            // write failure is logged and not rethrown; the partial file is deleted, so the caller
            // finds no file rather than a truncated one.
            if (resulCode == HttpURLConnection.HTTP_OK) {
                try {
                    writeToFile(in, length, mFileToDownload, mFileProgressCallback);
                } catch (IOException e) {
                    android.util.Log.d(TAG, e.getMessage(), e);
                    new File(mFileToDownload).delete();
                }
            }
        }
    }

    /**
     * Runs synchronously on the calling thread, and every callback fires before this returns. A
     * malformed URL is only logged, and no callback is called in that case.
     */
    public void execute() {
        // For example, path "/backup/v2.1/items" with one parameter a=1 becomes the base URL +
        // "/backup/v2.1/items?a=1".
        String urlStr = BASE_URL + mAPIUrl + (mUrl != null ? mUrl.toString() : "");
        Log.d(TAG, BASE_URL + mAPIUrl);
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            android.util.Log.d(TAG, e.getMessage(), e);
        }

        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        if (url != null) {
            try {
                conn = (HttpURLConnection) url.openConnection();

                // Set before the caller's properties so those can replace it.
                conn.setRequestProperty(APP_ID_HEADER, APP_ID_VALUE);
                for (SettingEntry entry : mRequestProp) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
                conn.setRequestMethod(mMethod);
                conn.setReadTimeout(TIMEOUT);
                conn.setConnectTimeout(TIMEOUT);
                if (mJSONPayload != null) {
                    conn.setRequestProperty(CONTENT_TYPE_HEADER, TYPE_JSON);
                    // The length is the UTF-8 byte count rather than the character count, so a
                    // two-byte character adds 2.
                    conn.setRequestProperty(CONTENT_LENGTH_HEADER, Integer.toString(mJSONPayload.getBytes("UTF-8").length));
                    Log.d(TAG, "CONTENT_TYPE_JSON " + mMethod);

                    conn.setDoOutput(true);
                    // Headers are logged before getOutputStream because HttpURLConnection refuses
                    // to return request properties once connected.
                    for (String key : conn.getRequestProperties().keySet()) {
                        if (key != null) {
                            for (String value : conn.getRequestProperties().get(key)) {
                                Log.d(TAG, "header : " + key + ":" + value);
                            }
                        }
                    }
                    out = conn.getOutputStream();
                    writeBody(out, mJSONPayload, null);

                } else if (mFilePayload != null) {
                    File file = new File(mFilePayload);
                    conn.setRequestProperty(CONTENT_TYPE_HEADER, TYPE_OCTET_STREAM);
                    conn.setRequestProperty(CONTENT_LENGTH_HEADER, Long.toString(file.length()));

                    Log.d(TAG, "Content range : " + Long.toString((file.length() - 1)));
                    // A 1000-byte file gets "bytes=0-999".
                    if (contentRange == null) {
                        conn.setRequestProperty(CONTENT_RANGE_HEADER, "bytes=" + "0-" + Long.toString((file.length() - 1)));
                    } else {
                        conn.setRequestProperty(CONTENT_RANGE_HEADER, contentRange);
                    }
                    Log.d(TAG, "TYPE_OCTET_STREAM " + mMethod);

                    conn.setDoOutput(true);
                    for (String key : conn.getRequestProperties().keySet()) {
                        if (key != null) {
                            for (String value : conn.getRequestProperties().get(key)) {
                                Log.d(TAG, "header : " + key + ":" + value);
                            }
                        }
                    }
                    out = conn.getOutputStream();
                    writeBody(out, new File(mFilePayload), mFileProgressCallback);
                }

                /**
                 * Response 처리
                 */
                int resposeCode = conn.getResponseCode();
                // The response code is read first because getResponseCode completes the exchange;
                // the headers are then available.
                Map<String, List<String>> headers = conn.getHeaderFields();
                Log.d(TAG, "header " + headers);
                Log.d(TAG, "responseCode " + resposeCode);
                // Reduced to TYPE_JSON, TYPE_OCTET_STREAM or null, so the exact-match checks below
                // work with parameters such as charset.
                String resposeContentType = getContentType(headers);
                Log.d(TAG, "resposeContentType " + resposeContentType);
                // For codes of 400 and above, getInputStream throws, so the body comes from
                // getErrorStream, which may be null.
                if (resposeCode >= 400) {
                    in = conn.getErrorStream();
                } else {
                    in = conn.getInputStream();
                }

                // Both callbacks may be set. The JSON callback always fires, with an empty string
                // for non-JSON responses and null when the error stream is absent.
                if (mCallback != null) {
                    if (TYPE_JSON.equals(resposeContentType)) {
                        String resultString = getStringFromInputStream(in);
                        mCallback.onResult(resposeCode, resultString);
                    } else {
                        mCallback.onResult(resposeCode, "");
                    }
                }

                // Fires only for octet-stream responses. The length is Content-Length (-1 when
                // absent), and the stream is closed in the finally block, so the callback must
                // consume it before returning.
                if (mFileCallback != null) {
                    if (TYPE_OCTET_STREAM.equals(resposeContentType)) {
                        mFileCallback.onResult(resposeCode, conn.getContentLength(), in);
                    }
                }

            } catch (IOException e) {
                android.util.Log.d(TAG, e.getMessage(), e);
                // Any I/O failure while connecting, sending or reading is reported with the code
                // 33000 and a matching JSON body. The file callback gets length 0 and a null
                // stream, so the download callback, seeing a code other than 200, writes nothing.
                if (mCallback != null) {
                    mCallback.onResult(33000, "{\"rcode\":33000,\"rmsg\":\"IOException\"}");
                }

                if (mFileCallback != null) {
                    mFileCallback.onResult(33000, 0, null);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        android.util.Log.d(TAG, ex.getMessage(), ex);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        android.util.Log.d(TAG, ex.getMessage(), ex);
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Makes payloads and callbacks one-shot; mUrl, mRequestProp, contentRange and
                // mMethod are left as they are.
                mJSONPayload = null;
                mFilePayload = null;
                mFileToDownload = null;
                mFileCallback = null;
                mFileProgressCallback = null;
                mCallback = null;
            }
        }
    }

    /**
     * readLine drops line breaks, so a multi-line body comes back joined without newlines. A read
     * error returns whatever was read before it, and null input returns null.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        if (is == null) {
            return null;
        }
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            android.util.Log.d(TAG, e.getMessage(), e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    android.util.Log.d(TAG, e.getMessage(), e);
                }
            }
        }
        return sb.toString();
    }

    /**
     * A String is written through an OutputStreamWriter using the platform default charset; a File
     * is streamed. Any other type writes nothing. Errors are only logged, so execute still goes on
     * to read the response.
     */
    private void writeBody(OutputStream out, Object o, ProgressCallback progressCallback) {
        try {
            if (o instanceof String) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
                writer.write((String) o);
                writer.flush();
            } else if (o instanceof File) {
                try (InputStream in = new FileInputStream((File) o)) {
                    streaming(in, out, progressCallback);
                }
            }
        } catch (IOException e) {
            android.util.Log.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * The total comes from in.available() before reading and is passed to every progress call and
     * to onComplete. Progress fires after each chunk of up to 4096 bytes, and onComplete fires
     * even after an I/O error.
     */
    private static void streaming(InputStream in, final OutputStream out, ProgressCallback progressCallback) {
        long transffered = 0;
        long availableBytes = 0;
        try {
            availableBytes = in.available();
            final byte[] buff = new byte[4096];
            int read = 0;
            int bufSize = buff.length;
            BufferedInputStream bis = new BufferedInputStream(in);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            while ((read = bis.read(buff, 0, bufSize)) > 0) {
                bos.write(buff, 0, read);
                if (progressCallback != null) {
                    transffered += read;
                    progressCallback.onProgress(read, transffered, availableBytes);
                }
            }
            bos.flush();
        } catch (IOException e) {
            android.util.Log.d(TAG, e.getMessage(), e);
        }
        if (progressCallback != null) {
            progressCallback.onComplete("upload-file", availableBytes);
        }
    }

    /**
     * The stream is copied to path, overwriting any existing file and creating missing parent
     * folders; a folder that cannot be created raises IOException. The stream is closed here, and
     * onComplete fires in the finally block even on failure, reporting contentLength rather than
     * the bytes actually written.
     */
    public static void writeToFile(InputStream in, long contentLength, String path, ProgressCallback progressCallback) throws IOException {
        if (in == null) {
            return;
        }
        byte[] buf = new byte[(int) TRANSFFERED];
        Log.d(TAG, "writeToFile - start Write with stream : " + path);
        // Splits at the last "/": "/a/b/c.bin" gives name "c.bin" and folder "/a/b/".
        String name = path.split("/")[path.split("/").length -1];
        String folderPath = path.substring(0, path.length() - name.length());
        File objectFolder = new File(folderPath);
        if (!objectFolder.exists()) {
            Log.i(TAG, "Creating folder : " + folderPath);
            if (!objectFolder.mkdirs()) {
                Log.e(TAG, "ORSMetaResponse.fromBinaryFile(): Can not create directory. ");
                throw new IOException();
            }
        }
        FileOutputStream out = new FileOutputStream(path, false);
        try {
            long readBytesSinceLastUpdate = 0l;
            long readBytesTotal = 0l;
            int curReadBytes = 0;
            while ((curReadBytes = in.read(buf)) > 0) {
                readBytesSinceLastUpdate += curReadBytes;
                readBytesTotal += curReadBytes;
                // Reports only once more than 128 KiB has built up since the last report, then
                // resets the counter. With 64 KiB reads, 128 KiB after two reads is not enough, so
                // the first report comes after the third read at 192 KiB.
                if (progressCallback != null && readBytesSinceLastUpdate > TRANSFFERED) {
                    progressCallback.onProgress(readBytesSinceLastUpdate, readBytesTotal, contentLength);
                    readBytesSinceLastUpdate = 0;
                }
                out.write(buf, 0, curReadBytes);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            in.close();
            out.close();
            if (progressCallback != null) {
                progressCallback.onComplete(path, contentLength);
            }
        }
    }

    /**
     * Takes the first Content-Type value and matches it by prefix, so "application/json;
     * charset=UTF-8" maps to TYPE_JSON; anything else maps to null.
     */
    private String getContentType(Map<String, List<String>> headers) {
        List<String> value = null;
        String contentType = null;
        if (headers != null && (value = headers.get(CONTENT_TYPE_HEADER)) != null) {
            contentType = value.get(0);
        }

        String json = (contentType != null && contentType.startsWith(TYPE_JSON)) ? TYPE_JSON : null;
        String octet = (contentType != null && contentType.startsWith(TYPE_OCTET_STREAM)) ? TYPE_OCTET_STREAM : null;
        // The two prefixes cannot both match, so at most one is non-null.
        return octet != null ? octet : json;
    }

}
