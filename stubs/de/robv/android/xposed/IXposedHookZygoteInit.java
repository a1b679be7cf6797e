// Stand-in for the Xposed framework API (de.robv.android.xposed), which no registry serves.
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
    void initZygote(StartupParam startupParam) throws Throwable;

    /**
     * Empty here, unlike Xposed's StartupParam, which carries modulePath and startsSystemServer.
     */
    final class StartupParam {
    }
}
