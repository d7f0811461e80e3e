package app.feature;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.reflection.ReflectionUtils;
import app.platform.PackageQuery;

public class SamsungPackageQuery implements PackageQuery {

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
        // The method is called by name through ReflectionUtils.callMethod. Its result is cast to
        // List without any compile-time type check.
        return (List) ReflectionUtils.invoke(packageManager, "semQueryIntentActivitiesAsUser", intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
        return (List) ReflectionUtils.invoke(packageManager, "semQueryIntentServicesAsUser", intent, flags, userId);
    }
}
