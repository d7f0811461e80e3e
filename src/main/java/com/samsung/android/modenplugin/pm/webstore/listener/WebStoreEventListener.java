package com.samsung.android.modenplugin.pm.webstore.listener;

/**
 * Callback for the request that fetches the main web store URL.
 */
public interface WebStoreEventListener {
    /**
     * This notifies request for getting main web store URL is completed.
     *
     * @param mainUrl - returned main web store URL.
     */
    void getMainURLEvent(String mainUrl);
}
