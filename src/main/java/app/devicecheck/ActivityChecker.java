/*
 * Declares checks on running tasks and activity visibility; each method takes the ActivityManager
 * or Activity it queries.
 */
package app.devicecheck;

import android.app.Activity;
import android.app.ActivityManager;

public abstract interface ActivityChecker
{
  public abstract int getRunningTaskCount(ActivityManager activityManager);
  
  public abstract boolean isActivityVisible(Activity activity);
  
  public abstract boolean isTaskRunning(ActivityManager activityManager, int taskId, int flags);
}
