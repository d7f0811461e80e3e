/*
 * Builds fixed-size thread pools whose idle threads time out, wrapped so callers cannot
 * reconfigure them.
 */
package app.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {

    @Override
    public final ExecutorService newExecutor(ThreadFactory threadFactory, int threadCount) {
        // Always delegates with one thread and mode 9, whatever threadCount is passed.
        return newThreadPoolExecutor(1, threadFactory, 9);
    }

    @Override
    public final ExecutorService newThreadPoolExecutor(int threadCount, ThreadFactory threadFactory, int mode) {
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue rather than adding threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(threadCount, threadCount, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Lets even core threads exit after 60 idle seconds, so an idle pool shrinks to zero
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
