/*
 * Tracks a current value against a saved baseline; isChanged reports whether they differ using
 * null-safe equality. Both start equal after construction.
 */
package app.device3;

import kotlin.jvm.internal.Intrinsics;

public class TrackedValue<T> {
    private T savedValue;
    private T value;

    public TrackedValue(T value) {
        this.value = value;
        this.savedValue = value;
    }

    public final T getValue() {
        return this.value;
    }

    public final boolean isChanged() {
        return !Intrinsics.areEqual(this.savedValue, this.value);
    }

    public final void setSavedValue(T savedValue) {
        this.savedValue = savedValue;
    }

    public final void setValue(T value) {
        this.value = value;
    }
}
