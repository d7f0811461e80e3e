/*
 * Builds and sends one request to a fixed HTTPS host of the cloud API. Chained setters collect the
 * path, query string, headers, an optional JSON body or file path, and listeners. send() assembles
 * the URL, headers and body through the xd builder types and runs the call on the calling thread.
 * It then picks a listener by the reply's Content-Type: text goes to the response listener and
 * streams go to the binary listener. setSavePath installs a StreamToFileListener that streams the
 * reply into a file with writeToFile. send() clears the body, paths and listeners afterwards, so
 * they must be set again before the next send, while the path, method, query string and headers
 * stay.
 */
package app.gear;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.dump.HmLog;
import app.gear.ApiCallbacks.ApiResponseListener;
import app.gear.ApiCallbacks.BinaryResponseListener;
import app.gear.ApiCallbacks.DownloadProgressListener;
import xd.a0_2;
import xd.b0_2;
import xd.r_2;
import xd.u_2;
import xd.w_2;
import xd.z_2;

/**
 * Class for making an HTTP request to the cloud API.
 */
public class ApiRequest {

    // Used for the logger
    private static final String TAG = "f";

    /**
     * Joined straight after the host with no separator added, so it must carry its own leading
     * slash.
     */
    private String path = null;
    /**
     * Stays null until the first addParam, then holds the whole query text including the leading
     * "?"; values are appended exactly as given.
     */
    private StringBuilder queryParams = null;
    /**
     * When set, it wins over filePath in send(); it is cleared after every send.
     */
    private String jsonBody = null;
    /**
     * Only the file's length is read in send(), for the Content-Length and Range headers.
     */
    private String filePath = null;
    /**
     * Target file for StreamToFileListener, which reads it at callback time, before send's finally
     * resets it to null.
     */
    private String savePath = null;
    private String httpMethod = null;
    private DownloadProgressListener progressListener = null;
    private ApiResponseListener responseListener = null;
    private BinaryResponseListener binaryListener = null;

    /**
     * Each entry is added after the app id header and before Connection; unlike the body and
     * listeners, the list is kept across sends.
     */
    private LinkedList<HeaderEntry> headers = new LinkedList<HeaderEntry>();

    /**
     * When null, send() builds a Range covering the whole file.
     */
    private String rangeHeader = null;
    private String spareValue = null;

    public ApiRequest(String path, String httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }


    /**
     * Matches by prefix, so "application/json; charset=utf-8" becomes "application/json"; any
     * other type, a missing value or null headers gives null, and then neither typed branch in
     * send() is taken.
     */
    private String getContentType(r_2 headers) {
        String mContentTypeStr = null;
        if (headers != null) {
            mContentTypeStr = headers.c("Content-Type");
        }
        String type = null;
        if (mContentTypeStr != null && mContentTypeStr.startsWith("application/json")) {
            type = "application/json";
        }
        if (mContentTypeStr != null && mContentTypeStr.startsWith("application/octet-stream")) {
            type = "application/octet-stream";
        }
        return type;
    }

    /**
     * Splits on "/" to get the folder: "/data/x/a.bin" gives fileName "a.bin" and folder
     * "/data/x/", which is created if absent, and a failed mkdirs throws IOException.
     */
    public static void writeToFile(InputStream is,long contentLength, String writedpath, DownloadProgressListener progressListener) throws IOException {
        // Reads the stream in chunks and writes each chunk to the file
        final int BUFFER_SIZE = 128 * 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = 0;
        long currBytesRead = 0;
        long totalBytesRead = 0;

        String CLASS_NAME = ApiRequest.TAG;
        HmLog.logInfo(CLASS_NAME, "writeToFile - start Write with stream : "+ writedpath);
        String[] STR = writedpath.split("/");
        String fileName = STR[STR.length-1];
        String FolderName = writedpath.substring(0,writedpath.length() - fileName.length());
        File dir = new File(FolderName);
        if(!dir.exists()) {
            HmLog.logInfo(CLASS_NAME, "Creating folder : "+ FolderName);
            if(!dir.mkdirs()) {
                HmLog.logError(CLASS_NAME,"ORSMetaResponse.fromBinaryFile(): Can not create directory. ");
                throw new IOException();
            }
        }

        // Opened with append false before the null check, so an existing file is truncated and a
        // null stream still leaves an empty file.
        FileOutputStream fos = new FileOutputStream(writedpath,false);

        if (is != null) {
            try {
                while (true) {
                    try {
                        bytesRead = is.read(buffer);
                        if (bytesRead <= 0) break;
                        currBytesRead += bytesRead;
                        totalBytesRead += bytesRead;
                        // Reports only after more than 128 KiB have built up since the last
                        // report; with full 131072-byte reads the first read (131072) does not
                        // pass, the second (262144) does, so progress fires about every second
                        // chunk.
                        if (progressListener != null && currBytesRead > 128*1024)
                        {
                            progressListener.onProgress(currBytesRead, totalBytesRead, contentLength);
                            currBytesRead = 0;
                        }
                        fos.write(buffer, 0, bytesRead);
                    } catch ( IOException e ) {
                        throw e;
                    }
                }
            } catch (IOException e) {
                throw e;
            } finally {
                // Runs on success and on failure, so onFinished is called even when a read or
                // write threw, and the exception still propagates afterwards.
                is.close();
                fos.close();
                if (progressListener != null) {
                    progressListener.onFinished(writedpath,contentLength);
                }
            }
        } else {
            if (is != null)
                is.close();
            fos.close();
        }
    }

    /**
     * The first call starts the string with "?", later calls add "&": addParam("a","1") then
     * addParam("b","2") yields "?a=1&b=2"; a repeated key is appended again rather than replaced.
     */
    public ApiRequest addParam(String key, String value) {
        boolean bFirstParam = false;
        if (queryParams == null) {
            bFirstParam = true;
            queryParams = new StringBuilder();
            queryParams.append("?");
        }

        if (bFirstParam == false) {
            queryParams.append("&");
        }
        queryParams.append(key).append("=").append(value);
        HmLog.logInfo(TAG, "addURLParam mUrl : " + queryParams);
        return this;
    }

    /**
     * Parameters are appended in the map's key-set iteration order.
     */
    public ApiRequest addParams(Map<String, String> params) {
        Set<String> keys = params.keySet();
        for (String k : keys) {
            addParam(k, params.get(k));
        }
        return this;
    }

    /**
     * Blocks until the reply has been handed to the listeners; listeners run on the caller's
     * thread.
     */
    public void send() {
        String pathWithParams = "https://api.samsungcloud.com" + path + ((queryParams != null) ? queryParams.toString() : "");
        HmLog.logInfo(TAG, "https://api.samsungcloud.com" + path);
        URL req = null;
        try {
            // A malformed URL leaves req null, so nothing is sent and no listener hears of it.
            req = new URL(pathWithParams);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            req = null;
        }

            if (req != null) {
                InputStream responseInputStream = null;
                try {
                    w_2.b_2 clientBuilder = new w_2.b_2();

                    // Both builder settings get 30 000 ms.
                    w_2 client = clientBuilder
                            .e(30 * 1000, TimeUnit.MILLISECONDS)
                            .c(30 * 1000, TimeUnit.MILLISECONDS).b();

                    z_2.a_2 request = new z_2.a_2();
                    request.o(req);

                    // Add custom headers
                    request.a("x-sc-appid", "YOUR_APP_ID");

                    // Add other headers
                    for (HeaderEntry header : headers) {
                        request.a(header.getKey(), header.getValue());
                    }

                    // Disable keep-alive
			    	request.a("Connection","close");

                    // Apply content headers and body to request
                    if (this.jsonBody != null) {
                        // Content-Length counts UTF-8 bytes, not characters: a body of "é" gives
                        // 2, not 1.
                        request.a("Content-Type", "application/json");
                        request.a("Content-Length", Integer.toString(this.jsonBody.getBytes("UTF-8").length));

                            HmLog.logInfo(TAG, "CONTENT_TYPE_JSON " + httpMethod);
                            a0_2 body = a0_2.d(u_2.d("application/json; charset=utf-8"), this.jsonBody);
                            // Case is ignored; for a method other than POST or PUT no body is
                            // attached.
                            if (httpMethod.equalsIgnoreCase("POST"))
                            {
                                HmLog.logInfo(TAG, "CONTENT_TYPE_JSON Post method");
                                request.k(body);
                            }else if (httpMethod.equalsIgnoreCase("PUT"))
                            {
                                HmLog.logInfo(TAG, "CONTENT_TYPE_JSON put method");
                                request.l(body);
                            }else if (httpMethod.equalsIgnoreCase("GET"))
                            {
                                HmLog.logInfo(TAG, "CONTENT_TYPE_JSON get method");
                                request.e();
                            }

                    } else if (this.filePath != null) {
                        // By default Range runs from 0 to length minus one: a 1000-byte file gives
                        // "bytes=0-999".
                        final File binFile = new File(this.filePath);

                        request.a("Content-Type", "application/octet-stream");
                        request.a("Content-Length", Long.toString(binFile.length()));

                        HmLog.logInfo(TAG, "Content range : " + Long.toString(binFile.length() - 1));

                        if (rangeHeader == null) {
                            request.a("Range", "bytes=0-" + Long.toString(binFile.length() - 1));
                        } else {
                            request.a("Range", rangeHeader);
                        }

                        HmLog.logInfo(TAG, "TYPE_OCTET_STREAM " + httpMethod);
                    } else {
                        // With neither a JSON body nor a file, the request declares a zero length.
                        request.a("Content-Length", Integer.toString(0));
                    }

                    // Perform the request
                    b0_2 response;
                    // An IOException from building or running the call goes to the catch below.
                    response = client.a(request.b()).m();

                    HmLog.logInfo(TAG, "response : " + response.toString());

                    int responseCode = response.g();
                    r_2 headers = response.n();
                    HmLog.logInfo(TAG, "headers : " + headers);
                    HmLog.logInfo(TAG, "contenttype : " + headers.c("Content-Type"));
                    HmLog.logInfo(TAG,"responseCode " + responseCode);
                    String resposeContentType = getContentType(headers);
                    HmLog.logInfo(TAG,"resposeContentType " + resposeContentType);
                    // Taken before the listeners run so the finally can close it; a binary
                    // listener must finish reading inside its callback.
                    responseInputStream = response.c().c();
                    String responseString = null;

                    // The response listener gets the real code in both cases, but an empty string
                    // when the reply is not JSON.
                    if (responseListener != null) {
                        if ("application/json".equals(resposeContentType)) {
                            if (response.q()) {
                                responseString = response.c().E();
                            } else {
                                responseString = response.s();
                            }

                            HmLog.logInfo(TAG,"responseString " + responseString);
                            responseListener.onResponse(responseCode, responseString);
                        } else {
                            responseListener.onResponse(responseCode, "");
                        }
                    }
                    // A binary listener is called for octet-stream responses and for any non-200
                    // reply, so a download caller also learns of an error.
                    if (binaryListener != null) {
                        if ("application/octet-stream".equals(resposeContentType) || responseCode != 200) {
                            String contentSize = headers.c("Content-Length");
                            HmLog.logInfo(TAG,"contentsize " + contentSize);
                            // A missing Content-Length becomes -1.
                            Long ContentLength = (contentSize != null) ? Long.parseLong(contentSize) : -1L;

                            binaryListener.onBinaryResponse(responseCode, ContentLength, responseInputStream);
                        }
                    }
                } catch ( IOException | UncheckedIOException e ) {
                    e.printStackTrace();
                    if (responseListener != null) {
                        responseListener.onResponse(33000,"{\"rcode\":33000,\"rmsg\":\"IOException\"}");
                    }
                    if (binaryListener != null) {
                        binaryListener.onBinaryResponse(33000,0, null);
                    }
                }
                finally {
                    if (responseInputStream != null){
                        try {
                            responseInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Per-request state is reset here, but path, method, query string, headers and
                    // rangeHeader stay, so reusing the object keeps them.
                    jsonBody = null;
                    filePath = null;
                    savePath = null;
                    binaryListener = null;
                    progressListener = null;
                    responseListener = null;
                }
            }
    }

    public ApiRequest setBinaryListener(BinaryResponseListener listener) {
        binaryListener = listener;
        return this;
    }

    /**
     * Replaces any binary listener set earlier; calling setBinaryListener afterwards discards the
     * file writer.
     */
    public ApiRequest setSavePath(String path, DownloadProgressListener progressListener) {
        savePath = path;
        this.progressListener = progressListener;
        setBinaryListener(new StreamToFileListener());
        return this;
    }

    /**
     * This class will provide the functionality to writing a binary response to a file.
     */
    private class StreamToFileListener implements BinaryResponseListener {
        /**
         * Writes only 200 replies, so the non-200 replies and the 33000 error that send() passes
         * on are ignored; a write failure is rethrown unchecked so that send() turns it into 33000
         * callbacks.
         */
        @Override
        public void onBinaryResponse(int responseCode, long contentLength, InputStream content) {
            if (responseCode == 200) {
                try {
                    writeToFile(content, contentLength, savePath, progressListener);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    /**
     * send() reads key and value from each entry as one header pair.
     */
    private class HeaderEntry {
        String key;
        String value;

        public String getKey() {
            return key;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * Takes precedence over a file path set on the same request.
     */
    public ApiRequest setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    public ApiRequest setResponseListener(ApiResponseListener listener) {
        responseListener = listener;
        return this;
    }
}
