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

    private final LinearLayout rootView;

    /**
     * Four TextView parameters map by position to titleText, subtitleText, valueText and
     * footerText. Their order in the call in bind must match, since the compiler cannot tell them
     * apart.
     */
    private ToolbarCardBinding(LinearLayout linearLayout, Button button, ImageView imageView, Toolbar toolbar, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = linearLayout;
        this.primaryButton = button;
        this.iconImage = imageView;
        this.toolbar = toolbar;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.valueText = textView3;
        this.footerText = textView4;
    }

    public static ToolbarCardBinding bind(View view) {
        // i follows each lookup so the exception names the first required view not found.
        int i = 2131362081;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131362081);
        if (button != null) {
            i = 2131362982;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362982);
            if (imageView != null) {
                i = 2131363885;
                // The cast is to the androidx appcompat Toolbar; a platform Toolbar with this id
                // fails with ClassCastException.
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, 2131363885);
                if (toolbar != null) {
                    i = 2131363940;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363940);
                    if (textView != null) {
                        i = 2131363946;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131363946);
                        if (textView2 != null) {
                            i = 2131363947;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131363947);
                            if (textView3 != null) {
                                i = 2131363948;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131363948);
                                if (textView4 != null) {
                                    return new ToolbarCardBinding((LinearLayout) view, button, imageView, toolbar, textView, textView2, textView3, textView4);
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
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ToolbarCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // When z is true the view is attached before bind runs, and viewGroup must be non-null.
        View inflate = layoutInflater.inflate(2131558572, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
