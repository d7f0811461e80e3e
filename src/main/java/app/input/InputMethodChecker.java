/*
 * Callback contract reporting whether an input method is active, given the InputMethodManager.
 */
package app.input;

import android.view.inputmethod.InputMethodManager;

public interface InputMethodChecker {
    boolean isInputMethodActive(final InputMethodManager imm);
}
