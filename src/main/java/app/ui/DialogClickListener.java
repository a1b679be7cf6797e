/*
 * Shared do-nothing handler for dialog buttons; the single INSTANCE serves every dialog because it
 * keeps no state.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public static final DialogClickListener INSTANCE = new DialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Nothing else to do; the dialog dismisses itself.
    }
}
