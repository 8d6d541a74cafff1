/*
 * Binds a NestedScrollView root to a RecyclerView, a ConstraintLayout Barrier, a Group, an image,
 * two text views and an included sub-layout wrapped in its own IncludedStatusBinding. Every child
 * is required. bind does the lookups in a fixed order and builds the nested binding as soon as the
 * included view is found, before the remaining lookups. inflate creates the root from a fixed
 * layout and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollBarrierBinding implements ViewBinding {
    public final Barrier barrier;
    /**
     * A nested binding made by IncludedStatusBinding.bind from the included view, stored instead
     * of the view itself.
     */
    public final IncludedStatusBinding statusInclude;
    public final Group group;
    public final ImageView iconImage;
    public final RecyclerView itemList;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Private; getRoot returns it typed as NestedScrollView.
     */
    private final NestedScrollView rootView;

    private ScrollBarrierBinding(NestedScrollView nestedScrollView, RecyclerView recyclerView, Barrier barrier, IncludedStatusBinding includedStatusBinding, Group group, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = nestedScrollView;
        this.itemList = recyclerView;
        this.barrier = barrier;
        this.statusInclude = includedStatusBinding;
        this.group = group;
        this.iconImage = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    public static ScrollBarrierBinding bind(View view) {
        int i = 2131362470;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362470);
        if (recyclerView != null) {
            i = 2131362476;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, 2131362476);
            if (barrier != null) {
                i = 2131362483;
                View findChildViewById = ViewBindings.findChildViewById(view, 2131362483);
                if (findChildViewById != null) {
                    // The found view goes to IncludedStatusBinding.bind before i moves on, so any
                    // exception from that call comes from IncludedStatusBinding and not from this
                    // method's message.
                    IncludedStatusBinding bind = IncludedStatusBinding.bind(findChildViewById);
                    i = 2131362550;
                    Group group = (Group) ViewBindings.findChildViewById(view, 2131362550);
                    if (group != null) {
                        i = 2131362683;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362683);
                        if (imageView != null) {
                            i = 2131363162;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363162);
                            if (textView != null) {
                                i = 2131363163;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131363163);
                                if (textView2 != null) {
                                    // Reached only when all seven lookups are non-null. The root
                                    // must be a NestedScrollView, or this cast throws
                                    // ClassCastException.
                                    return new ScrollBarrierBinding((NestedScrollView) view, recyclerView, barrier, bind, group, imageView, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the list, barrier, include and group are found but the image is missing, i
        // holds 2131362683 when this throws.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static ScrollBarrierBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558497, viewGroup, false);
        // When z is true, addView needs a non-null viewGroup. When z is false, the root is
        // returned unattached.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
