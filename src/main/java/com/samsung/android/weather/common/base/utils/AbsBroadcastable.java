package com.samsung.android.weather.common.base.utils;

import java.util.ArrayList;

/**
 * Broadcasts iterate over a snapshot, so registering or unregistering during a broadcast does not
 * change which clients it reaches.
 */
public abstract class AbsBroadcastable<T> {

    private final ArrayList<T> connections = new ArrayList<>();
    private ArrayList<T> activeConnections = new ArrayList<>();
    /**
     * -1 means no broadcast is open; otherwise it holds the snapshot size.
     */
    private int mBroadcastCount = -1;

    /**
     * Copies the registered connections so that {@link #getActives()} returns all
     * clients that were registered when this method is called. The caller
     * must call {@link #finishBroadcast()} when done.
     **/
    protected void beginBroadcast() {
        synchronized (connections) {
            if (mBroadcastCount > 0) {
                throw new IllegalStateException("beginBroadcast() called while already in a broadcast");
            }
            activeConnections.clear();
            for (T connection : connections) {
                activeConnections.add(connection);
            }
            mBroadcastCount = activeConnections.size();
        }
    }

    /**
     * You must call this when you are done broadcasting to the connections.
     * Any call to this method must be matched with a preceding call to
     * {@link #beginBroadcast}, or a {@link java.lang.IllegalStateException} will be thrown.
     */
    protected void finishBroadcast() {
        if (mBroadcastCount < 0) {
            throw new IllegalStateException("finishBroadcast() called outside of a broadcast");
        }
        mBroadcastCount = -1;
        activeConnections.clear();
    }

    /**
     * This returns the snapshot list itself; finishBroadcast clears it, so read it only between
     * begin and finish.
     */
    protected ArrayList<T> getActives() {
        return activeConnections;
    }

    public boolean registerCallback(T connection) {
        synchronized (connections) {
            connections.add(connection);
        }
        return true;
    }

    public boolean unregisterCallback(T connection) {
        synchronized (connections) {
            connections.remove(connection);
        }
        return true;
    }

}
