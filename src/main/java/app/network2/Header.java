/*
 * Immutable list header with a title and flags for a shadow and a divider. Value equality over all
 * three fields makes two headers with the same title and flags compare equal and hash alike.
 */
package app.network2;

import kotlin.jvm.internal.Intrinsics;

public final class Header {
    private final boolean showDivider;
    private final boolean showShadow;
    private final String title;

    public Header(String title, boolean showShadow, boolean showDivider) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.showShadow = showShadow;
        this.showDivider = showDivider;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Header)) {
            return false;
        }
        Header header = (Header) obj;
        if (!Intrinsics.areEqual(this.title, header.title) || this.showShadow != header.showShadow || this.showDivider != header.showDivider) {
            return false;
        }
        return true;
    }

    public final boolean getShowDivider() {
        return this.showDivider;
    }

    public final boolean getShowShadow() {
        return this.showShadow;
    }

    public final String getTitle() {
        return this.title;
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so headers that differ only in
        // one flag still hash differently.
        return (this.title.hashCode() * 31 + Boolean.hashCode(this.showShadow)) * 31 + Boolean.hashCode(this.showDivider);
    }

    public String toString() {
        return "Header(title=" + this.title + ", showShadow=" + this.showShadow + ", showDivider=" + this.showDivider + ")";
    }
}
