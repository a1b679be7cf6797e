/*
 * Runs as the service side, holding per-package and per-uid freeze levels in static maps and
 * serving them, the frozen-uid list, config changes and device status through the MitliteService
 * stub. Either constructor fills the shared static state, registers the boost modules as listeners
 * on the freezer and stores itself in instance, so whichever constructor ran last owns that state.
 * saveConfig is the only writer of the level maps and derives uid entries from package names; the
 * static lookups read them under the packageStates lock. The three is...Uid predicates read small
 * level values as codes and large ones as bit flags.
 */
package app.freeze;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;

import app.boost.BoostController;
import app.boost.IdleBoost;
import app.boost.SocketCloser;
import app.freeze.miui.ForegroundFreezeTracker;
import app.freeze.miui.MiuiFreezeController;
import app.monitor.Checker;
import app.monitor.MessageTarget;
import app.monitor.SocketMonitor;
import app.monitor.Toggleable;
import app.ui.MitliteService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.greeze.IGreezeManager;

public final class FreezeManager extends MitliteService.MitliteServiceStub {

    public static SocketMonitor freezer;
    public static Context context;
    public static Checker foregroundChecker;
    public static Handler mainHandler;

    public int mode;
    public static boolean ver2Enabled;

    /**
     * Module registry keyed by the names applyConfig looks up; filled only by registerModules.
     */
    public static HashMap modules;
    /**
     * Allocated only by the four-argument constructor; in passive mode applyConfig returns before
     * touching it.
     */
    public static HashMap settings;
    // package name -> freeze level
    public static HashMap packageStates;
    // uid -> freeze level
    public static HashMap uidLevels;
    /**
     * uid to package name, filled alongside uidLevels so name lookups for configured apps skip the
     * package manager.
     */
    public static HashMap uidNames;
    /**
     * Stays null when the "greezer" service is not registered; non-cached getFrozenAppList calls
     * then return an empty list.
     */
    public static IGreezeManager greezeService;

    static public boolean isForeground(int uid) {
        return foregroundChecker.check(uid);
    }

    // values below 1024 are plain codes, larger values are bit flags
    public static boolean isImportantUid(int level) {
        // Example: level 3 is a plain code and counts as important; 1026 is a flag value with bit
        // 2 set, so it counts too, while 1025 does not.
        return level < 1024 ? level == 3 || level == 5 : (level & 2) > 0;
    }

    public static boolean isVisibleUid(int level) {
        // Codes 1, 3, 4 and 5 are visible, so every important code is also visible; in flag form
        // visibility is bit 1, independent of bit 2.
        return level < 1024 ? level == 1 || level == 4 || level == 3 || level == 5 : (level & 1) > 0;
    }

    public static boolean isPerceptibleUid(int level) {
        // Code 4 is visible and perceptible but not important; code 5 passes all three predicates.
        return level < 1024 ? level == 5 || level == 4 : (level & 4) > 0;
    }

    public static String getPackageNameByUid(int uid) {
        // Shares the packageStates lock with saveConfig so the name map is never read mid-update.
        synchronized (FreezeManager.packageStates) {
            // Reduces a multi-user uid to its per-user app id before the lookup, e.g. 1010123
            // becomes 10123.
            if (uid > 99999)
                uid %= 100000;
            // Uids never configured through saveConfig fall back to the package manager's name for
            // the uid.
            return uidNames.containsKey(uid) ? (String) uidNames.get(uid) : context.getPackageManager().getNameForUid(uid);
        }
    }

    public static int getUidLevel(int uid) {
        synchronized (packageStates) {
            if (uid > 99999)
                uid %= 100000;
            // Unconfigured uids get level 0, which none of the is...Uid predicates accept.
            return (int) uidLevels.getOrDefault(uid, 0);
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public List getFrozenAppList(boolean cached) throws RemoteException {
        ArrayList result = new ArrayList();
        // Cached reads the freezer's own tracked set and is empty in passive mode; non-cached asks
        // the greezer service directly and copies its int array into the list.
        if (cached) {
            if (mode == MODE_PASSIVE)
                return result;
            result.addAll(freezer.getFreezingUids());
        } else {
            if (greezeService == null)
                return result;
            int[] uids = greezeService.getFrozenUids(1);
            for (int uid : uids)
                result.add(uid);
        }
        return result;
    }

    @Override
    public void applyConfig(final Map map) {
        // Passive mode ignores config pushes entirely.
        if (mode == MODE_PASSIVE)
            return;
        synchronized (settings) {

            settings.putAll(map);
            // disable_kill defaults to true, so only an explicit Boolean.FALSE disables adj_boost;
            // a missing key, or even the string "false", enables it.
            if (Boolean.FALSE.equals(settings.getOrDefault("disable_kill", true))) {
                Toggleable module = (Toggleable) modules.get("adj_boost");
                if (module != null) module.disable();
            } else {
                Toggleable module = (Toggleable) modules.get("adj_boost");
                if (module != null) module.enable();
            }

        }
    }

    @Override
    public void saveConfig(final Map map) {
        synchronized (packageStates) {
            // Merges rather than replaces, so packages absent from map keep their earlier level.
            packageStates.putAll(map);

            // Walks every stored package, not only the new ones, so each call re-resolves all uids
            // and may thaw any uid now at level 2.
            for (String packageName : (Set<String>) packageStates.keySet()) {
                try {
                    // Packages that are not installed throw NameNotFoundException and are skipped,
                    // keeping their packageStates entry but getting no uid entry.
                    int uid = context.getPackageManager().getPackageUid(packageName, 0);
                    uidLevels.put(uid, packageStates.get(packageName));
                    uidNames.put(uid, packageName);
                    // A level of 2 thaws the uid at once if the freezer currently holds it frozen.
                    if ((int) packageStates.get(packageName) == 2 && freezer != null && freezer.isUidFrozen(uid)) {
                        freezer.thawUid(uid);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
    }

    @Override
    public Map getStatus() {
        // Every value is a string, booleans included, because the bridge reads them back with
        // Boolean.parseBoolean.
        HashMap result = new HashMap();
        String model = SystemProperties.get("ro.product.vendor.model");
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.miui.powerkeeper", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String powerKeeperVer = packageInfo.versionName;
        String miuiVer = SystemProperties.get("ro.miui.ui.version.name");
        boolean greezerenable = SystemProperties.getBoolean("persist.sys.gz.enable", false);
        boolean cgroupv1 = SystemProperties.getBoolean("persist.sys.millet.cgroup1", false);
        boolean millet_ticking = new File("/proc/millet/millet_stat").exists();
        // Any version name containing "12" forces cgroupv1 on whatever the property says, which
        // also switches cgroupFile to the freezer path.
        boolean isOS12 = miuiVer.contains("12");
        if (isOS12) {
            cgroupv1 = true;
        }
        String cgroupFile = cgroupv1 ? "/sys/fs/cgroup/freezer/perf/frozen/cgroup.procs" : "/sys/fs/cgroup/uid_1000";
        boolean cgroupright = new File(cgroupFile).exists();

        result.put("product", model);
        result.put("powerkeeper_version", powerKeeperVer);
        result.put("miui_version", miuiVer);
        result.put("greezerenable", String.valueOf(greezerenable));
        result.put("cgroupv1", String.valueOf(cgroupv1));
        result.put("millet_kernel", String.valueOf(millet_ticking));
        result.put("cgroupright", String.valueOf(cgroupright));
        result.put("ver2", String.valueOf(ver2Enabled));
        return result;
    }


    /**
     * MODE_PASSIVE is set by the no-argument constructor and MODE_EMBED by the four-argument one;
     * the bridge reads the value through getMode.
     */
    static final int MODE_PASSIVE = 1;
    static final int MODE_EMBED = 0;

    /**
     * Needs freezer set first, because BoostController and SocketCloser are added as its
     * listeners; IdleBoost is only registered, not subscribed. The first two are enabled by
     * setting their field, IdleBoost through enable().
     */
    public void registerModules() {
        BoostController bc = new BoostController();
        bc.enabled = true;
        SocketCloser sc = new SocketCloser();
        sc.enabled = true;
        IdleBoost mi = new IdleBoost();
        mi.enable();
        modules.put("adj_boost", bc);
        modules.put("module_mon", mi);
        modules.put("close_socket", sc);
        freezer.addListener(bc);
        freezer.addListener(sc);
    }

    public FreezeManager() {
        packageStates = new HashMap();
        uidLevels = new HashMap();
        uidNames = new HashMap();
        modules = new HashMap();
        // Mode is set before the early return, so a missing greezer service leaves the manager
        // passive with no freezer, handler or checker, and instance unset.
        mode = MODE_PASSIVE;
        IBinder binder = ServiceManager.getService("greezer");
        context = ActivityThread.currentActivityThread().getSystemContext();
        if (binder == null)
            return;
        greezeService = IGreezeManager.Stub.asInterface(binder);

        freezer = new MiuiFreezeController();
        HandlerThread mainThread = new HandlerThread("MiTLiteMain");
        mainThread.start();
        HandlerThread fastThread = new HandlerThread("MiTLiteFast");
        fastThread.setPriority(Thread.MAX_PRIORITY);
        fastThread.start();
        // The handler must exist before ForegroundFreezeTracker, which receives it.
        mainHandler = new FreezeHandler(mainThread.getLooper());
        foregroundChecker = new ForegroundFreezeTracker(mainHandler);
        registerModules();
        FreezeManager.instance = this;
    }

    public static FreezeManager instance;

    /**
     * Takes its collaborators from the caller instead of building them; handler is cast, so it
     * must actually be a Handler.
     */
    public FreezeManager(Checker checker, SocketMonitor listener, MessageTarget handler, Context context) {
        packageStates = new HashMap();
        uidLevels = new HashMap();
        uidNames = new HashMap();
        modules = new HashMap();
        greezeService = IGreezeManager.Stub.asInterface(ServiceManager.getService("greezer"));
        foregroundChecker = checker;
        freezer = listener;
        FreezeManager.context = context;
        mainHandler = (Handler) handler;
        HandlerThread fastThread = new HandlerThread("MiTLiteFast");
        fastThread.setPriority(Thread.MAX_PRIORITY);
        fastThread.start();
        mode = MODE_EMBED;
        settings = new HashMap();
        registerModules();
        instance = this;
    }


}
