package app.account;

import java.util.Objects;

public final class DefaultValues {

    /**
     * Returns obj unless it is null; then defaultObj must be non-null.
     */
    public static <T> T orDefault(T obj, T defaultObj) {

        return obj != null ? obj : Objects.requireNonNull(defaultObj, "defaultObj");
    }
}
