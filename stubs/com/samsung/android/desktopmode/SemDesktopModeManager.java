/*
 * Stand-in for the vendor framework's desktop-mode service, absent from Android. A phone without
 * desktop mode has no such system service, and is never in desktop mode.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {

    SemDesktopModeManager() {
    }

    public static boolean isDesktopMode() {
        return false;
    }

    public SemDesktopModeState getDesktopModeState() {
        return new SemDesktopModeState(SemDesktopModeState.DISABLED);
    }
}
