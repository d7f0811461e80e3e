/*
 * Stand-in for the vendor framework's desktop-mode state, absent from Android (see
 * SemDesktopModeManager): desktop mode is off.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeState {

    static final int DISABLED = 2;

    private final int mEnabled;

    SemDesktopModeState(int enabled) {
        mEnabled = enabled;
    }

    public int getEnabled() {
        return mEnabled;
    }

    /**
     * No desktop display: 0 (the standalone type is 101).
     */
    public int getDisplayType() {
        return 0;
    }
}
