package com.samsung.android.modenplugin.activity.notification;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;
import android.widget.ListView;

import com.samsung.android.app.watchmanager.plugin.libfactory.widget.ListViewFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;

import java.util.ArrayList;

public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();


    /**
     * True only when the sales code is neither ATT nor VZW, the OS is KitKat or later, and the
     * app's message package differs from the default SMS app. A null default SMS package also
     * gives true.
     */
    static boolean doNeedMsgDialog(final Context context) {
        boolean ret = false;
        String globalSalesCode;
        globalSalesCode = SystemInfo.getSalesCode();

        Log.d(TAG, "check both default message and android os version");

        if(globalSalesCode.equalsIgnoreCase("ATT") || globalSalesCode.equalsIgnoreCase("VZW")){
            Log.d(TAG, "csc fail");
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.d(TAG, "globalConst: " + GlobalConst.getMessagePackageName(context) +  ",  telephony: " + Telephony.Sms.getDefaultSmsPackage(context));
                if (GlobalConst.getMessagePackageName(context).equals(Telephony.Sms.getDefaultSmsPackage(context))) {
                    ret = false;
                } else {
                    ret = true;
                }
            } else
                Log.d(TAG, "os fail");

        }
        return ret;
    }

    /**
     * Returns the index of the first entry whose package name equals packageName, or -1 for a null
     * list or no match. Null entries are skipped, and a null packageName never matches.
     */
    static int getItemPosition (ArrayList< NotificationApp > notiList, final String packageName) {
        if (notiList == null) {
            Log.e(TAG, "getItemPosition : notiList is null!");
            return -1;
        }
        final int size = notiList.size();
        for (int i = 0; i < size; i++) {
            NotificationApp app = notiList.get(i);

            if(app != null) {
                String currPkgName = app.getPackageName();
                if (currPkgName != null && currPkgName.equals(packageName)) {
                    return i;
                }
            } else {
                Log.e(TAG, "getItemPosition : packageName is null!");
            }
        }
        return -1;
    }

    /**
     * A null context sends nothing.
     */
    static void sendGSIMLog (final Context mContext, final int value) {
        if (mContext != null) {
            Log.d(TAG, "sendGSIMLog : EDIT - " + value);
            new LoggerUtil.Builder(mContext, "EDIT")
                    .setValue(value).buildAndSend();
        }
    }

    /**
     * If the factory lacks the method, only an error is logged and the list view is left
     * unchanged.
     */
    static void twSetGoToTopEnabled (boolean isEnabled, ListView listView) {
        try {
            final ListViewFactory factory = ListViewFactory.get();
            factory.setGoToTopEnabled(listView, isEnabled);
            Log.d(TAG, "Call setGoToTopEnabled() - " + isEnabled );
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethod - setGoToTopEnabled()");
        }
    }

    static boolean isEngBin() {
        // Case-insensitive, so "ENG" also counts.
        return android.os.Build.TYPE.equalsIgnoreCase("eng");
    }

    static Boolean isSmartTossNeeded () {
        final String globalSalesCode;
        globalSalesCode = SystemInfo.getSalesCode();
        // Case-insensitive match against four sales codes; never returns null.
        return  globalSalesCode.equalsIgnoreCase("DCM")
                || globalSalesCode.equalsIgnoreCase("KDI")
                || globalSalesCode.equalsIgnoreCase("XJP")
                || globalSalesCode.equalsIgnoreCase("SBM");
    }
}
