/*
 * Keeps one process-wide set of UI feature bits in a lazily created singleton. setSupportFlag only
 * ORs bits in and never clears them, and isSupport reports whether any bit of the given mask is
 * set.
 */
package com.samsung.android.providers.weather.resource;

public final class UIConfig {
    public final static int THEME_INFO 			= 0x00000002;
	public final static int DST_ICON_VISIBLE 	= 0x00004000;

    private static UIConfig sVariant = null;
	private int mFlagUI = 0;

    private UIConfig() {
    }

    private static UIConfig getInstance() {
        if (sVariant == null) {
        	synchronized (UIConfig.class) { //multi-thread-safety
	            if (sVariant == null) {
	            	sVariant = new UIConfig();
	            }
        	}
        }
        return sVariant;
    }

	public static int getSupportFlag() {
		return getInstance().mFlagUI;
	}

	public static boolean isSupport(int stateFlag) {
		return (getSupportFlag() & stateFlag) != 0;
	}

	public static void setSupportFlag(int state) {
		// Bits accumulate across calls: setting 0x00000002 and then 0x00004000 leaves 0x00004002,
		// so both THEME_INFO and DST_ICON_VISIBLE test true.
		getInstance().mFlagUI |= state;
	}
}
