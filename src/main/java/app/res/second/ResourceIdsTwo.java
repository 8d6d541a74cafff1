package app.res.second;

/**
 * Holds constant references to the second project resources.
 */
public final class ResourceIdsTwo {

    /**
     * Being a constant expression, this value is copied into referencing classes at compile time.
     */
    public static final int RESOURCE_ID = 2131362227;
}
