/*
 * Builds and sends one HTTPS request to a fixed base URL and delivers the outcome to callbacks. A
 * caller creates an instance with an endpoint and HTTP method, chains header, URL parameter and
 * body setters (a JSON string or a file upload), registers listeners (or calls downloadTo to
 * stream an OK octet-stream body into a file), then calls send. send writes the body through
 * writeBody and copyStream, classifies the response with parseContentType and routes it to the
 * JSON or binary listener. Afterwards it clears the body, save path and listeners, while headers
 * and URL parameters stay for later sends on the same instance.
 */
package app.gear;

import app.dump.HmLog;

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
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ApiCallbacks {
    private static final String TAG = "c";

    /**
     * Base URL; the endpoint and any query string are appended to it verbatim, so endpoint must
     * start with its own leading slash.
     */
    private static final String SEGMENT_API_URL = "https://api.samsungcloud.com";
    private static final String HTTP_HEADER_CLIENT_ID_NAME = "x-sc-appid";
    private static final String HEADER_CLIENT_ID_VALUE = "YOUR_APP_ID";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
    /**
     * Milliseconds, applied to both connect and read timeouts.
     */
    private static final int NETWORK_TIMEOUT = 30000;
    private static final int SC_OK = 200;
    /**
     * Synthetic result code reported to listeners when the request fails with an I/O error; it
     * lies outside the HTTP status range, so listeners can tell it apart from a real server reply.
     */
    private static final int SC_SERVER_ERROR_IOEXCEPTION = 33000;

    private String endpoint = null;
    /**
     * Null until the first addUrlParam call, which seeds it with "?".
     */
    private StringBuilder urlParams = null;
    /**
     * When set, it takes precedence over filePath as the request body.
     */
    private String jsonBody = null;
    private String filePath = null;
    private String savePath = null;

    private String method = null;

    /**
     * Shared by uploads (copyStream) and downloads (saveToFile); send clears it after each
     * request.
     */
    private DownloadProgressListener progressListener = null;
    private ApiResponseListener responseListener = null;
    private BinaryResponseListener binaryListener = null;
    /**
     * Kept in insertion order and never cleared by send, so they apply to every later send on this
     * instance.
     */
    private LinkedList<Header> headers = new LinkedList<>();

    private String rangeHeader = null;
    private String lastError = null;

    public ApiCallbacks(String endpoint, String method) {
        this.endpoint = endpoint;
        this.method = method;
    }

    /**
     * Reduces the response Content-Type to one of the two known constants by prefix match, so
     * "application/json; charset=UTF-8" yields CONTENT_TYPE_JSON. Only the first header value is
     * examined; a missing header or any other type returns null, and send then skips both the JSON
     * read and the octet-stream branch.
     */
    private String parseContentType(Map<String, List<String>> headers) {
        String contentType = null;

        if (headers != null) {
            List<String> ctHeader = headers.get("Content-Type");
            if (ctHeader != null) {
                contentType = ctHeader.get(0);
            }
        }

        String headerContentType = null;

        if (contentType != null && contentType.startsWith(CONTENT_TYPE_JSON)) {
            headerContentType = CONTENT_TYPE_JSON;
        }
        if (contentType != null && contentType.startsWith(CONTENT_TYPE_OCTET_STREAM)) {
            headerContentType = CONTENT_TYPE_OCTET_STREAM;
        }
        return headerContentType;
    }

    /**
     * Decodes the stream as UTF-8 and joins lines without their line breaks, so "a\nb" comes back
     * as "ab". On a read error the text gathered so far is returned; null input returns null.
     */
    private static String readStream(InputStream inputStream) {
        if (inputStream == null) return null;
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            String line;
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);

            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            HmLog.logError(TAG, e.getMessage() + e);
        } finally {

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    HmLog.logError(TAG, e.getMessage() + e);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Copies in 4 KiB chunks, reporting after each chunk the chunk size, the running total and the
     * available() figure taken before copying, which is only an estimate of the total. Read or
     * write failures are rethrown unchecked so that send's catch turns them into the synthetic
     * error code.
     */
    static private void copyStream(InputStream is, OutputStream os, DownloadProgressListener progress) {
        final int BUFFER_SIZE = 4096;
        byte[] bytes = new byte[BUFFER_SIZE];
        int count;
        long curBytes = 0;
        long totalBytes = 0;

        try {
            totalBytes = is.available();

            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedOutputStream bos = new BufferedOutputStream(os);

            while ((count = bis.read(bytes, 0, BUFFER_SIZE)) > 0) {
                bos.write(bytes, 0, count);

                if (progress != null) {
                    curBytes += count;
                    progress.onProgress(count, curBytes, totalBytes);
                }
            }
            bos.flush();
        } catch (IOException e) {
            HmLog.logError(TAG, e.getMessage() + e);
            throw new UncheckedIOException(e);
        }

        if (progress != null) {
            // The completion callback receives the literal "upload-file" in place of a path.
            progress.onComplete("upload-file", totalBytes);
        }
    }

    /**
     * Strings are written as UTF-8, matching the Content-Length computed in send; Files are
     * streamed through copyStream with progress. Any other body type writes nothing. Checked
     * IOExceptions are only logged, but an UncheckedIOException from copyStream propagates to the
     * caller.
     */
    private void writeBody(OutputStream outputStream, Object body, DownloadProgressListener progress) {

        try {
            if (body instanceof String) {

                BufferedWriter buffWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8")
                );
                buffWriter.write((String) body);
                buffWriter.flush();
            } else if (body instanceof File) {
                try (FileInputStream inputStream = new FileInputStream((File) body)) {
                    copyStream(inputStream, outputStream, progress);
                }
            }
        } catch (IOException e) {
            HmLog.logError(TAG, e.getMessage() + e);
        }
    }

    /**
     * Streams the body into filePath, creating missing parent directories and overwriting any
     * existing file. The folder is everything before the last "/", so "a/b/c.bin" gives "a/b/".
     */
    public static void saveToFile(InputStream inputStream, long contentLength, String filePath, DownloadProgressListener progress) throws IOException {
        if (inputStream == null) return;

        final int BIGGER_BUFFER_SIZE = 128 * 1024;
        int buffSize = BIGGER_BUFFER_SIZE;
        byte[] buffer = new byte[buffSize];
        HmLog.logInfo(TAG, "writeToFile - start Write with stream : " + filePath);

        long curBytes = 0;
        long totalBytes = 0;

        String[] filenamesByChar = filePath.split("/");
        String fileName = filenamesByChar[filenamesByChar.length - 1];
        String filesDir = filePath.substring(0, filePath.length() - fileName.length());

        File directory = new File(filesDir);
        if (!directory.exists()) {
            HmLog.logInfo(TAG, "Creating folder : " + filesDir);
            if (!directory.mkdirs()) {
                HmLog.logError(TAG, "ORSMetaResponse.fromBinaryFile(): Can not create directory. ");
                throw new IOException();
            }
        }

        int currentWrittenBytes;
        FileOutputStream fos = new FileOutputStream(filePath, false);

        try {
            while ((currentWrittenBytes = inputStream.read(buffer)) > 0) {
                curBytes += currentWrittenBytes;
                totalBytes += currentWrittenBytes;

                // Progress is batched: it fires only once the bytes since the last report exceed
                // 128 KiB, then the counter resets. With full 131072-byte reads, the first read
                // (exactly 131072) does not fire and the second (262144) does, so reports arrive
                // every second read.
                if (progress != null && curBytes > BIGGER_BUFFER_SIZE) {
                    progress.onProgress(curBytes, totalBytes, contentLength);
                    curBytes = 0;
                }
                fos.write(buffer, 0, currentWrittenBytes);
            }
        } finally {
            inputStream.close();
            fos.close();

            if (progress != null) {
                progress.onComplete(filePath, contentLength);
            }
        }
    }

    public ApiCallbacks addHeader(String headerName, String headerValue) {
        headers.add(new Header(headerName, headerValue));
        return this;
    }

    /**
     * Keys and values are appended as given, with no URL encoding, so callers must pass encoded
     * text. Calling with ("a","1") then ("b","2") builds "?a=1&b=2".
     */
    public ApiCallbacks addUrlParam(String key, String value) {
        boolean startUrl = false;
        if (urlParams == null) {
            startUrl = true;
            urlParams = new StringBuilder("?");
        }
        if (!startUrl) {
            urlParams.append("&");
        }
        urlParams.append(key).append("=").append(value);

        HmLog.logInfo(TAG, "addURLParam mUrl : " + urlParams);
        return this;
    }

    public ApiCallbacks addUrlParams(Map<String, String> urlParams) {

        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            addUrlParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Runs the request synchronously on the calling thread. A malformed URL is only logged, and
     * then no listener is called at all.
     */
    public void send() {
        OutputStream os = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        URL url = null;

        String requestUrl = SEGMENT_API_URL + endpoint + (urlParams != null ? urlParams.toString() : "");
        HmLog.logInfo(TAG, SEGMENT_API_URL + endpoint);
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            HmLog.logError(TAG, e.getMessage() + e);
        }

        if (url != null) {

            try {
                conn = (HttpURLConnection) url.openConnection();
                // The client id header is set first, so a header added via addHeader with the same
                // name replaces it, since setRequestProperty overwrites earlier values.
                conn.setRequestProperty(HTTP_HEADER_CLIENT_ID_NAME, HEADER_CLIENT_ID_VALUE);

                for (Header header : headers) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
                conn.setRequestMethod(method);
                conn.setReadTimeout(NETWORK_TIMEOUT);
                conn.setConnectTimeout(NETWORK_TIMEOUT);

                if (jsonBody != null) {
                    conn.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);
                    // The length is counted in UTF-8 bytes rather than characters, so a body "é"
                    // declares 2.
                    conn.setRequestProperty("Content-Length",
                            Integer.toString(jsonBody.getBytes("UTF-8").length));

                    HmLog.logInfo(
                            TAG, "CONTENT_TYPE_JSON " + method
                    );
                    conn.setDoOutput(true);
                    for (String name : conn.getRequestProperties().keySet()) {
                        if (name != null) {
                            List<String> t_list = conn.getRequestProperties().get(name);
                            for (String value : t_list) {
                                HmLog.logInfo(TAG, "header : " + name + ":" + value);
                            }
                        }
                    }
                    os = conn.getOutputStream();
                } else if (filePath != null) {
                    File file = new File(filePath);
                    conn.setRequestProperty("Content-Type", CONTENT_TYPE_OCTET_STREAM);
                    conn.setRequestProperty("Content-Length", Long.toString(file.length()));
                    HmLog.logInfo(TAG, "Content range : " + Long.toString(file.length() - 1));

                    // Without a custom range, the header spans the whole file: a 1000-byte file
                    // sends "bytes=0-999".
                    if (rangeHeader == null)
                        conn.setRequestProperty("Range", "bytes=0-" + Long.toString(file.length() - 1));
                    else
                        conn.setRequestProperty("Range", rangeHeader);

                    HmLog.logInfo(
                            TAG, "TYPE_OCTET_STREAM " + method
                    );
                    conn.setDoOutput(true);
                    for (String name : conn.getRequestProperties().keySet()) {
                        if (name != null) {
                            List<String> t_list = conn.getRequestProperties().get(name);
                            for (String value : t_list) {
                                HmLog.logInfo(TAG, "header : " + name + ":" + value);
                            }
                        }
                    }
                    os = conn.getOutputStream();
                }

                // The body is written only after all request properties are set, because opening
                // the output stream fixes the request headers.
                if (jsonBody != null) {
                    writeBody(os, jsonBody, null);
                } else if (filePath != null) {
                    File file = new File(filePath);
                    writeBody(os, file, progressListener);
                }

                int responseCode = conn.getResponseCode();
                Map<String, List<String>> headers = conn.getHeaderFields();
                String responseText = "";
                HmLog.logInfo(TAG, "header " + headers);
                HmLog.logInfo(TAG, "responseCode " + responseCode);

                // After the content type is classified, codes 400 and above are read from the
                // error stream and lower codes from the normal stream, so error bodies still reach
                // the listeners.
                String resposeContentType = parseContentType(headers);
                HmLog.logInfo(TAG, "resposeContentType " + resposeContentType);

                is = (responseCode >= 400) ? conn.getErrorStream() : conn.getInputStream();

                if (responseListener != null) {

                    // Non-JSON responses deliver an empty string with the status code instead of a
                    // body.
                    if (CONTENT_TYPE_JSON.equals(resposeContentType)) {
                        responseText = readStream(is);
                    }

                    responseListener.onJsonResponse(responseCode, responseText);
                }
                if (binaryListener != null) {
                    // The binary listener receives octet-stream replies and every non-200 reply,
                    // so it must check the code; the stream is closed right after this call, so it
                    // has to be consumed inside the callback.
                    if (CONTENT_TYPE_OCTET_STREAM.equals(resposeContentType) || responseCode != SC_OK) {
                        binaryListener.onBinaryResponse(responseCode, conn.getContentLength(), is);
                    }
                }
            } catch (IOException | UncheckedIOException e) {
                HmLog.logError(TAG, e.getMessage() + e);

                if (responseListener != null) {
                    String responseText = "{" +
                            "\"rcode\":" + SC_SERVER_ERROR_IOEXCEPTION + "," +
                            "\"rmsg\":\"IOException\"" +
                            "}";
                    responseListener.onJsonResponse(SC_SERVER_ERROR_IOEXCEPTION, responseText);
                }

                if (binaryListener != null) {
                    binaryListener.onBinaryResponse(SC_SERVER_ERROR_IOEXCEPTION, 0, null);
                }
            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        HmLog.logError(TAG, e.getMessage() + e);
                    }
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        HmLog.logError(TAG, e.getMessage() + e);
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }

                // Per-request state is cleared so that the next send needs a fresh body and fresh
                // listeners. Headers, URL parameters and the range stay as they are.
                jsonBody = null;
                filePath = null;
                savePath = null;
                binaryListener = null;
                progressListener = null;
                responseListener = null;
            }
        }
    }

    public ApiCallbacks setBinaryListener(BinaryResponseListener binaryListener) {
        this.binaryListener = binaryListener;
        return this;
    }

    /**
     * Inner class so it reads savePath and progressListener from the enclosing instance when the
     * response arrives, which is before send clears them. Non-200 replies are ignored, and save
     * failures are rethrown unchecked into send's catch.
     */
    private class ResponseFileSaver implements BinaryResponseListener {
        @Override
        public void onBinaryResponse(int code, long contentLength, InputStream inputStream) {
            if (code == SC_OK) {
                try {
                    saveToFile(inputStream, contentLength, savePath, progressListener);
                } catch (IOException e) {
                    HmLog.logError(TAG, e.getMessage() + e);
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    /**
     * Registers the file saver as the binary listener, replacing any listener set earlier via
     * setBinaryListener.
     */
    public ApiCallbacks downloadTo(String filePath, DownloadProgressListener progressListener) {
        this.savePath = filePath;
        this.progressListener = progressListener;
        setBinaryListener(new ResponseFileSaver());
        return this;
    }

    /**
     * Ignored by send when a JSON body is also set.
     */
    public ApiCallbacks uploadFile(String filePath, DownloadProgressListener progressListener) {
        this.filePath = filePath;
        this.progressListener = progressListener;
        return this;
    }

    public ApiCallbacks setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    public ApiCallbacks setResponseListener(ApiResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public interface ApiResponseListener {
        void onJsonResponse(int responseCode, String responseMessage);
    }

    /**
     * The meaning of the arguments depends on the caller: uploads pass the chunk size, the running
     * total and an estimated total, while downloads pass the bytes since the last report, the
     * running total and the server's Content-Length (which may be -1 if unknown). onComplete
     * receives the saved file path for downloads and "upload-file" for uploads.
     */
    public interface DownloadProgressListener {
        void onProgress(long writtenLength, long writtenBytes, long contentLength);
        void onComplete(String url, long contentLength);
    }

    public interface BinaryResponseListener {
        /**
         * inputStream may be the error stream, or null for a synthetic failure (code 33000, length
         * 0).
         */
        void onBinaryResponse(int responseCode, long contentLength, InputStream inputStream);
    }

    private static class Header {
        private String name;
        private String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

}
