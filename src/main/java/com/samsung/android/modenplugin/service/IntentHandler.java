package com.samsung.android.modenplugin.service;

import android.content.Context;
import android.content.Intent;

/**
 * Interface for an intent handler called from a job service.
 */
public interface IntentHandler {
    /**
     * Called on the worker thread with the job service, just before handleIntentFromJobService.
     */
    void attachContext(Context context);

    /**
     * Runs off the main thread, and only after attachContext.
     */
    void handleIntentFromJobService(Intent intent);
}
