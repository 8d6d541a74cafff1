/*
 * Adapts a W7.l_2 to S_2, with d() forwarding each value to function.k(). equals accepts only
 * objects that are both S_2 and X7.m_2 and compares their a() values with r_2.b. hashCode also
 * uses a(), which keeps the two consistent.
 */
package app.box.settings;

import androidx.lifecycle.S_2;

import H7.c_2;

import X7.r_2;

final class FunctionObserver implements S_2<Object>, X7.m_2 {
    private final W7.l_2 function;

    FunctionObserver(W7.l_2 function) {
        this.function = function;
    }

    @Override
    public final c_2<?> a() {
        return function;
    }

    @Override
    public final void d(Object obj) {
        function.k(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof S_2) || !(obj instanceof X7.m_2)) {
            return false;
        }
        return r_2.b(a(), ((X7.m_2) obj).a());
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }
}
