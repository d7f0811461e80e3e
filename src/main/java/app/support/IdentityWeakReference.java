/*
 * A weak reference to a throwable that compares by the referent's identity, so it can key a map
 * without keeping the throwable alive. The identity hash is fixed at construction, so the key's
 * hash stays stable even after the referent is cleared.
 */
package app.support;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Objects;

final class IdentityWeakReference extends WeakReference<Throwable> {
    private final int identityHash;

    public IdentityWeakReference(Throwable t, ReferenceQueue<Throwable> queue) {
        super(t, queue);
        Objects.requireNonNull(t, "The referent cannot be null");
        this.identityHash = System.identityHashCode(t);
    }

    @Override
    public final boolean equals(Object obj) {
        // The exact class check rejects subclasses and null.
        if (obj != null && obj.getClass() == IdentityWeakReference.class) {
            if (this == obj) {
                return true;
            } else {
                IdentityWeakReference result = (IdentityWeakReference)obj;

                // Comparing hashes first is a cheap filter. Equal hashes still need the same
                // referent object, since distinct throwables can share an identity hash.
                return this.identityHash != result.identityHash ? false : this.get() == result.get();
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }
}
