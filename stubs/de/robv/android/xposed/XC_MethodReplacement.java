// Stand-in for the Xposed framework API (de.robv.android.xposed), which no registry serves.
package de.robv.android.xposed;

public abstract class XC_MethodReplacement extends XC_MethodHook {

    @Override
    public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
        try {
            param.setResult(replaceHookedMethod(param));
        } catch (Throwable t) {
            param.setThrowable(t);
        }
    }

    public abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;
}
