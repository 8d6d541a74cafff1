package config;

import android.content.Context;

/**
 * Whether the Karma SDK sends the events that are not forced (circuit-breaker and device-merge
 * reports): the "enabled" setting of the "karma_log_config" preferences, off by default.
 */
public final class LogConfig {
    public static final LogConfig instance = new LogConfig();
    private Context context;

    private LogConfig() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isEnabled() {
        return context != null && context.getSharedPreferences("karma_log_config", Context.MODE_PRIVATE).getBoolean("enabled", false);
    }
}
