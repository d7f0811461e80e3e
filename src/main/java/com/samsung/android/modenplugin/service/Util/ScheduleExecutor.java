/*
 * Runs named jobs on java.util.Timer, keeping one timer per tag in a static map guarded by
 * mSyncObj. Starting a job under a tag cancels any earlier timer for that tag. schedule() polls a
 * task with the elapsed time until it reports done or the timeout passes, then removes its timer
 * and calls onDone. executeDelayed() runs once, and its timer stays in the map until it is
 * cancelled or replaced.
 */
package com.samsung.android.modenplugin.service.Util;

import com.samsung.android.modenplugin.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleExecutor {
    private static final String TAG = "ScheduleExecutor";
    private static Map<String, Timer> mTimerMap = new HashMap<>();
    private static Object mSyncObj = new Object();

    public interface ScheduleTask {
        void onDone(boolean isTimeout);

        /**
         * Receives the milliseconds since scheduling; returning true ends the schedule with
         * onDone(false).
         */
        boolean run(long runningTime);
    }

    public interface DelayTask {
        boolean run();
    }

    public static void schedule(final String tag, final long initialDelay, final long period, final long timeout, final ScheduleTask scheduleTask) {
        final Timer timer = createNewTimer(tag);
        final long startTime = System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            public void run() {
                // abs keeps elapsed time non-negative if the wall clock steps backwards.
                long currentTime = Math.abs(System.currentTimeMillis() - startTime);
                // With timeout 10000 and period 1000, the tick at 10000 ms or later calls
                // onDone(true) and does not call run.
                if (currentTime >= timeout) {
                    // The timer is removed before onDone, so onDone may start a new schedule under
                    // the same tag without it being cancelled.
                    ScheduleExecutor.removeTimer(tag, timer);
                    Log.d(ScheduleExecutor.TAG, tag + " onDone - Timeout");
                    scheduleTask.onDone(true);
                    return;
                }
                boolean isDone = scheduleTask.run(currentTime);
                if (isDone) {
                    ScheduleExecutor.removeTimer(tag, timer);
                    Log.d(ScheduleExecutor.TAG, tag + " onDone - Success");
                    scheduleTask.onDone(false);
                }
            }
        }, initialDelay, period);
    }

    public static void executeDelayed(final String tag, long delay, final Runnable delayedTask) {
        // Its timer is not removed after firing, so hasScheduled(tag) stays true afterwards.
        Timer timer = createNewTimer(tag);
        timer.schedule(new TimerTask() {
            public void run() {
                Log.d(ScheduleExecutor.TAG, tag + " onDone - Timeout");
                delayedTask.run();
            }
        }, delay);
    }

    public static void cancelSchedule(String tag) {
        removeTimer(tag);
    }

    public static boolean hasScheduled(String tag) {
        boolean isScheduled;
        synchronized (mSyncObj) {
            isScheduled = mTimerMap.containsKey(tag);
        }
        Log.i(TAG, "hasScheduled - " + tag + ": " + isScheduled);
        return isScheduled;
    }

    /**
     * Cancelling the old timer stops its pending tasks, so a tag never has two live timers.
     */
    private static Timer createNewTimer(String tag) {
        Timer timer;
        synchronized (mSyncObj) {
            Timer origTimer = mTimerMap.get(tag);
            if (origTimer != null) {
                origTimer.cancel();
                mTimerMap.remove(tag);
            }
            timer = new Timer();
            mTimerMap.put(tag, timer);
        }
        Log.i(TAG, "createNewTimer - " + tag);
        return timer;
    }

    private static void removeTimer(String tag) {
        synchronized (mSyncObj) {
            Timer timer = mTimerMap.get(tag);
            if (timer != null) {
                timer.cancel();
                mTimerMap.remove(tag);
                Log.i(TAG, " removeTimer - " + tag);
            }
        }
    }

    /**
     * The identity check stops a task whose tag was reused from cancelling the newer timer; the
     * nested lock on mSyncObj is reentrant.
     */
    private static void removeTimer(String tag, Timer expected) {
        synchronized (mSyncObj) {
            if (mTimerMap.get(tag) == expected) {
                removeTimer(tag);
            }
        }
    }
}
