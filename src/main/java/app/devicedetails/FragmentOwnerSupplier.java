/*
 * A zero-argument function that always returns the fragment it was built with. Used as the owner
 * producer, it scopes a ViewModel to that fragment rather than to its activity.
 */
package app.devicedetails;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;

public final class FragmentOwnerSupplier extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    public FragmentOwnerSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
