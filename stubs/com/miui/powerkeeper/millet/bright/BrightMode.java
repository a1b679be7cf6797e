// Stand-in for a class of MIUI's power keeper (com.miui.powerkeeper), the host the module hooks;
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.miui.powerkeeper.millet.bright;

import java.util.HashSet;
import java.util.Set;

public class BrightMode {
    public final Set<String> includedPackages = new HashSet<>();

    public boolean isAppInclude(String packageName) {
        return includedPackages.contains(packageName);
    }
}
