/*
 * Hands out the process-wide ExecutorFactory, a volatile static that starts as
 * DefaultExecutorFactory.
 */
package app.support;

public final class ExecutorProvider {
    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();
    private static volatile ExecutorFactory factory = ExecutorProvider.defaultFactory;

    public static ExecutorFactory getFactory() {
        return factory;
    }
}
