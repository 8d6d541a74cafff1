/*
 * Wraps any non-null root view as a ViewBinding without looking up any children; getRoot returns
 * the same view that bind received.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SingleViewBinding implements ViewBinding {

    private final View rootView;

    private SingleViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public static SingleViewBinding bind(View rootView) {
        if (rootView != null) {
            return new SingleViewBinding(rootView);
        }
        // A null root fails at once, with the parameter name as the message.
        throw new NullPointerException("rootView");
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
