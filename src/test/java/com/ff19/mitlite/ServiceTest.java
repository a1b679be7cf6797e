/*
 * Exercises how the app reaches the freeze service in its two modes, and what the service then
 * does. In module mode the hooks are booted and the app finds the FreezeManager through a
 * broadcast answer. In Shizuku mode the app asks a fake Shizuku server for permission, then binds
 * a user service that it reaches through a proxy. Other tests call the service through that proxy
 * and a raw transaction, watch the frozen list page follow the service, and pass a dead binder to
 * the connection. Every test starts with installed apps, the power keeper package and cleared
 * bridge state.
 */
package com.ff19.mitlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.apps.ConfigStore;
import app.freeze.FreezeManager;
import app.freeze.MitliteServiceBridge;
import app.privilege.client.BinderBridge;
import app.settings.AboutFragment;
import app.ui.InitTask;
import app.ui.MitliteService;
import moe.shizuku.server.ShizukuServer;
import selterel.MiTLiteModule;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void phone() {
        Host.installApps();
        Host.install("com.miui.powerkeeper", "Power keeper", 1, 1000);
        // The bridge's fields are static and would otherwise carry a connection over from an
        // earlier test.
        MitliteServiceBridge.service = null;
        MitliteServiceBridge.mode = 0;
        MitliteServiceBridge.pendingCallbacks.clear();
    }

    private AboutFragment statusPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pages are looked up by the pager's tag, "f" plus position; the page appears only after
        // the looper runs, hence the wait.
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return (AboutFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    @Test
    public void moduleModeLinksTheAppToTheModuleService() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        // Written before boot, so the module loads level 2 for mail's uid 10123 and disable_kill
        // off, which leaves adj_boost disabled.
        context.getSharedPreferences("policy", Context.MODE_PRIVATE).edit().putInt("com.example.mail", 2).commit();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("disable_kill", false).commit();
        ConfigStore.loadPolicy();
        Framework.boot();
        // a new process: the receiver an earlier test's app registered is gone
        MitliteServiceBridge.receiverRegistered = false;
        // Resetting the init state makes the app look for the service again.
        InitTask.RESET_STATE.run();
        AboutFragment about = statusPage();
        // The greezer field reads "-" until the service has answered.
        Host.waitFor(() -> !about.binding.greezerText.getText().toString().equals("-"));
        assertTrue(MitliteServiceBridge.service instanceof FreezeManager);
        assertEquals(0, MitliteServiceBridge.service.getMode());
        assertEquals(2, FreezeManager.getUidLevel(10123));
        assertEquals(Boolean.FALSE, FreezeManager.settings.get("disable_kill"));
        assertFalse(((app.boost.BoostController) FreezeManager.modules.get("adj_boost")).enabled);
        // the activation text depends on the device's cgroup mount
        assertTrue(about.binding.statusText.getText().toString().contains("激活"));
        assertEquals("4.2.00", about.binding.powerKeeperVersionText.getText().toString());

        // another app's answer, with its own binder or with none, is not taken as the service
        Context other = context.createPackageContext("com.example.mail", 0);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putBinder("binder", new android.os.Binder());
        other.sendBroadcast(new android.content.Intent("BRD_SRV_RES_Lite").putExtra("bundle", bundle));
        other.sendBroadcast(new android.content.Intent("BRD_SRV_RES_Lite"));
        // 200 ms lets both broadcasts be delivered before the connection is checked.
        Host.idle(200);
        assertTrue(MitliteServiceBridge.service instanceof FreezeManager);
    }

    @Test
    public void shizukuModeAsksPermissionThenBindsTheUserService() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("shizuku_mode", true).commit();
        ShizukuServer server = new ShizukuServer();
        // Sending the binder under the shizuku package name makes the client ready; without a
        // grant, the reset asks once and binds nothing.
        server.sendBinder(context, "com.ff19.mitlite.shizuku");
        Host.waitFor(() -> BinderBridge.binderReady);
        InitTask.RESET_STATE.run();
        assertEquals(1, server.permissionRequests.size());
        assertTrue(server.userServices.isEmpty());
        assertNull(MitliteServiceBridge.service);

        AboutFragment about = statusPage();
        // The grant shows the confirm toast and binds exactly one user service, whose proxy
        // reports mode 1; screen-on freezing shows as unknown over Shizuku.
        server.grant();
        assertEquals("shizuku ok", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> !about.binding.greezerText.getText().toString().equals("-"));
        assertEquals(1, server.userServices.size());
        assertTrue(MitliteServiceBridge.service instanceof MitliteService.MitliteServiceStub.Proxy);
        assertEquals(1, MitliteServiceBridge.service.getMode());
        assertTrue(about.binding.statusText.getText().toString().contains("激活"));
        assertEquals("未知(Shizuku)", about.binding.screenOnFreezeText.getText().toString());
        assertEquals("4.2.00", about.binding.powerKeeperVersionText.getText().toString());

        // Killing the user service process shows the disconnect toast and drops the connection.
        server.userServices.get(0).kill();
        Host.waitFor(() -> "onServiceDisconnected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("onServiceDisconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(MitliteServiceBridge.isConnected());
    }

    @Test
    public void serviceCallsThroughTheBinder() throws Throwable {
        Framework.boot();
        // The plain list comes from the greezer's frozen uids, the true variant from the module's
        // freezing set.
        Framework.greezer.frozenUids.add(10123);
        MiTLiteModule.freezer.freezingUids.add(10200);
        MitliteService service = new MitliteService.MitliteServiceStub.Proxy(new ShizukuServer.UserServiceProcess(MiTLiteModule.service));
        assertEquals(List.of(10123), service.getFrozenAppList(false));
        assertEquals(List.of(10200), service.getFrozenAppList(true));
        // Saving a new level for a uid that is frozen thaws it in the freeze binder.
        MiTLiteModule.freezer.frozenUids.add(10123);
        com.miui.powerkeeper.millet.FreezeBinder.getInstance().frozenUids.add(10123);
        service.saveConfig(new java.util.HashMap<>(Map.of("com.example.mail", 2)));
        assertEquals(2, FreezeManager.getUidLevel(10123));
        assertFalse(com.miui.powerkeeper.millet.FreezeBinder.getInstance().frozenUids.contains(10123));
        // applyConfig ties adj_boost to disable_kill: off disables it, on enables it again.
        service.applyConfig(new java.util.HashMap<>(Map.of("disable_kill", false)));
        assertFalse(((app.boost.BoostController) FreezeManager.modules.get("adj_boost")).enabled);
        service.applyConfig(new java.util.HashMap<>(Map.of("disable_kill", true)));
        assertTrue(((app.boost.BoostController) FreezeManager.modules.get("adj_boost")).enabled);
        assertEquals(0, service.getMode());
        Map<?, ?> status = service.getStatus();
        assertEquals("4.2.00", status.get("powerkeeper_version"));
        assertEquals("false", status.get("ver2"));
        // A raw call with code 1 and the interface token returns the frozen uids as one string,
        // each uid followed by a space, so "10123 ".
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
        service.asBinder().transact(1, data, reply, 0);
        reply.readException();
        assertEquals("10123 ", reply.readString());

        // A FreezeManager created directly reports mode 1 and an empty freezing list, and its
        // applyConfig leaves adj_boost enabled.
        FreezeManager passive = new FreezeManager();
        assertEquals(1, passive.getMode());
        assertTrue(passive.getFrozenAppList(true).isEmpty());
        assertEquals(List.of(10123), passive.getFrozenAppList(false));
        passive.applyConfig(new java.util.HashMap<>(Map.of("disable_kill", false)));
        assertTrue(((app.boost.BoostController) FreezeManager.modules.get("adj_boost")).enabled);

        // a service process without the greezer still takes the policy
        org.robolectric.shadows.ShadowServiceManager.setServiceAvailability("greezer", false);
        // With the service marked unavailable and the static freezer nulled, the save runs with no
        // greezer at all.
        FreezeManager.freezer = null;
        new FreezeManager().saveConfig(new java.util.HashMap<>(Map.of("com.example.mail", 2)));
        assertEquals(2, FreezeManager.getUidLevel(10123));
    }

    @Test
    public void frozenListShowsWhatTheServiceReports() throws Throwable {
        Framework.boot();
        Framework.greezer.frozenUids.add(10123);
        MiTLiteModule.freezer.freezingUids.add(10123);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(MitliteServiceBridge::isConnected);
        // The pager's third page, tag f2, holds the frozen list.
        activity.binding.pager.setCurrentItem(2, false);
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f2") != null);
        app.settings.FrozenListFragment frozen = (app.settings.FrozenListFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
        // The single row must be mail and marked as listening, which its row shows in the net
        // field.
        Host.waitFor(() -> frozen.adapter != null && frozen.adapter.getItemCount() == 1
                && ((app.apps.AppEntry) frozen.adapter.shownApps.get(0)).listening);
        assertEquals("com.example.mail", ((app.apps.AppEntry) frozen.adapter.shownApps.get(0)).packageName);
        RecyclerView list = frozen.binding2.recyclerList;
        // Measure and layout by hand so the RecyclerView creates its first row for inspection.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("网络解冻监听中", ((android.widget.TextView) list.getChildAt(0).findViewById(R$id.net)).getText().toString());

        // refreshes leave no idle threads behind
        int threads = Thread.activeCount();
        // Twenty refreshes must leave fewer than ten extra live threads after half a second.
        for (int i = 0; i < 20; i++) frozen.onRefresh();
        Host.idle(500);
        assertTrue(Thread.activeCount() < threads + 10);

        // Emptying the greezer set must empty the list with no explicit refresh.
        Framework.greezer.frozenUids.clear();
        Host.waitFor(() -> frozen.adapter.getItemCount() == 0);
        assertEquals(0, frozen.adapter.getItemCount());
        // After onPause, a uid frozen again is not picked up even after two seconds of looper
        // time.
        frozen.onPause();
        Host.idle(1500);
        Framework.greezer.frozenUids.add(10123);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, frozen.adapter.getItemCount());
    }

    @Test
    public void aPingOnADeadBinderLeavesTheAppUnconnected() {
        // A killed process passed to onServiceConnected leaves the bridge without a service.
        ShizukuServer.UserServiceProcess dead = new ShizukuServer.UserServiceProcess(new FreezeManager());
        dead.kill();
        MitliteServiceBridge.connection.onServiceConnected(null, dead);
        assertNull(MitliteServiceBridge.service);
    }
}
