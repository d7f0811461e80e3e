/*
 * Keeps one process-wide store of icon bitmaps keyed by strings, held in a static
 * ConcurrentHashMap inside a lazily loaded holder class. The first bitmap put for a key wins.
 * clear recycles every stored bitmap before emptying the map, so bitmaps handed out earlier must
 * not be drawn afterwards.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.graphics.Bitmap;

import com.samsung.android.modenplugin.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationListMemoryCache {

    private static final String TAG = "NotificationListMemoryCache";

    private NotificationListMemoryCache() {
    }

    private static class InstanceHolder {
        private static final NotificationListMemoryCache memoryCacheInstance = new NotificationListMemoryCache();

        private static Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    }

    public static NotificationListMemoryCache getMemoryCache() {
        return InstanceHolder.memoryCacheInstance;
    }

    /**
     * Returns null for an absent key; a null id makes ConcurrentHashMap throw
     * NullPointerException, which is caught and also yields null.
     */
    public Bitmap get(String id) {
        try {
            if (!InstanceHolder.cache.containsKey(id))
                return null;
            return InstanceHolder.cache.get(id);
        } catch (NullPointerException e) {
            Log.w(TAG, "error in get()", e);
            return null;
        }
    }

    /**
     * Later puts for an existing key are ignored. ConcurrentHashMap rejects a null id or null
     * bitmap with NullPointerException.
     */
    public synchronized void put(String id, Bitmap bitmap) {
        if (InstanceHolder.cache != null && !InstanceHolder.cache.containsKey(id)) {
                InstanceHolder.cache.put(id, bitmap);
        }
    }

    public void clear() {
        try {
            for (Map.Entry<String, Bitmap> entry : InstanceHolder.cache.entrySet()) {

                Bitmap b = entry.getValue();
                if (b != null) {
                    b.recycle();
                }
            }
            InstanceHolder.cache.clear();

        } catch (NullPointerException e) {
            Log.w(TAG, "error in clear()", e);
        }

    }

    public boolean containsKey(String id) {
        return InstanceHolder.cache.containsKey(id);
    }
}
