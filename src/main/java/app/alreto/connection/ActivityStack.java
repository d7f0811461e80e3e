/*
 * Keeps one process-wide stack of live activities, each stored with the simple class name it had
 * when pushed, so callers can finish all of them or all but some named classes. Activities are
 * pushed as they appear and popped as they go, and a pop always removes the top entry. finishAll
 * also raises a flag that isAllFinished reports and that nothing in this class clears.
 * removeTaskHistory2 finds the recent task whose base intent belongs to a given package and hands
 * its persistent id to the feature provider.
 */
package app.alreto.connection;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import app.backup.Logger;
import app.featureprovider.FeatureFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class ActivityStack {
    private static final String TAG = "a";

    private final Stack<ActivityEntry> activityStack = new Stack<>();
    /**
     * Set only by finishAll, so finishAllExcept never raises it, even when it ends up finishing
     * every entry.
     */
    private boolean allFinished = false;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.instance;
    }

    public void finishAll() {
        Logger.debug(TAG, "gearfit2plugin finishAllActivity!!");
        allFinished = true;
        for (ActivityEntry activity : activityStack) {
            activity.activity.finish();
        }
        // Clearing after the loop leaves the stack empty, so later popActivity calls find nothing
        // and do nothing.
        activityStack.clear();
    }

    public void finishAllExcept(String... exceptActivities) {
        Logger.debug(TAG, "gearfit2plugin finishAllActivity!! [" + Arrays.toString(exceptActivities) + "]");
        // Only an explicit null array falls back to finishAll; an empty array finishes every entry
        // here too, but leaves allFinished false.
        if (exceptActivities == null) {
            finishAll();
            return;
        }
        Set<String> exceptSet = new HashSet<>(Arrays.asList(exceptActivities));
        // Stack is a Vector, so this walks from the oldest entry to the newest, and
        // iterator.remove drops entries safely during the walk.
        Iterator<ActivityEntry> iterator = activityStack.iterator();
        try {
            while (iterator.hasNext()) {
                ActivityEntry entry = iterator.next();
                String className = entry.className;
                // Names are matched exactly against simple class names, so passing "MainActivity"
                // keeps every entry pushed from a class with that name.
                if (!exceptSet.contains(className)) {
                    iterator.remove();
                    Logger.debug(TAG, "gearfit2plugin finishAllActivity!! I will destroy [" + className + "] activity");
                    entry.activity.finish();
                } else {
                    Logger.debug(TAG, "gearfit2plugin finishAllActivity!! can not destroy [" + className + "] activity");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.toString());
        }
    }

    public boolean isAllFinished() {
        return allFinished;
    }

    /**
     * The argument is only logged: whichever entry is on top is removed, not necessarily this
     * activity.
     */
    public void popActivity(Activity activity) {
        Logger.debug(TAG, "popActivityStack [" + activity + "]");
        Logger.debug(TAG, "popActivityStack stack size before " + activityStack.size());
        if (!activityStack.isEmpty()) {
            activityStack.pop();
        }
        Logger.debug(TAG, "popActivityStack stack size after " + activityStack.size());
    }

    public void pushActivity(Activity activity) {
        Logger.debug(TAG, "pushActivityStack [" + activity + "]");
        activityStack.push(new ActivityEntry(activity, activity.getClass().getSimpleName()));
    }

    public void removeTaskHistory2(Context context, String packageName) {
        Logger.debug(TAG, "removeTaskHistory(" + context + ", " + packageName + ")");

        if (context == null || packageName == null) {
            return;
        }

        // "activity" is the system service name for ActivityManager.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");

        if (activityManager == null) {
            Logger.debug(TAG, "Task / Context was not provided correctly.");
            return;
        }

        // Integer.MAX_VALUE asks for every recent task, and RECENT_IGNORE_UNAVAILABLE leaves out
        // tasks the user cannot return to.
        List<ActivityManager.RecentTaskInfo> taskList = activityManager.getRecentTasks(
                Integer.MAX_VALUE,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        if ((taskList == null) || (taskList != null && taskList.isEmpty())) {
            return;
        }

        int numberOfTotalTasks = taskList.size();

        Logger.debug(TAG, "Number of total tasks = " + numberOfTotalTasks);

        for (int i = 0; i < numberOfTotalTasks; i++) {
            ActivityManager.RecentTaskInfo recentTask = taskList.get(i);
            // Despite its name, this holds the package name of the task's base component.
            String className = recentTask.baseIntent.getComponent().getPackageName();

            Logger.debug(TAG, "getClassName = " + className);

            if (packageName.equals(className)) {
                // Only the first matching task is handed over, and any value the call returns is
                // not used.
                FeatureFactory.getInstance().isTaskRunning(activityManager, recentTask.persistentId, 0);
                break;
            }
        }
    }

    static class ActivityEntry {

        protected String className;

        protected Activity activity;

        ActivityEntry(Activity activity, String className) {
            this.activity = activity;
            this.className = className;
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance then.
     */
    private static class InstanceHolder {

        protected static ActivityStack instance = new ActivityStack();
    }
}
