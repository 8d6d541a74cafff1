/*
 * Adds set to a readable value, so its value can also be replaced.
 */
package app.values;

public interface MutableValue<V> extends ReadableValue<V>, ProfileGroup {
    void set(V value);
}
