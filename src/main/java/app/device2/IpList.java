/*
 * Holds a pair of IPv4 and IPv6 address string lists with value equality. equals and hashCode both
 * use the two lists, so the lists' own element-wise equality decides whether two IpList objects
 * match.
 */
package app.device2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class IpList {
    private final List<String> ipv4;
    private final List<String> ipv6;

    public IpList(List<String> ipv4, List<String> ipv6) {
        Intrinsics.checkNotNullParameter(ipv4, "ipv4");
        Intrinsics.checkNotNullParameter(ipv6, "ipv6");
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
    }

    public final List<String> getIpv4() {
        return this.ipv4;
    }

    public final List<String> getIpv6() {
        return this.ipv6;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        IpList ipList = other instanceof IpList ? (IpList) other : null;
        if (ipList == null) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ipv4, ipList.ipv4)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ipv6, ipList.ipv6)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the two list hashes as 31 * ipv4Hash + ipv6Hash, so swapping the two lists between
     * objects usually changes the result.
     */
    @Override
    public int hashCode() {
        int iHashCode = this.ipv4.hashCode();
        return (iHashCode * 31) + this.ipv6.hashCode();
    }

    @Override
    public String toString() {
        return "IpList(ipv4=" + this.ipv4 + ", ipv6=" + this.ipv6 + ")";
    }
}
