// Stand-in for the home-network box's local HTTPS API (the box firmware), which cannot run here.
package app.setupbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves /api/* on 127.0.0.1 over HTTPS and keeps the box's state: setup type, image, WAN and DNS
 * settings, Wi-Fi and IPv6 properties, the device id given at authentication, and the running
 * operation. A command starts an operation; each /api/status read advances it one step, and the
 * result is computed from the state when it ends. The certificate is made at start with the JDK's
 * keytool; {@link #trustInThisJvm()} makes this JVM's default trust store accept it.
 */
public final class BoxStandIn {
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$");
    private static final Pattern MAC = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}$");
    private static final String PASSWORD = "boxstandin";

    private final HttpsServer server;
    private final File keyStoreFile;

    // Box state, changed by the commands and shown by /api/status.
    public String setupType = "basic";
    public String imageType = "bootstrap";
    public String imageVersion = "1.0.0";
    public String setupVersion = "1.0.0";
    public final String fingerprint = UUID.randomUUID().toString();
    public String deviceId = "";
    public boolean wanCablePlugged = true;
    /** PPPoE account the ISP accepts, and the tokens whose account has a box subscription. */
    public String ispPppoeUser = "";
    public String ispPppoePassword = "";
    public final Set<String> subscribedTokens = new HashSet<>();
    public final Set<String> validRedeemCodes = new HashSet<>();
    /** The ISP's line ("dhcp", "pppoe", "static"), and the box's cloud: does this token's account have a box subscription? */
    public String ispType = "dhcp";
    public java.util.function.Predicate<String> cloudSubscription = t -> false;
    public JSONObject wan = new JSONObject();
    public JSONArray customDns = new JSONArray();
    /** DNS servers that do not answer: with only these set, the box reaches its cloud but resolves no name. */
    public final Set<String> deadDns = new HashSet<>();
    /** The network the ISP's modem puts the WAN side in (its LAN side is the one network.dhcp gives), and can the box reach its cloud? */
    public String wanNetwork = "192.0.2.0";
    public boolean cloudReachable = true;
    public JSONObject network = new JSONObject();
    public final List<String> ssids24 = new ArrayList<>();
    public final List<String> ssids5 = new ArrayList<>();
    public int reboots;
    /** The largest setup package update_setup takes. */
    public int maxSetupPackage = Integer.MAX_VALUE;
    public final List<String> log = new ArrayList<>();

    private String opId = "";
    private boolean opRunning;
    private String opResult = "";
    private Object opResultObject;
    private int opSteps;
    private int opProgress;
    private int successfulDnsRequests;
    private int successfulCloudRequests;

    private String certificateFingerprint = "";

    private BoxStandIn(int port) throws Exception {
        keyStoreFile = File.createTempFile("box-standin", ".p12");
        keyStoreFile.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "box",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(ks.getCertificate("box").getEncoded())) {
            hex.append(hex.length() > 0 ? ":" : "").append(String.format("%02X", b));
        }
        certificateFingerprint = hex.toString();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        wan.put("type", "dhcp");
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts the box on 127.0.0.1 at the given port (the app calls the box without a port: 443). */
    public static BoxStandIn start(int port) throws Exception {
        return new BoxStandIn(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** SHA-256 of the box certificate as the app pins it ("AB:CD:..."), for the cloud to hand out. */
    public String certificateFingerprint() {
        return certificateFingerprint;
    }

    public void stop() {
        server.stop(0);
        keyStoreFile.delete();
    }

    /** Makes this JVM's default trust store (the platform CA check the app falls back to) trust the box. */
    public void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String command = ex.getRequestURI().getPath().substring("/api/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        log.add(ex.getRequestMethod() + " " + command + " " + body.length);
        int code = 200;
        Object reply;
        try {
            if (command.equals("status")) {
                reply = status();
            } else if (command.equals("get_logs")) {
                reply = logs();
            } else if (opRunning) {
                code = 409;
                reply = new JSONObject().put("error", "error_command_already_running");
            } else {
                reply = start(command, body);
                if (reply == null) {
                    code = 404;
                    reply = new JSONObject().put("error", "error_unknown_command");
                }
            }
        } catch (JSONException e) {
            code = 400;
            reply = "{\"error\":\"error_reading_json\"}";
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject start(String command, byte[] body) throws JSONException {
        JSONObject in = body.length > 0 && body[0] == '{' ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
        opResultObject = null;
        opProgress = 0;
        switch (command) {
            // The uploaded package is only measured, never unpacked or checked. An empty body
            // gives error_invalid_image and one longer than maxSetupPackage gives
            // error_max_upload_size_exceeded, both without starting an operation. Any other body
            // starts a two-step operation whose end sets setupType to "full".
            case "update_setup":
                if (body.length == 0) return new JSONObject().put("uploaded", false).put("operation", new JSONObject().put("result", "error_invalid_image"));
                if (body.length > maxSetupPackage) return new JSONObject().put("uploaded", false).put("operation", new JSONObject().put("result", "error_max_upload_size_exceeded"));
                begin(command, 2, "ok");
                return new JSONObject().put("uploaded", true);
            case "check_internet_connection":
                begin(command, 2, internetResult());
                break;
            case "set_internet_connection":
                begin(command, 1, setInternet(in));
                break;
            case "set_authentication":
                begin(command, 2, authenticate(in));
                break;
            case "set_network_properties":
                begin(command, 1, setNetwork(in));
                break;
            case "download_image":
                begin(command, 4, "ok");
                break;
            case "flash_image":
                begin(command, 3, "ok");
                break;
            case "get_ssids":
                begin(command, 1, "ok");
                opResultObject = new JSONObject().put("2.4", new JSONArray(ssids24)).put("5", new JSONArray(ssids5));
                break;
            // In this stub, reboot only adds one to reboots and sets the last operation's id and
            // result. Nothing restarts, the server keeps answering, and opRunning stays as it was.
            case "reboot":
                reboots++;
                opId = command;
                opResult = "ok";
                break;
            default:
                return null;
        }
        return new JSONObject().put("started", true);
    }

    private void begin(String id, int steps, String result) {
        opId = id;
        opRunning = true;
        opSteps = steps;
        opResult = result;
    }

    /** Advances the running operation by one status read; its result is applied when it ends. */
    private JSONObject status() throws JSONException {
        // In this stub an operation does no work of its own and ends only after a fixed count of
        // /api/status reads. For example, download_image begins with 4 steps, so reads one to
        // three report it running with progress 25, 50 and 75, and the fourth read ends it with
        // progress 100 and its result. The result is only ever applied on a status read, so a
        // caller that never polls never sees setupType or imageType change.
        if (opRunning && --opSteps <= 0) {
            opRunning = false;
            if (opResult.equals("ok")) {
                if (opId.equals("update_setup")) setupType = "full";
                if (opId.equals("flash_image")) imageType = "production";
            }
        }
        if (opId.equals("download_image")) opProgress = opRunning ? opProgress + 25 : 100;
        boolean dnsAnswers = customDns.length() == 0;
        for (int i = 0; i < customDns.length(); i++) dnsAnswers |= !deadDns.contains(customDns.optString(i));
        successfulDnsRequests += internetResult().equals("ok") && dnsAnswers ? 1 : 0;
        successfulCloudRequests += internetResult().equals("ok") ? 1 : 0;
        JSONObject op = new JSONObject().put("id", opId).put("running", opRunning)
                .put("result", opRunning ? "" : opResultObject != null ? opResultObject : opResult);
        if (opId.equals("download_image")) op.put("progress", opProgress).put("total", 100);
        JSONArray probed = new JSONArray();
        for (int i = 0; i < customDns.length(); i++) {
            probed.put(new JSONObject().put("address", customDns.get(i)).put("failed", 0).put("total", successfulDnsRequests));
        }
        JSONObject box = new JSONObject().put("fingerprint", fingerprint).put("device_id", deviceId)
                .put("network", network).put("custom_dns", new JSONObject().put("servers", customDns));
        box.put("wan", wan); // the WAN settings page reads them here
        boolean online = internetResult().equals("ok");
        JSONObject connectivity = new JSONObject().put("wan_connection_type", wan.optString("type"))
                .put("wan_port_has_link", wanCablePlugged).put("wan_has_ipv4", online)
                .put("lan_ipv4_network_address", network.optJSONObject("dhcp") == null ? "172.24.1.0" : network.getJSONObject("dhcp").optString("address").replaceAll("\\d+$", "0"))
                .put("wan_ipv4_network_address", online ? wanNetwork : "")
                .put("dns", new JSONObject().put("requests", new JSONObject().put("successful", successfulDnsRequests)).put("probed_servers", probed))
                .put("cloud", new JSONObject().put("successful_requests", online && cloudReachable && !deviceId.isEmpty() ? successfulCloudRequests : 0));
        return new JSONObject().put("setup_type", setupType).put("operation", op)
                .put("info", new JSONObject().put("box", box)
                        .put("image", new JSONObject().put("type", imageType).put("version", imageVersion))
                        .put("setup", new JSONObject().put("version", setupVersion)))
                .put("detailed_state", new JSONObject().put("connectivity", connectivity));
    }

    /**
     * Connectivity here is never probed. The result is worked out only from the fields the test
     * sets, checked in order. An unplugged cable wins first. Next, a "dhcp" WAN facing an ISP of
     * type "pppoe" gives error_pppoe_available, and one facing "static" gives error_no_dhcp. A
     * "pppoe" WAN must match ispPppoeUser and ispPppoePassword exactly.
     */
    private String internetResult() {
        if (!wanCablePlugged) return "error_cable_unplugged";
        if (wan.optString("type").equals("dhcp") && !ispType.equals("dhcp")) return ispType.equals("pppoe") ? "error_pppoe_available" : "error_no_dhcp";
        if (wan.optString("type").equals("pppoe")) {
            return wan.optString("username").equals(ispPppoeUser) && wan.optString("password").equals(ispPppoePassword)
                    ? "ok" : "error_pppoe_wrong_credentials";
        }
        return "ok";
    }

    private String setInternet(JSONObject in) throws JSONException {
        JSONObject dns = in.optJSONObject("dns");
        if (dns != null) {
            JSONArray servers = dns.optJSONArray("servers");
            for (int i = 0; servers != null && i < servers.length(); i++) {
                if (!IPV4.matcher(servers.getString(i)).matches() && !servers.getString(i).contains(":")) return "error_invalid_dns";
            }
            customDns = servers == null ? new JSONArray() : servers;
            return "ok";
        }
        String type = in.optString("type");
        String mac = in.optString("mac_address");
        if (!mac.isEmpty() && !MAC.matcher(mac).matches()) return "error_mac";
        if (type.equals("pppoe")) {
            if (in.optString("username").isEmpty()) return "error_invalid_username";
            if (in.optString("password").isEmpty()) return "error_invalid_password";
        } else if (type.equals("static")) {
            if (!IPV4.matcher(in.optString("ip")).matches()) return "error_invalid_ip";
            if (!IPV4.matcher(in.optString("subnet_mask")).matches()) return "error_invalid_subnet_mask";
            if (!IPV4.matcher(in.optString("gateway")).matches()) return "error_invalid_gateway";
            if (!IPV4.matcher(in.optString("dns_server")).matches()) return "error_invalid_dns";
        } else if (!type.equals("dhcp")) {
            return "error_unexpected";
        }
        wan = in;
        return "ok";
    }

    private String authenticate(JSONObject in) {
        String token = in.optString("token");
        String redeem = in.optString("redeem_code");
        if (token.isEmpty()) return "error_invalid_token";
        if (!redeem.isEmpty()) {
            if (!validRedeemCodes.remove(redeem)) return "error_invalid_redeem";
            subscribedTokens.add(token);
        }
        if (!subscribedTokens.contains(token) && !cloudSubscription.test(token)) return "error_no_subscription";
        if (deviceId.isEmpty()) deviceId = UUID.randomUUID().toString().replace("-", "");
        return "ok";
    }

    private String setNetwork(JSONObject in) throws JSONException {
        JSONObject wifi = in.optJSONObject("wifi");
        for (String band : new String[]{"2_4_GHz", "5_GHz"}) {
            JSONObject b = wifi == null ? null : wifi.optJSONObject(band);
            if (b == null) continue;
            int ssid = b.optString("ssid").length();
            if (ssid < 1 || ssid > 32) return "error_invalid_ssid";
            int pass = b.optString("password").length();
            if (b.has("password") && !b.optBoolean("use_default_password") && (pass < 8 || pass > 64)) return "error_invalid_password";
        }
        JSONObject dhcp = in.optJSONObject("dhcp");
        if (dhcp != null && dhcp.optString("address").replaceAll("\\d+$", "0").equals(wanNetwork)) return "error_same_networks";
        for (String key : new String[]{"wifi", "wifi_guest", "dhcp", "dhcp_guest"}) {
            if (in.has(key)) network.put(key, key.startsWith("wifi") ? merged(network.optJSONObject(key), in.getJSONObject(key)) : in.get(key));
        }
        JSONObject ipv6 = in.optJSONObject("ipv6");
        if (ipv6 != null) {
            network.put("ipv6", new JSONObject().put("enabled", ipv6.optBoolean("enabled"))
                    .put("mode", ipv6.optString("mode", "auto")).put("detected_mode", "slaac"));
        }
        return "ok";
    }

    /** A band not sent stays, and a band keeps what is not sent (its password). */
    private static JSONObject merged(JSONObject old, JSONObject in) throws JSONException {
        if (old == null) return in;
        for (java.util.Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = in.get(key);
            old.put(key, value instanceof JSONObject && old.optJSONObject(key) != null ? merged(old.getJSONObject(key), (JSONObject) value) : value);
        }
        return old;
    }

    /** The box's log as a tar.gz holding one file, box.log. */
    private byte[] logs() throws IOException {
        byte[] text = (String.join("\n", log) + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] header = new byte[512];
        put(header, 0, "box.log");
        put(header, 100, "0000644");
        put(header, 108, "0000000");
        put(header, 116, "0000000");
        put(header, 124, String.format("%011o", text.length));
        put(header, 136, String.format("%011o", System.currentTimeMillis() / 1000));
        header[156] = '0';
        put(header, 257, "ustar");
        put(header, 263, "00");
        put(header, 148, "        ");
        int sum = 0;
        for (byte b : header) sum += b & 0xff;
        put(header, 148, String.format("%06o", sum));
        header[154] = 0;
        header[155] = ' ';
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(header);
            gz.write(text);
            gz.write(new byte[(512 - text.length % 512) % 512 + 1024]);
        }
        return bytes.toByteArray();
    }

    private static void put(byte[] header, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, header, at, b.length);
    }
}
