/*
 * Declares a lookup that returns the value paired with a given input.
 */
package app.values;

import W7.l_2;

public interface Mapper<T, V> extends ProfileGroup<V>, l_2<T, V> {
    V get(T value);
}
