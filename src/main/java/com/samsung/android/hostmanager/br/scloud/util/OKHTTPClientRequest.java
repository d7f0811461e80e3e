/*
 * Builds and runs one blocking HTTP call with OkHttp against BASE_URL plus an API path and an
 * optional query string. The fluent setters collect the query, headers, a JSON or file body and
 * result callbacks, and execute() then sends the request and hands the response to the JSON
 * callback, the file callback, or both, depending on the response Content-Type. Configure first
 * and call execute() last, because execute() clears the payloads and callbacks when it finishes.
 * For downloads, setFileDownloadParams installs an inner callback that streams the response to a
 * file through writeToFile and reports progress along the way.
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHTTPClientRequest {
    public static final String BASE_URL = "https://api.cloud.example";
    private static final String TAG = "OKHTTPClientRequest";
    private static final String APP_ID_HEADER = "x-sc-appid";
    private static final String APP_ID_VALUE = "YOUR_APP_ID";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";
    private static final String CONTENT_RANGE_HEADER = "Range";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String TYPE_JSON = "application/json";
    public static final String TYPE_OCTET_STREAM = "application/octet-stream";
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";
    public static final String BACKUP_LIST = "/backup/v1/list/gear";
    public static final String BACKUP_SETITEMS = "/backup/v1/set/gear/items";
    public static final String BACKUP_COMMIT = "/backup/v2/commit/gear";
    public static final String BACKUP_RESTORE = "/backup/v1/restore/gear";
    public static final String BACKUP_DOWNLAOD = "/backup/v1/download";
    public static final String BACKUP_UPLOAD_CHECK = "/backup/v1/upload_check";
    public static final String BACKUP_UPLOAD = "/backup/v1/upload";


    /* For Backup v 2.1*/
    public static final String BACKUP_V2_1_BACKUPDEVICELIST = "/backup/v2.1/devices";
    public static final String BACKUP_V2_1_DELETEDEVICELIST = "/backup/v2.1/devices/";
    public static final String BACKUP_V2_1_BACKUPLIST = "/backup/v2.1/items";
    public static final String BACKUP_V2_1_BACKUPFILETOKEN = "/backup/v2.1/binaries/tokens";
    public static final String BACKUP_V2_1_BACKUPITEM_UPLOAD = "/file/v2/tokens/";
    public static final String BACKUP_V2_1_BACKUPSETITEM = "/backup/v2.1/items/";
    public static final String BACKUP_V2_1_BACKUPCOMMIT = "/backup/v2.1/items/commit";


    /**
     * Milliseconds, so both the connect and the read timeout in execute() are 30 seconds.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Equals 131072 bytes; writeToFile reports progress only once more than this many bytes have
     * built up since the last report.
     */
    private static final long TRANSFFERED = 128 * 1024;

    private String mAPIUrl = null;
    /**
     * Stays null until the first addURLParam and then holds the whole query, starting with "?";
     * execute() does not clear it, so later calls on the same object reuse it.
     */
    private StringBuilder mUrl = null;
    private String mJSONPayload = null;
    private String mFilePayload = null;
    private String mFileToDownload = null;
    private String mMethod = null;
    private HTTPRequest.ProgressCallback mFileProgressCallback = null;
    private HTTPRequest.JsonResultCallback mCallback = null;
    private HTTPRequest.FileResultCallback mFileCallback = null;
    /**
     * Kept in insertion order and sent with addHeader, so a repeated key becomes a repeated
     * header; execute() does not clear this list.
     */
    private LinkedList<SettingEntry> mRequestProp = new LinkedList<>();
    private String contentRange = null;
    private String boundary = null;


    public OKHTTPClientRequest(String apiUrl, String method) {
        mAPIUrl = apiUrl;
        mMethod = method;
    }

    /**
     * Parameters are appended in the map's keySet iteration order, and each goes through
     * addURLParam.
     */
    public OKHTTPClientRequest addURLParams(Map<String, String> params) {
        for (String key : params.keySet()) {
            addURLParam(key, params.get(key));
        }
        return this;
    }

    /**
     * Keys and values are appended exactly as given; for example ("a","1") then ("b","2") builds
     * "?a=1&b=2".
     */
    public OKHTTPClientRequest addURLParam(String key, String value) {
        boolean isFirst = false;
        if (mUrl == null) {
            isFirst = true;
            mUrl = new StringBuilder("?");
        }

        if (!isFirst) {
            mUrl.append("&");
        }

        mUrl.append(key).append("=").append(value);
        Log.d(TAG,"addURLParam mUrl : "+mUrl);
        return this;
    }

    public OKHTTPClientRequest setJSONPayload(String payload) {
        mJSONPayload = payload;
        return this;
    }

    /**
     * The progress callback field is shared with setFileDownloadParams, so whichever of the two is
     * called later decides its value.
     */
    public OKHTTPClientRequest setFilePayload(String filePayload, HTTPRequest.ProgressCallback callback) {
        mFilePayload = filePayload;
        mFileProgressCallback = callback;
        return this;
    }

    public OKHTTPClientRequest setContentRange(String contentRange) {
        this.contentRange = contentRange;
        return this;
    }

    public OKHTTPClientRequest setJsonCallback(HTTPRequest.JsonResultCallback callback) {
        mCallback = callback;
        return this;
    }

    public OKHTTPClientRequest setFileCallback(HTTPRequest.FileResultCallback callback) {
        mFileCallback = callback;
        return this;
    }

    public OKHTTPClientRequest addRequestProperty(String key, String value) {
        mRequestProp.add(new SettingEntry(key, value));
        return this;
    }

    /**
     * Replaces any callback from setFileCallback with FileDownlodCallback, so the response body is
     * written to fileName; a later setFileCallback would undo this.
     */
    public OKHTTPClientRequest setFileDownloadParams(String fileName, HTTPRequest.ProgressCallback callback) {
        mFileToDownload = fileName;
        mFileProgressCallback = callback;
        setFileCallback(new FileDownlodCallback());
        return this;
    }

    /**
     * Runs on the calling thread and builds a new OkHttpClient each time; all results are
     * delivered through the callbacks, with nothing returned.
     */
    public void execute() {
        URL url = null;

        String url_path = BASE_URL + mAPIUrl + (mUrl != null ? mUrl.toString() : "");
        Log.d(TAG, BASE_URL + mAPIUrl);

        try {
            url = new URL(url_path);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url != null) {
            InputStream connInputStream = null;
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .build();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.addHeader(APP_ID_HEADER, APP_ID_VALUE);

                for (SettingEntry entry : mRequestProp) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
                builder.addHeader("Connection", "close");
                // A JSON payload takes precedence, so if both a JSON and a file payload are set,
                // the file is not sent.
                if (mJSONPayload != null) {
                    builder.addHeader(CONTENT_TYPE_HEADER, TYPE_JSON);
                    builder.addHeader(CONTENT_LENGTH_HEADER, Integer.toString(mJSONPayload.getBytes("UTF-8").length));
                    Log.d(TAG, "CONTENT_TYPE_JSON " + mMethod);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mJSONPayload);
                    // With any other method, such as DELETE, no body method is set and the builder
                    // keeps its default, GET.
                    if(mMethod.equalsIgnoreCase(POST)){
                        Log.d(TAG, "CONTENT_TYPE_JSON Post method");
                        builder.post(body);
                    }else if(mMethod.equalsIgnoreCase(PUT)){
                        Log.d(TAG, "CONTENT_TYPE_JSON put method");
                        builder.put(body);
                    }else if(mMethod.equalsIgnoreCase(GET)){
                        Log.d(TAG, "CONTENT_TYPE_JSON get method");
                        builder.get();
                    }
                } else if (mFilePayload != null) {
                    File fpFile = new File(mFilePayload);

                    builder.addHeader(CONTENT_TYPE_HEADER, TYPE_OCTET_STREAM);
                    builder.addHeader(CONTENT_LENGTH_HEADER, Long.toString(fpFile.length()));
                    Log.d(TAG, "Content range : " + Long.toString(fpFile.length() - 1));
                    // If no range was set, the whole file is covered; for a 1000-byte file this
                    // sends "Range: bytes=0-999".
                    if (contentRange == null) {
                        builder.addHeader(CONTENT_RANGE_HEADER, "bytes=0-" + Long.toString(fpFile.length() - 1));
                    } else {
                        builder.addHeader(CONTENT_RANGE_HEADER, contentRange);
                    }
                    Log.d(TAG, "TYPE_OCTET_STREAM " + mMethod);
                    RequestBody fileBody = RequestBody.create(MediaType.parse(TYPE_OCTET_STREAM), fpFile);
                    if (mMethod.equalsIgnoreCase(POST)) {
                        builder.post(fileBody);
                    } else if (mMethod.equalsIgnoreCase(PUT)) {
                        builder.put(fileBody);
                    }
                } else {
                    // POST and PUT get an empty body because OkHttp requires a body for those
                    // methods; any other method besides DELETE stays a GET.
                    builder.addHeader(CONTENT_LENGTH_HEADER, Integer.toString(0));
                    if (mMethod.equalsIgnoreCase(DELETE)) {
                        builder.delete();
                    } else if (mMethod.equalsIgnoreCase(POST)) {
                        builder.post(RequestBody.create(null, new byte[0]));
                    } else if (mMethod.equalsIgnoreCase(PUT)) {
                        builder.put(RequestBody.create(null, new byte[0]));
                    }
                }
                // Blocks until the response headers arrive or a timeout or I/O error throws, which
                // sends control to the catch below.
                Response response = client.newCall(builder.build()).execute();

                Log.d(TAG, "response : "+ response.toString());
                int responseCode = response.code();
                Headers headers = response.headers();
                Log.d(TAG, "headers : " + headers);
                String contenttype = headers.get(CONTENT_TYPE_HEADER);
                Log.d(TAG, "contenttype : " + contenttype);

                Log.d(TAG, "responseCode " + responseCode);
                String resposeContentType = getContentType(headers);
                Log.d(TAG, "resposeContentType " + resposeContentType);

                // Both callbacks read from this one body; on the JSON path body().string()
                // consumes it, so anything the file callback gets afterwards is already read.
                connInputStream = response.body().byteStream();
                if (mCallback != null) {
                    // A successful JSON reply passes the body text; a failed one passes
                    // response.message() instead; a non-JSON or missing type passes "".
                    if (TYPE_JSON.equals(resposeContentType)) {
                        String responseString = response.isSuccessful() ? response.body().string() : response.message();

                        Log.d(TAG, "responseString " + responseString);

                        mCallback.onResult(responseCode, responseString);
                    } else {
                        mCallback.onResult(responseCode, "");
                    }
                }

                // Runs only when the response type is octet-stream, and it can run after the JSON
                // callback in the same call.
                if (mFileCallback != null && TYPE_OCTET_STREAM.equals(resposeContentType)) {
                    String content_size = headers.get(CONTENT_LENGTH_HEADER);
                    Log.d(TAG, "contentsize " + content_size);

                    // If the Content-Length header is missing, the body's reported length is used
                    // instead, which is -1 when unknown.
                    mFileCallback.onResult(responseCode, content_size != null ? Long.parseLong(content_size) : response.body().contentLength(), connInputStream);
                }

            } catch (IOException e) {
                e.printStackTrace();

                // Both callbacks get code 33000: the JSON one with a small JSON body holding rcode
                // and rmsg, so callers can parse it like a server reply, and the file one with
                // size 0 and a null stream.
                if (mCallback != null) {
                    mCallback.onResult(33000, "{\"rcode\":33000,\"rmsg\":\"IOException\"}");
                }
                if (mFileCallback != null) {
                    mFileCallback.onResult(33000,0,null);
                }


            } finally {
                if (connInputStream != null) {
                    try {
                        connInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Payloads and callbacks are cleared so a second execute() sends no body and
                // notifies no one unless they are set again; the method, query, headers and
                // content range are kept.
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
     * A plain key/value pair that holds one extra request header until execute() adds it.
     */
    private class SettingEntry {
        String key;
        String value;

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
     * Concatenates the lines without their line breaks, so "a\nb" gives "ab"; a null stream gives
     * null, and on a read error it returns whatever was read before the error.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;

        if (null == is) {
            return null;
        }

        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    /**
     * A String is written with the platform default charset through OutputStreamWriter, a File is
     * copied through streaming(), any other object is ignored, and I/O errors are printed and not
     * rethrown.
     */
    private void writeBody(OutputStream out, Object obj, HTTPRequest.ProgressCallback callback) {
        try {
            if (obj instanceof String) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
                writer.write((String)obj);
                writer.flush();

            } else if (obj instanceof File) {
                try (InputStream fileis = new FileInputStream((File) obj)){
                    streaming(fileis, out, callback);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The total passed to onProgress is input.available(), read once before copying; onComplete
     * runs even after a read or write error, and the output is flushed but not closed.
     */
    private static void streaming(InputStream input, OutputStream output, HTTPRequest.ProgressCallback callback) {
        long transferredBytes = 0;
        long ownDwnloadSize = 0;
        try {
            ownDwnloadSize = input.available();
            int nCount = 0;
            byte[] b = new byte[1024 * 4];
            int bufSize = b.length;

            BufferedInputStream bis = new BufferedInputStream(input);
            BufferedOutputStream bos = new BufferedOutputStream(output);

            while ((nCount = bis.read(b, 0, bufSize)) > 0) {
                bos.write(b, 0, nCount);
                if (callback != null) {
                    transferredBytes = transferredBytes + nCount;
                    callback.onProgress(nCount, transferredBytes, ownDwnloadSize);
                }
            }
            bos.flush();

        } catch (IOException e) {
            e.printStackTrace();

        }
        if (callback != null) {
            callback.onComplete("upload-file", ownDwnloadSize);
        }

    }

    /**
     * Only a 200 response is written to disk; any other code, including 33000, is dropped.
     * mFileToDownload is read during onResult, before execute's finally block clears it. A failed
     * write deletes the partial file, so the caller finds no file rather than a truncated one.
     */
    private class FileDownlodCallback implements HTTPRequest.FileResultCallback {
        @Override
        public void onResult(int responseCode, long responseSize, InputStream responseStream) {
            if (responseCode == 200) {
                try {
                    writeToFile(responseStream, responseSize, mFileToDownload, mFileProgressCallback);
                } catch (IOException e) {
                    e.printStackTrace();
                    new File(mFileToDownload).delete();
                }
            }
        }
    }

    /**
     * The directory is everything before the last "/"; for "/a/b/c.bin" the file name is "c.bin"
     * and the directory is "/a/b/", which is created if it is missing.
     */
    public static void writeToFile(InputStream inputStream, long fileSize, String destRsrcPathString, HTTPRequest.ProgressCallback mCallBack) throws IOException {


            byte[] buffer = new byte[128 * 1024];
            long totalBytesPerChunk = 0;
            long totalFileReceived = 0;


            Log.d(TAG, "writeToFile - start Write with stream : " + destRsrcPathString);

            String[] destPathArr = destRsrcPathString.split("/");
            String destFileName = destPathArr[destPathArr.length - 1];
            String destDirName = destRsrcPathString.substring(0, destRsrcPathString.length() - destFileName.length());
            File dextDir = new File(destDirName);

            if (!dextDir.exists()) {
                Log.i(TAG, "Creating folder : " + destDirName);
                if (!dextDir.mkdirs()) {
                    Log.e(TAG, "ORSMetaResponse.fromBinaryFile(): Can not create directory. ");
                    throw new IOException();
                }
            }

            // Passing false as the append flag truncates any existing file, so each download
            // starts from an empty file.
            FileOutputStream outputStream = new FileOutputStream(destRsrcPathString, false);
            if (inputStream != null) {
                int bytesRead;

                try {
                    // With a full 131072-byte buffer, one read alone does not pass the threshold:
                    // after two reads the count is 262144, so the callback gets 262144 and the
                    // count resets; leftover bytes below the threshold appear only in onComplete.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        totalBytesPerChunk += bytesRead;
                        totalFileReceived = totalFileReceived + bytesRead;
                        if (mCallBack != null && totalBytesPerChunk > TRANSFFERED) {
                            mCallBack.onProgress(totalBytesPerChunk, totalFileReceived, fileSize);
                            totalBytesPerChunk = 0;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                    }


                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    outputStream.close();
                    if (mCallBack != null) {
                        mCallBack.onComplete(destRsrcPathString, fileSize);
                    }

                }

            } else {
                // With no stream, the target file is still created or truncated to zero length,
                // and no progress callback is made.
                if (inputStream != null) {
                    inputStream.close();
                }
                outputStream.close();
            }


    }

    /**
     * Matches by prefix, so "application/json; charset=utf-8" maps to TYPE_JSON, and any other or
     * missing type maps to null.
     */
    private String getContentType(Headers conn) {
        String contentType = null;
        if (conn != null) {
            contentType = conn.get(CONTENT_TYPE_HEADER);
        }
        String responseContentType = null;
        if (contentType != null && contentType.startsWith(TYPE_JSON)) {
            responseContentType = TYPE_JSON;
        }
        if (contentType != null && contentType.startsWith(TYPE_OCTET_STREAM)) {
            responseContentType = TYPE_OCTET_STREAM;
        }

        return responseContentType;
    }
}
