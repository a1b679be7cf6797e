// Stand-in for the Xposed framework's reflection helpers, which no registry serves. Lookups are
// plain reflection; findAndHook* record the hook with XposedBridge, and callMethod and
// callStaticMethod call through XposedBridge so that hooks on the called member run.
package de.robv.android.xposed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public final class XposedHelpers {

    public static Class<?> findClass(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader == null ? XposedHelpers.class.getClassLoader() : classLoader);
        } catch (ClassNotFoundException e) {
            // Failure comes out as a RuntimeException, where Xposed throws its ClassNotFoundError,
            // and a null loader means this class's loader rather than the boot loader Xposed uses.
            throw new RuntimeException(e);
        }
    }

    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
        findAndHookMethod(findClass(className, classLoader), methodName, parameterTypesAndCallback);
    }

    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        Class<?>[] types = parameterTypes(clazz.getClassLoader(), parameterTypesAndCallback);
        // Superclasses are searched too, where Xposed's exact lookup looks only in clazz itself.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                XposedBridge.hookMethod(c.getDeclaredMethod(methodName, types), callback(parameterTypesAndCallback));
                return;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodError(clazz.getName() + "#" + methodName + Arrays.toString(types));
    }

    public static void findAndHookConstructor(String className, ClassLoader classLoader, Object... parameterTypesAndCallback) {
        Class<?> clazz = findClass(className, classLoader);
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes(classLoader, parameterTypesAndCallback));
            XposedBridge.hookMethod(constructor, callback(parameterTypesAndCallback));
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(e.getMessage());
        }
    }

    private static XC_MethodHook callback(Object[] parameterTypesAndCallback) {
        // A missing callback gives a ClassCastException here, where Xposed checks for it and
        // throws IllegalArgumentException.
        return (XC_MethodHook) parameterTypesAndCallback[parameterTypesAndCallback.length - 1];
    }

    private static Class<?>[] parameterTypes(ClassLoader classLoader, Object[] parameterTypesAndCallback) {
        Class<?>[] types = new Class<?>[parameterTypesAndCallback.length - 1];
        for (int i = 0; i < types.length; i++) {
            Object type = parameterTypesAndCallback[i];
            types[i] = type instanceof Class ? (Class<?>) type : findClass((String) type, classLoader);
        }
        return types;
    }

    public static Object callMethod(Object obj, String methodName, Object... args) {
        return call(obj.getClass(), obj, methodName, args);
    }

    public static Object callStaticMethod(Class<?> clazz, String methodName, Object... args) {
        return call(clazz, null, methodName, args);
    }

    private static Object call(Class<?> clazz, Object obj, String methodName, Object[] args) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)
                        && Modifier.isStatic(method.getModifiers()) == (obj == null)) {
                    try {
                        return XposedBridge.invokeHooked(method, obj, args);
                    } catch (RuntimeException | Error e) {
                        // Exceptions from the called method come out as they are or wrapped in
                        // RuntimeException, where Xposed wraps them in InvocationTargetError.
                        throw e;
                    } catch (Throwable t) {
                        throw new RuntimeException(t);
                    }
                }
            }
        }
        throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) return false;
        }
        return true;
    }

    public static Object getObjectField(Object obj, String fieldName) {
        try {
            return findField(obj.getClass(), fieldName).get(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static int getIntField(Object obj, String fieldName) {
        // A byte, short or char field fails this cast, unlike Xposed's getIntField, which reads
        // through Field.getInt.
        return (int) getObjectField(obj, fieldName);
    }

    public static boolean getStaticBooleanField(Class<?> clazz, String fieldName) {
        try {
            return findField(clazz, fieldName).getBoolean(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldError(clazz.getName() + "#" + fieldName);
    }
}
