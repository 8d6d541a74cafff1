/*
 * Binds a layout rooted in a LinearLayout that holds two plain views, a TextView and a
 * MaterialButton, which bind looks up in that order. inflate is a shortcut for inflateWithParent
 * with no parent and no attachment. inflateWithParent builds the tree from a layout resource and
 * hands its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class FooterBinding implements androidx.viewbinding.ViewBinding {
    public final MaterialButton actionButton;
    public final View dividerBottom;
    public final View dividerTop;
    public final TextView messageText;
    private final LinearLayout rootView;

    private FooterBinding(LinearLayout rootView, View dividerTop, TextView messageText, View dividerBottom, MaterialButton actionButton) {
        this.rootView = rootView;
        this.dividerTop = dividerTop;
        this.messageText = messageText;
        this.dividerBottom = dividerBottom;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FooterBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the result is detached, the addView branch is
        // skipped, and the root has no parent-derived layout parameters.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since addView is called on it
     * otherwise.
     */
    public static FooterBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558718, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * dividerTop and dividerBottom are kept as plain View with no cast, so a view of any class
     * under those ids is accepted. messageText and actionButton are cast and must match their
     * types.
     */
    public static FooterBinding bind(View rootView) {
        int id = 2131362119;
        View dividerTop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362119);
        if (dividerTop != null) {
            id = 2131362120;
            TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362120);
            if (messageText != null) {
                id = 2131362701;
                View dividerBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362701);
                if (dividerBottom != null) {
                    id = 2131363025;
                    MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363025);
                    if (actionButton != null) {
                        // The LinearLayout cast of the root runs only after all four children have
                        // been found.
                        return new FooterBinding((LinearLayout) rootView, dividerTop, messageText, dividerBottom, actionButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
