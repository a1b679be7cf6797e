// Stand-in for androidx.viewbinding (the viewbinding AAR is not used by this build).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
