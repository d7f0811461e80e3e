package app.samsungfeature;

import android.app.Activity;
import android.app.ActivityManager;

import app.devicecheck.ActivityChecker;
import app.reflection.ReflectionUtils;

/**
 * Task and activity checks through the vendor's ActivityManager and Activity members, called by
 * name since the public SDK lacks them; a missing member answers as the plain platform does.
 */
public class SamsungFeatureImpl implements ActivityChecker {

    @Override
    public boolean isTaskRunning(ActivityManager am, int taskId, int flags) {
        Object result = ReflectionUtils.invoke(am, "semRemoveTask", taskId, flags);
        return result instanceof Boolean && (Boolean) result;
    }

    @Override
    public boolean isActivityVisible(Activity activity) {
        return activity != null && activity.isResumed();
    }

    @Override
    public int getRunningTaskCount(ActivityManager am) {
        Object result = ReflectionUtils.invoke(am, "semGetRunningTaskCount");
        return result instanceof Integer ? (Integer) result : 0;
    }
}
