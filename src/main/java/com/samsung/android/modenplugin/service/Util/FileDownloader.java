/*
 * Downloads a URL to a file over HttpURLConnection and reports byte progress to a listener. It can
 * resume a partial file with an HTTP Range request. Each call to download returns a
 * FileDownloaderResponse holding the total content length and the HTTP status, and the body is
 * written only when the status is below 400. An instance serves one download: a flag set at the
 * start of download makes any overlapping or later call throw.
 */
package com.samsung.android.modenplugin.service.Util;

import android.content.Context;

import com.samsung.android.modenplugin.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private static final String TAG = FileDownloader.class.getSimpleName();

    /**
     * Copy buffer of 8 KiB.
     */
    private static final int BUFFER_SIZE = 2 * 4 * 1024;

    private Context mContext;

    private OnProgressUpdatedListener mFileDownloaderListener;

    /**
     * Set when download begins and cleared only when download returns normally.
     */
    private boolean mIsRunning;

    public interface OnProgressUpdatedListener {

        /**
         * bytesTotal is -1 when the server gave no length. bytesDown counts the bytes already on
         * disk plus those copied so far.
         */
        void onProgressDownloadListener(long bytesTotal, long bytesDown);
    }

    public FileDownloader(Context context) {
        mContext = context;
    }

    public FileDownloaderResponse download(
            String source,
            File dest,
            int connectTimeout,
            int readTimeout,
            OnProgressUpdatedListener listener,
            boolean resumeDownloadIfAvailable)
            throws Exception {

        // A second call on the same instance fails before any network work.
        if (mIsRunning) {
            throw new IllegalStateException("Please make new instance.");
        }

        mIsRunning = true;
        mFileDownloaderListener = listener;

        HttpURLConnection connection = null;
        FileDownloaderResponse response = new FileDownloaderResponse();

        try {
            if (source == null) {
                throw new IllegalArgumentException("source is null");
            }

            if (dest == null) {
                throw new IllegalArgumentException("dest is null");
            }

            URL url = new URL(source);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setRequestMethod("GET");
            connection.setReadTimeout(readTimeout);

            boolean isDeleted = false;
            boolean resumed = false;

            // Send Range Header
            if (resumeDownloadIfAvailable) {
                // The Range header must be set before validateResumeDownload, because reading the
                // response code sends the request, and headers cannot change after that.
                connection.setRequestProperty("Range", "bytes=" + dest.length() + "-");
                if (validateResumeDownload(connection)) {
                    Log.d(TAG,"resumeDownloadIfAvailable = true, setRequestProperty byte=" + dest.length());
                    resumed = true;
                }
                else {
                    // If the server did not answer 206 Partial Content, the partial file is
                    // deleted so the full body is written from the start.
                    isDeleted = dest.delete();
                }
            }
            else {
                isDeleted = dest.delete();
            }
            Log.d(TAG, " is destination file deleted : " + isDeleted);

            //get content length
            if (connection.getContentLength() != -1) {
                // When resuming, the server's length covers only the remaining bytes, so the bytes
                // on disk are added. For example, 1000 bytes on disk and 4000 sent gives 5000.
                // After a delete, dest.length() is 0 and the server length is used as is.
                response.setContentLength(connection.getContentLength() + dest.length());
            }
            else {
                response.setContentLength(-1);
            }

            //get response code
            response.setHttpStatusCode(connection.getResponseCode());
            Log.d(TAG,String.valueOf(connection.getResponseCode()));

            // Error statuses (400 and above) leave the file untouched. The caller sees them
            // through the status code in the response.
            if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    // keep the partial file when the server accepted the range request
                    out = openFileOutputStream(dest, resumed);
                    in = connection.getInputStream();

                    //start copy
                    int bytesRead = -1;
                    // Progress starts from the bytes already on disk, so a resume over 1000 bytes
                    // first reports 1000 plus the first chunk.
                    long downOffset = dest.length();
                    long downSize = response.getContentLength();

                    byte[] buffer = new byte[BUFFER_SIZE];
                    // read returns -1 at end of stream, which ends the loop.
                    while ((bytesRead = in.read(buffer)) > 0) {

                        out.write(buffer, 0, bytesRead);
                        downOffset += bytesRead;

                        if(mFileDownloaderListener != null) {
                            mFileDownloaderListener.onProgressDownloadListener(downSize, downOffset);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    throw e;
                }
                finally {
                    // The streams are closed in finally, so the file handle is released even when
                    // the copy fails and the exception is rethrown.
                    if (out != null) {
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }
                }
            }

        } finally {
            // The connection is disconnected on every exit path, including argument and network
            // errors.
            if (connection != null) {
                connection.disconnect();
            }
        }

        mIsRunning = false;

        return response;
    }

    private boolean validateResumeDownload(HttpURLConnection connection) {
        try {
            int responseCode = connection.getResponseCode();
            Log.d(TAG,"validateResumeDownload - responseCode : " + responseCode);

            // Only 206 counts as an accepted range; a 200 means the server is sending the whole
            // file.
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                Log.d(TAG,"ValidateResumeDownload false ");
                return false;
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            // If the response code cannot be read, the server is treated as not supporting resume.
            return false;
        }

        Log.d(TAG,"ValidateResumeDownload true");
        return true;
    }

    private FileOutputStream openFileOutputStream(File file, boolean append) throws Exception {
        return new FileOutputStream(file, append);
    }
}
