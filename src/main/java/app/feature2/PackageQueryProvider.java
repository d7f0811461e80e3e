package app.feature2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

import app.platform.PackageQueries;
import app.user.ReflectionHelper;

public class PackageQueryProvider implements PackageQueries {

    /**
     * These PackageManager methods are hidden from the public SDK, so they are invoked by name.
     * The result is cast without a check, and userId picks whose entries are listed.
     */
    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
        Log.d("PackageManager", "libsdl queryIntentActivitiesAsUser");
        return (List) ReflectionHelper.invoke(packageManager, "queryIntentActivitiesAsUser", intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
        Log.d("PackageManager", "libsdl queryIntentServicesAsUser");
        return (List) ReflectionHelper.invoke(packageManager, "queryIntentServicesAsUser", intent, flags, userId);
    }
}
