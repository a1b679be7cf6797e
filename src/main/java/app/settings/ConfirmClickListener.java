/*
 * Saves the custom flag mode chosen in the checkbox dialog for one app row and closes that dialog.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.apps.ConfigStore;

// 配置确认
public final class ConfirmClickListener implements View.OnClickListener {

    public final ModeDialogListener modeListener;
    public final AppListAdapter.AppViewHolder holder;
    public final FreezeOptions options;
    public final AlertDialog dialog;

    public ConfirmClickListener(ModeDialogListener aModeListener, AppListAdapter.AppViewHolder aHolder,
        FreezeOptions aOptions, AlertDialog aDialog) {
        modeListener = aModeListener;
        holder = aHolder;
        options = aOptions;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        // Bit 10 (1024) marks a flag mode; bits 0 to 4 hold list, force, pkg, binder and socket.
        // Example: force and binder checked gives 1024 | 2 | 8 = 1034.
        modeListener.adapter.viewModel.updateMode((String) holder.packageName.getText(),
            0b10000000000 // 位掩码
                | (options.listFlag ? 1 << 0 : 0)
                | (options.forceFlag ? 1 << 1 : 0)
                | (options.pkgFlag ? 1 << 2 : 0)
                | (options.binderFlag ? 1 << 3 : 0)
                | (options.socketFlag ? 1 << 4 : 0)
        );
        ConfigStore.savePolicy(modeListener.adapter.viewModel.getModes());
        // Redraws every row, so the edited row now shows the name used for flag modes.
        modeListener.adapter.notifyDataSetChanged();
        dialog.dismiss(); // 关闭dialog
    }
}
