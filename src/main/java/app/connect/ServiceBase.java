/*
 * Base for AccountActions and DeviceActions, giving them runWhenInitialized, which subscribes a
 * listener to a named setting once the SDK session can be restored.
 */
package app.connect;

import android.content.Context;

public class ServiceBase {
    public static final DefaultService defaults = new DefaultService();

    public static final class DefaultService extends ServiceBase {
        private DefaultService() {
        }
    }

    public final void runWhenInitialized(Context context, String settingName, ResultListener listener) {
        ServiceClient client = ServiceClient.DEFAULT;
        client.ensureHandler();
        // If the stored configuration cannot restore the SDK, the listener gets error -3 instead
        // and nothing is subscribed.
        if (!CentralSdk.restoreSession(context)) {
            if (listener != null) {
                listener.onError(DataError.factory.ofCode(-3));
            }
            return;
        }
        client.subscribeSettingListener(settingName, listener);
    }
}
