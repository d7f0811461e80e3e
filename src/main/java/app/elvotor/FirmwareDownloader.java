/*
 * Downloads one firmware file over HTTP on a background thread into a local directory and reports
 * progress and the outcome to a FirmwareCallback. The caller sets the URL and listener, then calls
 * start. onPreExecute derives the target directory and file name from the URL on the UI thread.
 * doInBackground fetches the body and writes it, publishing percentages, and onPostExecute or
 * onCancelled then reports completion or abort. A file left by a failed transfer is deleted, and
 * the progress field is reset at start and at finish so that onProgressUpdate forwards only
 * changed percentages.
 */
package app.elvotor;

import android.os.AsyncTask;
import android.util.Log;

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

import logging.FotaLogger;

/*******************************************************************************************************************************************************/

public class FirmwareDownloader extends AsyncTask<String, Integer, File>
{
    private static final String TAG = FirmwareDownloader.class.getSimpleName();
    /**
     * Set in onPreExecute from the URL and cleared in onCancelled. doInBackground reads both, so
     * they must be set before it runs.
     */
    private File downloadDir = null;
    private String fileName = null;

    /**
     * Filled only in onPostExecute after a successful download and nulled on abort or cancel.
     */
    private String savedPath;
    private String savedFileName;
    /**
     * Taken from the response's Content-Length in doInBackground and passed to onDownloadComplete.
     */
    private long fileSize;

    /**
     * Last percentage forwarded to the listener. It is used to drop repeated values, and
     * onCancelled uses it to decide whether an abort must be reported.
     */
    private int progress;
    private String url;
    private FirmwareCallback listener;

/*****************************************************************************************************************************************************/

    @Override
    protected File doInBackground(String... urls)
    {
        // Only the first argument is used. start always passes exactly this.url.
        String firmwareUrl = urls[0];
        URL requestUrl;

        try
        {
            requestUrl = new URL(firmwareUrl);
        }
        catch (MalformedURLException e)
        {
            FotaLogger.log(TAG, e.getMessage());
            return null;
        }

        FotaLogger.log(TAG, "requestUrl: " + firmwareUrl);

        HttpURLConnection urlConnection;

        try
        {
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
        }
        catch (IOException e)
        {
            FotaLogger.log(TAG, e.getMessage());
            return null;
        }

        urlConnection.setInstanceFollowRedirects(true);

        // Request properties are logged before the response headers are read below, because
        // reading headers opens the connection and HttpURLConnection no longer allows request
        // properties to be read after that.
        for (Map.Entry<String, List<String>> entry : urlConnection.getRequestProperties().entrySet())
        {
            FotaLogger.log(TAG, entry.getKey() + ": " + entry.getValue());
        }

        FotaLogger.log(TAG,"\n");

        for (Map.Entry<String, List<String>> entry : urlConnection.getHeaderFields().entrySet())
        {
            FotaLogger.log(TAG, entry.getKey() + ": " + entry.getValue());
        }

        FotaLogger.log(TAG,"\n");

        try
        {
            // Any status other than 200 aborts. This includes a redirect that is not followed
            // automatically. A network failure thrown by getResponseCode lands in the same catch
            // block.
            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode())
            {
                throw new IOException("status code " + urlConnection.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);
            }
        }
        catch (IOException e)
        {
            FotaLogger.log(TAG, e.getMessage());
            urlConnection.disconnect();
            return null;
        }

        // getContentLength returns -1 when the length is absent, and also when it exceeds
        // Integer.MAX_VALUE.
        long fileSize = urlConnection.getContentLength();

        // A known length is required because the percentage below divides by it.
        if (fileSize == -1) //return null unless the content length is received successfully
        {
            urlConnection.disconnect();
            return null;
        }

        this.fileSize = fileSize;
        FotaLogger.log(TAG, "mFileSize: " + this.fileSize);

        FotaLogger.log(TAG, "2- mFwDownloadPath: " + downloadDir + ", mFwFileName: " + fileName);
        // The name comes from the URL, so it can contain path segments such as "../". The check
        // below rejects any name that escapes the directory.
        File file = new File(this.downloadDir, fileName);

        if (!isInsideDirectory(this.downloadDir, file))
        {
            FotaLogger.log(TAG, "file name resolves outside of download directory: " + fileName);
            urlConnection.disconnect();
            return null;
        }

        // Also registers the file for removal when the VM exits normally.
        file.deleteOnExit();

        InputStream in = null;
        OutputStream out = null;

        // Stays true unless the copy loop runs to the end, so any IOException during the transfer
        // causes the file to be deleted below.
        boolean delete = true;

        try
        {
            // Download the file
            in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            out = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int count;
            long total = 0;
            int progress;
            long lastTime = System.currentTimeMillis();

            while ((count = in.read(buffer)) != -1)
            {
                total += count;
                // total is a long, so total * 100 cannot overflow int. Example: 512000 of 1024000
                // bytes gives 51200000 / 1024000 = 50.
                progress = (int)((total * 100) / fileSize);

                // Publishing is throttled to at most once per 10 ms. A 100 inside that window is
                // still published so the final percentage reaches the UI.
                if (System.currentTimeMillis() - lastTime > 10)
                {
                    this.publishProgress(progress);
                    lastTime = System.currentTimeMillis();
                }
                else if (progress == 100) {
                    this.publishProgress(progress);
                }

                out.write(buffer, 0, count);
            }

            // Reached only when read returned -1, meaning the whole body was copied.
            delete = false;
        }
        catch (IOException e)
        {
            Log.e(TAG, "OIException: " + e.getMessage());
        }
        finally
        {
            // flush and close sit in nested try blocks so that close still runs when flush fails.
            if (out != null)
            {
                try
                {
                    out.flush();
                }
                catch (IOException e)
                {
                    Log.e(TAG, "OIException: " + e.getMessage());
                }
                finally
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                        Log.e(TAG, "OIException: " + e.getMessage());
                    }
                }
            }

            urlConnection.disconnect();

            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Log.e(TAG, "OIException: " + e.getMessage());
                }
            }
        }

        if (delete)
        {
            // Up to three delete attempts, stopping at the first success. The null result makes
            // onPostExecute report an abort.
            for (int i=0; i<3; i++)
            {
                if (file.delete()) {
                    break;
                }
            }

            return null;
        }

        return file;
    }

/**************************************************************************************************************************************************/

    private static boolean isInsideDirectory(File dir, File file)
    {
        try
        {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is appended only when it is missing, as for a root directory, so that
            // "/data/fw2" cannot match base "/data/fw".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        }
        catch (IOException e)
        {
            FotaLogger.log(TAG, e.getMessage());
            return false;
        }
    }

/**************************************************************************************************************************************************/

    @Override
    protected void onPostExecute(File result)
    {
        super.onPostExecute(result);

        if (result == null)
        {
            this.savedPath = null;
            this.savedFileName = null;
            this.fileSize = 0;
            listener.onDownloadAborted();
        }
        else
        {
            this.savedPath = downloadDir.toString();
            this.savedFileName = fileName;
            listener.onDownloadComplete(savedPath, savedFileName, fileSize);
        }

        this.progress = 0; //download finished, reset
    }

/**************************************************************************************************************************************************/

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);

        if (progress != values[0])
        {
            FotaLogger.log(TAG, "onProgressUpdate: " + values[0]);
            listener.onProgress(values[0]);
            progress = values[0];
        }
    }

/**************************************************************************************************************************************************/

    public void start()
    {
        this.progress      = 0; //begin download, reset

        if (url != null)
        {
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queueing on the serial default executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.url);
        }
        else
        {
            FotaLogger.log(TAG, "mUrl is null");
            this.cancel(true);
        }
    }

/**************************************************************************************************************************************************/

    public void setListener(FirmwareCallback listener)
    {
        this.listener = listener;
    }

/**************************************************************************************************************************************************/

    public void setUrl(String url)
    {
       this.url = url;
    }

/**************************************************************************************************************************************************/

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        FotaLogger.log(TAG,"DeviceSWDownload AsyncTask is canceled");
        this.downloadDir  = null;
        this.fileName     = null;
        this.savedPath    = null;
        this.savedFileName = null;
        this.fileSize      = 0;

        if (progress > 0) {
            listener.onDownloadAborted();
        }

        this.progress = 0; //download stopped, reset
    }

/**************************************************************************************************************************************************/

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // the file name is the last part of the URL after '='
        String[] urlSplit = this.url.split("\\=");
        File dloadDir = new File(FirmwareUpdater.getRalsanexDirectory());

        if (!dloadDir.exists())
        {
            // The result of mkdirs is not checked. If the directory cannot be created,
            // FileOutputStream fails later and the download aborts.
            dloadDir.mkdirs();
        }

        this.downloadDir = dloadDir;
        this.fileName    = urlSplit[urlSplit.length-1];
        FotaLogger.log(TAG, "mFwDownloadPath: " + downloadDir + ", mFwFileName: " + fileName);
    }
}
