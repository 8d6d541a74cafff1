package app.network2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Equality and hashing use ip, usn, server and xUserAgentText but not userAgent, which is derived
 * from three of them.
 */
public final class UserAgent {

    private final String ip;
    private String usn;
    private String server;
    private String xUserAgentText;
    @Expose @SerializedName("user_agent")private final String userAgent;

     public UserAgent(String ip,String usn, String server, String xUserAgentText) {
        Intrinsics.checkNotNullParameter(ip,"ip");
         Intrinsics.checkNotNullParameter(usn, "usn");
         Intrinsics.checkNotNullParameter(server, "server");
         Intrinsics.checkNotNullParameter(xUserAgentText, "xUserAgentText");
         this.ip=ip;
         this.usn = usn;
         this.server = server;
         this.xUserAgentText = xUserAgentText;
         // userAgent is computed once here by joining usn, server and xUserAgentText with single
         // spaces and passing the result through trim. It is not recomputed if those fields
         // later change.
         this.userAgent = StringsKt.trim((CharSequence) (this.usn + ' ' + this.server + ' ' + this.xUserAgentText)).toString();
    }


    public final String getIp() {
        return this.ip;
    }

    public final String getUsn() {
        return this.usn;
    }

    public final String getXUserAgentText() {
        return this.xUserAgentText;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserAgent)) {
            return false;
        }
        UserAgent userAgent = (UserAgent) other;
        if (!Intrinsics.areEqual(this.ip, userAgent.ip)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.usn, userAgent.usn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.server, userAgent.server)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xUserAgentText, userAgent.xUserAgentText)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (((((this.ip.hashCode() * 31) + this.usn.hashCode()) * 31) + this.server.hashCode()) * 31) + this.xUserAgentText.hashCode();
    }

    @Override
    public String toString() {
        return "UserAgent(ip=" + this.ip + ", usn=" + this.usn + ", server=" + this.server + ", xUserAgentText=" + this.xUserAgentText + ")";
    }


    // Default-arguments constructor: each argument whose bit is set in the mask is replaced by "".
    public UserAgent(String ip, String usn, String server, String xUserAgentText,int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit value 1 is never tested, so ip is always kept. Bit 2 blanks usn, 4 blanks server and
        // 8 blanks xUserAgentText, so mask = 12 blanks server and xUserAgentText.
        this(ip,(mask & 2) != 0 ? "" : usn, (mask & 4) != 0 ? "" : server, (mask & 8) != 0 ? "" : xUserAgentText);
    }

}
