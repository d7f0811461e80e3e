/*
 * Forwards per-user activity and service queries to the PackageManager methods of the same names.
 * Each call goes through ReflectionUtils with the intent, flags and user id, and is preceded by a
 * debug log line.
 */
package app.feature2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

import app.platform.PackageQuery;
import app.reflection.ReflectionUtils;

public class PackageQueryProvider implements PackageQuery {

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
        Log.d("PackageManager", "libsdl queryIntentActivitiesAsUser");
        // The reflective result is cast through a raw List, so the compiler does not check its
        // element type.
        return (List) ReflectionUtils.invoke(packageManager, "queryIntentActivitiesAsUser", intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
        Log.d("PackageManager", "libsdl queryIntentServicesAsUser");
        return (List) ReflectionUtils.invoke(packageManager, "queryIntentServicesAsUser", intent, flags, userId);
    }
}
