/*
 * Closes the given dialog on click; ModeDialogListener attaches it to the flag dialog's cancel
 * button.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    
    public DismissClickListener(AlertDialog aDialog) {
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
