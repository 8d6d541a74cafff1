package app.account;

import java.util.Objects;

public final class DefaultValues {

    /**
     * Returns value unless it is null; then defaultObj must be non-null.
     */
    public static <T> T orDefault(T value, T defaultObj) {

        return value != null ? value : Objects.requireNonNull(defaultObj, "defaultObj");
    }
}
