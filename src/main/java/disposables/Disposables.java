/*
 * Static factories: empty returns the shared EmptyDisposable instance, and create wraps a non-null
 * Runnable in a RunnableDisposable.
 */
package disposables;

import helpers.ObjectHelper;
import internal.EmptyDisposable;

/**
 * Helper methods to create various Disposables.
 */
public final class Disposables {

    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable create(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");

        return new RunnableDisposable(run);
    }

}
