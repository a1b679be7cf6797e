/*
 * Stands in for the device. It installs fake packages into Robolectric's package manager and polls
 * conditions while pumping the main looper, so results that background threads post there get
 * delivered. installApps waits for the app's first scan to finish before adding packages, then
 * nulls the scan results so the next scan starts over. idle and waitFor share one loop; idle only
 * waits on the clock.
 */
package com.ff19.mitlite;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.apps.AppScanner;

/** The phone's part for the start and the tests: installed apps, and waiting on the app's threads. */
public final class Host {

    /** Waits for the scan MiTApplication started, installs two apps, and lets the next scan see them. */
    public static void installApps() {
        waitFor(() -> !AppScanner.loading.get() && AppScanner.allApps != null);
        install("com.example.mail", "Mail", 0, 10123);
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 10001);
        // Nulling both lists leaves the next scan nothing cached, so it starts again from the
        // package list that now holds the two apps.
        AppScanner.allApps = null;
        AppScanner.systemApps = null;
    }

    public static void install(String packageName, String label, int flags, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Every fake package reports this version name; ServiceTest expects it back as the power
        // keeper version.
        info.versionName = "4.2.00";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.uid = uid;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper for the given time, letting the app's threads hand over their work. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (ten seconds at most). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // Gives up silently after ten seconds, so callers must still assert the outcome; each pass
        // runs 100 ms of looper time, then sleeps 20 ms of real time for other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the interrupt flag is not set again.
                return;
            }
        }
    }
}
