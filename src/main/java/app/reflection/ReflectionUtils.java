package app.reflection;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers for platform members that the public SDK does not expose. Every lookup or
 * call that fails is logged and answered with null, so callers fall back to their defaults.
 */
public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    public static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.d(TAG, "findClass " + className + ": " + e);
            return null;
        }
    }

    public static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException e) {
                // look in the superclass
            }
        }
        Log.d(TAG, "findField " + name + ": not found");
        return null;
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException | RuntimeException e) {
                // look in the superclass
            }
        }
        Log.d(TAG, "findMethod " + name + ": not found");
        return null;
    }

    public static Object getFieldValue(Object target, Field field) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (IllegalAccessException | RuntimeException e) {
            Log.d(TAG, "getFieldValue " + field.getName() + ": " + e);
            return null;
        }
    }

    public static Object getStaticField(Class<?> cls, String name) {
        Field field = cls == null ? null : findField(cls, name);
        return field != null && Modifier.isStatic(field.getModifiers()) ? getFieldValue(null, field) : null;
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.d(TAG, "invokeMethod " + method.getName() + ": " + e);
            return null;
        }
    }

    /** Calls the named method that takes no arguments. */
    public static Object invokeMethod(Object target, String name) {
        return target == null ? null : invokeMethod(target, findMethod(target.getClass(), name));
    }

    /** Calls the named method whose parameters accept the given arguments. */
    public static Object invoke(Object target, String name, Object... args) {
        return target == null ? null : invokeMethod(target, matchMethod(target.getClass(), name, args), args);
    }

    public static Object invokeStatic(Class<?> cls, String name, Object... args) {
        return cls == null ? null : invokeMethod(null, matchMethod(cls, name, args), args);
    }

    private static Method matchMethod(Class<?> cls, String name, Object[] args) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        Log.d(TAG, "method " + name + " not found in " + cls.getName());
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
