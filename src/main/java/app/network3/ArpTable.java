/*
 * Finds MAC addresses for a set of IP addresses by scanning the kernel's /proc/net/arp file line
 * by line. The static Companion holds the only method. Each requested IP found on a matching line
 * is paired with the hardware address from that line, and requested IPs with no matching line are
 * left out.
 */
package app.network3;

import app.common2.CrashUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ArpTable {
    public static final ArpTable.ArpTableCompanion Companion = new ArpTable.ArpTableCompanion(null);

    public static final class ArpTableCompanion {
        private ArpTableCompanion() {
        }

        // Reads the kernel ARP table and maps each requested IP address to its MAC address.
        public final Map<String, String> getMacAddresses(List<String> addresses) {
            Intrinsics.checkNotNullParameter(addresses, "addresses");
            Map<String, String> macAddresses = new LinkedHashMap<String, String>();

            try {
                // Only lines whose type and flags columns read 0x1 and 0x2, whose mask column is
                // '*' and which end in a device name will match. Group 1 captures the
                // colon-separated hardware address.
                Pattern macPattern = Pattern.compile("^.*\\s+0x1\\s+0x2\\s+([:0-9a-fA-F]+)\\s+\\*\\s+\\w+$");
                BufferedReader arpFile = new BufferedReader(new FileReader("/proc/net/arp"), 8192);

                String line;
                for (line = arpFile.readLine(); line != null; line = arpFile.readLine()) {
                    Matcher matcher = macPattern.matcher((CharSequence) line);
                    Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                    // The IP is everything before the first space. A line with no space makes
                    // indexOf return -1, the substring throws, and the catch returns whatever was
                    // collected so far.
                    String ipAddress = line.substring(0, line.indexOf(" "));
                    Intrinsics.checkNotNullExpressionValue(ipAddress, "substring(...)");
                    if (matcher.matches() && addresses.contains(ipAddress)) {
                        // If an IP appears twice, the later line's address replaces the earlier
                        // one.
                        macAddresses.put(ipAddress, matcher.group(1));
                    }
                }

                arpFile.close();
            } catch (Exception e) {
                // Any failure, including a missing or unreadable file, is logged and yields a
                // partial or empty map instead of an exception.
                CrashUtils.logMessage("Ping", "getMacAddress() failed with stacktrace " + e.getMessage());
            }

            return macAddresses;
        }

        public ArpTableCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
