/*
 * Binds an existing RelativeLayout root to one required image and two required text views. bind is
 * the only way to build an instance, and there is no inflate method, so the root must be inflated
 * elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeCardBinding implements ViewBinding {
    public final ImageView iconImage;
    public final TextView subtitleText;
    public final TextView titleText;

    private final RelativeLayout rootView;

    /**
     * textView becomes titleText and textView2 becomes subtitleText, in the order bind finds them.
     */
    private RelativeCardBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = relativeLayout;
        this.iconImage = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    public static RelativeCardBinding bind(View view) {
        // i tracks the id being looked up. For example, if the image and title are found but the
        // last lookup returns null, i is 2131362551 for the message.
        int i = 2131362548;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362548);
        if (imageView != null) {
            i = 2131362549;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362549);
            if (textView != null) {
                i = 2131362551;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362551);
                if (textView2 != null) {
                    return new RelativeCardBinding((RelativeLayout) view, imageView, textView, textView2);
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
