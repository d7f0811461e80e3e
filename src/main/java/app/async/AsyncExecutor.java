/*
 * Runs AsyncCallable computations on a shared pool and hands back an AsyncFuture at once.
 * executeAsync wraps the callable in a Runnable that calls compute and then setResult on a pool
 * thread, so each task keeps its thread until setResult's wait ends.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.backup.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {

    public abstract static class AsyncCallable<T> {
        public abstract T compute();
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every executeAsync call: at most five tasks run at once, and the rest wait in the
     * pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(5);

    public static class AsyncFuture {
        private Object lock = new Object();

        private Semaphore startSignal = new Semaphore(0);
        /**
         * Starts with no permits, so awaitResult blocks until one is released or 100 ms pass.
         */
        private Semaphore resultSignal = new Semaphore(0);

        public boolean finished = false;

        void setResult(Object result) {
            awaitResult();
        }

        // Waits at most 100 ms for the result signal
        void awaitResult() {
            try {
                resultSignal.tryAcquire(1, 100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.log("AsyncExecutor", "Exception " + e.getMessage());
            }

        }
    }

    public static AsyncFuture executeAsync(AsyncCallable callable) {
        final AsyncFuture future = new AsyncFuture();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Object result = callable.compute();
                future.setResult(result);
            }
        };

        executor.execute(runnable);

        return future;
    }

}
