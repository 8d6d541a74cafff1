/*
 * Static helpers for IPv4 arithmetic, Wi-Fi frequencies, local device identity and UPnP
 * description fetching. Integers from ipBytesToInt, prefixToNetmask and intToIpBytes keep the
 * first octet in the low byte, so masks and addresses from them can be combined directly.
 * ipStringToInt instead puts the first octet in the high byte. listHostAddresses takes two
 * low-byte-first addresses, turns them into dotted order to count upward, and returns dotted
 * strings. fetchUpnpDevice downloads a device description XML and copies selected element texts
 * into an UpnpDevice; failures there and in the device-identity helpers are logged and replaced by
 * fallback values.
 */
package app.network.scan;

import app.common2.CrashUtils;
import app.common2.Logger;

import app.network2.UpnpDevice;

import kotlin.Unit;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class NetworkUtils {
    /**
     * Element names whose text fetchUpnpDevice copies from the description XML; the same list is
     * handed to loadFromMap along with the map.
     */
    private static final List<String> upnpFieldNames = CollectionsKt.listOf(new String[]{"manufacturer", "friendlyName", "modelNumber", "modelDescription", "manufacturerURL", "UPC", "deviceType", "modelName", "presentationURL", "serialNumber", "UDN", "modelURL"});

    /**
     * ByteBuffer reads big-endian, so reversing puts the first array byte in the low byte:
     * {192,168,1,10} gives 0x0A01A8C0, the layout intToIpBytes reads back. Fewer than four bytes
     * throws; extra bytes are ignored.
     */
    public static final int ipBytesToInt(byte[] ip) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        return Integer.reverseBytes(ByteBuffer.wrap(ip).getInt());
    }

    /**
     * Builds the mask in the same low-byte-first layout: prefix 24 shifts 0xFFFFFFFF left by 8 to
     * 0xFFFFFF00, reversed to 0x00FFFFFF, which intToIpString prints as 255.255.255.0. The shift
     * is done on a long, so prefix 0 yields 0 and prefix 32 yields all ones.
     */
    public static final int prefixToNetmask(short prefixLength) {
        return Integer.reverseBytes((int) (4294967295L << (32 - prefixLength)));
    }

    /**
     * Bit 8 of mask leaves excludeStart false and bit 16 leaves excludeLast true when the caller
     * omits them; other bits and obj are not read.
     */
    public static /* synthetic */ List listHostAddresses$default(int rangeStart, int rangeEnd, String hostIp, boolean excludeStart, boolean excludeLast, int mask, Object obj) {
        if ((mask & 8) != 0) {
            excludeStart = false;
        }
        if ((mask & 16) != 0) {
            excludeLast = true;
        }
        return listHostAddresses(rangeStart, rangeEnd, hostIp, excludeStart, excludeLast);
    }

    public static final List<String> listHostAddresses(int rangeStart, int rangeEnd, String hostIp, boolean excludeStart, boolean excludeLast) {
        List<Integer> intToIpBytes;
        Intrinsics.checkNotNullParameter(hostIp, "hostIp");
        List<Integer> intToIpBytes3 = intToIpBytes(rangeStart);
        intToIpBytes = intToIpBytes(rangeEnd);
        int normalize = ((intToIpBytes3.get(0).intValue() << 24) | (intToIpBytes3.get(1).intValue() << 16) | (intToIpBytes3.get(2).intValue() << 8) | intToIpBytes3.get(3).intValue());
        if (excludeStart) {
            normalize++;
        }
        int normalize2 = (normalize);
        int normalize3 = ((intToIpBytes.get(0).intValue() << 24) | (intToIpBytes.get(1).intValue() << 16) | (intToIpBytes.get(2).intValue() << 8) | intToIpBytes.get(3).intValue());
        // The range is capped at 1024 addresses past the start, counted in dotted order
        if (Integer.compareUnsigned(normalize3 - normalize, 1025) >= 0) {
            // The unsigned difference also wraps when rangeEnd lies below the start, so a reversed
            // range is capped the same way instead of coming out empty.
            normalize3 = normalize + 1024;
        }
        if (excludeLast) {
            normalize3--;
        }
        int normalize4 = (normalize3);
        ArrayList arrayList = new ArrayList();
        try {
            // Addresses are compared as unsigned values
            while (Integer.compareUnsigned(normalize2, normalize4) < 0) {
                // Unpacks the dotted-order value one octet at a time, highest first.
                String ip = Integer.toUnsignedString(((normalize2 & ~0xffffff) >>> 24)) + "." + Integer.toUnsignedString(((normalize2 & 0xff0000) >>> 16)) + "." + Integer.toUnsignedString(((normalize2 & 0xff00) >>> 8)) + "." + Integer.toUnsignedString((normalize2 & 0xff));
                // The host's own address is skipped by string equality, so hostIp must be in the
                // same dotted form, without leading zeros.
                if (!Intrinsics.areEqual(ip, hostIp)) {
                    arrayList.add(ip);
                }
                normalize2++;
            }
        } catch (OutOfMemoryError e) {
            // On running out of memory the addresses gathered so far are still returned.
            Logger.logError("MyNetworkUtils", "Error getting addresses:" + e.getMessage());
            CrashUtils.logException(new Exception(e.getMessage()));
        }
        return arrayList;
    }

    public static final int combineWithInvertedMask(int address, int mask) {
        return bitwiseAnd(address, mask) | ~mask;
    }

    public static final int bitwiseAnd(int address, int mask) {
        return address & mask;
    }

    public static final int ipStringToInt(String ip) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        try {
            return ByteBuffer.wrap(InetAddress.getByName(ip).getAddress()).getInt();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged; the return type only
        // lets callers write throw sneakyThrow(...) as an ending statement.
        throw (T) thrown;
    }

    public static final String intToIpString(int ip) {
        return CollectionsKt.joinToString(intToIpBytes(ip), ".", "", "", -1, "...", null);
    }

    public static final List<Integer> intToIpBytes(int ip) {
        // Lowest byte first, masked after each shift so the sign of ip never leaks into an octet.
        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(ip & 255), Integer.valueOf((ip >> 8) & 255), Integer.valueOf((ip >> 16) & 255), Integer.valueOf((ip >> 24) & 255)});
    }

    /**
     * Takes the MAC of the interface named wlan0, matched case-insensitively; when none exists or
     * enumeration throws, the fixed fallback is used, and an interface without a hardware address
     * gives an empty string.
     */
    public static final String getOwnMacAddress() {
        String macAddress;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                if (!networkInterfaces.hasMoreElements()) {
                    macAddress = "02:00:00:00:00:00";
                    break;
                }
                NetworkInterface nextElement = networkInterfaces.nextElement();
                if (StringsKt.equals(nextElement.getName(), "wlan0", true)) {
                    macAddress = macBytesToString(nextElement.getHardwareAddress());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashUtils.logMessage("MyNetworkUtils", "getOwnMac() failed with stacktrace " + Unit.INSTANCE);
            macAddress = "02:00:00:00:00:00";
        }
        // Locale.US keeps the upper-casing independent of the device locale.
        Locale locale = Locale.US;
        Intrinsics.checkNotNullExpressionValue(locale, "US");
        String upperCase = macAddress.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }

    public static final UpnpDevice fetchUpnpDevice(String ip, String location) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Iterable<String> iterable = upnpFieldNames;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator<String> it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(TuplesKt.to(it.next(), ""));
        }
        // Every listed field starts as an empty string, so a failed fetch or parse still yields a
        // device with ip set and empty fields.
        Map mutable = MapsKt.toMutableMap(MapsKt.toMap(arrayList));
        URLConnection openConnection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(location);
            // A location without a port falls back to the protocol default, e.g. 80 for http.
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            openConnection = new URL(url.getProtocol() + "://" + ip + ":" + port + url.getPath()).openConnection();
            openConnection.setConnectTimeout(1000);
            openConnection.setReadTimeout(1000);
            XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
            inputStream = openConnection.getInputStream();
            newPullParser.setInput(inputStream, null);
            String elementName = "";
            // Event codes: 1 ends the document, 2 starts a tag, 3 ends one, 4 is text. A tag's
            // name is held until its end tag, so text is stored only inside a listed element, and
            // when a name repeats, as in nested devices, the last text wins.
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                if (eventType != 2) {
                    if (eventType != 3) {
                        if (eventType == 4 && elementName.length() > 0 && upnpFieldNames.contains(elementName)) {
                            mutable.put(elementName, newPullParser.getText());
                        }
                    } else {
                        elementName = "";
                    }
                } else {
                    String name = newPullParser.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    elementName = name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashUtils.logMessage("MyNetworkUtils", "getUpnpDeviceFromXmlAtLocation() failed for ip = " + ip + " and location = " + location + " with stacktrace " + Unit.INSTANCE);
        } finally {
            // Runs on success and failure alike, so the stream and HTTP connection are released
            // even when parsing throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (openConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) openConnection).disconnect();
            }
        }
        UpnpDevice upnpDevice = new UpnpDevice(ip, null, null, null, null, null, null, null, null, null, null, null, null, 8190, null);
        // Fields are filled after construction from the collected map, using the field list as
        // keys.
        upnpDevice.loadFromMap(mutable, upnpFieldNames);
        return upnpDevice;
    }

    /**
     * Frequency is in MHz: 2484 maps to 14, lower values use (f-2407)/5 so 2412 gives 1 and 2437
     * gives 6, and anything above 2484 uses f/5-1000 so 5180 gives 36 and 5745 gives 149. Integer
     * division truncates off-grid values.
     */
    public static final int frequencyToChannel(int frequency) {
        if (frequency == 2484) {
            return 14;
        }
        if (frequency < 2484) {
            return (frequency - 2407) / 5;
        }
        return (frequency / 5) - 1000;
    }

    public static final boolean is24GHzChannel(int frequency) {
        // Inclusive range 2401 to 2499 MHz.
        return 2401 <= frequency && frequency < 2500;
    }

    public static final boolean is5GHzChannel(int frequency) {
        // Inclusive range 4901 to 5899 MHz.
        return 4901 <= frequency && frequency < 5900;
    }

    // Drops the first and last character, e.g. surrounding quotes
    public static final String stripEnclosingChars(String s) {
        // Null and strings shorter than two characters come back unchanged; the end characters are
        // not checked, so "abc" becomes "b" and a two-character string becomes empty.
        if (s != null && s.length() > 1) {
            s = s.substring(1, s.length() - 1);
            Intrinsics.checkNotNullExpressionValue(s, "substring(...)");
        }
        return s;
    }

    /**
     * Runs a shell that prints the marketing name followed by the model in parentheses on one
     * line, such as Name(Model); an empty marketing name leaves just (Model). A failure or no
     * output returns an empty string.
     */
    public static final String getDeviceName() {
        String deviceName = "";
        try {
            Process exec = Runtime.getRuntime().exec(new String[]{"sh", "-c", "printf \"$(getprop ro.config.marketing_name)\" && printf \"($(getprop ro.product.model))\""});
            InputStreamReader inputStreamReader = new InputStreamReader(exec == null ? null : exec.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                deviceName = readLine;
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashUtils.logMessage("MyNetworkUtils", "getHostnameProperty() failed with stacktrace " + Unit.INSTANCE);
        }
        return deviceName;
    }

    /**
     * Each byte becomes two lowercase hex digits joined by colons, so {0x02, 0x1A, (byte)0xFF}
     * gives 02:1a:ff; the Byte formatter prints negative bytes as unsigned. Null or an empty array
     * gives an empty string.
     */
    public static final String macBytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(18);
        int length = bytes.length;
        int i = 0;
        while (i < length) {
            byte b = bytes[i];
            i++;
            if (sb.length() > 0) {
                sb.append(':');
            }
            String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            sb.append(format);
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        return sb2;
    }
}
