/*
 * Tracks which processes run under each app uid, using static maps shared by all instances.
 * refresh polls the running processes from ActivityManager and records each pid's uid. It adds the
 * pid and process name to that uid's instance via forUid, then drops pids no longer reported.
 * forUid creates one instance per uid on first sight, named from the package manager. refresh or
 * forUid creates the static maps lazily; calling the constructor before either has run fails,
 * because it registers itself in processes.
 */
package app.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UidProcessInfo {
    public int uid;
    public String packageName;
    /**
     * Maps each pid to its process entry; addPid, getProcessNames and refresh access it under its
     * own monitor.
     */
    public HashMap<Integer, ProcessEntry> entries;
    public Boolean boosted = false;
    public Boolean flagCopy = false;

    /**
     * One instance per uid, created by forUid.
     */
    public static HashMap<Integer, UidProcessInfo> processes;

    public static HashMap<Integer, Integer> pidToUid;
    /**
     * Uids seen in the latest refresh, cleared and refilled under its own lock.
     */
    public static HashSet uids;


    /**
     * Returns true when any service the package declares requires the BIND_INPUT_METHOD
     * permission, which the platform demands of input method services. Any failure, including an
     * unknown package, gives false.
     */
    public static boolean hasInputService(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean result = false;
        try{
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            ServiceInfo[] services; // 探测所有 services

            services = pi.services;

            if (services != null) {
                int len = services.length;
                for (int i = 0; i < len; i++) {
                    ServiceInfo si = services[i];
                    String permission = null;
                    permission = si.permission;
                    if( permission != null && permission.equals("android.permission.BIND_INPUT_METHOD")) {
                        result = true;
                        break;
                    }
                }
            }
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Counts updated system apps as system. An unknown package returns true, so it is reported as
     * a system app.
     */
    public static boolean isSystemApp(String packageName, Context context) {
        // Try to load the package
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            // Check if the package is a system app
            return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }



    public UidProcessInfo(final int u, final String pn) {
        this.uid = u;
        this.packageName = pn;
        this.entries = new HashMap<>();
        processes.put(uid, this);
    }

    public static void refresh(Context context) {
        // Creates the three maps only when all of them are null, so later calls share the same
        // maps.
        if( pidToUid == null && processes == null && uids == null) {
            pidToUid = new HashMap<>();
            processes = new HashMap<>();
            uids = new HashSet<>();
        }
        HashSet pids = new HashSet();
        try {
            synchronized(uids) {
                uids.clear();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // This local list shadows the static processes field for the rest of the block.
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

                for (ActivityManager.RunningAppProcessInfo pi : processes) {
                    // Only named processes with a uid above 1000 are tracked.
                    if (pi.processName != null && pi.uid > 1000) {
                        pidToUid.put(pi.pid, pi.uid);
                        UidProcessInfo.forUid(pi.uid, context).addPid(pi.pid, pi.processName);
                        pids.add(pi.pid);
                        uids.add(pi.uid);
                    }
                }
            }
            // Any pid recorded earlier but missing from this poll is removed from its uid's
            // entries, which does nothing when it is already gone. This pass runs outside the uids
            // lock.
            Set<Integer> keySet = pidToUid.keySet();

            for (Integer pid : keySet) {
                if (!pids.contains(pid)) {
                    UidProcessInfo info = UidProcessInfo.forUid(pidToUid.get(pid), context);
                    synchronized (info.entries) {
                        info.entries.remove(pid);
                    }
                }
            }
        }catch(Exception e) {
        }

    }

    public static UidProcessInfo forUid(int uid, Context context) {
        if( pidToUid == null && processes == null && uids == null) {
            pidToUid = new HashMap<>();
            processes = new HashMap<>();
            uids = new HashSet<>();
        }
        // Cached per uid, so the name lookup happens once for each uid.
        if (processes.containsKey(uid)) {
            return processes.get(uid);
        }
        PackageManager pm = context.getPackageManager();
        String name = pm.getNameForUid(uid);

        hasInputService(name, context);
        isSystemApp(name, context);
        var p = new UidProcessInfo(uid, name);
        processes.put(uid, p);
        return p;
    }

    /**
     * The first name recorded for a pid wins; a repeated pid is ignored even if its name differs.
     */
    public void addPid(int pid, String processName) {
        synchronized (entries) {
            if (entries.containsKey(pid)) {
                return;
            }
            entries.put(pid, new ProcessEntry(processName));
        }
    }

    /**
     * Copies the names while holding the entries lock, in HashMap iteration order.
     */
    public List<String> getProcessNames() {
        ArrayList<String> result = new ArrayList<>();
        synchronized (entries) {
            Collection<ProcessEntry> values = entries.values();
            for (ProcessEntry pe : values) {
                result.add(pe.processName);
            }
        }
        return result;
    }

    public void setBoosted(boolean flag) {
        synchronized (boosted) {
            boosted = flag;
        }
    }

    /**
     * Inner class, so each entry holds a reference to its enclosing UidProcessInfo.
     */
    public final class ProcessEntry {
        public String processName;

        public ProcessEntry(final String processName) {
            this.processName = processName;
        }
    }

}
