package fragment.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Container that new {@link Fragment}s can be instantiated for and attached to.
 */
public abstract class FragmentContainer {
    /**
     * Instantiate a new {@link Fragment}.
     *
     * @param context   Context used for instantiating the Fragment.
     * @param className Fully qualified class name of the Fragment to instantiate.
     * @param arguments An optional {@link Bundle} passed to the new Fragment.
     * @return a new instantiated {@link Fragment}.
     * @deprecated Use {@link Fragment#instantiate(Context, String, Bundle)}
     * instead.
     */
    @Deprecated
    public Fragment instantiate(Context context, String className,
                                       Bundle arguments) {
        // Delegates straight to Fragment.instantiate, so a subclass that overrides this changes
        // how every fragment for this container is created.
        return Fragment.instantiate(context, className, arguments);
    }

    /**
     * Tests whether this FragmentContainer has a view fragments can be attached to.
     *
     * @return {@code true} if this FragmentContainer has a view fragments can be attached to,
     * {@code false} otherwise
     */
    public abstract boolean hasView();

    /**
     * Find a view fragments can be attached to in this FragmentContainer.
     *
     * @param id the ID of the view to find
     * @return the view with the given {@code id}
     */
    public abstract View findViewById(int id);
}
