/*
 * Downloads one file over HTTP on a worker thread and reports progress and the outcome to a
 * DeviceStubListener. Callers set the URL and the listener, then call run(), which starts the task
 * on the shared AsyncTask thread pool. onPreExecute picks the folder from DeviceStubUtil and takes
 * the file name from the URL. doInBackground then streams the response body into that file. On the
 * main thread, onProgressUpdate passes on each new percentage, and either onPostExecute or
 * onCancelled reports success or failure. mPreProgress is shared by these callbacks to drop
 * repeated percentages and to decide whether a cancel counts as a failure.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The input is a URL string, progress is an integer percentage, and the result is the written
 * file, or null on any failure.
 */
public class DeviceSWDownload extends AsyncTask<String, Integer, File>{
    private final static String TAG = DeviceSWDownload.class.getSimpleName();

    private String mUrl;
    /**
     * Set in onPreExecute and cleared by onCancelled.
     */
    private File mFwDownloadPath = null;
    private String mFwFileName = null;
    private String mFilePath;
    private String mFileName;
    /**
     * Filled from Content-Length on the worker thread and read later in onPostExecute.
     */
    private long mFileSize;
    private DeviceStubListener mListener;
    /**
     * The last percentage passed to the listener; 0 means none has been passed yet.
     */
    private int mPreProgress;

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setListener(DeviceStubListener listener) {
        this.mListener = listener;
    }

    /**
     * An AsyncTask can execute only once, so a second call to run on the same object throws
     * IllegalStateException. A null URL cancels the task instead of running it, and because
     * mPreProgress was just reset to 0, onCancelled would not report a failure for it.
     */
    public void run() {
        mPreProgress = 0;
        if (mUrl != null) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
        } else {
            OTALOG.d(TAG, "mUrl is null");
            cancel(true);
        }
    }

    /**
     * cancel(true) interrupts the worker thread if it is running, and onCancelled then takes the
     * place of onPostExecute.
     */
    public void stop() {
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        String[] tokens = mUrl.split("\\=");
        File localPath = new File(DeviceStubUtil.getFOTABinaryPath());

        if(!localPath.exists()) {
            localPath.mkdirs();
        }

        mFwDownloadPath = localPath;
        mFwFileName = tokens[tokens.length-1];
        OTALOG.d(TAG, "mFwDownloadPath: " +mFwDownloadPath+", mFwFileName: " +mFwFileName);
    }

    @Override
    protected File doInBackground(String... inputDownloadUrl) {
        URL url = null;
        String requestUrl = inputDownloadUrl[0];
        try{
            url = new URL(requestUrl);
        }catch (MalformedURLException e) {
            OTALOG.d(TAG,e.getMessage());
            return null;
        }

        HttpURLConnection connection = null;
        OTALOG.d(TAG,"requestUrl: "+requestUrl);

        try{
            connection = (HttpURLConnection)url.openConnection();
        }catch(IOException e){
            OTALOG.d(TAG,e.getMessage());
            return null;
        }

        connection.setInstanceFollowRedirects(true);

        for (final Map.Entry<String, List<String>> entry : connection.getRequestProperties().entrySet()) {
            OTALOG.d(TAG, entry.getKey() + ": " + entry.getValue());
        }
        OTALOG.d(TAG,"\n" );

        // Reading the response headers sends the request, so connecting happens here rather than
        // at openConnection.
        for (final Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            OTALOG.d(TAG, entry.getKey() + ": " + entry.getValue());
        }
        OTALOG.d(TAG,"\n" );

        try {
            // Only status 200 is accepted; any other code, such as 206, is thrown so it takes the
            // same log, disconnect and return-null path.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                throw new IOException("status code " + connection.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);
            }
        }catch (IOException e){
            OTALOG.d(TAG,e.getMessage());
            connection.disconnect();
            return null;
        }
        // getContentLength returns -1 when the length is unknown or larger than Integer.MAX_VALUE,
        // so such responses fail. A length of 0 passes, but the loop then reads nothing, so the
        // division never runs with a zero divisor.
        long fileLength = connection.getContentLength();

        if(fileLength == -1){
            connection.disconnect();
            return  null;
        }

        mFileSize = fileLength;

        OTALOG.d(TAG,"mFileSize: " +mFileSize);
        OTALOG.d(TAG,"2- mFwDownloadPath: " +mFwDownloadPath+", mFwFileName: " +mFwFileName);

        File downLoadedFile = new File(mFwDownloadPath, mFwFileName);
        // Rejects names that escape the folder: a name such as "../a.bin" resolves to the parent
        // folder and returns null before anything is written.
        if (!isInsideFolder(mFwDownloadPath, downLoadedFile)) {
            OTALOG.d(TAG, "file name resolves outside download path: " + mFwFileName);
            connection.disconnect();
            return null;
        }
        downLoadedFile.deleteOnExit();

        InputStream input = null;
        OutputStream output = null;
        boolean success = true;
        try{
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            output = new FileOutputStream(downLoadedFile);

            byte lastData[] = new byte[1024];
            long totalData = 0;

            long currentTime = System.currentTimeMillis();
            long writeStartTime = currentTime;

            int data;
            int progress = 0;

            while((data = input.read(lastData)) != -1){
                totalData += data;
                // The multiplication is done in long. For example, 524288 of 2097152 bytes gives
                // 52428800 / 2097152 = 25.
                progress = (int)((totalData *100)/fileLength);


                currentTime = System.currentTimeMillis();
                // Progress is published at most about once every 10 ms, plus always at 100 so the
                // last percentage is not throttled away. It is published before the chunk is
                // written, so 100 can arrive before the final bytes reach the file.
                if((currentTime - writeStartTime) > 10) {
                    publishProgress(progress);
                    writeStartTime = System.currentTimeMillis();
                } else if (progress == 100) {
                    publishProgress(progress);
                }

                output.write(lastData, 0, data);
            }
        }catch (IOException e){
            Log.e(TAG,"OIException: " +e.getMessage());
            success = false;
        }finally {
            // The output is flushed, then closed even if flushing failed. The connection and input
            // are released whether or not copying succeeded.
            if (output != null) {
                try {
                    output.flush();
                } catch (IOException ex) {
                    Log.e(TAG,"OIException: " +ex.getMessage());
                } finally {
                    try {
                        output.close();
                    } catch (IOException ex) {
                        Log.e(TAG,"OIException: " +ex.getMessage());
                    }
                }
            }
            connection.disconnect();
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Log.e(TAG,"OIException: " +ex.getMessage());
                }
            }
        }

        if(success) {
            return downLoadedFile;
        } else {
            // A partial file is removed on failure, with up to three delete attempts that stop at
            // the first success.
            for(int i = 0; i < 3; i++) {
                if (downLoadedFile.delete()) {
                    break;
                }
            }
            return null;
        }
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links. The trailing separator stops
            // "/d/fota2/x" from matching base "/d/fota". An IOException counts as outside.
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            OTALOG.d(TAG, e.getMessage());
            return false;
        }
    }

    protected void onProgressUpdate(Integer... progress){
        super.onProgressUpdate(progress);
        // The listener is called only when the percentage changes: 25, 25, 26 yields 25 and 26.
        // Because the value starts at 0, a 0 percentage is never passed on.
        if(mPreProgress != progress[0]){
            OTALOG.d(TAG,"onProgressUpdate: " +progress[0]);
            mListener.onUpdateDownloadingProgress(progress[0]);
            mPreProgress = progress[0];
        }
    }

    protected void onPostExecute(File result){
        super.onPostExecute(result);
        // On failure, the stored path, name and size are cleared. On success, the folder, name and
        // Content-Length are passed to the listener.
        if(result == null){
            mFilePath = null;
            mFileName = null;
            mFileSize = 0;
            mListener.onDownloadDeviceSwFail();
        }else {
            mFilePath = mFwDownloadPath.toString();
            mFileName = mFwFileName;

            mListener.onDownloadDeviceSwSuccess(mFilePath, mFileName, mFileSize);
        }
        mPreProgress = 0;
    }

    protected void onCancelled(){
        super.onCancelled();
        OTALOG.d(TAG, "DeviceSWDownload AsyncTask is canceled");
        mFwDownloadPath = null;
        mFwFileName = null;

        mFilePath = null;
        mFileName = null;
        mFileSize = 0;

        // A cancel is reported as a failure only after some progress above 0 was passed on; a
        // cancel before any progress stays silent.
        if(mPreProgress > 0){
            mListener.onDownloadDeviceSwFail();
        }
        mPreProgress = 0;
    }

}
