/*
 * c() picks a t0_2.c_2. It uses r() of t_2.a(owner) when that is an androidx.lifecycle.s_2 and the
 * result is non-null; otherwise it uses r() of the fragment given to the constructor.
 */
package app.box.settings;

import androidx.fragment.app.i_2;
import androidx.lifecycle.t0_2;
import androidx.lifecycle.x0_2;

import X7.s_2;

import fragment.callbacks.t_2;

public final class FactoryProvider extends s_2<t0_2.c_2> implements W7.a_2<t0_2.c_2> {
    final i_2 fragment;
    final H7.i_2 owner;

    public FactoryProvider(i_2 fragment, H7.i_2 lazy) {
        super(0);
        this.fragment = fragment;
        this.owner = lazy;
    }

    @Override
    public final t0_2.c_2 c() {
        x0_2 storeOwner = t_2.a(this.owner);
        androidx.lifecycle.s_2 factoryOwner = storeOwner instanceof androidx.lifecycle.s_2 ? (androidx.lifecycle.s_2) storeOwner : null;
        if (factoryOwner != null) {
            t0_2.c_2 factory = factoryOwner.r();
            if (factory != null) {
                return factory;
            }
        }
        // The fragment's own r() is the fallback whenever the owner lookup yields nothing usable.
        t0_2.c_2 defaultFactory = this.fragment.r();
        return defaultFactory;
    }
}
