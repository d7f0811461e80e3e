package app.legacy;

import android.app.KeyguardManager;
import android.view.Window;
import android.view.WindowManager;

import app.keyguard.KeyguardWindowConfigurator;

/**
 * The plain-platform side of the keyguard provider: the window is shown over the lock screen and
 * asks to dismiss it, since the keyguard manager has no dismiss call of its own here.
 */
public class LegacyProvider implements KeyguardWindowConfigurator {

    @Override
    public void configureKeyguard(KeyguardManager manager) {
    }

    @Override
    public void configureWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
