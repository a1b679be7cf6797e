// Stand-in for the Xposed framework's bridge, which no registry serves. Hooks are recorded per
// member; a call made through invokeHooked (XposedHelpers.callMethod and friends use it) or
// newInstance runs the before-hooks, the original unless one returned early, then the after-hooks.
package de.robv.android.xposed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XposedBridge {
    public static final Map<Member, List<XC_MethodHook>> hooks = new ConcurrentHashMap<>();

    public static void hookMethod(Member member, XC_MethodHook callback) {
        // Duplicates are kept and callbacks run in the order added, unlike Xposed, which ignores a
        // callback already registered and orders callbacks by priority.
        hooks.computeIfAbsent(member, m -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args) throws Throwable {
        ((AccessibleObject) method).setAccessible(true);
        try {
            if (method instanceof Method) return ((Method) method).invoke(thisObject, args);
            return ((Constructor<?>) method).newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static Object newInstance(Constructor<?> constructor, Object... args) throws Throwable {
        return invokeHooked(constructor, null, args);
    }

    public static Object invokeHooked(Member method, Object thisObject, Object[] args) throws Throwable {
        List<XC_MethodHook> callbacks = hooks.getOrDefault(method, List.of());
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.thisObject = thisObject;
        param.args = args;
        int ran = 0;
        for (; ran < callbacks.size() && !param.returnEarly; ran++) {
            // A throw from a before-hook leaves invokeHooked at once, whereas Xposed logs it and
            // goes on with the next callback.
            callbacks.get(ran).beforeHookedMethod(param);
        }
        if (!param.returnEarly) {
            try {
                Object result = invokeOriginalMethod(method, param.thisObject, param.args);
                if (method instanceof Constructor) param.thisObject = result;
                param.setResult(result);
            } catch (Throwable t) {
                param.setThrowable(t);
            }
        }
        for (int i = ran - 1; i >= 0; i--) {
            callbacks.get(i).afterHookedMethod(param);
        }
        if (param.getThrowable() != null) throw param.getThrowable();
        return method instanceof Constructor ? param.thisObject : param.getResult();
    }
}
