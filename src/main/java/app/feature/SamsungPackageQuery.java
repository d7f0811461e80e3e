package app.feature;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.keyguard.KeyguardUtils;
import app.platform.PackageQuery;

public class SamsungPackageQuery implements PackageQuery {

    @Override
    public List<ResolveInfo> queryIntentActivities(PackageManager packageManager, Intent intent, int flags, int userId) {
        // The method is called by name through KeyguardUtils.callMethod. Its result is cast to
        // List without any compile-time type check.
        return (List) KeyguardUtils.callMethod(packageManager, "semQueryIntentActivitiesAsUser", intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(PackageManager packageManager, Intent intent, int flags, int userId) {
        return (List) KeyguardUtils.callMethod(packageManager, "semQueryIntentServicesAsUser", intent, flags, userId);
    }
}
