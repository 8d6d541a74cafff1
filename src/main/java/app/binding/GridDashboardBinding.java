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

/**
 * There is no inflate method. A binding comes only from bind on a view that already holds this
 * layout.
 */
public final class GridDashboardBinding implements ViewBinding {
    public final Button actionButton;
    public final FrameLayout contentFrame;
    public final NonScrollableGridView gridView;
    public final ImageView iconImage;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView titleText;

    private final RelativeLayout rootView;

    /**
     * Three Button parameters arrive by position. primaryButton, secondaryButton and actionButton
     * are told apart only by argument order in bind.
     */
    private GridDashboardBinding(RelativeLayout relativeLayout, TextView textView, ImageView imageView, Button button, Button button2, FrameLayout frameLayout, NonScrollableGridView nonScrollableGridView, Button button3) {
        this.rootView = relativeLayout;
        this.titleText = textView;
        this.iconImage = imageView;
        this.primaryButton = button;
        this.secondaryButton = button2;
        this.contentFrame = frameLayout;
        this.gridView = nonScrollableGridView;
        this.actionButton = button3;
    }

    public static GridDashboardBinding bind(View view) {
        // Seven lookups run in a fixed order and i follows each one. The error names the first id
        // not found, even if later ones are missing too.
        int i = 2131362378;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362378);
        if (textView != null) {
            i = 2131362477;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362477);
            if (imageView != null) {
                i = 2131362478;
                Button button = (Button) ViewBindings.findChildViewById(view, 2131362478);
                if (button != null) {
                    i = 2131362479;
                    Button button2 = (Button) ViewBindings.findChildViewById(view, 2131362479);
                    if (button2 != null) {
                        i = 2131362480;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131362480);
                        if (frameLayout != null) {
                            i = 2131362481;
                            NonScrollableGridView nonScrollableGridView = (NonScrollableGridView) ViewBindings.findChildViewById(view, 2131362481);
                            if (nonScrollableGridView != null) {
                                i = 2131362482;
                                Button button3 = (Button) ViewBindings.findChildViewById(view, 2131362482);
                                if (button3 != null) {
                                    // Every child is required. The root must be a RelativeLayout
                                    // or the cast throws.
                                    return new GridDashboardBinding((RelativeLayout) view, textView, imageView, button, button2, frameLayout, nonScrollableGridView, button3);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
