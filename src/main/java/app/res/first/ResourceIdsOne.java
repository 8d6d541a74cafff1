package app.res.first;

/**
 * Holds constant references to the first project resources.
 */
public final class ResourceIdsOne {

    /**
     * A compile-time constant, so its value is inlined into every class that reads it.
     */
    public static final int RESOURCE_ID = 2131230873;
}
