/*
 * Maps throwables by identity to their suppressed throwables, holding keys weakly so entries never
 * keep a throwable alive.
 */
package app.support;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class ThrowableCache {
    /**
     * Initial capacity 16, load factor 0.75 and an estimated 10 concurrent writers.
     */
    private final ConcurrentHashMap<IdentityWeakReference, List<Throwable>> cache = new ConcurrentHashMap<>(16, 0.75F, 10);
    private final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    public final List<Throwable> getSuppressedList(Throwable t, boolean create) {
        while(true) {
            // Drop entries whose throwables have already been collected
            Reference<? extends Throwable> throwable = this.referenceQueue.poll();
            if (throwable == null) {
                // This lookup key has no queue, so it is never enqueued. It finds the stored key
                // because equality goes by referent identity.
                IdentityWeakReference lookupKey = new IdentityWeakReference(t, null);
                List<Throwable> throwableList = this.cache.get(lookupKey);
                if (throwableList != null) {
                    return throwableList;
                }

                Vector<Throwable> v = new Vector<>(2);
                IdentityWeakReference key = new IdentityWeakReference(t, this.referenceQueue);
                // putIfAbsent makes racing callers share one list: the caller that loses returns
                // the winner's list, and its own Vector is discarded.
                List<Throwable> list = this.cache.putIfAbsent(key, v);
                return list == null ? v : list;
            }

            // The queued reference is the stored key itself, so it matches through this == obj
            // even though its referent is gone.
            this.cache.remove(throwable);
        }
    }
}
