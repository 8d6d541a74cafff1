/*
 * Immutable snapshot of four remote-action flags (lock, locate, wipe, alert) and a status code
 * saying whether those actions can be used. Equality, hashing and toString cover all five fields,
 * so two snapshots with the same content compare equal. hasIssue is the only derived query, and it
 * depends only on the status code.
 */
package app.device3;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AntitheftStatus {
    private final boolean alert;
    private final boolean lock;
    private final boolean locate;
    private final StatusCode status;
    private final boolean wipe;

    /**
     * Every constant other than OK counts as an issue in hasIssue, including NO_STATUS, which the
     * defaulting constructor fills in.
     */
    public enum StatusCode {
        NO_PERMISSIONS,
        ADMIN_OFF,
        PIN_NOT_SET,
        NO_STATUS,
        OK
    }

    public AntitheftStatus() {
        // Mask 31 is 1+2+4+8+16, so every parameter takes its default: all four flags false and
        // status NO_STATUS. The values passed here are ignored.
        this(false, false, false, false, null, 31, null);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AntitheftStatus)) {
            return false;
        }
        AntitheftStatus antitheftStatus = (AntitheftStatus) other;
        return this.lock == antitheftStatus.lock && this.locate == antitheftStatus.locate && this.wipe == antitheftStatus.wipe && this.alert == antitheftStatus.alert && this.status == antitheftStatus.status;
    }

    public final boolean hasIssue() {
        // This is an identity comparison against OK, so a null status also reports an issue.
        return this.status != StatusCode.OK;
    }

    public int hashCode() {
        return (((((((Boolean.hashCode(this.lock) * 31) + Boolean.hashCode(this.locate)) * 31) + Boolean.hashCode(this.wipe)) * 31) + Boolean.hashCode(this.alert)) * 31) + this.status.hashCode();
    }

    public String toString() {
        return "AntitheftStatus(lock=" + this.lock + ", locate=" + this.locate + ", wipe=" + this.wipe + ", alert=" + this.alert + ", status=" + this.status + ")";
    }

    public AntitheftStatus(boolean lock, boolean locate, boolean wipe, boolean alert, StatusCode status) {
        this.lock = lock;
        this.locate = locate;
        this.wipe = wipe;
        this.alert = alert;
        this.status = status;
    }

    // Default-argument constructor: each set bit in mask selects the default value for that parameter
    public AntitheftStatus(boolean lock, boolean locate, boolean wipe, boolean alert, StatusCode statusCode, int mask, DefaultConstructorMarker marker) {
        // For example, mask 16 keeps the four flags as passed and replaces only the status, with
        // NO_STATUS.
        this((mask & 1) != 0 ? false : lock, (mask & 2) != 0 ? false : locate, (mask & 4) == 0 ? wipe : false, (mask & 8) == 0 ? alert : false, (mask & 16) != 0 ? StatusCode.NO_STATUS : statusCode);
    }

    public final boolean getAlert() {
        return this.alert;
    }

    public final boolean getLocate() {
        return this.locate;
    }

    public final boolean getLock() {
        return this.lock;
    }

    public final StatusCode getStatus() {
        return this.status;
    }

    public final boolean getWipe() {
        return this.wipe;
    }
}
