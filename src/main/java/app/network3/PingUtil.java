/*
 * Checks whether a host answers by running the system ping through a shell and pulling the TTL out
 * of its reply line. The Companion's getTtl2 does the work, and getTtl2$default fills in a timeout
 * when the caller leaves it out. An empty result string means the host is treated as down.
 */
package app.network3;

import app.common2.CrashUtils;
import app.common2.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;

public final class PingUtil {
    public static final PingUtil.PingUtilCompanion Companion = new PingUtil.PingUtilCompanion(null);

    public static final class PingUtilCompanion {
        private PingUtilCompanion() {
        }

        // Pings the address once and returns the TTL of the reply, or "" when the host does not answer.
        public final String getTtl2(InetAddress ip, float timeout) {
            Intrinsics.checkNotNullParameter(ip, "ip");
            String ttl = "";
            // IPv6 addresses use ping6; all others, including IPv4, use ping.
            String pingProgram = ip instanceof Inet6Address ? "ping6" : "ping";
            // The pipeline caps the run with timeout (the float prints as, for example, 0.2),
            // sends one packet, keeps lines containing ttl and takes the sixth space-separated
            // field. For a reply like "64 bytes from <host>: icmp_seq=1 ttl=64 time=1.2 ms", that
            // field is "ttl=64".
            String[] cmd = new String[]{"sh", "-c", "timeout " + timeout + " " + pingProgram + " -c 1 " + ip.getHostAddress() + " | grep ttl | cut -d' ' -f 6"};

            try {
                Process process = Runtime.getRuntime().exec(cmd);
                Intrinsics.checkNotNullExpressionValue(process, "exec(...)");
                InputStreamReader in = new InputStreamReader(process.getInputStream());
                BufferedReader buff = new BufferedReader(in);
                // Only the first output line is read; with a single packet, that is the one reply.
                String line = buff.readLine();
                buff.close();
                if (line != null) {
                    String output = line;
                    int startIndex = 4;
                    if (line != null) {
                        // Dropping the first four characters strips "ttl=", turning "ttl=64" into
                        // "64". A line shorter than four characters throws, and the catch leaves
                        // the result empty.
                        String value = output.substring(startIndex);
                        Intrinsics.checkNotNullExpressionValue(value, "substring(...)");
                        ttl = value;
                    }
                }
            } catch (Exception e) {
                CrashUtils.logMessage("Ping", "getTtl() failed with " + e.getMessage());
            }

            // UP or DOWN is judged only by whether a TTL string was obtained.
            Logger.logWarning("Ping", "getTtl() finished for ip " + ip.getHostAddress() + " and the host is " + (ttl.length() == 0 ? "DOWN" : "UP"));
            return ttl;
        }

        // Bit 2 of mask selects the default timeout.
        public static String getTtl2$default(PingUtil.PingUtilCompanion companion, InetAddress ip, float timeout, int mask, Object marker) {
            if ((mask & 2) != 0) {
                // 0.2 seconds, passed straight to the timeout command.
                timeout = 0.2F;
            }

            return companion.getTtl2(ip, timeout);
        }

        public PingUtilCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
