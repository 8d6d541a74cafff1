/*
 * Callback that hands over a single untyped item.
 */
package app.common2;

public interface ItemCallback {
    void onItem(Object item);
}
