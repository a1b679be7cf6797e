/*
 * Runs one of seven small jobs chosen by taskId, on a payload whose type depends on the job: the
 * update check, a connection callback, filling the About status card, finishing an app-list load,
 * a status updater, a binder-received listener, or telling user-service connections they
 * disconnected. Each branch casts the payload without checking, so the caller must pair each id
 * with the right payload type. Several branches touch views and so must run on the UI thread.
 */
package app.ui;

import android.content.ServiceConnection;

import app.apps.ConfigStore;
import app.freeze.MitliteServiceBridge;
import app.privilege.client.BinderBridge;
import app.privilege.client.UserServiceConnection;
import app.settings.AboutFragment;
import app.settings.AppListFragment;
import app.settings.FrozenListFragment.StatusUpdater;

import com.ff19.mitlite.MainActivity;
import com.ff19.mitlite.R$drawable;

import java.util.HashSet;

public final class TaskRunnable implements Runnable {
    public final Object payload;
    /**
     * 0 to 5 select named branches, and any other value selects the disconnect branch.
     */
    public final int taskId;

    public TaskRunnable(Object obj, int i) {
        this.taskId = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                MainActivity.onCheckVersionClicked((MainActivity) payload);
                return;
            case 1:
                MitliteServiceBridge.ConnectionCallback callback = (MitliteServiceBridge.ConnectionCallback) payload;
                callback.onReady();
                return;
            case 2:
                AboutFragment.StatusListener statusListener = (AboutFragment.StatusListener) payload;
                statusListener.outer.binding.statusIcon.setImageResource(R$drawable.ic_yes);
                // With cgroupRight set, the status text names the active mode, 1 or 0, and any
                // other mode leaves the text as it was; without it, a not-guaranteed text is
                // shown.
                if (ConfigStore.cgroupRight) {
                    int i6 = MitliteServiceBridge.mode;
                    if (i6 == 1) {
                        statusListener.outer.binding.statusText.setText("已经激活-Shizuku");
                    } else if (i6 == 0) {
                        statusListener.outer.binding.statusText.setText("已经激活-LSPosed");
                    }
                } else {
                    statusListener.outer.binding.statusText.setText("激活但不保证冻结");
                }
                statusListener.outer.binding.productText.setText(ConfigStore.product);
                statusListener.outer.binding.miuiVersionText.setText(ConfigStore.miuiVersion);
                statusListener.outer.binding.powerKeeperVersionText.setText(ConfigStore.powerKeeperVersion);
                if (ConfigStore.greezerEnabled) {
                    statusListener.outer.binding.greezerText.setText("是");
                } else {
                    statusListener.outer.binding.greezerText.setText("否");
                }
                if (ConfigStore.milletKernel) {
                    statusListener.outer.binding.milletKernelText.setText("可用");
                } else {
                    statusListener.outer.binding.milletKernelText.setText("不可用");
                }
                // cgroupV1 takes priority over greezerEnabled, and with neither set a third,
                // fallback text is shown.
                if (ConfigStore.cgroupV1) {
                    statusListener.outer.binding.cgroupText.setText("cgroup v1");
                } else if (ConfigStore.greezerEnabled) {
                    statusListener.outer.binding.cgroupText.setText("cgroup v2");
                } else {
                    statusListener.outer.binding.cgroupText.setText("v2或不可用");
                }
                if (ConfigStore.cgroupRight) {
                    statusListener.outer.binding.cgroupMountText.setText("正常");
                } else {
                    statusListener.outer.binding.cgroupMountText.setText("与MIUI13的正常挂载不符");
                }
                // ver2Enabled takes priority; otherwise mode 1 shows the Shizuku text and any
                // other mode the negative text.
                if (ConfigStore.ver2Enabled) {
                    statusListener.outer.binding.screenOnFreezeText.setText("是(默认亮屏冻结)");
                    return;
                } else if (MitliteServiceBridge.mode == 1) {
                    statusListener.outer.binding.screenOnFreezeText.setText("未知(Shizuku)");
                    return;
                } else {
                    statusListener.outer.binding.screenOnFreezeText.setText("否");
                    return;
                }
            case 3:
                AppListFragment appListFragment = (AppListFragment) payload;
                // Stops the refresh spinner and turns off pull-to-refresh before attaching the
                // loaded adapter.
                appListFragment.binding.refreshLayout.setRefreshing(false);
                appListFragment.binding.refreshLayout.setEnabled(false);
                appListFragment.binding.recyclerList.setAdapter(appListFragment.adapter);
                return;
            case 4:
                ((StatusUpdater) payload).run();
                return;
            case 5:
                ((BinderBridge.BinderReceivedListener) payload).onBinderReceived();
                return;
            default:
                UserServiceConnection userServiceConnection = (UserServiceConnection) payload;
                // Calls onServiceDisconnected with componentName on every registered connection;
                // the set is cast unchecked, so every member must be a ServiceConnection.
                for (ServiceConnection serviceConnection : (HashSet<ServiceConnection>) userServiceConnection.connections) {
                    serviceConnection.onServiceDisconnected(userServiceConnection.componentName);
                }
                return;
        }
    }
}
