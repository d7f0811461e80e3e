/*
 * Runs posted tasks one at a time, in submission order, on a single daemon worker thread.
 * getInstance lazily creates the shared TaskExecutor, whose constructor builds the static
 * executor. post queues a Runnable that calls the task's run and then its getResult.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import support.Logger;

public class TaskExecutor implements TaskPoster {

    private static ExecutorService executor ;
    private static TaskExecutor instance ;

    public TaskExecutor() {
        this.executor =  Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable paramAnonymousRunnable) {
                Thread localThread = new Thread(paramAnonymousRunnable);
                // Priority 1 equals Thread.MIN_PRIORITY, and the daemon flag lets the process exit
                // while tasks are still queued.
                localThread.setPriority(1);
                localThread.setDaemon(true);
                Logger.debug("newThread on Executor");
                return localThread;
            }
        }) ;
    }

    public static TaskPoster getInstance() {
        if (instance == null) {
            instance = new TaskExecutor() ;
        }
        return instance ;
    }

    @Override
    public void post(final Task task) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
                task.getResult();
            }
        });
    }
}
