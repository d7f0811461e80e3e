package input.keyboard;

import android.view.inputmethod.InputMethodManager;

import app.input.InputMethodChecker;

/**
 * Plain-platform checker: Android has no accessory-keyboard state outside the vendor platform, so
 * none is reported as attached.
 */
public class AccessoryKeyboardChecker implements InputMethodChecker {
    @Override
    public boolean isInputMethodActive(InputMethodManager imeManager) {
        return false;
    }
}
