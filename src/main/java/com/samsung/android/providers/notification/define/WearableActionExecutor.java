/*
 * Fires a notification action's PendingIntent for one key and value. When the action has remote
 * inputs, the value is attached as RemoteInput results; when it has none, the intent is sent bare.
 * execute is the entry point and turns failures into a false return.
 */
package com.samsung.android.providers.notification.define;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.samsung.android.providers.notification.util.NSLog;

public class WearableActionExecutor {
    private static final String TAG = "WearableActionExecutor";
    private static final String KEY = "key";
    private static final String VALUE = "value";
    private final PendingIntent mActionIntent;
    private final RemoteInput[] mRemoteInputs;

    /**
     * Keeps a shallow clone of the remote input array, so later changes to the caller's array do
     * not affect this executor.
     */
    public WearableActionExecutor(PendingIntent actionIntent, RemoteInput[] remoteInputs) {
        this.mActionIntent = actionIntent;
        if (remoteInputs != null) {
            this.mRemoteInputs = remoteInputs.clone();
        } else {
            this.mRemoteInputs = null;
        }
    }

    /**
     * Fills a result only under the given key; any other remote input is logged as missing and
     * gets no value. Sticker keys are also added as plain intent extras. A null key throws
     * NullPointerException at key.equals, which execute turns into false.
     */
    private void executeWithResults(
          final Context context, String key, String value)
          throws PendingIntent.CanceledException {
        final Intent intent = new Intent();
        final Bundle results = new Bundle();

        NSLog.i(TAG, String.format("key : %s, value : %s", key, value));
        results.putCharSequence(key, value);
        if (key.equals("line.sticker.id") || key.equals("line.sticker.package.id")) {
            intent.putExtra(key, value);
        }
        StringBuilder tag;
        for (RemoteInput input : mRemoteInputs) {
            if (!results.containsKey(input.getResultKey())) {
                tag = new StringBuilder("no results for key '");
                NSLog.e(TAG, tag.append(input.getResultKey()).append("'.").toString());
            }
        }
        RemoteInput.addResultsToIntent(mRemoteInputs, intent, results);
        mActionIntent.send(context, 0, intent);
    }

    /**
     * Returns true after sending, and also returns true when both the intent and the inputs are
     * null and nothing is sent. Returns false if the intent was canceled or if any other exception
     * is thrown.
     */
    public boolean execute(final Context context, final String key,
                           final String value) {
        try {
            if (mRemoteInputs != null) {
                executeWithResults(context, key, value);
                return true;
            } else if (mActionIntent != null) {
                mActionIntent.send();
            }
            return true;
        }catch (PendingIntent.CanceledException e) {
            NSLog.i(TAG, "the pendingintent is canceled.");
        }catch (Exception e) {
            NSLog.e(TAG, e.getMessage(), e);
        }

        return false;
    }
}
