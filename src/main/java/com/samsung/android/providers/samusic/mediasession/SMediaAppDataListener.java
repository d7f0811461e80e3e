package com.samsung.android.providers.samusic.mediasession;

/**
 * Told by SMediaAppManager when the list of media apps changes and when it goes between empty and
 * non-empty. Both callbacks do nothing unless overridden.
 */
public interface SMediaAppDataListener {
    default void onAppListChanged() {
    }

    default void onAppCountChanged(boolean validAppList) {
    }
}
