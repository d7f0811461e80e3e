/*
 * Tracks whether an update is advertised for this app or the host manager package, and passes that
 * flag to registered listeners. init registers a broadcast receiver (only on Samsung devices) and
 * seeds the flag from the intent it is given. Each later broadcast re-reads the intent's package
 * list and calls onChanged, which forwards the flag to every subscriber. There is one shared
 * instance, so the flag and the listener list are process-wide, and destroy should pair with init
 * on the same context.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.account3.DebugFlags;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the listener interface itself so the receiver can route changes through onChanged
 * like any other notification.
 */
public class ApplicationUpdateSubscriber implements IApplicationUpdateListener {

    private static final String TAG = ApplicationUpdateSubscriber.class.getSimpleName();
    /**
     * Created lazily on the first subscribe call and null until then, which onChanged and
     * unsubscribe both check for.
     */
    private List<IApplicationUpdateListener> mListeners;
    /**
     * Last known update state; only setGMUpdateExist changes it, and only when the intent carries
     * the package-list extra.
     */
    private boolean existGMUpdate = false;

    private final BroadcastReceiver mApplicationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mApplicationUpdateReceiver :: onReceive");
            setGMUpdateExist(intent);
            ApplicationUpdateSubscriber.getInstance().onChanged(existGMUpdate);
        }
    };

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    private static class Holder {
        private static ApplicationUpdateSubscriber instance = new ApplicationUpdateSubscriber();
        private Holder() {}
    }

    public static ApplicationUpdateSubscriber getInstance() {
        return Holder.instance;
    }


    private ApplicationUpdateSubscriber() {}

    public void subscribe(IApplicationUpdateListener listener) {
        Log.d(TAG, "subscribe [" + listener + "]");
        if (mListeners == null) {
            mListeners = new LinkedList<IApplicationUpdateListener>();
        }

        // Null and duplicate listeners are ignored, so subscribing twice still gives one callback
        // per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            Log.d(TAG, "subscribed !");
        }
    }

    public void unsubscribe(IApplicationUpdateListener listener) {
        Log.d(TAG, "unsubscribe [" + listener + "]");
        if (mListeners == null) {
            return;
        }
        if (listener != null) {
            mListeners.remove(listener);
            Log.d(TAG, "unsubscribed !");
        }
    }

    @Override
    public void onChanged(boolean isExistGMUpdate) {
        Log.d(TAG, "onChanged [" + isExistGMUpdate + "]");
        if(mListeners != null) {
            for(IApplicationUpdateListener listener : mListeners) {
                listener.onChanged(isExistGMUpdate);
            }
        }
    }

    public void init(Context context, Intent intent) {
        Log.d(TAG, "init");
        if(DebugFlags.isSamsungDevice()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.uhm.action.UPDATE_AVAILABLE");
            // Only senders holding this permission reach the receiver; the null handler makes
            // onReceive run on the main thread, so listeners may update views directly.
            context.registerReceiver(mApplicationUpdateReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",
                    null);
        }
        else {
            Log.d(TAG, "init, not neary");
        }

        // Applies the starting intent even when no receiver was registered, so isExistGMUpdate
        // reflects it on every device.
        setGMUpdateExist(intent);
    }

    public void destroy(Context context) {
        Log.d(TAG, "destroy");
        if(DebugFlags.isSamsungDevice()) {
            try {
                // Unregistering a receiver that was never registered throws; the exception is
                // swallowed, so destroy can run on any device or more than once.
                context.unregisterReceiver(mApplicationUpdateReceiver);
            } catch (Exception e) {
            }
        }
    }

    public boolean isExistGMUpdate() {
        Log.d(TAG, "isExistGMUpdate [" + existGMUpdate + "]");
        return existGMUpdate;
    }

    public void setGMUpdateExist(Intent intent) {
        Log.e(TAG, "setGMUpdateExist, intent [" + intent + "]");
        if(intent == null) {
            return;
        }

        if (intent.hasExtra("updateAvailableForApps")) {
            // Reset before scanning so that an extra which no longer lists this app clears an
            // earlier true. Example: ["x", own package] sets true; a later ["x"] or a null array
            // leaves it false.
            existGMUpdate = false;
            String[] updateApps = intent.getStringArrayExtra("updateAvailableForApps");

            if (updateApps != null) {
                for (String pkgName : updateApps) {
                    // Matches the plugin's own package or the host manager package, ignoring case;
                    // the first match ends the scan.
                    if (pkgName.equalsIgnoreCase(HostManagerApplication.getAppContext().getPackageName())
                            || pkgName.equalsIgnoreCase(HostManagerApplication.getTuhmPackageName())) {
                        existGMUpdate = true;
                        break;
                    }
                }
            }

            Log.d(TAG, "setGMUpdateExist, existGMUpdate [" + existGMUpdate + "], updateApps ["
                    + Arrays.toString(updateApps) + "]");
        } else {
            Log.e(TAG, "setGMUpdateExist, there is no Extra related GM update");
        }
    }
}
