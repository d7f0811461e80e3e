/*
 * Tracks the process's own activities on a stack so that they can be finished together, and
 * removes a matching task from the recent-tasks list. Activities push themselves, and
 * `popActivityStack` removes the top entry whatever activity is passed, so pushes and pops must
 * pair in last-in-first-out order. The no-argument `finishAllActivity` finishes every tracked
 * activity and raises the flag read by `isFinishedByUser`. The varargs form spares activities
 * whose simple class names are listed and does not raise the flag unless given a null array.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.modenplugin.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class ActivityStackManager {

    private static final String TAG = ActivityStackManager.class.getSimpleName();
    private final Stack<Item> fStack = new Stack<Item>();
    /**
     * Set only by the no-argument `finishAllActivity` and never reset here.
     */
    private boolean isFinishedByUser = false;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return ActivityStackManagerHolder.instance;
    }

    /**
     * The holder class is initialised on the first `getInstance` call, which creates the instance
     * lazily and exactly once under JVM class-init rules.
     */
    private static class ActivityStackManagerHolder {
        protected static ActivityStackManager instance = new ActivityStackManager();
    }

    static class Item {
        protected Activity mActivity;
        protected String mName;

        Item(Activity imActivity, String imName) {
            mActivity = imActivity;
            mName = imName;
        }
    }

    public void pushActivityStack(Activity activity) {
        Log.d(TAG, "pushActivityStack [" + activity + "]");
        // The simple class name stored here is what the varargs `finishAllActivity` compares
        // against its list.
        fStack.push(new Item(activity, activity.getClass().getSimpleName()));
    }

    public void popActivityStack(Activity activity) {
        Log.d(TAG, "popActivityStack [" + activity + "]");
        Log.d(TAG, "popActivityStack stack size before " + fStack.size());

        // Pops whatever is on top rather than looking for the given activity; on an empty stack,
        // such as after `finishAllActivity`, it does nothing.
        if (!fStack.isEmpty()) {
            fStack.pop();
        }
        Log.d(TAG, "popActivityStack stack size after " + fStack.size());
    }

    public void finishAllActivity() {
        Log.d(TAG, "gearfit2plugin finishAllActivity!!");
        isFinishedByUser = true;
        for (Item item : fStack) {
            item.mActivity.finish();
        }

        // Clearing after the loop leaves later `popActivityStack` calls from the finishing
        // activities as harmless no-ops.
        fStack.clear();
    }

    public void removeTaskHistory(Context context, String whichTask) {
		Log.d(TAG, "removeTaskHistory(" + context + ", " + whichTask + ")");

		if (context == null || whichTask == null) {
			return;
		}

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			Log.d(TAG, "Task / Context was not provided correctly.");
			return;
		}

		// Get the list of recent tasks, including excluded ones
		int flags = ActivityManager.RECENT_WITH_EXCLUDED;	// ActivityManager.RECENT_WITH_EXCLUDED = 0x0002

		// Passing `Integer.MAX_VALUE` asks for as many recent tasks as the system will return.
		List<ActivityManager.RecentTaskInfo> list = activityManager.getRecentTasks(Integer.MAX_VALUE, flags);
		if (list == null || list.isEmpty()) {
			return;
		}

		int tasksSize = list.size();
		Log.d(TAG, "Number of total tasks = " + tasksSize);

		// Iterate through our list
		for (int i = 0; i < tasksSize; i++) {
			ActivityManager.RecentTaskInfo recentTask = list.get(i);
			String baseTask = recentTask.baseIntent.getComponent().getPackageName();
			Log.d(TAG, "getClassName = " + baseTask);

			if (whichTask.equals(baseTask)) {
				// Remove the first task whose base package matches
                ActivityManagerFactory.get().removeTask(activityManager, recentTask.persistentId, 0);
				break;
			}
		}
	}

    /**
     * A null array falls back to the full finish, which also sets `isFinishedByUser`. A call with
     * no arguments passes an empty array, so nothing is spared: every activity is finished, but
     * the flag stays false.
     */
    public void finishAllActivity(String... blacklist) {
        Log.d(TAG, "gearfit2plugin finishAllActivity!! [" + Arrays.toString(blacklist) + "]");

        if (blacklist == null) {
            finishAllActivity();
        } else {
            Set<String> blackList = new HashSet<String>(Arrays.asList(blacklist));
            Iterator<Item> iterator = fStack.iterator();

            try {
                while (iterator.hasNext()) {
                    Item tmpItem = iterator.next();

                    if (!blackList.contains(tmpItem.mName)) {
                        // Removing through the iterator keeps the stack consistent while it is
                        // being walked; entries removed before an exception stay removed.
                        iterator.remove();
                        Log.d(TAG, "gearfit2plugin finishAllActivity!! I will destroy ["
                                + tmpItem.mName + "] activity");
                        tmpItem.mActivity.finish();
                    } else {
                        Log.d(TAG,
                                "gearfit2plugin finishAllActivity!! can not destroy ["
                                        + tmpItem.mName + "] activity");
                    }
                }
            } catch (Exception e) {
                android.util.Log.d(TAG, "Exception: " + e.toString());
            }
        }
    }

    public boolean isFinishedByUser() {
        return isFinishedByUser;
    }
}
