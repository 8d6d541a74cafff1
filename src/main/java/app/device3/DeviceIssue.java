/*
 * Represents one reported problem with a device app and turns its numeric issue id into display
 * text. The constructor first moves small issue ids into a per-app range, so the same raw id from
 * different apps maps to different entries. Every lookup afterwards switches on that adjusted id.
 * Title, description and message lookups return a string resource id, -1, or an empty string for
 * ids they do not cover, and isKnownIssue marks a separate subset. Equality and hashing use the
 * adjusted id.
 */
package app.device3;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceIssue {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    private final String appId;
    private final String deviceId;
    private final int fixable;
    /**
     * Not final because the constructor may rewrite it; nothing changes it after construction.
     */
    private int issueId;
    private final int rowId;
    private final int severity;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * rowId, deviceId, appId, fixable and severity are stored as given; only issueId may be
     * adjusted below.
     */
    public DeviceIssue(int rowId, String deviceId, String appId, int issueId, int fixable, int severity) {
        this.rowId = rowId;
        this.deviceId = deviceId;
        this.appId = appId;
        this.issueId = issueId;
        this.fixable = fixable;
        this.severity = severity;
        // Issue ids of some apps are shifted into their own range
        int offset = 0;
        // Switching on the string hash and then checking equals identifies the app id. A hash
        // match whose text differs leaves the offset at 0, as does any app id not listed. appId
        // must be non-null here.
        switch (appId.hashCode()) {
            case -905278234:
                if (!appId.equals("com.lantavia.avformac")) {
                    break;
                } else {
                    offset = 1000;
                }
                break;
            case -482959109:
                if (!appId.equals("com.lantavia.iosprotection")) {
                    break;
                } else {
                    offset = 3000;
                }
                break;
            case -92383948:
                // This app id matches but sets no offset, so its issue ids stay unshifted.
                appId.equals("com.lantavia.cl");
                break;
            case 574954978:
                if (!appId.equals("com.lantavia.iossecurity")) {
                    break;
                } else {
                    offset = 3000;
                }
                break;
            case 1431064093:
                if (!appId.equals("com.lantavia.bms")) {
                    break;
                } else {
                    offset = 2000;
                }
                break;
        }
        int currentIssueId = this.issueId;
        // Only ids below the offset are shifted, so an id already in range is kept. E.g. with
        // offset 2000, raw id 3 becomes 2003 while 2003 stays 2003; with offset 3000, raw 1
        // becomes 3001.
        if (currentIssueId < offset) {
            this.issueId = currentIssueId + offset;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceIssue)) {
            return false;
        }
        DeviceIssue deviceIssue = (DeviceIssue) other;
        return this.rowId == deviceIssue.rowId && Intrinsics.areEqual(this.deviceId, deviceIssue.deviceId) && Intrinsics.areEqual(this.appId, deviceIssue.appId) && this.issueId == deviceIssue.issueId && this.fixable == deviceIssue.fixable && this.severity == deviceIssue.severity;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    // String resource id of the issue title, or -1
    public final int getTitleResId() {
        // Each id has its own title except 2001 and 3001, which share one. Id 500 has a title here
        // but no description.
        switch (this.issueId) {
            case 1:
                return 2132018411;
            case 4:
                return 2132018454;
            case 6:
                return 2132018383;
            case 10:
                return 2132018402;
            case 44:
                return 2132018455;
            case 100:
                return 2132018380;
            case 103:
                return 2132018458;
            case 104:
                return 2132018398;
            case 105:
                return 2132018416;
            case 400:
                return 2132018377;
            case 500:
                return 2132018386;
            case 800:
                return 2132018405;
            case 1001:
                return 2132018419;
            case 1002:
                return 2132018439;
            case 1004:
                return 2132018436;
            case 2001:
            case 3001:
                return 2132018461;
            case 2002:
                return 2132018394;
            case 2003:
                return 2132018391;
            case 2004:
                return 2132018388;
            default:
                return -1;
        }
    }

    // String resource id of the issue description, or -1
    public final int getDescriptionResId() {
        // Ids 4 and 44 share a description although their titles differ. Id 3001 picks between two
        // texts by fixable, where only 1 counts as fixable.
        switch (this.issueId) {
            case 1:
                return 2132018412;
            case 4:
            case 44:
                return 2132018456;
            case 6:
                return 2132018384;
            case 10:
                return 2132018403;
            default:
                return -1;
            case 100:
                return 2132018381;
            case 103:
                return 2132018459;
            case 104:
                return 2132018399;
            case 105:
                return 2132018417;
            case 400:
                return 2132018378;
            case 800:
                return 2132018406;
            case 1001:
                return 2132018420;
            case 1002:
                return 2132018440;
            case 1004:
                return 2132018437;
            case 2001:
                return 2132018397;
            case 2002:
                return 2132018395;
            case 2003:
                return 2132018392;
            case 2004:
                return 2132018389;
            case 3001:
                return this.fixable == 1 ? 2132018463 : 2132018462;
        }
    }

    public final int getFixable() {
        return this.fixable;
    }

    public final String getMessage(Context ctx) {
        // Most ids fill one shared format string with a per-issue argument string. Ids 4, 44, 500,
        // 1002, 1004, 2001 to 2004 and 3001 use standalone strings instead. Unlisted ids give an
        // empty string, not null.
        switch (this.issueId) {
            case 1:
                return ctx.getString(2132018401, ctx.getString(2132019502));
            case 4:
            case 44:
                return ctx.getString(2132018457);
            case 6:
                return ctx.getString(2132018401, ctx.getString(2132017248));
            case 10:
                return ctx.getString(2132018401, ctx.getString(2132018260));
            case 100:
                return ctx.getString(2132018401, ctx.getString(2132017247));
            case 103:
                return ctx.getString(2132018401, ctx.getString(2132020152));
            case 104:
                return ctx.getString(2132018401, ctx.getString(2132018189));
            case 105:
                return ctx.getString(2132018401, ctx.getString(2132019730));
            case 400:
                return ctx.getString(2132018401, ctx.getString(2132017222));
            case 500:
                return ctx.getString(2132018387);
            case 800:
                return ctx.getString(2132018401, ctx.getString(2132018637));
            case 1001:
                return ctx.getString(2132018401, ctx.getString(2132017255));
            case 1002:
                return ctx.getString(2132018441);
            case 1004:
                return ctx.getString(2132018438);
            case 2001:
            case 3001:
                return ctx.getString(2132018464);
            case 2002:
                return ctx.getString(2132018396);
            case 2003:
                return ctx.getString(2132018393);
            case 2004:
                return ctx.getString(2132018390);
            default:
                return "";
        }
    }

    public final int getSeverity() {
        return this.severity;
    }

    public final int getIssueId() {
        return this.issueId;
    }

    public final int getRowId() {
        return this.rowId;
    }

    public int hashCode() {
        return (((((((((this.rowId * 31) + this.deviceId.hashCode()) * 31) + this.appId.hashCode()) * 31) + this.issueId) * 31) + this.fixable) * 31) + this.severity;
    }

    public final boolean isFixable() {
        // Only the value 1 counts as fixable; 0 and any other value do not.
        return this.fixable == 1;
    }

    public final boolean isKnownIssue() {
        // Thirteen adjusted ids; some ids that have titles, such as 4, 6, 10, 44, 100, 105 and
        // 500, are not in this set.
        int id = this.issueId;
        return id == 1 || id == 400 || id == 800 || id == 1004 || id == 3001 || id == 103 || id == 104 || id == 1001 || id == 1002 || id == 2001 || id == 2002 || id == 2003 || id == 2004;
    }

    public String toString() {
        int rowId = this.rowId;
        String deviceId = this.deviceId;
        String appId = this.appId;
        int issueId = this.issueId;
        int fixable = this.fixable;
        int severity = this.severity;
        StringBuilder sb = new StringBuilder();
        // Labels rowId as _id in the text output.
        sb.append("DeviceIssue(_id=");
        sb.append(rowId);
        sb.append(", deviceId=");
        sb.append(deviceId);
        sb.append(", appId=");
        sb.append(appId);
        sb.append(", issueId=");
        sb.append(issueId);
        sb.append(", fixable=");
        sb.append(fixable);
        sb.append(", severity=");
        sb.append(severity);
        sb.append(")");
        return sb.toString();
    }

    public final int getFixableStatusResId() {
        // Chooses between two status strings by the same fixable == 1 rule as isFixable.
        return this.fixable == 1 ? 2132018415 : 2132018409;
    }
}
