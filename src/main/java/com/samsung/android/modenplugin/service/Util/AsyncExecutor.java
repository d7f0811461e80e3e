/*
 * Runs work on a shared pool of five threads and hands each result to a callback on the main
 * thread. run() executes a Task on the pool, and waitFor() holds a pool thread until
 * Future.release() is called or the time runs out. The caller attaches the callback to the
 * returned Future with then(). done() waits at most 100 ms for that callback, so one attached
 * later is not invoked.
 */
package com.samsung.android.modenplugin.service.Util;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.modenplugin.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {
    public static ExecutorService mExecutorService;
    /**
     * Every result callback is posted to the main looper, so onDone runs on the UI thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        // At most five jobs run at once and later ones queue; each waitFor occupies a thread for
        // its whole wait.
        mExecutorService = Executors.newFixedThreadPool(5);
    }

    public static Future run(final Task task) {
        Future future = new Future();
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                final Object result = task.run();
                future.done(result);
            }
        };
        mExecutorService.execute(wrapperRunnable);
        return future;
    }

    public static Future waitFor(final long millis) {
        Future future = new Future();
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                future.waitFor(millis);
                // Delivers Boolean true when millis passed with no release(), false when release()
                // came first; e.g. waitFor(3000) released after 1000 ms reports false.
                future.done(future.isTimeout());
            }
        };
        mExecutorService.execute(wrapperRunnable);
        return future;
    }

    public abstract static class Task<T> {
        public abstract T run();
    }

    public abstract static class Result<T> {
        public abstract void onDone(T val);
    }

    public static class Future {
        public boolean mIsRelease = false;
        public Result mResult;
        private Object mSyncObj = new Object();
        private Semaphore mWaitForSema = new Semaphore(0);
        private Semaphore mInitWaitSema = new Semaphore(0);

        public Future() {
        }

        /**
         * Covers the race where the job finishes before the caller chains then(); after 100 ms or
         * an interrupt, done() proceeds with mResult possibly still null.
         */
        void waitForResultCallbackIfNecessary() {
            try {
                mInitWaitSema.tryAcquire(1, 100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("AsyncExecutor", "Exception " + e.getMessage());
            }
        }

        void done(final Object result) {
            waitForResultCallbackIfNecessary();
            // With no callback registered the result is silently dropped.
            if (mResult != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mResult.onDone(result);
                    }
                });
            }
        }

        public Future then(Result result) {
            mResult = result;
            // Hands done() the permit it may already be waiting on.
            mInitWaitSema.release();
            return this;
        }

        void waitFor(long millis) {
            try {
                mWaitForSema.tryAcquire(1, millis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("AsyncExecutor", "Exception " + e.getMessage());
            }
        }

        public boolean isTimeout() {
            synchronized (mSyncObj) {
                return !mIsRelease;
            }
        }

        /**
         * The flag is set before the semaphore is released, so the waiting thread sees it when it
         * calls isTimeout().
         */
        public void release() {
            synchronized (mSyncObj) {
                mIsRelease = true;
            }
            mWaitForSema.release();
        }
    }
}
