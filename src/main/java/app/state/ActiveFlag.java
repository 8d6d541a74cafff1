/*
 * Holds a single shared instance with a volatile active flag; its only mutator, deactivate, clears
 * the flag.
 */
package app.state;

public class ActiveFlag {

    private static ActiveFlag instance = new ActiveFlag();
    private volatile boolean active;

    private ActiveFlag() {
    }

    public static ActiveFlag getInstance() {
        return instance;
    }

    public void deactivate() {
        active = false;
    }
}
