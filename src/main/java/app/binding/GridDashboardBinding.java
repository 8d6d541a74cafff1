/*
 * Wraps a RelativeLayout root and the seven child views of a dashboard layout, found by fixed
 * resource ids, so callers reach them through typed final fields. bind is the only way to build an
 * instance: it looks up each id under the given root, casts the view to its widget type and calls
 * the private constructor only once all seven are found. There is no inflate method here, so the
 * caller must already hold an inflated root view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.data.views.NonScrollableGridView;

public final class GridDashboardBinding implements ViewBinding {
    public final Button actionButton;
    public final FrameLayout contentFrame;
    public final NonScrollableGridView gridView;
    public final ImageView iconImage;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView titleText;

    /**
     * Kept private; getRoot returns it typed as RelativeLayout, which is narrower than the View
     * type that ViewBinding declares.
     */
    private final RelativeLayout rootView;

    private GridDashboardBinding(RelativeLayout rootView, TextView titleText, ImageView iconImage, Button primaryButton, Button secondaryButton, FrameLayout contentFrame, NonScrollableGridView gridView, Button actionButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentFrame = contentFrame;
        this.gridView = gridView;
        this.actionButton = actionButton;
    }

    public static GridDashboardBinding bind(View rootView) {
        // Seven lookups run in a fixed order and id follows each one. The error names the first id
        // not found, even if later ones are missing too.
        int id = 2131362378;
        // ViewBindings.findChildViewById searches below the root, not the root itself. If the view
        // under this id is of another class, the cast throws ClassCastException before the null
        // check runs.
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362378);
        if (titleText != null) {
            id = 2131362477;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362477);
            if (iconImage != null) {
                id = 2131362478;
                Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, 2131362478);
                if (primaryButton != null) {
                    id = 2131362479;
                    Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, 2131362479);
                    if (secondaryButton != null) {
                        id = 2131362480;
                        FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362480);
                        if (contentFrame != null) {
                            id = 2131362481;
                            NonScrollableGridView gridView = (NonScrollableGridView) ViewBindings.findChildViewById(rootView, 2131362481);
                            if (gridView != null) {
                                id = 2131362482;
                                Button actionButton = (Button) ViewBindings.findChildViewById(rootView, 2131362482);
                                if (actionButton != null) {
                                    // Reached only when all seven lookups return non-null. A root
                                    // that is not a RelativeLayout passes the lookups and then
                                    // fails this cast with ClassCastException.
                                    return new GridDashboardBinding((RelativeLayout) rootView, titleText, iconImage, primaryButton, secondaryButton, contentFrame, gridView, actionButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the title and icon are found but the third lookup returns null, id is
        // 2131362478 and that resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
