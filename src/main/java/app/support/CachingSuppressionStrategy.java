/*
 * Records suppressed throwables in a side ThrowableCache, keyed by the outer throwable's identity,
 * rather than on the throwable itself.
 */
package app.support;

import java.util.List;
import java.util.Objects;

final class CachingSuppressionStrategy extends SuppressionStrategy {
    private final ThrowableCache cache = new ThrowableCache();

    @Override
    public final void addSuppressed(Throwable t1, Throwable t2) {
        // Checked before the null test, so passing null for both arguments throws
        // IllegalArgumentException.
        if (t2 == t1) {
            throw new IllegalArgumentException("Self suppression is not allowed.", t2);
        } else {
            Objects.requireNonNull(t2, "The suppressed exception cannot be null.");
            List<Throwable> suppressed = this.cache.getSuppressedList(t1, true);
            suppressed.add(t2);
        }
    }
}
