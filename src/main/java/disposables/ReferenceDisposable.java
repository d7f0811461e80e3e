package disposables;

import java.util.concurrent.atomic.AtomicReference;

import helpers.ObjectHelper;

/**
 * Abstract {@link AtomicReference} based {@link Disposable} that calls {@link #onDispose(Object)} if it
 * wasn't disposed before.
 *
 * @param <T> the contained value type
 */
abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable{

    /**
     * Constructs a ReferenceDisposable with the given initial value.
     *
     * @param value the initial non-null value
     */
    ReferenceDisposable(T value) {
        // Null marks the disposed state, so a null initial value is rejected.
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    /**
     * Called with the current value non-null value before it gets disposed.
     * <p>
     * It is called at most once.
     *
     * @param value a non-null value that was contained in this instance before the dispose
     */
    protected abstract void onDispose(T value);

    @Override
    public final void dispose() {
        // getAndSet lets exactly one of several concurrent callers see the value, so onDispose
        // runs at most once. The get() check skips the write when already disposed.
        if (get() != null) {
            T value = getAndSet(null);
            if (value != null) {
                onDispose(value);
            }
        }
    }
}
