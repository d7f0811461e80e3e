/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): package
 * queries for a user. The public API answers for this app's own user only; other users have none.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.pm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PackageManagerFactory {

    private static final PackageManagerFactory sInstance = new PackageManagerFactory();

    public static PackageManagerFactory get() {
        return sInstance;
    }

    public List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager pm, Intent intent, int flags, int userId) {
        if (userId != Process.myUserHandle().getIdentifier()) {
            return new ArrayList<>();
        }
        return pm.queryIntentActivities(intent, flags);
    }
}
