/*
 * Copies one checkbox state into a FreezeOptions field: mode 0 sets listFlag, mode 1 forceFlag,
 * and any other mode binderFlag. ConfirmClickListener later packs these fields into the saved
 * mode.
 */
package app.settings;

import android.widget.CompoundButton;

public final class FlagCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FreezeOptions options;
    public final int mode;

    public FlagCheckListener(FreezeOptions aOptions, int aMode) {
        options = aOptions;
        mode = aMode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(mode) {
            case 0:
            options.listFlag = isChecked;
            return;
            case 1:
            options.forceFlag = isChecked;
            return;
            default:
            options.binderFlag = isChecked;
            return;
        }
    }
}
