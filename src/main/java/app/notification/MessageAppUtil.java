/*
 * Static helpers for the notification screens: a check of whether the system default SMS app
 * differs from the package MessagePackageResolver reports, a title lookup in a NotificationApp
 * list, a build-type test and an analytics send for edit counts. The methods share no state and
 * can be called in any order.
 */
package app.notification;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;

import app.backup.AnalyticsLogger;
import app.backup.Logger;
import app.sysinfo.SystemInfo;
import messaging2.MessagePackageResolver;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.util.ArrayList;

public class MessageAppUtil {
    private static final String TAG = "o";

    /**
     * Returns false at once for two sales codes, compared ignoring case. Otherwise returns true
     * when the resolver's package differs from the system default, which includes the case where
     * the system reports no default SMS package.
     */
    static boolean isDefaultSmsChanged(Context context) {
        Logger.info(TAG, "check both default message and android os version");
        String cscCode = SystemInfo.getSalesCode();
        if (cscCode.equalsIgnoreCase("ATT") || cscCode.equalsIgnoreCase("VZW")) {
            Logger.info(TAG, "csc fail");
            return false;
        }
        Logger.info(TAG, "globalConst: " + MessagePackageResolver.getMessagePackageName(context) + ",  telephony: " + Telephony.Sms.getDefaultSmsPackage(context));
        return !MessagePackageResolver.getMessagePackageName(context).equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /**
     * Linear search by exact title that returns the first matching index. For example, titles [A,
     * B, B] searched for "B" give 1. A null list or no match gives -1, and null entries are logged
     * and skipped.
     */
    static int getItemPosition(ArrayList<NotificationApp> notiList, String iconImageString) {
        String titleString;
        if (notiList != null) {
            int allSize = notiList.size();
            for (int i = 0; i < allSize; i++) {
                NotificationApp item = notiList.get(i);
                if (item != null) {
                    titleString = item.getTitle();
                    if (titleString != null && titleString.equals(iconImageString)) {
                        return i;
                    }
                } else {
                    Logger.error(TAG, "getItemPosition : packageName is null!");
                }
            }
        } else {
            Logger.error(TAG, "getItemPosition : notiList is null!");
        }
        return -1;
    }

    static boolean isEngBuild() {
        return Build.TYPE.equalsIgnoreCase("eng");
    }

    /**
     * A null context sends nothing; otherwise one "EDIT" event carrying count is sent.
     */
    static void sendEditLog(Context context, int count) {
        if (context != null) {
            Logger.info(TAG, "sendGSIMLog : EDIT - " + count);
            new AnalyticsLogger.BackupRestoreLogger(context, "EDIT").setValue(count).send();
        }
    }
}
