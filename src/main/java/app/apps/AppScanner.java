/*
 * Builds in-memory lists of installed apps from the package manager and fills a disk cache of
 * their icons. getApps is the entry point: it waits out any load in progress and calls loadApps
 * only while a list is still null, so the scan runs once and later calls return the same allApps
 * list. loadApps needs appContext, IconCache's context and IconCache's disk cache set beforehand.
 * It reads each app's policy from ConfigStore, calling loadPolicy first when the map is absent.
 */
package app.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cache.DiskLruCache;

public final class AppScanner {

    /**
     * getApps sets this around loadApps, and other callers of getApps poll it before deciding
     * whether to load.
     */
    public static AtomicBoolean loading=new AtomicBoolean(false);

    public static Context appContext;

    public static ArrayList<AppEntry> allApps;

    public static ArrayList<AppEntry> systemApps;


    public static void loadApps() {
        // Both fields point at fresh empty lists from here on and fill up as the scan proceeds.
        systemApps = new ArrayList<>();
        allApps = new ArrayList<>();
        PackageManager pm = appContext.getPackageManager();
        List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for ( ApplicationInfo info : applications) {
            // Packages whose uid is exactly 1000 are left out of both lists.
            if( info.uid == 1000 ) continue;
            Drawable icon = IconCache.loadIcon(info.packageName);
            // IconCache.loadIcon returns null only on a cache miss. The icon is then loaded from
            // the package manager and written to the disk cache as a compressed bitmap under the
            // MD5 key of the package name.
            if( icon == null) {
                icon = info.loadIcon(pm);
                String key = info.packageName;
                DiskLruCache.Editor edit = null;
                OutputStream out = null;
                try {
                    edit = IconCache.diskCache.edit(IconCache.md5Key(key));
                    // A null editor skips the write, but the loaded icon is still used for this
                    // entry.
                    if (edit != null) {
                        out = edit.newOutputStream();

                        Bitmap bm = IconCache.drawableToBitmap(icon);
                        bm.compress(IconCache.format, IconCache.quality,out);
                        edit.commit();
                    }
                }catch(IOException e) {
                    Log.d("ICON","io error");
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            boolean system = false;
            // Updated system apps count as system for the entry's flag, but only FLAG_SYSTEM puts
            // an entry into systemApps below.
            if(((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 )|| ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                system=true;
            }
            String label = info.loadLabel(pm).toString();
            String packageName = info.packageName;
            String key = info.packageName;
            if( ConfigStore.policyMap == null ) {
                ConfigStore.loadPolicy();
            }
            int policy = ConfigStore.policyMap.getOrDefault(key,0);
            int uid = info.uid;
            AppEntry entry = new AppEntry(label, packageName, icon, policy, uid, system);
            allApps.add(entry);
            if( (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemApps.add(entry);
            }
        }
        // Trims the icon cache and flushes its journal once, after every icon write of the scan.
        IconCache.flushCache();
    }

    /**
     * One caller at a time; it waits in 100 ms steps while another caller is loading. It then loads
     * only if either list is missing.
     */
    public static synchronized List getApps() {
        while(loading.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Loads only on first use. Each later call returns the existing allApps; systemApps is
        // reached only through its static field.
        if( systemApps == null || allApps == null ) {
            loading.set(true);
            loadApps();
            loading.set(false);
        }
        return allApps;
    }
}
