/*
 * Tracks whether a cover is open and whether the device is docked, storing both flags in the
 * shared NotificationData singleton. On construction it initializes the cover SDK, reads the
 * current cover state and registers itself as a cover state listener; if any of these steps
 * throws, the cover is recorded as open. Later changes arrive two ways: through
 * onCoverStateChanged from the SDK listener, and through onReceivedEvent for broadcast Intents
 * routed by EventHandler. Closing the cover or undocking asks ForwardScheduler for a mode 2 push,
 * while opening or docking only updates the flag.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Message;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Acts as both the cover SDK state listener and the EventCallback registered for accessory events,
 * so both paths end in the same flag updates.
 */
public class AccessoryEventHandler extends ScoverManager.StateListener implements EventCallback {
    private static final String TAG = "AccessoryEventHandler";
    /**
     * Stays null if initialize or the ScoverManager constructor throws.
     */
    private ScoverManager mScoverManager = null;

    public AccessoryEventHandler() {
        // The boolean result is ignored; a failure leaves the cover marked open instead of failing
        // construction.
        registerScoverCallback();
    }

    private boolean registerScoverCallback() {
        NSLog.i(TAG, "registerScoverCallback");
        NotificationData NData = NotificationData.getInstance();
        NSLog.i(TAG, "Use SCover SDK");
        Scover mScover = new Scover();
        boolean isSuccess = false;
        try {
            mScover.initialize(NData.getContext());
            this.mScoverManager = new ScoverManager(NData.getContext());
            ScoverState mCoverState = this.mScoverManager.getCoverState();
            // A null state leaves the earlier cover flag untouched, and the listener is still
            // registered.
            if (mCoverState != null) {
                // The switch state is passed straight through, with true meaning open, the same
                // convention onCoverStateChange uses.
                NData.setCoverOpen(mCoverState.getSwitchState());
            }
            this.mScoverManager.registerListener(this);
            isSuccess = true;
        } catch (IllegalArgumentException e) {
            NData.setCoverOpen(true);
            NSLog.i(TAG, "IllegalArgumentException Exception");
        } catch (SsdkUnsupportedException e) {
            NData.setCoverOpen(true);
            NSLog.i(TAG, "SsdkUnsupportedException Exception");
        } catch (Exception e) {
            NData.setCoverOpen(true);
            NSLog.i(TAG, "Exception Exception");
        }
        // isSuccess is set only after registerListener returns, so true means the listener is
        // attached.
        if (isSuccess) {
            return true;
        }
        return false;
    }

    @Override // com.samsung.android.providers.notification.eventhandler.EventCallback
    public void onReceivedEvent(Message msg) {
        // msg.obj must hold the Intent placed there by EventHandler's receiver; any other type
        // would throw ClassCastException.
        Intent intent = (Intent) msg.obj;
        if ("com.samsung.cover.OPEN".equals(intent.getAction())) {
            processScoverOpenChanged(intent);
        } else if ("android.intent.action.DOCK_EVENT".equals(intent.getAction())) {
            processDockEventChanged(intent);
        } else {
            NSLog.i(TAG, "must not enter here. Itent api is not defined");
        }
    }

    @Override // com.samsung.android.sdk.cover.ScoverManager.StateListener
    public void onCoverStateChanged(ScoverState state) {
        // The boxed value is unboxed again on the call; true means open.
        onCoverStateChange(Boolean.valueOf(state.getSwitchState()));
    }

    private void onCoverStateChange(boolean isSwitchState) {
        NSLog.i(TAG, "onCoverStateChange - internal");
        // Opening only records the flag; only the closed transition falls through to
        // doPendingSync.
        if (isSwitchState) {
            NSLog.i(TAG, "coverOpen true");
            NotificationData.getInstance().setCoverOpen(true);
            return;
        }
        NSLog.i(TAG, "coverOpen false");
        NotificationData.getInstance().setCoverOpen(false);
        // This runs on every close report, even if the cover was already recorded as closed.
        doPendingSync();
    }

    @TargetApi(18)
    private void processScoverOpenChanged(Intent intent) {
        NSLog.i(TAG, "processScoverOpenChanged");
        // A missing coverOpen extra defaults to true, so such an Intent counts as opening and
        // never triggers a sync.
        Boolean iswindowOpen = Boolean.valueOf(intent.getBooleanExtra("coverOpen", true));
        onCoverStateChange(iswindowOpen.booleanValue());
    }

    private void processDockEventChanged(Intent intent) {
        NSLog.i(TAG, "processDockEventChanged");
        // A missing extra yields -1 and is ignored; 0 means undocked, and any other value, for
        // example 1 or 2, is treated as docked.
        int state = intent.getIntExtra("android.intent.extra.DOCK_STATE", -1);
        if (state == -1) {
            return;
        }
        if (state == 0) {
            NSLog.i(TAG, "something is unDocked");
            NotificationData.getInstance().setDocked(false);
            doPendingSync();
            return;
        }
        NSLog.i(TAG, "something is Docked");
        NotificationData.getInstance().setDocked(true);
    }

    private void doPendingSync() {
        // Mode 2 with no payload; HMSAPEventHandler issues the same call when its forwarding
        // conditions hold.
        ForwardScheduler.getInstance().pushSchedulerModen(2, null);
    }
}
