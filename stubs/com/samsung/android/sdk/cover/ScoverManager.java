/*
 * Stand-in for the vendor's cover SDK manager (see Scover: this phone has no cover). No cover is
 * attached, so there is no cover state and no cover event; listeners are only kept.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;
import android.view.Window;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.util.ArrayList;
import java.util.List;

public class ScoverManager {

    public abstract static class StateListener {
        public abstract void onCoverStateChanged(ScoverState state);
    }

    public interface NfcLedCoverTouchListener {
        void onCoverTouchAccept();

        void onCoverTouchReject();
    }

    private final List<StateListener> mListeners = new ArrayList<>();

    public ScoverManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    /** The state of the attached cover; null, as none is attached. */
    public ScoverState getCoverState() {
        return null;
    }

    public synchronized void registerListener(StateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(StateListener listener) {
        mListeners.remove(listener);
    }

    /** Window modes are for a closed cover's window; with no cover the window stays as it is. */
    public void setCoverModeToWindow(Window window, int coverMode) {
    }

    public void registerNfcTouchListener(int type, NfcLedCoverTouchListener listener) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("No LED cover attached", SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }

    public void unregisterNfcTouchListener(NfcLedCoverTouchListener listener) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("No LED cover attached", SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }
}
