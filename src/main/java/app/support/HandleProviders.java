/*
 * Keeps a process-wide current HandleProviders, starting as the single default instance, plus a
 * shared NullHandleProvider.
 */
package app.support;

public final class HandleProviders {

    private static final HandleProviders instance = new HandleProviders();
    private static volatile Provider provider = null;

    public static final HandleProvider nullProvider = new NullHandleProvider();
    private static volatile HandleProviders current = HandleProviders.instance;

    public static HandleProviders getCurrent() {
        return current;
    }

    protected HandleProviders() {
    }
}
