/*
 * Deletes an app's cached icon file when the system broadcasts that its package was removed.
 * onReceive ignores null intents, null actions and any other action. It takes the package name
 * from the intent's data URI and asks NotiUtils for the icon's file path, which also depends on a
 * user id.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.activity.notification.INotificationListAdapter;
import com.samsung.android.modenplugin.util.Log;

import java.io.File;

public class GearoPluginReceiver extends BroadcastReceiver {

    private static final String TAG = GearoPluginReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {

            String action = intent.getAction();

            if (action != null) {

                if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    Uri mUri = intent.getData();
                    int userid = 0;
                    if (null != mUri) {

                        String packageName = mUri.getSchemeSpecificPart();
                        Log.i(TAG, "onReceive ACTION_PACKAGE_REMOVED called pkg :" + packageName);

                        if (Utils.isSamsungDevice()) {
                            // On Samsung devices, userid is the removed package's EXTRA_UID. On
                            // other devices it stays 0, and a missing extra also gives 0.
                            userid = intent.getIntExtra(Intent.EXTRA_UID, 0);
                        }


                        // delete cached app icon
                        String filePath = INotificationListAdapter.NotiUtils.getAppIconName(context,
                                packageName, userid);
                        File mFile = new File(filePath);

                        // The file is deleted only if it exists, and a failed delete is only
                        // logged.
                        if (mFile != null && mFile.exists()) {
                            boolean deleted = mFile.delete();
                            Log.d(TAG, "Cache file delete result : " + deleted);
                        }
                    }
                }
            }
        }
    }
}
