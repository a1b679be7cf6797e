/*
 * Keeps the socket and pkg flags of a FreezeOptions mutually exclusive: mode 0 serves the socket
 * checkbox and any other mode the pkg checkbox. Checking one clears the other's flag and unchecks
 * and disables its box, and unchecking it enables the other box again.
 */
package app.settings;

import android.widget.CompoundButton;

import app.binding.CheckableItemBinding;

public final class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FreezeOptions options;
    public final CheckableItemBinding binding;
    public final int mode;

    public ExclusiveCheckListener(FreezeOptions aOptions, CheckableItemBinding aBinding, int aMode) {
        options = aOptions;
        binding = aBinding;
        mode = aMode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(mode) {
            case 0:
            options.socketFlag = isChecked;
            if (isChecked && options.pkgFlag) {
                options.pkgFlag = false;
            }
            if (isChecked) {
                binding.pkgCheck.setEnabled(false);
                // Unchecking a checked pkg box runs its own listener with false, which clears
                // pkgFlag and enables the socket box being checked.
                binding.pkgCheck.setChecked(false);
            } else {
                binding.pkgCheck.setEnabled(true);
            }
            return;
            default:
            options.pkgFlag = isChecked;
            if (options.socketFlag && isChecked) {
                options.socketFlag = false;
            }
            if (isChecked) {
                binding.socketCheck.setEnabled(false);
                binding.socketCheck.setChecked(false);
            } else {
                binding.socketCheck.setEnabled(true);
            }
            return;
        }
    }
}
