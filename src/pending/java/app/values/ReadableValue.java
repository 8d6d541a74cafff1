/*
 * Declares a holder whose current value is read through get().
 */
package app.values;

import W7.a_2;

public interface ReadableValue<V> extends ProfileGroup<V>, a_2<V> {
    V get();
}
