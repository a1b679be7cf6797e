// Stand-in for the Xposed framework API (de.robv.android.xposed), which no registry serves.
package de.robv.android.xposed.callbacks;

public final class XC_LoadPackage {
    /**
     * Xposed's LoadPackageParam also carries appInfo and isFirstApplication.
     */
    public static final class LoadPackageParam {
        public String packageName;
        public String processName;
        public ClassLoader classLoader;
    }
}
