/*
 * Binds the list layout, a FrameLayout root with one required RecyclerView child. It uses the same
 * inflate-then-bind path as the other bindings: inflate builds R.layout.list, and bind looks up
 * recycler_list and throws with its resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ListBinding implements ViewBinding {
    @NonNull private final FrameLayout rootFrame;

    @NonNull public final RecyclerView recyclerList;

    private ListBinding(@NonNull FrameLayout rootFrame, @NonNull RecyclerView recyclerList) {
        this.rootFrame = rootFrame;
        this.recyclerList = recyclerList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrame;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the FrameLayout itself rather than parent; an
        // attachToParent of true needs a non-null parent.
        View root = inflater.inflate(R.layout.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.recycler_list;
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            // The root is cast only after the lookup succeeds, so a missing recycler_list is
            // reported before any ClassCastException from a root that is not a FrameLayout.
            return new ListBinding((FrameLayout) rootView, recyclerList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
