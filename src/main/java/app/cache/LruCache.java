package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LruCache.java - Size-bounded cache on a LinkedHashMap that drops the eldest
 * inserted entry once the limit is exceeded.
 */
public class LruCache<T> extends LinkedHashMap<Object, T> implements CacheStore<T> {

    private final int maxEntries;

    public LruCache() {
        this(50_000);
    }

    /**
     * A bound of 0 or below leaves the cache empty after every put.
     */
    public LruCache(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    @Override
    public void put2(Object key, T value) {
        put(key, value);
    }

    @Override
    public T get2(Object key) {
        return get(key);
    }

    @Override
    public boolean contains(Object key) {
        return containsKey(key);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, T> eldest) {
        // LinkedHashMap calls this after every put and drops the eldest inserted entry, so size
        // never exceeds maxEntries. With maxEntries 0 or less, each new entry is dropped at once.
        return size() > maxEntries;
    }
}
