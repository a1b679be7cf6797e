/*
 * Holds process-wide settings state and persists two shared-preference files. "policy" maps
 * package names to integer policies, and "config" maps option keys to booleans. Writes go to
 * preferences first and are then forwarded to MitliteServiceBridge's service when it reports a
 * connection. The class also keeps two uid lists filled from the service's frozen-app lists and
 * sends two fixed broadcasts. loadPolicy must run before refreshUids or getUids, because it
 * creates uidList, which both of them lock on.
 */
package app.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.freeze.MitliteServiceBridge;

public final class ConfigStore {

    public static String product;
    public static String miuiVersion;
    public static String powerKeeperVersion;

    public static Map<String,Integer> policyMap;
    public static Context appContext;

    /**
     * loadPolicy clears this when world-readable preferences throw SecurityException;
     * SettingsFragment then disables the frozen_charge option.
     */
    public static boolean sharedAccess=true;

    /**
     * Uids from getFrozenAppList(false), read and written only under this list's own monitor.
     */
    public static ArrayList uidList;

    /**
     * Uids from getFrozenAppList(true), updated under uidList's lock together with uidList.
     */
    public static ArrayList<Integer> systemUidList;

    public static boolean greezerEnabled;

    public static boolean cgroupV1;

    public static boolean cgroupRight;

    public static boolean milletKernel;

    public static boolean ver2Enabled;

    public static Class systemPropertiesClass;


    public static void refreshUids() {
        List<Integer> uids;
        List<Integer> systemUids = null;
        try {
            // Without a connection, both lists end up empty. Any RemoteException empties uids and
            // leaves systemUids null, which the check below turns into an empty systemUidList.
            uids = MitliteServiceBridge.isConnected() ? MitliteServiceBridge.service.getFrozenAppList(false) : new ArrayList<>();
            if( MitliteServiceBridge.isConnected() ) {
                systemUids = MitliteServiceBridge.service.getFrozenAppList(true);
            }else{
                systemUids = new ArrayList<>();
            }
        } catch (RemoteException e) {
            uids = new ArrayList<>();
            e.printStackTrace();
        }
        // Both lists are cleared and refilled under one lock, so getUids never reads a half-filled
        // uidList.
        synchronized(uidList) {
            uidList.clear();
            for( Integer uid : uids ) {
                uidList.add(uid);
            }
            systemUidList.clear();
            if( systemUids != null ) {
                for (Integer uid : systemUids) {
                    systemUidList.add(uid);
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    public static void savePolicy(Map<String, Integer> map) {
        try {
            policyMap = map;
            SharedPreferences sp = appContext.getSharedPreferences("policy", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit().clear();
            for( String k : policyMap.keySet() ) {
                editor.putInt(k, policyMap.get(k).intValue());
            }
            editor.commit();
            if (MitliteServiceBridge.isConnected())
                MitliteServiceBridge.service.saveConfig((Map) map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public static Map<String,Boolean> loadConfig() {
        SharedPreferences sp;
        try {
            sp = appContext.getSharedPreferences("config", Context.MODE_WORLD_READABLE);
        }catch(SecurityException e) {
            sp = appContext.getSharedPreferences("config",Context.MODE_PRIVATE);
        }
        return (Map<String,Boolean>)sp.getAll();
    }

    /**
     * Returns a copy in which any uid above 99999 is reduced modulo 100000. For example, 1010123
     * becomes 10123, while 10123 is kept as is.
     */
    public static List<Integer> getUids() {
        ArrayList<Integer> result = new ArrayList<>();
        synchronized(uidList) {
            for( int no : (List<Integer>)uidList) {
                if( no > 99999 ) {
                    no %= 100000;
                }
                result.add(no);
            }
        }
        return result;
    }

    @SuppressLint("WrongConstant")
    public static void loadPolicy() {
        try {
            SharedPreferences sp = appContext.getSharedPreferences("policy", Context.MODE_WORLD_READABLE);
            policyMap = (Map<String,Integer>)sp.getAll();
            Log.d("CONFIG",policyMap.toString());
        }catch(SecurityException e) {
            sharedAccess=false;
            SharedPreferences sp = appContext.getSharedPreferences("policy", Context.MODE_PRIVATE);
            policyMap = (Map<String,Integer>)sp.getAll();
        }
        uidList=new ArrayList<Integer>();
        systemUidList=new ArrayList<Integer>();
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            systemPropertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static void sendStatusBroadcast() {
        // Broadcast with no extras, so receivers match on the action string alone.
        Intent intent = new Intent("BRD_STATUS_Lite");
        appContext.sendBroadcast(intent);
    }

    public static void sendRestartBroadcast() {
        Intent intent = new Intent("BRD_RESTART_Lite");
        appContext.sendBroadcast(intent);
    }

    @SuppressLint("WrongConstant")
    public static void saveConfig(Map<String,Boolean> map) {
        var oldConfig = loadConfig();
        // Skips every write and the service call when the new map equals what is already stored.
        if( map.equals(oldConfig)) return;
        SharedPreferences sp;
        try {
            sp = appContext.getSharedPreferences("config", Context.MODE_WORLD_READABLE);
        }catch(SecurityException e) {
             sp = appContext.getSharedPreferences("config",Context.MODE_PRIVATE);
        }
        // Unlike savePolicy there is no clear(), so keys absent from map keep their stored values.
        SharedPreferences.Editor editor = sp.edit();
        for( String k : map.keySet() ) {
            editor.putBoolean(k,map.get(k));
        }
        editor.commit();
        if( MitliteServiceBridge.isConnected() ) {
            try {
                MitliteServiceBridge.service.applyConfig((Map) map);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
