package app.cache;

/**
 * CacheStore.java - Generic interface for in-memory cache storage.
 */
public interface CacheStore<T> {
    /**
     * Keys are plain Objects, so one store can mix key types; lookups rely on the keys' equals and
     * hashCode.
     */
    void put2(Object key, T value);
    T get2(Object key);
    boolean contains(Object key);
    boolean isEmpty();
}
