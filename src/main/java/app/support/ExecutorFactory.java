/*
 * Creates executor services from a thread factory; DefaultExecutorFactory builds fixed-size pools.
 */
package app.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {

    public ExecutorService newExecutor(ThreadFactory threadFactory, int threadCount);

    public ExecutorService newThreadPoolExecutor(int threadCount, ThreadFactory threadFactory, int mode);
}
