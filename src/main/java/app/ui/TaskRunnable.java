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

import java.util.HashSet;

public final class TaskRunnable implements Runnable {
    public final Object payload;
    public final int taskId;

    public TaskRunnable(Object obj, int i) {
        this.taskId = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                MainActivity.checkForUpdate((MainActivity) payload);
                return;
            case 1:
                MitliteServiceBridge.ConnectionCallback callback = (MitliteServiceBridge.ConnectionCallback) payload;
                int i = MitliteServiceBridge.mode;
                callback.onFailed();
                return;
            case 2:
                AboutFragment.StatusListener statusListener = (AboutFragment.StatusListener) payload;
                statusListener.outer.binding.statusImage.setImageResource(2131230845);
                if (ConfigStore.changed) {
                    int i6 = MitliteServiceBridge.mode;
                    if (i6 == 1) {
                        statusListener.outer.binding.activationText.setText("已经激活-Shizuku");
                    } else if (i6 == 0) {
                        statusListener.outer.binding.activationText.setText("已经激活-LSPosed");
                    }
                } else {
                    statusListener.outer.binding.activationText.setText("激活但不保证冻结");
                }
                statusListener.outer.binding.configText.setText(ConfigStore.tagConfig);
                statusListener.outer.binding.systemText.setText(ConfigStore.tagSystem);
                statusListener.outer.binding.policyText.setText(ConfigStore.tagPolicy);
                if (ConfigStore.ready) {
                    statusListener.outer.binding.readyText.setText("是");
                } else {
                    statusListener.outer.binding.readyText.setText("否");
                }
                if (ConfigStore.registered) {
                    statusListener.outer.binding.availabilityText.setText("可用");
                } else {
                    statusListener.outer.binding.availabilityText.setText("不可用");
                }
                if (ConfigStore.bound) {
                    statusListener.outer.binding.cgroupText.setText("cgroup v1");
                } else if (ConfigStore.ready) {
                    statusListener.outer.binding.cgroupText.setText("cgroup v2");
                } else {
                    statusListener.outer.binding.cgroupText.setText("v2或不可用");
                }
                if (ConfigStore.changed) {
                    statusListener.outer.binding.mountText.setText("正常");
                } else {
                    statusListener.outer.binding.mountText.setText("与MIUI13的正常挂载不符");
                }
                if (ConfigStore.restarting) {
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
                appListFragment.binding.swipeRefresh.setRefreshing(false);
                appListFragment.binding.swipeRefresh.setEnabled(false);
                appListFragment.binding.recyclerView.setAdapter(appListFragment.adapter);
                return;
            case 4:
                ((StatusUpdater) payload).run();
                return;
            case 5:
                ((BinderBridge.BinderReceivedListener) payload).onBinderReceived();
                return;
            default:
                UserServiceConnection userServiceConnection = (UserServiceConnection) payload;
                for (ServiceConnection serviceConnection : (HashSet<ServiceConnection>) userServiceConnection.connections) {
                    serviceConnection.onServiceDisconnected(userServiceConnection.componentName);
                }
                return;
        }
    }
}
