/*
 * Reads the accessory keyboard state from an InputMethodManager by looking up an
 * "isAccessoryKeyboardState" method reflectively by name.
 */
package app.inputmethod;

import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

import app.reflection.ReflectionUtils;

public class InputMethodHelper {
    private static final Class<?> inputMethodClass =
            InputMethodManager.class;

    public static int getAccessoryKeyboardState(InputMethodManager inputMethodManager) {
        // The lookup is repeated on every call. A missing method or a result that is not an
        // Integer both give 0.
        Method method = ReflectionUtils.findMethod(inputMethodClass, "isAccessoryKeyboardState");
        if (method != null) {
            Object object = ReflectionUtils.invokeMethod(inputMethodManager, method);
            if (object instanceof Integer) {
                return (int) object;
            }
        }
        return 0;
    }
}
