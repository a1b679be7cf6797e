// Stand-in for the androidx.databinding runtime, which no registry serves here. The app's mapper is
// found by name, <package>.DataBinderMapperImpl, from the inflating context's package name.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // With attachToParent, only the parent's last child is bound here; the library's
        // DataBindingUtil binds every view the inflate added, passing several as an array.
        if (attachToParent) view = parent.getChildAt(parent.getChildCount() - 1);
        List<DataBinderMapper> mappers = new ArrayList<>();
        try {
            String name = inflater.getContext().getPackageName() + ".DataBinderMapperImpl";
            mappers.add((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < mappers.size(); i++) {
            ViewDataBinding binding = mappers.get(i).getDataBinder(null, view, layoutId);
            if (binding != null) return (T) binding;
            mappers.addAll(mappers.get(i).collectDependencies());
        }
        return null;
    }
}
