/*
 * Computes a w0.a_2 on demand in c(). A non-null extrasProducer whose result is non-null wins.
 * Otherwise t_2.a(owner) is consulted, and its s() is returned when it is an
 * androidx.lifecycle.s_2, with w0.a_2.b_2.c as the last fallback.
 */
package app.box.settings;

import androidx.lifecycle.x0_2;

import H7.i_2;

import X7.s_2;

import fragment.callbacks.t_2;

public final class CreationExtrasProvider extends s_2<w0.a_2> implements W7.a_2<w0.a_2> {

    final W7.a_2 extrasProducer;
    final i_2 owner;

    public CreationExtrasProvider(W7.a_2 function0, i_2 lazy) {
        super(0);
        this.extrasProducer = function0;
        this.owner = lazy;
    }

    @Override
    public final w0.a_2 c() {
        W7.a_2 function0 = this.extrasProducer;
        if (function0 != null) {
            w0.a_2 extras = (w0.a_2) function0.c();
            if (extras != null) {
                return extras;
            }
        }
        // t_2.a is evaluated on every c() call; nothing is cached here.
        x0_2 storeOwner = t_2.a(this.owner);
        androidx.lifecycle.s_2 factoryOwner = storeOwner instanceof androidx.lifecycle.s_2 ? (androidx.lifecycle.s_2) storeOwner : null;
        return factoryOwner != null ? factoryOwner.s() : w0.a_2.b_2.c;
    }
}
