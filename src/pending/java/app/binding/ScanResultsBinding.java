/*
 * Binds a ConstraintLayout root to eight required children: two ConstraintLayout Groups, two text
 * views, two RecyclerViews and two plain views. bind looks them up one after another in a fixed
 * order, and the first null stops it with an exception naming that id. Only when all eight are
 * found does it call the private constructor. inflate creates the root from a fixed layout,
 * optionally adds it to the parent and then runs bind on it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScanResultsBinding implements ViewBinding {
    public final Group emptyGroup;
    public final View divider;
    public final Group footerGroup;
    public final RecyclerView itemList;
    public final RecyclerView secondList;
    public final View separator;
    public final TextView subtitleText;
    public final TextView titleText;

    private final ConstraintLayout rootView;

    /**
     * Parameters follow bind's lookup order, not the order the fields are declared in.
     * group/group2, textView/textView2, recyclerView/recyclerView2 and view/view2 share types, so
     * swapping a pair would still compile but store views under the wrong fields.
     */
    private ScanResultsBinding(ConstraintLayout constraintLayout, Group group, TextView textView, RecyclerView recyclerView, View view, Group group2, TextView textView2, RecyclerView recyclerView2, View view2) {
        this.rootView = constraintLayout;
        this.emptyGroup = group;
        this.titleText = textView;
        this.itemList = recyclerView;
        this.divider = view;
        this.footerGroup = group2;
        this.subtitleText = textView2;
        this.secondList = recyclerView2;
        this.separator = view2;
    }

    public static ScanResultsBinding bind(View view) {
        int i = 2131362418;
        Group group = (Group) ViewBindings.findChildViewById(view, 2131362418);
        if (group != null) {
            i = 2131362419;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362419);
            if (textView != null) {
                i = 2131362420;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362420);
                if (recyclerView != null) {
                    i = 2131362421;
                    // The fourth and eighth lookups skip the cast, so divider and separator accept
                    // any view class.
                    View findChildViewById = ViewBindings.findChildViewById(view, 2131362421);
                    if (findChildViewById != null) {
                        i = 2131362422;
                        Group group2 = (Group) ViewBindings.findChildViewById(view, 2131362422);
                        if (group2 != null) {
                            i = 2131362423;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362423);
                            if (textView2 != null) {
                                i = 2131362424;
                                RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, 2131362424);
                                if (recyclerView2 != null) {
                                    i = 2131362425;
                                    View findChildViewById2 = ViewBindings.findChildViewById(view, 2131362425);
                                    if (findChildViewById2 != null) {
                                        return new ScanResultsBinding((ConstraintLayout) view, group, textView, recyclerView, findChildViewById, group2, textView2, recyclerView2, findChildViewById2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the first six lookups succeed and the second RecyclerView is missing, i is
        // 2131362424 here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ScanResultsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558493, viewGroup, false);
        // When z is true, viewGroup must be non-null. When z is false, the root stays detached and
        // viewGroup may be null.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
