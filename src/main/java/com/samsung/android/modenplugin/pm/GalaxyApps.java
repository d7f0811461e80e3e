package com.samsung.android.modenplugin.pm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.modenplugin.util.Log;

/**
 * Opens a page of the vendor's app store. Constructing it starts the store at once, so callers
 * need not keep the instance: {@code new GalaxyApps(context, type, "samsungapps://ProductDetail/",
 * packageName, null)} opens the detail page of packageName.
 * (Written for the one caller, SettingsTypeDecision.showUpdateDialog; the first commit lacks it.)
 */
public class GalaxyApps {

    private static final String TAG = "PM:GalaxyApps";

    private static final String SAMSUNG_APPS_PACKAGE = "com.sec.android.app.samsungapps";

    private final Context mContext;
    private final int mRequestType;

    /**
     * @param context     context to start the store from
     * @param requestType the caller's request type; kept for the log only
     * @param uriPrefix   store deep link that the package name is appended to
     * @param packageName package whose page is opened
     * @param extraParam  optional query appended after the package name, or null
     */
    public GalaxyApps(Context context, int requestType, String uriPrefix, String packageName, String extraParam) {
        mContext = context;
        mRequestType = requestType;
        open(uriPrefix, packageName, extraParam);
    }

    private void open(String uriPrefix, String packageName, String extraParam) {
        if (mContext == null || uriPrefix == null) {
            Log.d(TAG, "open() nothing to open");
            return;
        }
        StringBuilder link = new StringBuilder(uriPrefix);
        if (packageName != null) {
            link.append(packageName);
        }
        if (extraParam != null) {
            link.append(extraParam);
        }
        Log.d(TAG, "open() type " + mRequestType + " : " + link);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(SAMSUNG_APPS_PACKAGE);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "open() Samsung Apps is not available: " + e.getMessage());
        }
    }
}
