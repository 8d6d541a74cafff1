package app.resources;

/**
 * These are compile-time constants, so their values are inlined into the code that uses them.
 */
public final class ResourceIds {

    // Android resource id
    public static final int iconResId = 2131231034;
}
