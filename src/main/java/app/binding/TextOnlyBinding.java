/*
 * Wraps a FrameLayout root that holds one required TextView. inflate builds the layout, optionally
 * adds it to parent, and calls bind, which checks for the text view before constructing the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TextOnlyBinding implements androidx.viewbinding.ViewBinding {
    public final TextView messageText;
    private final FrameLayout rootView;

    private TextOnlyBinding(FrameLayout rootView, TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static TextOnlyBinding bind(View rootView) {
        // There is only one lookup, so id never changes and the exception always names this id.
        int id = 2131363937;
        TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363937);
        if (messageText != null) {
            // A root that is not a FrameLayout gets past the lookup and then fails at this cast
            // with ClassCastException.
            return new TextOnlyBinding((FrameLayout) rootView, messageText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Follows the same order as the other inflate methods: inflate detached, add to parent if
     * asked, then bind. parent must be non-null when attachToParent is true.
     */
    public static TextOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558561, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
