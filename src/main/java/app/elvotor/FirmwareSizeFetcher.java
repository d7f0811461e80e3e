/*
 * Gets the firmware file's size on a background thread by requesting the URL and reading its
 * Content-Length, then reports the size or a failure to a DeviceStubListener. Callers set the URL
 * and listener and then call start. A size of zero or less, whether from a failed request or an
 * unknown length, is reported as a failure.
 */
package app.elvotor;

import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubListener;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import logging.FotaLogger;

public class FirmwareSizeFetcher extends AsyncTask<String, Void, Long>
{
    private static final String TAG = FirmwareSizeFetcher.class.getSimpleName();
    private DeviceStubListener listener;
    private String url;

    @Override
    protected Long doInBackground(String... urls)
    {
        // Stays 0 on any exception, which sends onPostExecute down the failure path.
        long fileSize = 0;

        try
        {
            String firmwareUrl = urls[0];
            URL requestUrl = new URL(firmwareUrl);
            FotaLogger.log(TAG, "requestUrl: " + firmwareUrl);

            HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
            urlConnection.setInstanceFollowRedirects(true);

            // The connection is released before throwing because the catch blocks have no
            // reference to it.
            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode())
            {
                int statusCode = urlConnection.getResponseCode();
                urlConnection.disconnect();
                throw new IOException("status code " + statusCode + " != " + HttpURLConnection.HTTP_OK);
            }

            // getContentLength returns -1 when the length is unknown or larger than
            // Integer.MAX_VALUE, and that is reported as a failure as well.
            fileSize = urlConnection.getContentLength();

            urlConnection.disconnect();

            return fileSize;
        }
        catch (MalformedURLException e)
        {
            FotaLogger.log(TAG, e.getMessage());
        }
        catch (IOException e)
        {
            FotaLogger.log(TAG, e.getMessage());
        }

        return fileSize;
    }

/**************************************************************************************************************************************************/

    @Override
    protected void onPostExecute(Long result)
    {
        super.onPostExecute(result);

        // doInBackground always returns a boxed long, so unboxing here never meets null. Only a
        // strictly positive size counts as success.
        if (result > 0)
        {
            this.listener.onGetDeviceSwSize(result);
        }
        else
        {
            this.listener.onCheckDeviceSwSizeFailed();
        }
    }

/**************************************************************************************************************************************************/

    public void start()
    {
        // Runs on the parallel thread pool. url and listener must already be set, since neither is
        // checked here or in the callbacks.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.url);
    }

/**************************************************************************************************************************************************/

    public void setListener(DeviceStubListener listener)
    {
        this.listener = listener;
    }

/**************************************************************************************************************************************************/

    public void setUrl(String url)
    {
       this.url = url;
    }
}
