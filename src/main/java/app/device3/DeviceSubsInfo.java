/*
 * Immutable subscription record of type, commercial id, remaining days, free slots and level,
 * compared by value over all five fields. The no-argument constructor fills "" for the three
 * strings and -1 for both counts. Gson uses that constructor when DeviceTypeConverters decodes
 * JSON, so fields absent from the JSON keep these defaults.
 */
package app.device3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceSubsInfo {
    private final String type;
    private final String commercialId;
    private final int remainingDays;
    private final int freeSlots;
    private final String level;

    public DeviceSubsInfo() {
        this(null, null, 0, 0, null, 31, null);
    }

    public DeviceSubsInfo(String str, String str2, int i, int i2, String str3) {
        Intrinsics.checkNotNullParameter(str, "type");
        Intrinsics.checkNotNullParameter(str2, "commercialId");
        Intrinsics.checkNotNullParameter(str3, "level");
        this.type = str;
        this.commercialId = str2;
        this.remainingDays = i;
        this.freeSlots = i2;
        this.level = str3;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceSubsInfo)) {
            return false;
        }
        DeviceSubsInfo deviceSubsInfo = (DeviceSubsInfo) obj;
        return Intrinsics.areEqual(this.type, deviceSubsInfo.type) && Intrinsics.areEqual(this.commercialId, deviceSubsInfo.commercialId) && this.remainingDays == deviceSubsInfo.remainingDays && this.freeSlots == deviceSubsInfo.freeSlots && Intrinsics.areEqual(this.level, deviceSubsInfo.level);
    }

    public int hashCode() {
        return (((((((this.type.hashCode() * 31) + this.commercialId.hashCode()) * 31) + this.remainingDays) * 31) + this.freeSlots) * 31) + this.level.hashCode();
    }

    public String toString() {
        return "DeviceSubsInfo(type=" + this.type + ", commercialId=" + this.commercialId + ", remainingDays=" + this.remainingDays + ", freeSlots=" + this.freeSlots + ", level=" + this.level + ")";
    }

    /**
     * Default-argument constructor: mask bits 1, 2, 4, 8 and 16 make type, commercialId,
     * remainingDays, freeSlots and level take their defaults; mask 31 defaults all five, and mask
     * 12 sets only the two counts to -1.
     */
    public /* synthetic */ DeviceSubsInfo(String str, String str2, int i, int i2, String str3, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this((i3 & 1) != 0 ? "" : str, (i3 & 2) != 0 ? "" : str2, (i3 & 4) != 0 ? -1 : i, (i3 & 8) != 0 ? -1 : i2, (i3 & 16) != 0 ? "" : str3);
    }
}
