package input;

import android.view.inputmethod.InputMethodManager;

import app.input.InputMethodChecker;
import app.reflection.ReflectionUtils;

public class AccessoryKeyboardChecker implements InputMethodChecker {
    @Override
    public boolean isInputMethodActive(InputMethodManager imeManager) {
        // Vendor InputMethodManager method (this class is chosen only on the vendor platform),
        // reached by reflection; false where the framework lacks it.
        return Boolean.TRUE.equals(ReflectionUtils.invokeMethod(imeManager, "semIsAccessoryKeyboard"));
    }
}
