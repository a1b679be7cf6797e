/*
 * Robolectric tests that drive MainActivity and its four pager pages through the UI. Helpers
 * select a page, wait until its fragment has a view, and lay out the app list so that rows exist
 * as child views that can be found by package name. The tests cover the start broadcast and menus,
 * navigation and state restore, and the status page after a service notification. They also cover
 * list filtering and search, the policy picker dialogs and the values they store in the "policy"
 * preferences, settings reset and restart, and the data binding mapper.
 */
package com.ff19.mitlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.apps.AppScanner;
import app.apps.ConfigStore;
import app.apps.IconCache;
import app.freeze.MitliteServiceBridge;
import app.settings.AboutFragment;
import app.settings.AppListFragment;
import app.settings.SettingsFragment;
import app.ui.InitTask;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        Host.installApps();
        // setup runs create, start and resume, so the activity is fully shown before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private <T> T page(int position) {
        // The switch skips smooth scrolling. The fragment is then looked up by the tag "f" +
        // position, and the helper waits until that fragment also has its view.
        activity.binding.pager.setCurrentItem(position, false);
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        return fragment;
    }

    private AppListFragment appList() {
        AppListFragment fragment = page(1);
        Host.waitFor(() -> fragment.binding.recyclerList.getAdapter() != null);
        // RecyclerView creates child rows only during layout, and the fixed 480 by 2000 layout
        // gives the rows room to be created.
        fragment.binding.recyclerList.measure(0, 0);
        fragment.binding.recyclerList.layout(0, 0, 480, 2000);
        return fragment;
    }

    private View row(AppListFragment fragment, String packageName) {
        RecyclerView list = fragment.binding.recyclerList;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows that are laid out are searched; the helper returns null when the package
            // is not shown.
            if (packageName.equals(((TextView) row.findViewById(R$id.packageName)).getText().toString())) return row;
        }
        return null;
    }

    private Menu menu() {
        return activity.binding.toolbar.getMenu();
    }

    @Test
    public void startLoadsTheAppAndShowsTheMainScreen() {
        assertNotNull(ConfigStore.policyMap);
        assertNotNull(IconCache.diskCache);
        assertNotNull(MitliteServiceBridge.handler);
        // Startup must have broadcast the service query action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "BRD_GET_SRV_Lite".equals(intent.getAction())));
        assertEquals(4, activity.binding.pager.getAdapter().getItemCount());
        assertEquals(4, activity.binding.bottomNavigation.getMenu().size());
        assertEquals(4, menu().size());
        assertEquals(activity.binding.toolbar, activity.findViewById(R$id.toolbar));
        // On the first page the donate item shows and search is hidden.
        assertTrue(activity.donateItem.isVisible());
        assertFalse(activity.searchItem.isVisible());
    }

    @Test
    public void navigationPagingBackAndRecreation() {
        // Bottom navigation selects pages: frozenlist is page 2 and home is page 0. Paging to 1
        // selects appconfig in return.
        activity.binding.bottomNavigation.setSelectedItemId(R$id.frozenlist);
        assertEquals(2, activity.binding.pager.getCurrentItem());
        activity.binding.bottomNavigation.setSelectedItemId(R$id.home);
        assertEquals(0, activity.binding.pager.getCurrentItem());
        activity.binding.pager.setCurrentItem(1, false);
        assertEquals(R$id.appconfig, activity.binding.bottomNavigation.getSelectedItemId());
        // Page 1 shows search and filter but hides donate, and page 2 hides filter.
        assertTrue(activity.searchItem.isVisible());
        assertTrue(activity.filterItem.isVisible());
        assertFalse(activity.donateItem.isVisible());
        activity.binding.pager.setCurrentItem(2, false);
        assertFalse(activity.filterItem.isVisible());
        menu().performIdentifierAction(R$id.main_search, 0);
        assertEquals(View.VISIBLE, activity.binding.searchView.getVisibility());
        // Back first closes the open search view instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.binding.searchView.getVisibility());
        assertFalse(activity.isFinishing());
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // A new activity set up from the saved state returns to page 2, the last page selected.
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(2, recreated.binding.pager.getCurrentItem());
    }

    @Test
    public void statusPageShowsVersionThenServiceStatus() {
        AboutFragment about = page(0);
        // The version text shows before any service status arrives.
        assertEquals("1.1.1(c6987bc)", about.binding.moduleVersionText.getText().toString());
        ConfigStore.product = "M2012K11AC";
        ConfigStore.miuiVersion = "V140";
        ConfigStore.powerKeeperVersion = "4.2.00";
        ConfigStore.cgroupRight = true;
        ConfigStore.greezerEnabled = true;
        ConfigStore.milletKernel = false;
        ConfigStore.cgroupV1 = false;
        ConfigStore.ver2Enabled = true;
        MitliteServiceBridge.mode = 0;
        // Mode 0 and the stored fields are rendered once NOTIFY_STARTED runs, and the wait on the
        // product text covers any asynchronous update.
        InitTask.NOTIFY_STARTED.run();
        Host.waitFor(() -> about.binding.productText.getText().toString().equals("M2012K11AC"));
        // Each label below is derived from one stored field; for example, cgroupV1 false yields
        // the v2 label.
        assertEquals("已经激活-LSPosed", about.binding.statusText.getText().toString());
        assertEquals("V140", about.binding.miuiVersionText.getText().toString());
        assertEquals("4.2.00", about.binding.powerKeeperVersionText.getText().toString());
        assertEquals("是", about.binding.greezerText.getText().toString());
        assertEquals("不可用", about.binding.milletKernelText.getText().toString());
        assertEquals("cgroup v2", about.binding.cgroupText.getText().toString());
        assertEquals("正常", about.binding.cgroupMountText.getText().toString());
        assertEquals("是(默认亮屏冻结)", about.binding.screenOnFreezeText.getText().toString());
    }

    @Test
    public void appListShowsAppsFiltersAndSearches() {
        // The stored custom value shows up in the row's policy label.
        ConfigStore.savePolicy(new java.util.HashMap<>(java.util.Map.of("com.example.mail", 1041)));
        // Clearing the scanned list makes the fragment scan again.
        AppScanner.allApps = null;
        AppListFragment fragment = appList();
        assertEquals(2, fragment.adapter.getItemCount());
        View mail = row(fragment, "com.example.mail");
        assertEquals("Mail", ((TextView) mail.findViewById(R$id.name)).getText().toString());
        assertEquals("自定义冻结", ((TextView) mail.findViewById(R$id.freezepolicy)).getText().toString());
        assertNotNull(((android.widget.ImageView) mail.findViewById(R$id.icon)).getDrawable());
        // The filter action toggles between three rows and the default two.
        menu().performIdentifierAction(R$id.filter, 0);
        assertEquals(3, fragment.adapter.getItemCount());
        menu().performIdentifierAction(R$id.filter, 0);
        assertEquals(2, fragment.adapter.getItemCount());
        // each change to the shown rows is announced, so the list's count follows the adapter's
        int[] announced = {fragment.adapter.getItemCount()};
        // The observer adds inserted rows and subtracts removed ones, so announced tracks the
        // count only if every change is notified.
        fragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { announced[0] += count; }
            public void onItemRangeRemoved(int start, int count) { announced[0] -= count; }
        });
        menu().performIdentifierAction(R$id.main_search, 0);
        // Search ignores case: "MAIL" leaves the one matching row.
        activity.binding.searchView.binding.searchEditText.setText("MAIL");
        assertEquals(1, fragment.adapter.getItemCount());
        activity.binding.searchView.binding.searchEditText.setText("");
        // Clearing the search announces the rows it restores, bringing the count back to 2.
        assertEquals(2, announced[0]);
        activity.binding.searchView.binding.searchEditText.setText("MAIL");
        // A package prefix matches too, and the app's own entry is listed first.
        activity.binding.searchView.binding.searchEditText.setText("com.ff19");
        assertEquals("MiT Lite", ((app.apps.AppEntry) fragment.adapter.shownApps.get(0)).label);
        // Back closes the search and restores the unfiltered rows.
        activity.onBackPressed();
        assertEquals(2, fragment.adapter.getItemCount());
    }

    private void pickMode(AppListFragment fragment, int mode) {
        // Layout is redone because rows may be rebound after a previous choice.
        fragment.binding.recyclerList.measure(0, 0);
        fragment.binding.recyclerList.layout(0, 0, 480, 2000);
        row(fragment, "com.example.mail").performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.getListView();
        // The picker always offers seven modes, and the click selects the item at index mode.
        assertEquals(7, items.getAdapter().getCount());
        items.performItemClick(null, mode, mode);
    }

    private int storedPolicy() {
        // Reads the stored value for the mail package, or -1 when none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("policy", Context.MODE_PRIVATE).getInt("com.example.mail", -1);
    }

    @Test
    public void modePickerSavesPresetsAndCustomFlags() {
        AppListFragment fragment = appList();
        // Preset 1 is stored as is and relabels the row.
        pickMode(fragment, 1);
        assertEquals(1, storedPolicy());
        assertEquals("冻结", ((TextView) row(fragment, "com.example.mail").findViewById(R$id.freezepolicy)).getText().toString());

        // Index 6 opens the custom flags dialog instead of storing a preset.
        pickMode(fragment, 6);
        android.app.Dialog custom = ShadowDialog.getLatestDialog();
        custom.findViewById(R$id.list).performClick();
        custom.findViewById(R$id.pkg).performClick();
        custom.findViewById(R$id.socket).performClick();
        // Of the three clicks, the one on pkg leaves its box unticked, and saving then stores
        // 1041.
        assertFalse(((android.widget.CheckBox) custom.findViewById(R$id.pkg)).isChecked());
        custom.findViewById(R$id.save).performClick();
        assertEquals(1041, storedPolicy());

        pickMode(fragment, 6);
        custom = ShadowDialog.getLatestDialog();
        // Reopening prefills the boxes from the stored value.
        assertTrue(((android.widget.CheckBox) custom.findViewById(R$id.socket)).isChecked());
        custom.findViewById(R$id.list).performClick();
        // Cancel discards the click and keeps 1041.
        custom.findViewById(R$id.cancel).performClick();
        assertEquals(1041, storedPolicy());

        pickMode(fragment, 6);
        custom = ShadowDialog.getLatestDialog();
        custom.findViewById(R$id.list).performClick();
        custom.findViewById(R$id.socket).performClick();
        custom.findViewById(R$id.save).performClick();
        // a custom mode with no flag ticked still stores the custom marker
        assertEquals(1024, storedPolicy());

        // a list holding its own entry for the package takes the mode and redraws that row
        app.apps.AppEntry own = new app.apps.AppEntry("Mail", "com.example.mail", null, 0, 10123, false);
        own.listening = true;
        app.settings.AppListAdapter other = new app.settings.AppListAdapter(new java.util.ArrayList<>(java.util.List.of(own)), fragment, true);
        java.util.List<Integer> changed = new java.util.ArrayList<>();
        other.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeChanged(int start, int count) { changed.add(start); }
        });
        // Idling the main looper runs any work posted by the save before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1024, own.policy);
        // Only row 0, the adapter's own entry, is reported as changed.
        assertEquals(java.util.List.of(0), changed);
    }

    @Test
    public void settingsShowSaveResetAndRestart() {
        // Scanning first gives reset an app list to clear.
        AppScanner.getApps();
        SettingsFragment settings = page(3);
        SwitchPreference frozenCharge = settings.findPreference("frozen_charge");
        SwitchPreference disableKill = settings.findPreference("disable_kill");
        assertFalse(frozenCharge.isChecked());
        // The defaults are frozen_charge and shizuku_mode off and disable_kill on.
        assertTrue(disableKill.isChecked());
        assertFalse(((SwitchPreference) settings.findPreference("shizuku_mode")).isChecked());
        // world-readable preferences are refused on this SDK, so frozen_charge is locked
        assertFalse(frozenCharge.isEnabled());
        // The listener is called directly, as a toggle would call it, and the change is persisted.
        disableKill.getOnPreferenceChangeListener().onPreferenceChange(disableKill, false);
        assertEquals(Boolean.FALSE, ConfigStore.loadConfig().get("disable_kill"));

        ConfigStore.savePolicy(new java.util.HashMap<>(java.util.Map.of("com.example.mail", 3)));
        settings.findPreference("reset").performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the reset restores disable_kill to true, removes the stored policy and sets
        // every scanned app's policy to 0.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset finishes asynchronously, so the wait comes before the checks.
        Host.waitFor(() -> Boolean.TRUE.equals(ConfigStore.loadConfig().get("disable_kill")));
        assertTrue(disableKill.isChecked());
        assertEquals(-1, storedPolicy());
        assertTrue(AppScanner.allApps.stream().allMatch(app -> app.policy == 0));
        // a switch changed after a reset leaves the defaults as they were for the next one
        disableKill.getOnPreferenceChangeListener().onPreferenceChange(disableKill, false);
        settings.findPreference("reset").performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> Boolean.TRUE.equals(ConfigStore.loadConfig().get("disable_kill")));
        assertEquals(Boolean.TRUE, ConfigStore.loadConfig().get("disable_kill"));

        // Restart sends BRD_RESTART_Lite as the latest broadcast and shows a toast.
        settings.findPreference("restart").performClick();
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .reduce((a, b) -> b).get();
        assertEquals("BRD_RESTART_Lite", last.getAction());
        assertEquals("切换应用后电量和性能会重启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataBinderMapperRejectsAWrongTagAndIgnoresUnknownLayouts() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        FrameLayout view = new FrameLayout(activity);
        view.setTag("layout/other_0");
        try {
            // A view whose tag names another layout is rejected with IllegalArgumentException.
            mapper.getDataBinder(null, view, R$layout.fragment_about);
            throw new AssertionError("expected a rejected tag");
        } catch (IllegalArgumentException expected) {
        }
        // A layout id the mapper does not know gives null, and an unknown tag maps to 0.
        assertNull(mapper.getDataBinder(null, view, R$layout.activity_main));
        assertEquals(0, mapper.getLayoutId("layout/other_0"));
    }
}
