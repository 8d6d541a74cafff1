/*
 * Zero-argument function that always returns the fragment it was given, so a lazily resolved
 * ViewModel owner can point at that fragment.
 */
package app.scan;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FragmentOwnerSupplier extends Lambda<Fragment> implements Function0<Fragment> {

    final Fragment fragment;

    public FragmentOwnerSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }



    @Override
    public final Fragment invoke() {
        return fragment;
    }
}
