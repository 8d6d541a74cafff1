/*
 * Callback that reports a single int value.
 */
package app.common2;

public interface IntCallback {
    void onCode(int callback);
}
