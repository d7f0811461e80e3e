/*
 * Process-wide cache of icon bitmaps keyed by strings such as "package:userId". The single
 * instance and its concurrent map live in a nested holder class, so both are created the first
 * time getInstance runs. A key keeps the first bitmap stored for it, and clearCache recycles every
 * stored bitmap before emptying the map.
 */
package app.notification;

import android.graphics.Bitmap;

import app.backup.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationImageCache {

    private static class Holder {
        private static final NotificationImageCache INSTANCE = new NotificationImageCache();
        private static Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    }

    private NotificationImageCache() {
    }

    public static NotificationImageCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Bitmaps handed out earlier by getCached are recycled here too, so any view still showing one
     * would be drawing a recycled bitmap.
     */
    public void clearCache() {
        try {
            for (Map.Entry<String, Bitmap> entry : Holder.cache.entrySet()) {
                Bitmap bitmap = entry.getValue();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            Holder.cache.clear();
        } catch (NullPointerException e) {
            Logger.error("NotificationListMemoryCache", "error in clear()", e);
        }
    }

    public boolean hasCached(String cacheKey) {
        return Holder.cache.containsKey(cacheKey);
    }

    public Bitmap getCached(String cacheKey) {

        try {
            if (!Holder.cache.containsKey(cacheKey)) {
                return null;
            }

            return Holder.cache.get(cacheKey);

        } catch (NullPointerException e) {
            Logger.error("NotificationListMemoryCache", "error in get()", e);
            return null;
        }
    }

    /**
     * An existing key is never overwritten, so when two loads finish for the same key, the first
     * one's bitmap stays.
     */
    public synchronized void putCached(String cacheKey, Bitmap bitmap) {
        if(Holder.cache != null && !Holder.cache.containsKey(cacheKey)) {
            Holder.cache.put(cacheKey, bitmap);
        }
    }
}
