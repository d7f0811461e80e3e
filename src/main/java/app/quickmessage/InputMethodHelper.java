package app.quickmessage;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputMethodHelper {

    /**
     * Returns the system InputMethodManager for the given context.
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

}
