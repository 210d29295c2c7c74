// Stand-in for androidx.databinding's runtime (not served by any registry here): DataBindingUtil.
// Inflates a layout (or sets it as an activity's content) and asks the generated mapper for the
// layout's binding; the new binding's pending bindings run at once, so the click listeners the
// generated classes set are attached before the views can be clicked.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static DataBinderMapper sMapper;

    private DataBindingUtil() {
    }

    private static synchronized DataBinderMapper mapper() {
        if (sMapper == null) {
            sMapper = new DataBinderMapperImpl();
        }
        return sMapper;
    }

    /**
     * The component handed to bindings made without one. This app's layouts use no instance
     * binding adapters, so there is no component.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(getDefaultComponent(), content, 0, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        ViewDataBinding binding = mapper().getDataBinder(bindingComponent, root, layoutId);
        // The library's bind returns null when no mapper knows the layout. This stub throws
        // instead.
        if (binding == null) {
            throw new IllegalArgumentException("No binding for layout "
                    + root.getResources().getResourceName(layoutId) + " (root tag "
                    + root.getTag() + ")");
        }
        // The library leaves pending bindings to the next frame. Running them here attaches
        // listeners before returning.
        binding.executePendingBindings();
        return (T) binding;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindToAddedViews(
            DataBindingComponent bindingComponent, ViewGroup parent, int startChildren,
            int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            return bind(bindingComponent, parent.getChildAt(endChildren - 1), layoutId);
        }
        View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        ViewDataBinding binding = mapper().getDataBinder(bindingComponent, children, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("No binding for layout "
                    + parent.getResources().getResourceName(layoutId) + " with "
                    + childrenAdded + " root views");
        }
        binding.executePendingBindings();
        return (T) binding;
    }
}
