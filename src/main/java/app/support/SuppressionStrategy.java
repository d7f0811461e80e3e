/*
 * Defines how a suppressed throwable is attached to another: directly, or through a cache.
 */
package app.support;

abstract class SuppressionStrategy {
    private static final Throwable[] EMPTY_THROWABLES = new Throwable[0];

    public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
