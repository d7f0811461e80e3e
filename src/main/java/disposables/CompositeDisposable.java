/*
 * Holds any number of disposables in a lazily created set and disposes them all together. The set
 * and the disposed flag are guarded by this instance's monitor, and the volatile flag lets add and
 * remove return without locking once disposal has happened. dispose flips the flag and detaches
 * the set under the lock, then disposes every member outside it, collecting their errors. After
 * disposal, add disposes whatever it is given and reports false.
 */
package disposables;

import java.util.ArrayList;
import java.util.List;

import exceptions.CompositeException;
import exceptions.Exceptions;
import helpers.ObjectHelper;
import internal.DisposableContainer;
import util.ExceptionHelper;
import util.OpenHashSet;

/**
 * A Disposable container that can hold onto multiple other Disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created on the first add and set to null by dispose; read and written only while holding
     * this instance's monitor.
     */
    OpenHashSet<Disposable> disposables;

    /**
     * Never goes back to false once set; volatile so the unlocked fast-path checks see a write
     * made under the lock.
     */
    volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        // The unlocked read skips the monitor once disposed, and the locked re-check catches a
        // dispose that raced in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so the item is disposed at once
        // instead of being kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");

        // short path
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;

            // Also false for an item that was never added or was already removed; remove itself
            // never disposes the item.
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean delete(Disposable d) {
        // Only an item this call actually removed gets disposed, so an item absent from the set is
        // left untouched.
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Setting the flag and detaching the set in one locked block means a concurrent add
            // either lands in the detached set or sees disposed and disposes its own item.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Members are disposed outside the lock, so their dispose code can call back into this
        // container.
        disposeAll(set);
    }

    void disposeAll(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        Object[] array = set.keys();
        for (Object o : array) {
            // Elements that are not Disposable instances, null included, are skipped by the
            // instanceof test.
            if (o instanceof Disposable) {
                try {
                    ((Disposable)o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // Each non-fatal error is collected so the remaining members still get
                    // disposed.
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }
        // One error is rethrown through wrapOrThrow; two or more, e.g. two failing members, become
        // a single CompositeException holding both.
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }
}
