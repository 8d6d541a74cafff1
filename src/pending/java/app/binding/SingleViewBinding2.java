/*
 * Wraps an already found view as a ViewBinding without any child lookups. bind rejects null with a
 * NullPointerException whose message is "rootView", and getRoot returns the stored view.
 */
package app.binding;

import android.view.View;

public final class SingleViewBinding2 implements androidx.viewbinding.ViewBinding {
    private final View rootView;

    private SingleViewBinding2(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * No resource name is resolved here, unlike the other bind methods, so a null root is the only
     * failure path.
     */
    public static SingleViewBinding2 bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SingleViewBinding2(rootView);
    }
}
