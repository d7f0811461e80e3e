/*
 * Adapts ConcurrentHashMap to CacheStore by forwarding put2, get2 and contains to the map; isEmpty
 * comes from the map itself. As with any ConcurrentHashMap, null keys and values are rejected.
 */
package app.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ConcurrentCache.java - Thread-safe hash map cache.
 */
public class ConcurrentCache<T> extends ConcurrentHashMap<Object, T> implements CacheStore<T> {

    @Override
    public void put2(Object key, T value) {
        this.put(key, value);
    }

    @Override
    public T get2(Object key) {
        return this.get(key);
    }

    @Override
    public boolean contains(Object key) {
        return this.containsKey(key);
    }

}
