/*
 * Opens a list dialog of every mode name when an app row is tapped, handing the row's holder to
 * ModeDialogListener to act on the choice.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ModeClickListener implements View.OnClickListener {

    public final AppListAdapter adapter;
    public final AppListAdapter.AppViewHolder holder;

    public ModeClickListener(AppListAdapter adapter, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.fragment.getActivity()).setItems
            (AppListAdapter.modeNames, new ModeDialogListener(adapter, holder)).show();
    }
}
