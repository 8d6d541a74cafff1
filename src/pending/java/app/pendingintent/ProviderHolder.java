/*
 * Holds the shared Provider, initially a BaseNotification created with null, returned by
 * getInstance.
 */
package app.pendingintent;

public final class ProviderHolder {

    private static final Provider noOp = new BaseNotification(null);
    private static volatile Provider instance = noOp;


    public static Provider getInstance() {
        return instance;
    }
}
