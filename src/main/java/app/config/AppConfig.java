package app.config;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

/**
 * Build flavor of the app, from the bool resource alternative_flavor.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static boolean isAlternativeFlavor() {
        return GlobalApp.getAppContext().getResources().getBoolean(R.bool.alternative_flavor);
    }
}
