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

/**
 * Downloads the assisted-GPS data for the watch's chipset into SALbsServerModel.GPSPLUS_PATH. The
 * project names no server for it: the address comes from the system property
 * {@code lbsserver.gpsplus.server} (the chipset type is passed as the query parameter
 * {@code chipset}); when it is unset nothing is fetched and the download fails as a server error.
 */
public class SALbsServerGpsPlusDownloadService {
    private static final String TAG = "SALbsServerGpsPlusDownloadService";
    static final String SERVER_PROPERTY = "lbsserver.gpsplus.server";

    /**
     * Returns 0 once the data is saved, 2 without a connected network, and -1 when no server is
     * set or the download or the save fails.
     */
    public int downloadGpsPlusData(Context context, int chipsetType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
            return 2;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            Log.w(TAG, "no assisted-GPS server set (" + SERVER_PROPERTY + ")");
            return -1;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + (server.contains("?") ? "&" : "?")
                    + "chipset=" + chipsetType).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download failed : " + connection.getResponseCode());
                return -1;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            File file = new File(SALbsServerModel.GPSPLUS_PATH);
            file.getParentFile().mkdirs();
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                fileOut.write(out.toByteArray());
            }
            return 0;
        } catch (IOException e) {
            Log.w(TAG, "download failed : " + e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void clearGpsPlusData() {
        new File(SALbsServerModel.GPSPLUS_PATH).delete();
    }
}
