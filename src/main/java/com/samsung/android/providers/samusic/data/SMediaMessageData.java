package com.samsung.android.providers.samusic.data;

/**
 * A music message that can be turned into the packet sent to the watch.
 */
public interface SMediaMessageData {
    byte[] toMessageData();
}
