/*
 * Downloads a static map image from the HERE map image service over HTTP, saves it as map.jpg in
 * the app's files directory, and can delete that file again. downloadHereMapImage checks
 * connectivity and credentials, then builds the query URL through getUrlForQuery and getLocaleStr.
 * It calls doDownload repeatedly until bytes come back or stopDownloadHereMap sets the shared
 * volatile flag. The constructor's context supplies the files directory, so the save and
 * clearHereMapImage use the same path.
 */
package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class SALbsServerHereMapDownloadService {
    private static final String HERE_MAP_API_URL = "https://image.maps.api.here.com/mia/1.6/mapview";
    private static final String TAG = "SALbsServerHereMapDownloadService";
    /**
     * Read by the retry loop and set by stopDownloadHereMap, typically from another thread;
     * volatile makes that write visible to the looping thread without locking.
     */
    private volatile boolean isStopCalled = false;
    /**
     * Used only for getFilesDir, so it must not be null when the image is saved or cleared.
     */
    private Context mContext = null;

    public SALbsServerHereMapDownloadService(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns 0 once an image is received, 2 without a connected network, 4 if appId or appCode is
     * null, and -1 if stopped first or the image file could not be written. The context argument is
     * used only for the connectivity check.
     */
    public int downloadHereMapImage(Context context, String appId, String appCode, int w, int h, double centerLatitude, double centerLongitude, float zoomLevel) {
        // Reset on each call, so a stop requested before this call does not cancel the new
        // download; only a stop during the loop ends it.
        this.isStopCalled = false;
        byte[] result = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // A missing service and the absence of any active network both map to 2, the same code as
        // a network that exists but is not connected.
        if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
            return 2;
        }
        if (connectivityManager.getActiveNetworkInfo().getState() != NetworkInfo.State.CONNECTED) {
            return 2;
        }
        if (appId == null || appCode == null) {
            return 4;
        }
        String urlForQuery = getUrlForQuery(appId, appCode, w, h, centerLatitude, centerLongitude, zoomLevel);
        // Retry until an image arrives or stopDownloadHereMap() is called
        while (result == null && !this.isStopCalled) {
            // Each attempt opens a fresh connection, and both HTTP errors and IO failures yield
            // null, so they are retried with no delay and no attempt limit.
            result = doDownload(urlForQuery);
        }
        if (result != null) {
            FileOutputStream fileOutputStream = null;
            try {
                // Overwrites any earlier map.jpg; this is the same path that clearHereMapImage
                // deletes.
                fileOutputStream = new FileOutputStream(new File(this.mContext.getFilesDir().getAbsolutePath() + "/map.jpg"));
                fileOutputStream.write(result);
                Log.d(TAG, "Saved HERE map Image File");
            } catch (IOException e) {
                // A failed write is logged and reported as -1.
                Log.w(TAG, "Could not save HERE map image file");
                return -1;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        // Close failures are only printed and do not change the result, so an
                        // image that was written still returns 0.
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        } else {
            Log.d(TAG, "Could not save HERE map image file because the HERE map image is empty ");
            return -1;
        }
    }

    /**
     * Only sets the flag, so an attempt already inside doDownload runs to completion before the
     * loop sees it. If no bytes arrived by then, downloadHereMapImage returns -1.
     */
    public void stopDownloadHereMap() {
        Log.d(TAG, "stopDownloadHereMap called");
        this.isStopCalled = true;
    }

    /**
     * Concatenates the parameters without URL encoding, so appId and appCode go in exactly as
     * given. Example: appId a, appCode c, w 100, h 200, center 37.5 and 127.0, zoom 15.0f under an
     * English locale appends ?app_id=a&app_code=c&w=100&h=200&ctr=37.5,127.0&z=15.0&ml=eng to the
     * base address.
     */
    private String getUrlForQuery(String appId, String appCode, int w, int h, double centerLatitude, double centerLongitude, float zoomLevel) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(HERE_MAP_API_URL);
        stringBuffer.append("?");
        stringBuffer.append("app_id=").append(appId);
        stringBuffer.append("&").append("app_code=").append(appCode);
        stringBuffer.append("&").append("w=").append(w);
        stringBuffer.append("&").append("h=").append(h);
        stringBuffer.append("&").append("ctr=").append(centerLatitude).append(",").append(centerLongitude);
        stringBuffer.append("&").append("z=").append(zoomLevel);
        stringBuffer.append("&").append("ml=").append(getLocaleStr());
        return stringBuffer.toString();
    }

    // Maps the device language to the three-letter map language code, defaulting to English
    private String getLocaleStr() {
        // The legacy codes iw and in are matched because Locale.getLanguage reports Hebrew and
        // Indonesian that way.
        String languageCode = Locale.getDefault().getLanguage();
        if (languageCode.equals("ar")) {
            return "ara";
        }
        if (languageCode.equals("zh")) {
            return "chi";
        }
        if (languageCode.equals("nl")) {
            return "dut";
        }
        if (languageCode.equals("en")) {
            return "eng";
        }
        if (languageCode.equals("fr")) {
            return "fre";
        }
        if (languageCode.equals("de")) {
            return "ger";
        }
        if (languageCode.equals("el")) {
            return "gre";
        }
        if (languageCode.equals("iw")) {
            return "heb";
        }
        if (languageCode.equals("hi")) {
            return "hin";
        }
        if (languageCode.equals("in")) {
            return "ind";
        }
        if (languageCode.equals("it")) {
            return "ita";
        }
        if (languageCode.equals("pl")) {
            return "pol";
        }
        if (languageCode.equals("pt")) {
            return "por";
        }
        if (languageCode.equals("ru")) {
            return "rus";
        }
        if (languageCode.equals("es")) {
            return "spa";
        }
        if (languageCode.equals("th")) {
            return "tha";
        }
        if (languageCode.equals("tr")) {
            return "tur";
        }
        if (languageCode.equals("uk")) {
            return "ukr";
        }
        if (languageCode.equals("ur")) {
            return "urd";
        }
        if (languageCode.equals("vi")) {
            return "vie";
        }
        return "eng";
    }

    /**
     * The return value depends on DEBUG. With it off, the result is always 0. With it on, the
     * result is 0 only if the file was actually deleted, so a missing file gives -1.
     */
    public int clearHereMapImage() {
        if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "clear HERE map image");
        }
        boolean deleted = false;
        File file = new File(this.mContext.getFilesDir().getAbsolutePath() + "/map.jpg");
        if (file.isFile()) {
            if (SALbsServerModel.DEBUG) {
                Log.d(TAG, "file exists");
            }
            deleted = file.delete();
        } else if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "file doesn't exist");
        }
        if (!SALbsServerModel.DEBUG) {
            return 0;
        }
        if (!deleted) {
            Log.d(TAG, "Could not delete HERE map image");
            return -1;
        }
        Log.d(TAG, "Deleted HERE map image");
        return 0;
    }

    /**
     * Performs one GET attempt and returns the whole body, or null on a non-200 status or any
     * IOException. The connection is disconnected in the finally block whichever way the method
     * exits.
     */
    protected static byte[] doDownload(String url) {
        if (SALbsServerModel.DEBUG) {
            // Logs only the base address, not the full query carrying app_id and app_code.
            Log.d(TAG, "Downloading Here map image from " + HERE_MAP_API_URL);
        }
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                if (SALbsServerModel.DEBUG) {
                    Log.d(TAG, "HTTP error downloading HERE map: " + responseCode);
                }
                return null;
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Copies the body in 8192-byte chunks until read returns -1, so the size of the
                // result need not be known in advance.
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                if (SALbsServerModel.DEBUG) {
                    // Logs the Content-Length header value, which is -1 when the server does not
                    // send one; it is not the number of bytes read.
                    Log.d(TAG, "ByteArrayOutputStream Size : " + httpURLConnection.getContentLength());
                }
                return byteArrayOutputStream.toByteArray();
            } finally {
                // Closing the stream in its own finally runs before the outer disconnect, even
                // when reading throws.
                inputStream.close();
            }
        } catch (IOException e) {
            if (SALbsServerModel.DEBUG) {
                Log.d(TAG, "Error downloading Here Map: ", e);
            }
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
                if (SALbsServerModel.DEBUG) {
                    Log.d(TAG, "Connection is disconnected");
                }
            }
        }
    }
}
