/*
 * Sets up the application: it gives the application context to the config store, app scanner and
 * icon cache, loads the policy, refreshes UIDs and sends a status broadcast. It then opens the
 * icon disk cache, connects the service bridge and starts a background init thread. The icon cache
 * is flushed on termination.
 */
package com.ff19.mitlite;

import android.app.Application;

import app.freeze.MitliteServiceBridge;
import app.ui.InitTask;

import java.io.File;
import java.io.IOException;

import app.apps.ConfigStore;
import app.apps.IconCache;
import app.apps.AppScanner;

import app.cache.DiskLruCache;

public class MiTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigStore.appContext = getApplicationContext();
        ConfigStore.loadPolicy();
        AppScanner.appContext = getApplicationContext();
        IconCache.appContext = getApplicationContext();
        ConfigStore.refreshUids();
        ConfigStore.sendStatusBroadcast();
        File cacheDirectory = IconCache.getCacheDirectory();
        // The cache folder is created before opening; if open throws, the error is only printed
        // and diskCache is not assigned here.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        try {
            IconCache.diskCache = DiskLruCache.open(cacheDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MitliteServiceBridge.connect();
        new Thread(InitTask.INIT_APP).start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        IconCache.flushCache();
    }

    public static void runDeferredInit() {
        loadApps();
    }

    private static void loadApps() {
        AppScanner.getApps();
    }

}
