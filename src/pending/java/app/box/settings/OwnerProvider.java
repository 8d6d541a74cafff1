/*
 * c() calls the wrapped function's c() each time and casts the result to x0_2, so any other type
 * throws ClassCastException.
 */
package app.box.settings;

import androidx.lifecycle.x0_2;

import X7.s_2;

public final class OwnerProvider extends s_2<x0_2> implements W7.a_2<x0_2> {

    final W7.a_2 function;

    public OwnerProvider(W7.a_2 function0) {
        super(0);
        this.function = function0;
    }

    @Override
    public final x0_2 c() {
        return (x0_2) this.function.c();
    }
}
