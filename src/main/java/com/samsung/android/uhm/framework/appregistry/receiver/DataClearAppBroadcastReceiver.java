/*
 * Reacts to package-data-cleared broadcasts. onReceive takes the package name from the intent data
 * and compares it with the two watched names. On a match, removeTaskHistory searches the recent
 * tasks for the first one whose base component belongs to the given package. It then passes that
 * task's persistentId to the feature provider.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

import app.featureprovider.FeatureFactory;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.backup.Logger;

import java.util.List;

import hostmanager.PressAndHoldConfig;

/**
 * When the data of a watched package is cleared, this app's task is removed from the recent tasks list.
 */
public class DataClearAppBroadcastReceiver extends BroadcastReceiver {


    public DataClearAppBroadcastReceiver() {
    }

    /**
     * Returns false early when the context, the package name, the activity manager or the
     * recent-task list is missing. Matching compares only the package of each task's base
     * component, and only the first match is acted on.
     */
    private boolean removeTaskHistory(Context context, String packageNameToRemoveTask) {
        Logger.debug("DataClearAppBroadcastReceiver", "removeTaskHistory(" + context + ", " + packageNameToRemoveTask + ")");

        if (context == null || packageNameToRemoveTask == null) {
            return false;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            Logger.debug("DataClearAppBroadcastReceiver", "Task / Context was not provided correctly.");
            return false;
        }

        // Integer.MAX_VALUE requests every recent task; RECENT_IGNORE_UNAVAILABLE leaves out tasks
        // that cannot be restored.
        List<ActivityManager.RecentTaskInfo> recentTasks = mActivityManager.getRecentTasks(Integer.MAX_VALUE,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        if (recentTasks == null || recentTasks.isEmpty()) {
            return false;
        }
        int numTasks = recentTasks.size();
        Logger.debug("DataClearAppBroadcastReceiver", "Number of total tasks = " + numTasks);
        for (int i = 0; i < numTasks; ++i) {
            ActivityManager.RecentTaskInfo task = recentTasks.get(i);
            ComponentName componentName = task.baseIntent.getComponent();
            String packageName = componentName.getPackageName();
            Logger.debug("DataClearAppBroadcastReceiver", "getClassName = " + packageName);

            if (packageNameToRemoveTask.equals(packageName)) {
                // persistentId identifies the task to remove (isTaskRunning is the vendor removeTask call).
                FeatureFactory.getInstance().isTaskRunning(mActivityManager, task.persistentId, 0);
                break;
            }

        }
        return false;
    }

    /**
     * On ACTION_PACKAGE_DATA_CLEARED for a watched package, this app's task is removed from the recent tasks list.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
            String appPackageName = null;
            // Data strings take the form package:name, and the text after the first colon is kept.
            // With no colon, indexOf gives -1, so the whole string is kept.
            String packageName = intent.getDataString();
            if (packageName != null) {
                appPackageName = packageName.substring(packageName.indexOf(":") + 1);
            }
            Logger.debug("DataClearAppBroadcastReceiver", "data::====================================");
            Logger.debug("DataClearAppBroadcastReceiver", "data: data cleared " + appPackageName);
            Logger.debug("DataClearAppBroadcastReceiver", "data::====================================");

            // The task removed belongs to the receiving app itself, found by its own package name,
            // not to the package whose data was cleared.
            if (appPackageName != null && (appPackageName.equals(PressAndHoldConfig.label) || appPackageName.equals("com.samsung.android.hostmanager"))) {
                Logger.debug("DataClearAppBroadcastReceiver", "data cleared : " + appPackageName);
                removeTaskHistory(context, context.getPackageName());
            }
        } else {
            Logger.info("DataClearAppBroadcastReceiver", "Action not defined so not supposed to receive it ");
        }
    }
}
