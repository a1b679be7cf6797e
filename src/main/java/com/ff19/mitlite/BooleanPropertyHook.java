/*
 * Xposed hook that makes the hooked method return true when its first argument, a String, is in
 * the given set of names; other calls run unchanged.
 */
package com.ff19.mitlite;

import de.robv.android.xposed.XC_MethodHook;

import java.util.Set;

public final class BooleanPropertyHook extends XC_MethodHook {

    public final Set<String> names;

    @Override
    public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        var name = (String) param.args[0];
        if (names.contains(name)) {
            param.setResult(Boolean.TRUE);
        }
    }

    public BooleanPropertyHook(Set<String> names) {
        super();
        this.names = names;
    }

}
