/*
 * Downloads one image over HTTPS on a background thread into a fixed PNG file in the app's files
 * directory, then broadcasts an install intent. doInBackground downloads from the URL passed to
 * execute() and returns null on success, or an error text for a non-200 response or any exception.
 * onPostExecute shows that text in a toast. It then sends the broadcast, which carries the URL,
 * length, title and app id given to the constructor, even when the download failed.
 */
package app.appicon;

import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.backup.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class AppIconDownloadTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = AppIconDownloadTask.class.getSimpleName();
    private Context context;
    private String url;
    /**
     * Set during doInBackground to the files directory plus the AUTO_UPDATE folder.
     */
    String downloadDir = null;
    String appId;
    private String fileLength = null;
    private String title = null;

    public AppIconDownloadTask(Context context, String appId,
                               String fileLength, String title, String url) {
        this.context = context;
        this.appId = appId;
        this.fileLength = fileLength;
        this.title = title;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpsURLConnection connection = null;
        Thread.currentThread().setName("AST:DownloadTask");
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpsURLConnection) url.openConnection();
            // The connection uses the SSL socket factory built by
            // HostManagerUtils.createSystemCertificates instead of the default one.
            connection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());

            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != 200)
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();

            // download the file
            input = connection.getInputStream();

            // Target path: <filesDir>/AUTO_UPDATE/webstore_imagefile_name.png, the same file on
            // every run.
            downloadDir = context.getFilesDir().getAbsolutePath()
                    + File.separator + "AUTO_UPDATE";
            File autoUpdateFolder = new File(downloadDir);
            /*
               Make auto-update directory when not exists.
            */
            if(!autoUpdateFolder.exists()){
                Logger.log(TAG, "entered and file not present");
                // The mkdirs result is only logged; if the folder cannot be made, opening the
                // output stream throws, and the exception text becomes the result.
                boolean result=autoUpdateFolder.mkdirs();
                Logger.log(TAG, "make directory return value:: " + result);
            }

            File f = new File(downloadDir + File.separator
                    + "webstore_imagefile_name.png");

            // Removes the previous download before writing; a failed delete is not reported.
            if (f.exists()) {
                boolean del = f.delete();
                if (del) {
                    Logger.log(TAG, "image file delete");
                }
            }
            Logger.log(TAG, "Path for downloading file from webstore is:: "
                    + downloadDir + File.separator
                    + "webstore_imagefile_name.png");
            output = new FileOutputStream(downloadDir + File.separator
                    + "webstore_imagefile_name.png");

            byte data[] = new byte[4096];
            int count;

            // Copies in 4096-byte chunks. When the task is cancelled it returns early, AsyncTask
            // then calls onCancelled instead of onPostExecute, and the partly written file stays
            // on disk.
            while ((count = input.read(data)) != -1) {
                // stop when the task is cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }

                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure becomes its toString() text, which onPostExecute shows in the toast.
            return e.toString();
        } finally {
            // Closes the output before the input; an IOException from closing is dropped, and the
            // connection is still disconnected.
            try {
                if (output != null)
                    output.close();

                if (input != null)
                    input.close();
            } catch (IOException ignored) {

            }

            if (connection != null)
                connection.disconnect();
        }
        Thread.currentThread().setName("AST:PLG");
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Logger.log(TAG, "doenload Task onPostExecute()");
        // Any non-null result counts as a failure; the broadcast below is sent either way.
        if (result != null) {
            Logger.log(TAG, "FAILED:: " + result);
            Toast.makeText(context, "Download error for AppIcon: " + result,
                    Toast.LENGTH_LONG).show();
        }
        Intent messageIntent = new Intent();
        messageIntent
                .setAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
        // Puts in the URL given to the constructor, not the one passed to execute().
        messageIntent.putExtra("URL", url);
        messageIntent.putExtra("isDownload", true);

        messageIntent.putExtra("fileLength", fileLength);
        messageIntent.putExtra("title", title);
        messageIntent.putExtra("appID", appId);

        BroadcastSender.send(context, messageIntent);

    }
}
