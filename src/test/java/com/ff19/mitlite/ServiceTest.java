package com.ff19.mitlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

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
        MitliteServiceBridge.service = null;
        MitliteServiceBridge.mode = 0;
        MitliteServiceBridge.pendingCallbacks.clear();
    }

    private AboutFragment statusPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return (AboutFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    @Test
    public void moduleModeLinksTheAppToTheModuleService() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("policy", Context.MODE_PRIVATE).edit().putInt("com.example.mail", 2).commit();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("disable_kill", false).commit();
        ConfigStore.loadPolicy();
        Framework.boot();
        AboutFragment about = statusPage();
        Host.waitFor(() -> !about.binding.cityText.getText().toString().equals("-"));
        assertTrue(MitliteServiceBridge.service instanceof FreezeManager);
        assertEquals(0, MitliteServiceBridge.service.getMode());
        assertEquals(2, FreezeManager.getUidLevel(10123));
        assertEquals(Boolean.FALSE, FreezeManager.settings.get("disable_kill"));
        assertFalse(((app.boost.BoostController) FreezeManager.modules.get("adj_boost")).enabled);
        // the activation text depends on the device's cgroup mount
        assertTrue(about.binding.nameText.getText().toString().contains("激活"));
        assertEquals("4.2.00", about.binding.addressText.getText().toString());
    }

    @Test
    public void shizukuModeAsksPermissionThenBindsTheUserService() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("shizuku_mode", true).commit();
        ShizukuServer server = new ShizukuServer();
        server.sendBinder(context, "com.ff19.mitlite.shizuku");
        Host.waitFor(() -> BinderBridge.binderReady);
        InitTask.RESET_STATE.run();
        assertEquals(1, server.permissionRequests.size());
        assertTrue(server.userServices.isEmpty());
        assertNull(MitliteServiceBridge.service);

        AboutFragment about = statusPage();
        server.grant();
        assertEquals("shizuku ok", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> !about.binding.cityText.getText().toString().equals("-"));
        assertEquals(1, server.userServices.size());
        assertTrue(MitliteServiceBridge.service instanceof MitliteService.MitliteServiceStub.Proxy);
        assertEquals(1, MitliteServiceBridge.service.getMode());
        assertTrue(about.binding.nameText.getText().toString().contains("激活"));
        assertEquals("未知(Shizuku)", about.binding.footerText.getText().toString());
        assertEquals("4.2.00", about.binding.addressText.getText().toString());

        server.userServices.get(0).kill();
        Host.waitFor(() -> "onServiceDisconnected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("onServiceDisconnected", ShadowToast.getTextOfLatestToast());
    }
}
