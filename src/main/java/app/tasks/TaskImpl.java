/*
 * Stores a task's single outcome, either a result or an exception, and then dispatches the task to
 * its ListenerQueue. A lock-protected complete flag lets only the first setter win. The set
 * methods fail through Preconditions.checkState on a later completion, while the try methods
 * return false instead.
 */
package app.tasks;

import javax.annotation.concurrent.GuardedBy;

import app.common.Preconditions;

final class TaskImpl<TResult> extends Task<TResult> {

    @GuardedBy("mLock")
    private boolean complete;

    @GuardedBy("mLock")
    private TResult result;

    @GuardedBy("mLock")
    private Exception exception;

    private final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>();

    private final Object lock = new Object();

    TaskImpl() {
    }

    @GuardedBy("mLock")
    private final void checkNotComplete() {
        Preconditions.checkState(!complete, "Task is already complete");
    }

    /**
     * The exception is checked before the lock is taken, while setResult has no such check, so a
     * null result is accepted.
     */
    public final void setException(Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (this.lock) {
            checkNotComplete();
            complete = true;
            exception = e;
        }
        // Dispatch runs after the lock is released, so listener code never runs while this task's
        // lock is held.
        listenerQueue.dispatch(this);
    }

    public final void setResult(TResult result) {
        synchronized (this.lock) {
            checkNotComplete();
            complete = true;
            this.result = result;
        }
        listenerQueue.dispatch(this);
    }

    public final boolean trySetException(Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (this.lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        listenerQueue.dispatch(this);
        return true;
    }

    public final boolean trySetResult(TResult result) {
        synchronized (this.lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
        }
        listenerQueue.dispatch(this);
        return true;
    }

}
