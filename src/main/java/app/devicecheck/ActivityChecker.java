package app.devicecheck;

import android.app.Activity;
import android.app.ActivityManager;

/**
 * Abstraction over activity visibility and running-task queries made through ActivityManager.
 */
public abstract interface ActivityChecker
{
  public abstract int getRunningTaskCount(ActivityManager paramActivityManager);
  
  public abstract boolean isActivityVisible(Activity paramActivity);
  
  public abstract boolean isTaskRunning(ActivityManager paramActivityManager, int paramInt1, int paramInt2);
}
