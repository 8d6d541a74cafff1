/*
 * Immutable value holding a share URL and its validity number as built by ShareLinkParser,
 * compared and hashed by both fields.
 */
package install;

import kotlin.jvm.internal.Intrinsics;

public final class InstallShareLink {

    private final String url;
    private final long validity;

    public InstallShareLink(String url, long validity) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.validity = validity;
    }

    public final String getUrl() {
        return this.url;
    }

    public final long getValidity() {
        return this.validity;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InstallShareLink)) return false;
        InstallShareLink installShareLink = (InstallShareLink) other;
        // The url is checked non-null in the constructor, so areEqual here acts as a plain string
        // equality.
        return Intrinsics.areEqual(this.url, installShareLink.url) && this.validity == installShareLink.validity;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with multiplier 31, using the same fields as equals.
        return this.url.hashCode() * 31 + Long.hashCode(this.validity);
    }

    @Override
    public String toString() {
        return "InstallShareLink(url=" + this.url + ", validity=" + this.validity + ")";
    }
}
