/*
 * Specializes KeyValueCache to map Object keys to Drawable values, built with constructor argument
 * 0.
 */
package app.binder;

import android.graphics.drawable.Drawable;

import app.collection.KeyValueCache;

/**
 * DrawableCache.java - Simple cache for drawables.
 */
public final class DrawableCache extends KeyValueCache<Object, Drawable> {
    protected DrawableCache() {
        super(0);
    }
}
