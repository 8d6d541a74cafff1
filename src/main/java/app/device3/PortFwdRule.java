/*
 * Mutable port-forwarding rule of LAN port, WAN port and protocol, plus saved and shouldRemove
 * flags. Validation checks each port against the inclusive range 10 to 65535, and getProtocolName
 * turns the protocol into lower-case text. equals and hashCode cover all five fields, flags
 * included, and their results change when a setter runs, so a rule used as a hash key must not be
 * modified.
 */
package app.device3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public final class PortFwdRule {
    public static final Companion Companion = new Companion(null);
    /**
     * Not checked by any method of this class.
     */
    public static final int MAX_RULE_COUNT = 8;
    /**
     * Inclusive at both ends: 9 and 65536 are rejected, and 10 and 65535 are accepted.
     */
    private static final IntRange PORT_RANGE = new IntRange(10, 65535);
    private int lanPort;
    private Protocol protocol;
    private boolean saved;
    private boolean shouldRemove;
    private int wanPort;

    public enum Protocol {
        TCP,
        UDP,
        TCP_UDP;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public PortFwdRule(int lanPort, int wanPort, Protocol protocol, boolean saved, boolean shouldRemove) {
        Intrinsics.checkNotNullParameter(protocol, "protocol");
        this.lanPort = lanPort;
        this.wanPort = wanPort;
        this.protocol = protocol;
        this.saved = saved;
        this.shouldRemove = shouldRemove;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PortFwdRule)) {
            return false;
        }
        PortFwdRule portFwdRule = (PortFwdRule) obj;
        return this.lanPort == portFwdRule.lanPort && this.wanPort == portFwdRule.wanPort && this.protocol == portFwdRule.protocol && this.saved == portFwdRule.saved && this.shouldRemove == portFwdRule.shouldRemove;
    }

    public final int getLanPort() {
        return this.lanPort;
    }

    public final Protocol getProtocol() {
        return this.protocol;
    }

    /**
     * TCP gives "tcp", UDP gives "udp", and any other value, i.e. TCP_UDP, gives "tcpudp".
     */
    public final String getProtocolName() {
        Protocol protocol = this.protocol;
        if (protocol != Protocol.TCP) {
            return protocol == Protocol.UDP ? "udp" : "tcpudp";
        }
        return "tcp";
    }

    public final boolean isSaved() {
        return this.saved;
    }

    public final boolean isShouldRemove() {
        return this.shouldRemove;
    }

    public final int getWanPort() {
        return this.wanPort;
    }

    public int hashCode() {
        return (((((((this.lanPort * 31) + this.wanPort) * 31) + this.protocol.hashCode()) * 31) + Boolean.hashCode(this.saved)) * 31) + Boolean.hashCode(this.shouldRemove);
    }

    public final boolean isLanPortValid() {
        IntProgression portRange = PORT_RANGE;
        return portRange.getFirst() <= this.lanPort && this.lanPort <= portRange.getLast();
    }

    /**
     * Both ports must be in range; e.g. LAN 8080 with WAN 5 is invalid because 5 is below 10.
     */
    public final boolean isValid() {
        return isLanPortValid() && isWanPortValid();
    }

    public final boolean isWanPortValid() {
        IntProgression portRange = PORT_RANGE;
        return portRange.getFirst() <= this.wanPort && this.wanPort <= portRange.getLast();
    }

    public final void setLanPort(int lanPort) {
        this.lanPort = lanPort;
    }

    public final void setProtocol(Protocol protocol) {
        Intrinsics.checkNotNullParameter(protocol, "<set-?>");
        this.protocol = protocol;
    }

    /**
     * The setter name differs from the getter: isSaved reads the value this method writes.
     */
    public final void setIsSaved(boolean saved) {
        this.saved = saved;
    }

    public final void setShouldRemove(boolean shouldRemove) {
        this.shouldRemove = shouldRemove;
    }

    public final void setWanPort(int wanPort) {
        this.wanPort = wanPort;
    }

    public String toString() {
        return "PortFwdRule(lanPort=" + this.lanPort + ", wanPort=" + this.wanPort + ", protocol=" + this.protocol + ", saved=" + this.saved + ", shouldRemove=" + this.shouldRemove + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
