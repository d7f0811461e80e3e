package taskmanager;

import android.app.Activity;
import android.app.ActivityManager;
import app.devicecheck.ActivityChecker;
import app.reflection.ReflectionUtils;

public class TaskManagerCompat implements ActivityChecker {

	@Override
	public boolean isTaskRunning(ActivityManager am, int taskId, int google) {
		boolean ret = false;
		try {
			// Vendor ActivityManager method (this class is chosen only on the vendor platform), reached
			// by reflection; false where the platform lacks it.
			ret = Boolean.TRUE.equals(ReflectionUtils.invoke(am, "removeTask", taskId, google));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * A null activity yields false rather than throwing.
	 */
	@Override
	public boolean isActivityVisible(Activity activity) {
		return activity != null && activity.isResumed();
	}

	@Override
	public int getRunningTaskCount(ActivityManager am) {
		return 0;
	}

}
