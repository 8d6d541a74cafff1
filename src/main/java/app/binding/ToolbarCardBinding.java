/*
 * Binds a LinearLayout root holding a button, an image, an AndroidX Toolbar and four text views,
 * each required and found by a fixed id. inflate builds the root from a fixed layout, attaches it
 * to the parent on request and passes it to bind. bind does every lookup and cast before it calls
 * the private constructor. The fields are public and final, so callers read the views directly but
 * cannot replace them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarCardBinding implements ViewBinding {
    public final TextView footerText;
    public final ImageView iconImage;
    public final Button primaryButton;
    public final TextView subtitleText;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final TextView valueText;

    /**
     * Private, so callers reach the root only through getRoot, which returns it typed as
     * LinearLayout.
     */
    private final LinearLayout rootView;

    private ToolbarCardBinding(LinearLayout rootView, Button primaryButton, ImageView iconImage, Toolbar toolbar, TextView titleText, TextView subtitleText, TextView valueText, TextView footerText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.iconImage = iconImage;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    public static ToolbarCardBinding bind(View rootView) {
        // id follows each lookup so the exception names the first required view not found.
        int id = 2131362081;
        Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, 2131362081);
        if (primaryButton != null) {
            id = 2131362982;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362982);
            if (iconImage != null) {
                id = 2131363885;
                // The cast is to the androidx.appcompat Toolbar, so a platform
                // android.widget.Toolbar under this id would throw ClassCastException.
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131363885);
                if (toolbar != null) {
                    id = 2131363940;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131363940);
                    if (titleText != null) {
                        id = 2131363946;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131363946);
                        if (subtitleText != null) {
                            id = 2131363947;
                            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, 2131363947);
                            if (valueText != null) {
                                id = 2131363948;
                                TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, 2131363948);
                                if (footerText != null) {
                                    // Reached only when all seven children are non-null. A root of
                                    // any class other than LinearLayout still throws
                                    // ClassCastException at this cast.
                                    return new ToolbarCardBinding((LinearLayout) rootView, primaryButton, iconImage, toolbar, titleText, subtitleText, valueText, footerText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the button, image and toolbar are found but the title is missing, id holds
        // 2131363940 here and that name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ToolbarCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the view is attached before bind runs, and parent must be non-null.
        View root = inflater.inflate(2131558572, parent, false);
        // With false, the root is returned detached and the caller must add it to a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
