/*
 * Dialog click listener whose onClick does nothing, so pressing the button only closes the dialog.
 */
package app.settings;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
