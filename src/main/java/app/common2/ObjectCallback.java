/*
 * Callback that hands over a single untyped value.
 */
package app.common2;

public interface ObjectCallback {
    void onValue(Object obj);
}
