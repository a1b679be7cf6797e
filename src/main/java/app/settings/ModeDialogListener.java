/*
 * Acts on the entry picked from the mode list for one row. The last entry opens a second dialog of
 * checkboxes seeded from the row's current mode; their listeners edit one FreezeOptions, and the
 * save button packs it through ConfirmClickListener. Any other entry is stored as the mode itself
 * and saved at once.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.apps.ConfigStore;
import app.binding.CheckableItemBinding;

public final class ModeDialogListener implements DialogInterface.OnClickListener {

    public final AppListAdapter adapter;
    public final AppListAdapter.AppViewHolder holder;

    public ModeDialogListener(AppListAdapter aAdapter, AppListAdapter.AppViewHolder aHolder) {
        adapter = aAdapter;
        holder = aHolder;
    }

    @Override
    public void onClick(DialogInterface dl, int i) {
        if (i == AppListAdapter.modeNames.length - 1) {
            AlertDialog.Builder builder =
                new AlertDialog.Builder(adapter.fragment.getActivity());
            CheckableItemBinding binding = CheckableItemBinding.inflate
                (adapter.fragment.getLayoutInflater(), null, false);
            builder.setView(binding.getRoot());
            final AlertDialog dialog = builder.create();
            // A mode below 1024 has no flag bit, so the dialog starts from 1024 with all flags
            // off, while a flag mode keeps its bits. Example: mode 3 opens with nothing checked,
            // mode 1034 with force and binder checked.
            int mode = holder.mode < 0b10000000000 ? 0b10000000000 : holder.mode;
            FreezeOptions options = new FreezeOptions(mode);
            // Listeners are attached only after this, so check changes made while applying the
            // starting state reach none of them.
            binding.setCheckState(options);
            // 关闭按钮
            binding.cancelButton.setOnClickListener(new DismissClickListener(dialog));
            // ok按钮
            binding.saveButton.setOnClickListener(new ConfirmClickListener
                (this, holder, options, dialog));
            // 监听器
            binding.listCheck.setOnCheckedChangeListener(new FlagCheckListener(options, 0));
            binding.forceCheck.setOnCheckedChangeListener(new FlagCheckListener(options, 1));
            binding.socketCheck.setOnCheckedChangeListener(new ExclusiveCheckListener(options, binding, 0));
            binding.pkgCheck.setOnCheckedChangeListener(new ExclusiveCheckListener(options, binding, 1));
            binding.binderCheck.setOnCheckedChangeListener(new FlagCheckListener(options, 2));
            dialog.show();
        } else {
            holder.modeText.setText(AppListAdapter.modeNames[i]); // 更新模式
            // 更新模式的值
            adapter.viewModel.updateMode((String) holder.packageName.getText(), i);
            // 保存修改
            ConfigStore.savePolicy(adapter.viewModel.getModes());
        }
    }
}
