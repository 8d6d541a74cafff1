/*
 * Immutable row model for one scan check. It holds string resource ids for title, status and
 * description, a color resource for the status text and an optional format argument for the
 * description. ScanItemAdapter resolves these ids against a Context when binding, and equality and
 * hashing cover all five fields.
 */
package app.scan;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScanItem {

    private final int title;
    private final int status;
    /**
     * Used as a format string when param is non-null, so the resource must then accept one
     * argument.
     */
    private final int description;
    private final int color;
    /**
     * Null means the description resource is shown unformatted and hashes as 0.
     */
    private final String param;

    public ScanItem(@StringRes int title, @StringRes int status, int description, @ColorRes int color, String param) {
        this.title = title;
        this.status = status;
        this.description = description;
        this.color = color;
        this.param = param;
    }

    /**
     * Kotlin default-argument entry point. Bit 0x10 in mask marks the fifth argument, param, as
     * omitted, and it becomes null. Callers pass 16 together with null.
     */
    public ScanItem(int title, int status, int description, int color, String param, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(title, status, description, color, (mask & 0x10) != 0 ? null : param);
    }

    public final int getColor() {
        return color;
    }

    public final int getDescription() {
        return description;
    }

    public final String getParam() {
        return param;
    }

    public final int getStatus() {
        return status;
    }

    public final int getTitle() {
        return title;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanItem)) {
            return false;
        }
        ScanItem scanItem = (ScanItem) obj;
        if (this.title != scanItem.title) {
            return false;
        }
        if (this.status != scanItem.status) {
            return false;
        }
        if (this.description != scanItem.description) {
            return false;
        }
        return this.color == scanItem.color && Intrinsics.areEqual(this.param, scanItem.param);
    }

    public int hashCode() {
        // Combines the fields with multiplier 31 in field order. For example, title 1, status 2,
        // description 3, color 4 and a null param give 986110. With real resource ids the int
        // arithmetic wraps on overflow.
        int i = ((((((this.title * 31) + this.status) * 31) + this.description) * 31) + this.color) * 31;
        String str = this.param;
        return i + (str == null ? 0 : str.hashCode());
    }

    @NonNull
    public String toString() {
        return "IosScanItem(title=" + this.title + ", status=" + this.status + ", description=" + this.description + ", color=" + this.color + ", param=" + this.param + ")";
    }
}
