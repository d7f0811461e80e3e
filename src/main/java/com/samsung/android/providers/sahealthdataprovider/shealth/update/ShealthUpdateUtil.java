/*
 * Finds an installed app store and builds the intent that opens the health app's listing in it.
 * The constructor fills mStoreList so that each STORE.IDX_ constant is the list position of its
 * matching PKG_ constant. getInstalledStore scans from a given index and returns the first index
 * whose package is installed, and getIntent turns that index into a launch intent. The two methods
 * share only this index numbering.
 */
package com.samsung.android.providers.sahealthdataprovider.shealth.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import java.util.ArrayList;

public class ShealthUpdateUtil
{
    private static final String PACAKAGE_NAME_S_HEALTH = "com.sec.android.app.shealth";
    /**
     * List position is the store index used by both methods; add(index, element) needs each index
     * to be no larger than the current size, so the adds must stay in ascending index order.
     */
    private final ArrayList<String> mStoreList = new ArrayList<String>();
    private final String TAG = ShealthUpdateUtil.class.getSimpleName();

    public ShealthUpdateUtil(Context context)
    {
        mContext = context;
        if (mStoreList.size() == 0)
        {
            mStoreList.add(STORE.IDX_GALAXY_APPS, STORE.PKG_GALAXY_APPS);
            mStoreList.add(STORE.IDX_GOOGLE_PLAY, STORE.PKG_GOOGLE_PLAY);
            mStoreList.add(STORE.IDX_CN_360_STORE, STORE.PKG_CN_360_STORE);
            mStoreList.add(STORE.IDX_CN_BAIDU, STORE.PKG_CN_BAIDU);
            mStoreList.add(STORE.IDX_CN_QQ, STORE.PKG_CN_QQ);
        }
    }

    private final Context mContext;

    /**
     * Asks PackageManager about each store package from index upward and returns the first one it
     * finds; NameNotFoundException means that store is not installed, and the scan moves on.
     * Example: with only the index 1 package installed, getInstalledStore(0) returns 1 and
     * getInstalledStore(2) returns -1. An index at or beyond the list size returns
     * IDX_NO_AVAILABLE_STORE at once.
     */
    public int getInstalledStore(int index)
    {
        PackageManager pm = mContext.getPackageManager();
        while (index < mStoreList.size())
        {
            try
            {
                PackageInfo pkgInfo = pm
                        .getPackageInfo(mStoreList.get(index), 0);
                if (pkgInfo != null)
                {
                    return index;
                }
            } catch (NameNotFoundException e)
            {
                WLOG.d(TAG, "[getInstalledStore] exception : " + e.toString());
            }
            index++;
        }

        return STORE.IDX_NO_AVAILABLE_STORE;	// -1
    }

    public Intent getIntent(int storeType)
    {
        Intent intent = new Intent();

        switch (storeType)
        {
            case STORE.IDX_GALAXY_APPS:
                intent.setComponent(new ComponentName(
                        STORE.PKG_GALAXY_APPS, STORE.PKG_GALAXY_APPS_MAIN));
                intent.setPackage(STORE.PKG_GALAXY_APPS);
                intent.putExtra("directcall", true);
                intent.putExtra("CallerType", 1);
                intent.putExtra("GUID", PACAKAGE_NAME_S_HEALTH);
                break;

            case STORE.IDX_GOOGLE_PLAY:
                intent.setData(Uri.parse("market://details?id="
                        + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_GOOGLE_PLAY);
                break;

            case STORE.IDX_CN_360_STORE:
                intent.setData(Uri.parse("market://details?id="
                        + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_CN_360_STORE);
                break;

            case STORE.IDX_CN_BAIDU:
                intent.setData(Uri.parse("market://details?id="
                        + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_CN_BAIDU);
                break;

            case STORE.IDX_CN_QQ:
                intent.setData(Uri.parse("market://details?id="
                        + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_CN_QQ);
                break;
        }

        // FLAG_ACTIVITY_NEW_TASK is added for every store because the caller starts the intent
        // from a Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WLOG.d(TAG, "getIntent() storeType : " + storeType + ", intent : " + intent.toString());

        return intent;
    }

    /**
     * Index and package constants are paired by name, and each index value must equal that
     * package's position in mStoreList as filled by the constructor.
     */
    public static class STORE
    {
        public static final int IDX_NO_AVAILABLE_STORE = -1;
        public static final int IDX_GALAXY_APPS = 0;
        public static final int IDX_GOOGLE_PLAY = 1;
        public static final int IDX_CN_360_STORE = 2;
        public static final int IDX_CN_BAIDU = 3;
        public static final int IDX_CN_QQ = 4;

        public static final String PKG_GALAXY_APPS = "com.sec.android.app.samsungapps";
        public static final String PKG_GALAXY_APPS_MAIN = "com.sec.android.app.samsungapps.Main";
        public static final String PKG_GOOGLE_PLAY = "com.android.vending";
        public static final String PKG_CN_360_STORE = "com.qihoo.appstore";
        public static final String PKG_CN_BAIDU = "com.baidu.appsearch";
        public static final String PKG_CN_QQ = "com.tencent.android.qqdownloader";
    }

}
