/*
 * Immutable value holder for a shared account with a role, an optional share id and an email;
 * equals, hashCode and toString all cover the three fields.
 */
package app.subscription;

import kotlin.jvm.internal.Intrinsics;

/**
 * A shared account entry: role, optional share id and email.
 */
public final class SharedAccount {
    private final String role;
    private final String shareId;
    private final String email;

    /**
     * Role and email must be non-null; shareId is left unchecked and may be null.
     */
    public SharedAccount(String role, String shareId, String email) {
        Intrinsics.checkNotNullParameter(role, "role");
        Intrinsics.checkNotNullParameter(email, "email");
        this.role = role;
        this.shareId = shareId;
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }

    public final String getRole() {
        return role;
    }

    public final String getShareId() {
        return shareId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SharedAccount)) {
            return false;
        }
        SharedAccount p = (SharedAccount) obj;
        if (!Intrinsics.areEqual(this.role, p.role)) {
            return false;
        }
        // Two null share ids count as equal, and a null against a non-null as unequal.
        if (!Intrinsics.areEqual(this.shareId, p.shareId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, p.email)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.role.hashCode() * 31;
        String shareIdValue = this.shareId;
        // Computes (h(role)*31 + h(shareId))*31 + h(email), counting a null shareId as 0, which
        // keeps it consistent with equals.
        return this.email.hashCode() + ((hashCode + (shareIdValue == null ? 0 : shareIdValue.hashCode())) * 31);
    }

    public String toString() {
        String roleValue = this.role;
        String shareIdValue = this.shareId;
        String emailValue = this.email;
        return "SharedAccount(role=" + roleValue + ", shareId=" + shareIdValue + ", email=" + emailValue + ")";
    }
}
