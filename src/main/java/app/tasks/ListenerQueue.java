/*
 * Holds completion listeners and hands a finished task to each of them in queue order. A
 * lock-guarded dispatching flag lets only one thread drain the queue at a time, and each listener
 * is removed from the queue before it is called.
 */
package app.tasks;

import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

final class ListenerQueue<TResult> {

    @GuardedBy("mLock")
    private Queue<CompletionListener<TResult>> listeners;

    @GuardedBy("mLock")
    private boolean dispatching;

    private final Object lock = new Object();

    ListenerQueue() {
    }

    public final void dispatch(Task<TResult> task) {
        CompletionListener<TResult> completionListener;
        synchronized (this.lock) {
            if (listeners == null) {
                return;
            } else if (this.dispatching) {
                return;
            } else {
                this.dispatching = true;
            }
        }
        while (true) {
            synchronized (this.lock) {
                completionListener = this.listeners.poll();
                if (completionListener == null) {
                    this.dispatching = false;
                    return;
                }
            }
            // The listener is called outside the lock, so it can re-enter this queue without
            // deadlocking.
            completionListener.onComplete(task);
        }
    }

}
