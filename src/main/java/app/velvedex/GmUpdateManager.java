/*
 * Tracks whether an update is available for this app's own package or for
 * HostManagerApplication.getTuhmPackageName2(), and forwards the flag to subscribed
 * BooleanCallbacks. One lazily created instance holds the flag and the subscriber list. init()
 * sets the flag from a starting intent and, when DebugFlags.isNeary() is true, registers a
 * receiver for the UPDATE_AVAILABLE broadcast; destroy() unregisters it. Each received broadcast
 * recomputes the flag and pushes it to subscribers through onChanged, so only callbacks subscribed
 * by then hear it.
 */
package app.velvedex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.account3.DebugFlags;
import app.backup.Logger;

import com.samsung.android.modenplugin.HostManagerApplication;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class GmUpdateManager implements BooleanCallback{

    private static final String TAG = "b";

    private boolean gmUpdateExist = false;

    private List<BooleanCallback> listeners;

    /**
     * The holder class defers creating the instance until the first getInstance() call, and class
     * initialisation guarantees it is created once, even across threads.
     */
    private static class InstanceHolder {
        private static GmUpdateManager instance = new GmUpdateManager();
    }

    private GmUpdateManager() {
    }

    public static GmUpdateManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * onChanged is called on the singleton, which is this object, after every broadcast, even when
     * the flag keeps its value.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "mApplicationUpdateReceiver :: onReceive");
            GmUpdateManager.this.setGmUpdateExist(intent);
            GmUpdateManager gmUpdateManager = GmUpdateManager.getInstance();
            gmUpdateManager.onChanged(GmUpdateManager.this.gmUpdateExist);
        }
    };

    /**
     * Uses the same flag check as init, so it only unregisters when init registered. Any
     * exception, such as the one from unregistering twice, is swallowed.
     */
    public void destroy(Context context) {
        Logger.debug(TAG, "destroy");
        if (DebugFlags.isNeary()) {
            try {
                context.unregisterReceiver(this.updateReceiver);
            } catch (Exception e) {
            }
        }
    }

    public void init(Context context, Intent intent) {
        Logger.debug(TAG, "init");
        if (DebugFlags.isNeary()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.uhm.action.UPDATE_AVAILABLE");
            // Only broadcasts from senders holding this permission reach the receiver.
            context.registerReceiver(this.updateReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        } else {
            Logger.debug(TAG, "init, not neary");
        }
        setGmUpdateExist(intent);
    }

    public boolean isGmUpdateExist() {
        Logger.debug(TAG, "isExistGMUpdate [" + this.gmUpdateExist + "]");
        return this.gmUpdateExist;
    }

    /**
     * A null intent, or one without the extra, leaves the flag as it was. With the extra, the flag
     * is reset to false and set true on the first case-insensitive match, and a null array leaves
     * it false. Example: ["other.pkg", this app's package] gives true at index 1.
     */
    public void setGmUpdateExist(Intent intent) {
        Logger.info(TAG, "setGMUpdateExist, intent [" + intent + "]");
        if (intent != null) {
            if (intent.hasExtra("updateAvailableForApps")) {
                String[] updateApps = intent.getStringArrayExtra("updateAvailableForApps");
                this.gmUpdateExist = false;
                if (updateApps != null) {
                    int length = updateApps.length;
                    int selectorCnt = 0;
                    while (selectorCnt < length) {
                        String app = updateApps[selectorCnt];
                        if (app.equalsIgnoreCase(HostManagerApplication.getAppContext().getPackageName()) || app.equalsIgnoreCase(HostManagerApplication.getTuhmPackageName2())) {
                            this.gmUpdateExist = true;
                            break;
                        }
                        selectorCnt++;
                    }
                }
                Logger.debug(TAG, "setGMUpdateExist, existGMUpdate [" + this.gmUpdateExist + "], updateApps [" + Arrays.toString(updateApps) + "]");
                return;
            }
            Logger.info(TAG, "setGMUpdateExist, there is no Extra related GM update");
        }
    }

    /**
     * Creates the list on first use and ignores null and duplicate listeners, compared by equals.
     */
    public void subscribe(BooleanCallback listener) {
        Logger.debug(TAG, "subscribe [" + listener + "]");
        if (this.listeners == null) {
            this.listeners = new LinkedList<>();
        }
        if (!(listener == null || this.listeners.contains(listener))) {
            this.listeners.add(listener);
            Logger.debug(TAG, "subscribed !");
        }
    }

    /**
     * Does nothing before the first subscribe, because the list is still null then.
     */
    public void unsubscribe(BooleanCallback listener) {
        Logger.debug(TAG, "unsubscribe [" + listener + "]");
        if (this.listeners != null) {
            if (listener != null) {
                this.listeners.remove(listener);
                Logger.debug(TAG, "unsubscribed !");
            }
        }
    }

    /**
     * Iterates the live list, so subscribers must not subscribe or unsubscribe from inside this
     * callback.
     */
    @Override
    public void onChanged(boolean newValue) {
        Logger.debug(TAG, "onChanged [" + newValue + "]");
        if (this.listeners != null) {
            for (BooleanCallback subscriber : this.listeners) {
                subscriber.onChanged(newValue);
            }
        }
    }
}
