/*
 * Interface pairing a KeyguardManager setup step with a Window setup step.
 */
package app.keyguard;

import android.app.KeyguardManager;
import android.view.Window;

public interface KeyguardWindowConfigurator {

    void configureKeyguard(KeyguardManager manager);
    void configureWindow(Window window);
}
