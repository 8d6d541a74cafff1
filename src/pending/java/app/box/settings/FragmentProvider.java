/*
 * c() returns the same fragment that was passed to the constructor, on every call.
 */
package app.box.settings;

import androidx.fragment.app.i_2;

import X7.s_2;

public final class FragmentProvider extends s_2<i_2> implements W7.a_2<i_2> {

    final i_2 fragment;

    public FragmentProvider(i_2 fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final i_2 c() {
        return this.fragment;
    }
}
