package config;

import android.content.Context;

/** Keeps the application context for the Karma SDK's features. */
public final class FeatureInit {
    public static final FeatureInit INSTANCE = new FeatureInit();
    private Context context;

    private FeatureInit() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
