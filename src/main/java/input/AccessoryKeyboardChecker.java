package input;

import android.view.inputmethod.InputMethodManager;

import app.input.InputMethodChecker;

public class AccessoryKeyboardChecker implements InputMethodChecker {
    @Override
    public boolean isInputMethodActive(InputMethodManager imeManager) {
        // Calls a non-standard InputMethodManager method, so it needs a framework that provides
        // it.
        return imeManager.semIsAccessoryKeyboard();
    }
}
