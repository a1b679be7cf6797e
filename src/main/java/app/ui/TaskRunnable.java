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
                MainActivity.onCheckVersionClicked((MainActivity) payload);
                return;
            case 1:
                MitliteServiceBridge.ConnectionCallback callback = (MitliteServiceBridge.ConnectionCallback) payload;
                int i = MitliteServiceBridge.mode;
                callback.onReady();
                return;
            case 2:
                AboutFragment.StatusListener statusListener = (AboutFragment.StatusListener) payload;
                statusListener.outer.binding.avatarImage.setImageResource(2131230845);
                if (ConfigStore.changed) {
                    int i6 = MitliteServiceBridge.mode;
                    if (i6 == 1) {
                        statusListener.outer.binding.nameText.setText("已经激活-Shizuku");
                    } else if (i6 == 0) {
                        statusListener.outer.binding.nameText.setText("已经激活-LSPosed");
                    }
                } else {
                    statusListener.outer.binding.nameText.setText("激活但不保证冻结");
                }
                statusListener.outer.binding.emailText.setText(ConfigStore.tagConfig);
                statusListener.outer.binding.phoneText.setText(ConfigStore.tagSystem);
                statusListener.outer.binding.addressText.setText(ConfigStore.tagPolicy);
                if (ConfigStore.ready) {
                    statusListener.outer.binding.cityText.setText("是");
                } else {
                    statusListener.outer.binding.cityText.setText("否");
                }
                if (ConfigStore.registered) {
                    statusListener.outer.binding.stateText.setText("可用");
                } else {
                    statusListener.outer.binding.stateText.setText("不可用");
                }
                if (ConfigStore.bound) {
                    statusListener.outer.binding.countryText.setText("cgroup v1");
                } else if (ConfigStore.ready) {
                    statusListener.outer.binding.countryText.setText("cgroup v2");
                } else {
                    statusListener.outer.binding.countryText.setText("v2或不可用");
                }
                if (ConfigStore.changed) {
                    statusListener.outer.binding.noteText.setText("正常");
                } else {
                    statusListener.outer.binding.noteText.setText("与MIUI13的正常挂载不符");
                }
                if (ConfigStore.restarting) {
                    statusListener.outer.binding.footerText.setText("是(默认亮屏冻结)");
                    return;
                } else if (MitliteServiceBridge.mode == 1) {
                    statusListener.outer.binding.footerText.setText("未知(Shizuku)");
                    return;
                } else {
                    statusListener.outer.binding.footerText.setText("否");
                    return;
                }
            case 3:
                AppListFragment appListFragment = (AppListFragment) payload;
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
                for (ServiceConnection serviceConnection : (HashSet<ServiceConnection>) userServiceConnection.connections) {
                    serviceConnection.onServiceDisconnected(userServiceConnection.componentName);
                }
                return;
        }
    }
}
