/*
 * Binds a FrameLayout root that wraps one header layout. bind finds the header's root by ID and
 * passes it to ItemHeaderBinding3.bind, so the header's own views are looked up and checked there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarContainerBinding implements ViewBinding {
    private final FrameLayout rootLayout;

    public final ItemHeaderBinding3 headerBinding;

    private ActionBarContainerBinding(
            FrameLayout rootLayout,
            ItemHeaderBinding3 headerBinding
    ) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static ActionBarContainerBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout is inflated without attaching, then added to the parent only when
        // attachToParent is true.
        View root = inflater.inflate(
                2131558721,
                parent,
                false
        );

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActionBarContainerBinding bind(View rootView) {
        int id;

        id = 2131363417;
        View childView =
                ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // A missing view inside the header shows up as a NullPointerException thrown from this
        // nested bind. The header child serves as that binding's root.
        ItemHeaderBinding3 headerBinding =
                ItemHeaderBinding3.bind(childView);

        return new ActionBarContainerBinding(
                (FrameLayout) rootView,
                headerBinding
        );
    }

}
