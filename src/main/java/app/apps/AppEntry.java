/*
 * Mutable record for one installed app: label, package name, icon, policy number, uid and system
 * flag. It also carries two boolean flags and its own lock object.
 */
package app.apps;

import android.graphics.drawable.Drawable;

public final class AppEntry {

    public String label;
    public String packageName;
    public Drawable icon;
    /**
     * Policy value taken from ConfigStore.policyMap when the app is scanned, or 0 when the package
     * has no stored entry.
     */
    public int policy;
    public int uid;
    public boolean changed;
    public boolean listening;
    public boolean system;
    public Object lock;

    /**
     * changed and listening start false. Each entry gets its own lock object.
     */
    public AppEntry(final String label,
                    final String packageName,
                    Drawable icon,
                    int policy,
                    int uid,
                    boolean system) {
        this.label=label;
        this.packageName=packageName;
        this.icon=icon;
        this.policy=policy;
        this.uid=uid;
        this.system=system;
        this.lock=new Object();
    }

}
