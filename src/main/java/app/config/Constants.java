package app.config;

/** Build-time switches. */
public final class Constants {
    /** Debug mode of the post-login screens (skips their animations); off in this build. */
    public static final boolean IS_POSTLOGIN_DEBUG_MODE = false;

    private Constants() {
    }
}
