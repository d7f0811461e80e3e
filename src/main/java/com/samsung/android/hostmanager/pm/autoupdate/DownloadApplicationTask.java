/*
 * Downloads one wearable application package over HTTP into a single fixed file under the
 * encrypted files directory, then reports the result to a listener. doInBackground takes the app
 * from its first parameter and stores it in mApp, which the UI-thread callbacks read later. Unless
 * the request's fromWhere value is 4, a progress notification is built and posted before the
 * transfer starts, updated as the percentage changes, and cancelled in onPostExecute. The
 * notification id depends on whether fromWhere is 6, and every post and cancel makes the same
 * choice so they address the same notification.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import app.account3.DebugFlags;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadApplicationTask extends AsyncTask<IWearableApplication, Long, Boolean> {

    private static final String TAG = "PM:" + DownloadApplicationTask.class.getSimpleName() ;
    /**
     * Used only when fromWhere is 6; every other non-restore download posts and cancels id 5568
     * instead.
     */
    final private static int DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID = 5567;
    public static final String WEBSTORE_IMAGEFILE_NAME = "webstore_imagefile_name.png";
    private Context mContext;
    private InstallationQueue.IDownloadListener mListener;
    /**
     * Created only by buildNotification on the non-restore path. onProgressUpdate relies on it,
     * and publishProgress is called only on that same path.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    private RemoteViews mRemoteViews;
    /**
     * Written on the worker thread in doInBackground and read afterwards by onProgressUpdate and
     * onPostExecute.
     */
    private IWearableApplication mApp;
    private NotificationManager mNotifyManager;
    public DownloadApplicationTask(Context context) {
        mContext = context;
        mNotifyManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Must be set before the task runs for the result to be delivered. onPostExecute calls it at
     * most once and then drops it.
     */
    public void setListener(InstallationQueue.IDownloadListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(IWearableApplication... params) {
        Log.d(TAG, "doInBackground starts");
        boolean ret = false;
        Thread.currentThread().setName("AST:DownloadApplicationTask");
        // Only the first argument is used. An empty argument array throws here before any download
        // starts.
        mApp = params[0];

        // Restore requests download silently, with no notification posted.
        if(!isReqfromRestore(mApp.getFromWhere())){
            buildNotification();
            if (mApp.getFromWhere() == 6) {
                mNotifyManager.notify(DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID, mNotificationBuilder.build());
            } else {
                mNotifyManager.notify(5568, mNotificationBuilder.build());
            }
        }

        ret = startDownload();

        // AsyncTask worker threads are pooled, so the name set above is replaced before the thread
        // goes back to the pool.
        Thread.currentThread().setName("AST:PM");
        return ret;
    }

    /**
     * If the PM_backup directory cannot be created, the failure is only logged. Opening the file
     * later then throws, and startDownload returns false.
     */
    private String getFilePath() {
        // wgt file is saved into the app specific internal directory PM_backup
        File directory = new File(FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext()).getFilesDir().getAbsolutePath()
                + File.separator + "PM_backup");
        boolean exists = directory.exists();
        if (!exists) {
            boolean createdDirs = directory.mkdirs();
            if (!createdDirs) {
                android.util.Log.d(TAG, "Unable to create directory." );
            }
        }
        String fileName = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext()).getFilesDir().getAbsolutePath()
                + File.separator + "PM_backup" + File.separator + "temp_file_to_install.wgt";
        return fileName;
    }

    /**
     * Removes any file left from an earlier download and returns the path to write to. deleted is
     * false when no file was there.
     */
    private String createTempDirectory() {
        String filePath = getFilePath();
        File tempFile = new File(filePath);
        boolean deleted = tempFile.delete();
        Log.d(TAG, "deleted =  " + deleted);
        return filePath;
    }

    /**
     * Streams the response body in 1024-byte reads straight to the temp file, publishing progress
     * between reads. Each exception is logged and turned into false. On success the file path is
     * recorded on mApp.
     */
    private boolean startDownload() {

        int count = 0;
        long totalLength = 0;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {

            URL url = new URL(mApp.getDownloadURL());
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // A non-200 response returns false before the temp file is touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                return false;
            }


            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            String save_file_path = createTempDirectory();
            Log.d(TAG, "going to download into [" + save_file_path + "]");

            // Output stream to write file
            output = new FileOutputStream(save_file_path);

            byte data[] = new byte[1024];
            long total = 0;
            // Starting at -1 means the first computed percentage, even 0, differs from it and is
            // published.
            int previous = -1;
            while ((count = input.read(data)) != -1) {

                if (isCancelled()) {
                    break;
                }
                total += count;
                // The multiplication is done in long before dividing, so large byte counts do not
                // overflow int. With a size of 4096 and 2048 bytes read, the result is 2048 * 100
                // / 4096 = 50. A size of 0 or less gives 0, and nothing is published.
                int progress = mApp.getSize() > 0 ? (int) (total * 100 / mApp.getSize()) : 0;

                if(!isReqfromRestore(mApp.getFromWhere())){
                    // Publishes only when the whole percentage changes, so a large file causes at
                    // most about 101 notification updates, not one per read.
                    if ((mApp.getSize() > 0) && (progress != previous)) {
                        // publishing the progress....
                        publishProgress((long) progress, total);
                        previous = progress;
                    }
                }

                // writing data to file
                output.write(data, 0, count);
            }
            totalLength = total;
            Log.d(TAG, "downloading has finished with total size [" + totalLength + "]");
            // The listener reads this path from the app object it receives in downloaded().
            mApp.setDownloadedPath(save_file_path);
            return true;
        } catch (SocketException sockException) {
            Log.d(TAG, "SocketException" + sockException);
            sockException.printStackTrace();
            return false;
        } catch (UnknownHostException unHostException) {
            Log.d(TAG, "UnknownHostException" + unHostException);
            unHostException.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.d(TAG, "Exception" + e);
            e.printStackTrace();
            return false;
        } finally {
            // Close errors are ignored so that the value returned by the try or catch block is
            // kept. The connection is still disconnected afterwards.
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
    }

    /**
     * Runs on the UI thread with the value from doInBackground. It cancels the same id that was
     * posted, then passes the result and the app to the listener.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Log.d(TAG, "onPostExecute");
        if(!isReqfromRestore(mApp.getFromWhere())){
            if (mApp.getFromWhere() == 6) {
                mNotifyManager.cancel(DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID);
            } else {
                mNotifyManager.cancel(5568);
            }
        }
        if (mListener != null) {
            mListener.downloaded(result, mApp);
            mListener = null;
        }
    }

    /**
     * values[0] is the percentage and values[1] the bytes written so far. The text pairs the
     * formatted downloaded size with the formatted total from mApp.getSize().
     */
    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        int progress = values[0].intValue();
        Long downloadedSize = values[1];
        Log.d(TAG, "onPostExecute progress [" + progress + "], downloaded [" + downloadedSize + "]");
        // Switches the bar from the indeterminate state set in buildNotification to a determinate
        // bar out of 100.
        mNotificationBuilder.setProgress(100, progress, false);
        String stringProgressDownloadedSize = DebugFlags.getStringSize(downloadedSize);
        String stringProgressTotalSize = DebugFlags.getStringSize(mApp.getSize());
        String progressString = DebugFlags.getProgressString(stringProgressDownloadedSize, stringProgressTotalSize);
        mNotificationBuilder.setContentText(progressString);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On Android O and later a notification needs a channel, so the id is set again before
            // each rebuild.
            mNotificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        if (mApp.getFromWhere() == 6) {
            mNotifyManager.notify(DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID, mNotificationBuilder.build());
        } else {
            mNotifyManager.notify(5568, mNotificationBuilder.build());
        }
    }

    /**
     * Builds the initial notification: an ongoing, indeterminate bar with the app name cut to 23
     * characters, or 16 on API 24 and later. The large icon is the app's image file if it exists.
     * Otherwise, below API 21, a stock download drawable is used, but only when it is larger than
     * the notification icon size.
     */
    private void buildNotification() {

        mNotificationBuilder = new NotificationCompat.Builder(mContext);
        File ff = null;
        int maxLen = 23;
        if (Build.VERSION.SDK_INT >= 24)
            maxLen = 16;
        if (mApp.getImagePath() != null) {
            ff = new File(mApp.getImagePath());

        }
        if(ff != null && ff.exists()) {
            Bitmap bmp = DebugFlags.decodeFile(ff);
            mNotificationBuilder.setLargeIcon(bmp);
            mNotificationBuilder.setContentTitle(DebugFlags.getAppNameToShow(mApp.getName(), maxLen))
                    .setSmallIcon(R.drawable.download_anim)
                    .setContentText(mContext.getString(R.string.downloading_app))
                    .setTicker(mContext.getString(R.string.downloading_app))
                    .setOngoing(true)
                    .setProgress(100, 0, true);
        } else {
            mNotificationBuilder.setContentTitle(DebugFlags.getAppNameToShow(mApp.getName(), maxLen))
                    .setSmallIcon(R.drawable.download_anim)
                    .setContentText(mContext.getString(R.string.downloading_app))
                    .setTicker(mContext.getString(R.string.downloading_app))
                    .setOngoing(true)
                    .setProgress(100, 0, true);
            if (Build.VERSION.SDK_INT < 21 && AutoUpdateNotificationUtil.isImageLargerThanNotiIconSize(R.drawable.stat_sys_download_anim0)) {
                Bitmap bmp = DebugFlags.decodeFile(R.drawable.stat_sys_download_anim0) ;
                mNotificationBuilder.setLargeIcon(bmp);
            }

        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
    }
    /**
     * True only for fromWhere 4; every other value, including 6, counts as non-restore.
     */
    private boolean isReqfromRestore(int fromWhere) {

        boolean ret = false;
        if (fromWhere == 4) {
            ret = true;
        }
        return ret;
    }

}
