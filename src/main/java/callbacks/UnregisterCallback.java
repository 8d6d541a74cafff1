package callbacks;

/** Told when a push registration has been removed; key names the registration. */
public interface UnregisterCallback {
    void onUnregistered(String key);
}
