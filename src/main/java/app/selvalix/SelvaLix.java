/*
 * Wraps a single reflective lookup on Build.VERSION behind a static method.
 */
package app.selvalix;

import android.os.Build;

import java.lang.reflect.Field;

import app.reflection.ReflectionUtils;

public class SelvaLix {

    private static final Class<?> versionClass = Build.VERSION.class;

    /** Reads Build.VERSION.SEM_PLATFORM_INT via reflection, or -1 if unavailable. */
    public static int getSelvaLixInt() {
        // Before Android P the field is never looked up, so those releases always get -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Field selvaLixInt = ReflectionUtils.findField(versionClass, "SEM_PLATFORM_INT");
            // A missing field, a null value or a non-Integer value all fall through to -1.
            if (selvaLixInt != null
                    && ReflectionUtils.getFieldValue(null, selvaLixInt) instanceof Integer) {
                return (Integer) ReflectionUtils.getFieldValue(null, selvaLixInt);
            }
        }
        return -1;
    }
}
