/*
 * Implements KeyguardWindowConfigurator by leaving the window unchanged and dismissing the
 * keyguard, calling the manager's semDismissKeyguard method by name through ReflectionUtils.
 */
package app.keyguard2;

import android.app.KeyguardManager;
import android.util.Log;
import android.view.Window;

import app.keyguard.KeyguardWindowConfigurator;
import app.reflection.ReflectionUtils;

public class KeyguardDismisser implements KeyguardWindowConfigurator {
    public KeyguardDismisser() {
    }

    @Override
    public void configureWindow(Window window) {
    }

    @Override
    public void configureKeyguard(KeyguardManager keyguardManager) {
        Log.d("WindowManager", "libse dismissKeyguard");
        ReflectionUtils.invokeMethod(keyguardManager, "semDismissKeyguard");
    }
}
