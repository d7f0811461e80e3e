/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): task removal,
 * through the app's own tasks (ActivityManager.getAppTasks).
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager;

import android.app.ActivityManager;

public class ActivityManagerFactory {

    private static final ActivityManagerFactory sInstance = new ActivityManagerFactory();

    public static ActivityManagerFactory get() {
        return sInstance;
    }

    /** Finishes and removes this app's task with the id; false when the app has no such task. */
    public boolean removeTask(ActivityManager am, int taskId, int flags) {
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            if (task.getTaskInfo().taskId == taskId) {
                task.finishAndRemoveTask();
                return true;
            }
        }
        return false;
    }
}
