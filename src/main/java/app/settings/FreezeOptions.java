/*
 * Unpacks a flag mode into five booleans and prints them; bit 0 is list, 1 force, 2 pkg, 3 binder,
 * 4 socket, the same layout ConfirmClickListener packs. Example: 1034 gives force and binder true
 * and the rest false.
 */
package app.settings;

public final class FreezeOptions {
    
    public boolean listFlag;
    public boolean forceFlag;
    public boolean pkgFlag;
    public boolean binderFlag;
    public boolean socketFlag;
    
    public FreezeOptions(int flags) {
        listFlag = (flags & (1 << 0)) > 0;
        forceFlag = (flags & (1 << 1)) > 0;
        pkgFlag = (flags & (1 << 2)) > 0;
        socketFlag = (flags & (1 << 4)) > 0;
        binderFlag = (flags & (1 << 3)) > 0;
    }
    
    @Override
    public String toString() {
        return "CustomHelper{" +
            "list=" + listFlag +
            ", force=" + forceFlag +
            ", pkg=" + pkgFlag +
            ", socket=" + socketFlag +
            ", binder=" + binderFlag + '}';
    }
}
