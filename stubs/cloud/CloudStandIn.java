// Stands in for the vendor's cloud: the JSON-RPC services (POST /<service>, e.g. /connect/user_info)
// and the login host (POST /user/login, /user/change), and plain documents (GET /<path> in SERVICES),
// on this machine, for one account whose state is seeded from cloud_seed.json beside this file. Other
// parts add their services to SERVICES.
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CloudStandIn {
    /** A service method: the params (connect_source removed) and the state give the result. */
    public interface Method {
        Object call(CloudStandIn cloud, JSONObject params) throws JSONException, RpcError;
    }

    /** A JSON-RPC error reply {code, message}. */
    public static final class RpcError extends Exception {
        final int code;

        public RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** "service/method" to its handler. */
    public static final Map<String, Method> SERVICES = new HashMap<>();
    /** Calls answered without a user token (the sign-in steps and device detection). */
    private static final String[] NO_TOKEN = {"connect/login/connect", "connect/connect/connect_app",
            "connect/app_bootstrap/retrieve", "connect/device_detection/detect_device"};

    /** The account's state: user, tokens, profiles, devices, settings, notifications, ... */
    public final JSONObject state;
    /** The connect_source (app_id, device_id) of the call being answered. */
    JSONObject source;
    private final HttpServer server;

    private CloudStandIn(JSONObject state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/karma/events", exchange -> KarmaService.handle(this, exchange));
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:port with the state read from the seed file. */
    public static CloudStandIn start(int port, File seed) throws IOException, JSONException {
        return new CloudStandIn(new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18642,
                new File(args.length > 1 ? args[1] : "stubs/cloud/cloud_seed.json"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String reply;
        try {
            byte[] raw = read(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            synchronized (state) {
                if (exchange.getRequestMethod().equals("GET") && SERVICES.containsKey(path)) {
                    reply = String.valueOf(SERVICES.get(path).call(this, new JSONObject()));
                } else if (path.startsWith("upload/")) {
                    reply = upload(path.substring(7), raw).toString();
                } else if (path.startsWith("user/")) {
                    reply = loginHost(path, new JSONObject(body)).toString();
                } else if (body.startsWith("[")) {
                    JSONArray requests = new JSONArray(body);
                    JSONArray replies = new JSONArray();
                    for (int i = 0; i < requests.length(); i++) replies.put(rpc(path, requests.getJSONObject(i)));
                    reply = replies.toString();
                } else {
                    reply = rpc(path, new JSONObject(body)).toString();
                }
            }
        } catch (RpcError e) {
            reply = "{\"error\":{\"code\":" + e.code + ",\"message\":" + JSONObject.quote(e.getMessage()) + "}}";
        } catch (JSONException e) {
            reply = "{\"error\":{\"code\":-32700,\"message\":\"parse error\"}}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject rpc(String service, JSONObject request) throws JSONException {
        String key = service + "/" + request.optString("method");
        JSONObject params = request.optJSONObject("params");
        params = params == null ? new JSONObject() : params;
        JSONObject source = (JSONObject) params.remove("connect_source");
        JSONObject reply = new JSONObject().put("jsonrpc", "2.0").put("id", request.opt("id"));
        try {
            if (!isExempt(key) && (source == null || !source.optString("user_token").equals(userToken()))) {
                throw new RpcError(32004, "Wrong credentials");
            }
            Method method = SERVICES.get(key);
            if (method == null) throw new RpcError(32005, "no handler for " + key);
            this.source = source;
            Object result = method.call(this, params);
            CloudPush.changed(this, key, params, source);
            return reply.put("result", result == null ? new JSONObject().put("status", "ok") : result);
        } catch (RpcError e) {
            return reply.put("error", new JSONObject().put("code", e.code).put("message", e.getMessage()));
        }
    }

    private static boolean isExempt(String key) {
        for (String exempt : NO_TOKEN) if (exempt.equals(key)) return true;
        return false;
    }

    /** The login host: user/login gives a partner token for the right password; user/change sets a new one. */
    private JSONObject loginHost(String path, JSONObject body) throws JSONException {
        JSONObject user = state.getJSONObject("user");
        boolean known = user.optString("email").equalsIgnoreCase(body.optString("user"));
        if (path.equals("user/login")) {
            if (body.optString("user").isEmpty() || body.optString("pass").isEmpty()) {
                return new JSONObject().put("status", "error").put("type", "InvalidParametersError");
            }
            if (!known || !user.optString("password").equals(body.optString("pass"))) {
                return new JSONObject().put("status", "error").put("type", "AuthorizationError").put("code", 2000);
            }
            String partnerToken = UUID.randomUUID().toString();
            state.put("partner_token", partnerToken);
            return new JSONObject().put("status", "ok").put("user_token", partnerToken);
        }
        if (path.equals("user/change")) {
            if (!known || !user.optString("password").equals(body.optString("oldpass"))) {
                return new JSONObject().put("status", "error").put("type", "AuthorizationError").put("code", 103);
            }
            user.put("password", body.getString("pass"));
            return new JSONObject().put("status", "ok");
        }
        return new JSONObject().put("status", "error").put("type", "NotFound");
    }

    /** Whether the account that was given this temporary token has an active, unexpired box subscription. */
    public boolean hasBoxSubscription(String loginToken) {
        try {
            if (!list("login_tokens").toString().contains(JSONObject.quote(loginToken))) return false;
            JSONArray subscriptions = list("subscriptions");
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject s = subscriptions.getJSONObject(i);
                if (s.optString("type").equals("box") && s.optBoolean("active") && s.optLong("end_date") > System.currentTimeMillis() / 1000) return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    public String userToken() {
        return state.optString("user_token", null);
    }

    /** The list under key in the state, created when missing. */
    public JSONArray list(String key) throws JSONException {
        if (!state.has(key)) state.put(key, new JSONArray());
        return state.getJSONArray(key);
    }

    /** The entry of list key whose field idKey equals id, or null. */
    public JSONObject find(String key, String idKey, String id) throws JSONException {
        JSONArray items = list(key);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.optString(idKey).equals(id)) return item;
        }
        return null;
    }

    /** Removes the entries of list key whose field idKey equals id; true when one went. */
    public boolean remove(String key, String idKey, String id) throws JSONException {
        JSONArray items = list(key);
        for (int i = items.length() - 1; i >= 0; i--) {
            if (items.getJSONObject(i).optString(idKey).equals(id)) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The settings object of a device (created when missing). */
    public JSONObject settingsOf(String deviceId) throws JSONException {
        JSONObject all = state.optJSONObject("settings");
        if (all == null) state.put("settings", all = new JSONObject());
        if (!all.has(deviceId)) all.put(deviceId, new JSONObject());
        return all.getJSONObject(deviceId);
    }

    /** Copies every key of from into into. */
    static void merge(JSONObject from, JSONObject into) throws JSONException {
        if (from == null) return;
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    static String destination(JSONObject params) {
        JSONObject destination = params.optJSONObject("connect_destination");
        return destination == null ? params.optString("device_id", "") : destination.optString("device_id", "");
    }

    /** Follows a dotted setting name ("led.intensity_level") inside settings. */
    static Object getPath(JSONObject settings, String name) {
        Object node = settings;
        for (String part : name.split("\\.")) {
            if (!(node instanceof JSONObject)) return null;
            node = ((JSONObject) node).opt(part);
        }
        return node;
    }

    static void putPath(JSONObject settings, String name, Object value) throws JSONException {
        String[] parts = name.split("\\.");
        JSONObject node = settings;
        for (int i = 0; i < parts.length - 1; i++) {
            if (node.optJSONObject(parts[i]) == null) node.put(parts[i], new JSONObject());
            node = node.getJSONObject(parts[i]);
        }
        node.put(parts[parts.length - 1], value);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    /** Keeps the uploaded bytes' MD5 under the upload id and answers with it. */
    private JSONObject upload(String id, byte[] data) throws JSONException {
        String md5;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            md5 = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        JSONObject uploads = state.optJSONObject("uploads");
        if (uploads == null) state.put("uploads", uploads = new JSONObject());
        uploads.put(id, md5);
        return new JSONObject().put("id", id).put("md5", md5);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    static {
        // Sign-in: the partner token from user/login becomes the account's user token.
        SERVICES.put("connect/login/connect", (c, p) -> {
            if (!p.optString("partner_user_token").equals(c.state.optString("partner_token", "\u0000"))) {
                throw new RpcError(1017, "Invalid partner user token");
            }
            String token = UUID.randomUUID().toString();
            c.state.put("user_token", token);
            return new JSONObject().put("user_token", token);
        });
        SERVICES.put("connect/login/logout", (c, p) -> {
            c.state.remove("user_token");
            return ok();
        });
        // A temporary token for the box (set_authentication); the box asks hasBoxSubscription with it.
        SERVICES.put("connect/login/get_login_token", (c, p) -> {
            String token = UUID.randomUUID().toString();
            c.list("login_tokens").put(token);
            return new JSONObject().put("user_token", token);
        });
        SERVICES.put("connect/connect/connect_app", (c, p) -> {
            if (!p.optString("user_token").equals(c.userToken())) throw new RpcError(32004, "Wrong credentials");
            return new JSONObject().put("device_id", c.state.optString("app_device_id"));
        });
        SERVICES.put("connect/app_mgmt/register_agent", (c, p) -> new JSONObject().put("device_id", c.state.optString("app_device_id")));
        // Keeps the state each app reports, per reporting device and app.
        SERVICES.put("connect/app_mgmt/report_app_state", (c, p) -> {
            JSONObject states = c.state.optJSONObject("app_states");
            if (states == null) c.state.put("app_states", states = new JSONObject());
            states.put(c.source.optString("device_id") + "/" + p.optString("app_id"), p);
            return ok();
        });
        SERVICES.put("connect/ping/ping", (c, p) -> {
            c.state.put("last_ping", System.currentTimeMillis());
            return ok();
        });
        SERVICES.put("connect/push/register", (c, p) -> {
            String pushId = UUID.randomUUID().toString();
            c.list("push_registrations").put(p.put("push_id", pushId).put("app_id", c.source.optString("app_id")));
            return new JSONObject().put("status", "registration completed").put("push_id", pushId);
        });
        // Removes the registrations of the topic and destination.
        SERVICES.put("connect/push/unregister", (c, p) -> {
            JSONArray all = c.list("push_registrations");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject r = all.getJSONObject(i);
                if (r.optString("topic").equals(p.optString("topic"))
                        && String.valueOf(r.opt("connect_destination")).equals(String.valueOf(p.opt("connect_destination")))) {
                    all.remove(i);
                }
            }
            return new JSONObject().put("status", "unregister completed");
        });

        // Account and profiles.
        SERVICES.put("connect/user_info/getInfo", (c, p) -> c.state.getJSONObject("user_info"));
        SERVICES.put("connect/user_info/setInfo", (c, p) -> {
            JSONObject info = c.state.getJSONObject("user_info");
            merge(p.optJSONObject("info"), info);
            c.samePerson(info);
            return info;
        });
        SERVICES.put("connect/user_info/profiles_list", (c, p) -> new JSONObject().put("profiles", c.list("profiles")));
        SERVICES.put("connect/user_info/profiles_get", (c, p) -> {
            JSONObject profile = c.find("profiles", "profile_id", p.optString("profile_id"));
            if (profile == null) throw new RpcError(32005, "no such profile");
            return profile;
        });
        SERVICES.put("connect/user_info/profiles_create", (c, p) -> {
            JSONObject profile = new JSONObject(p.toString()).put("profile_id", UUID.randomUUID().toString());
            c.list("profiles").put(profile);
            return profile;
        });
        SERVICES.put("connect/user_info/profiles_update", (c, p) -> {
            JSONObject profile = c.find("profiles", "profile_id", p.optString("profile_id"));
            if (profile == null) throw new RpcError(32005, "no such profile");
            merge(p, profile);
            c.samePerson(profile);
            return profile;
        });
        SERVICES.put("connect/user_info/profiles_rm", (c, p) -> {
            if (!c.remove("profiles", "profile_id", p.optString("profile_id"))) throw new RpcError(32005, "no such profile");
            JSONArray devices = c.list("devices");
            for (int i = 0; i < devices.length(); i++) {
                if (devices.getJSONObject(i).optString("profile_id").equals(p.optString("profile_id"))) devices.getJSONObject(i).remove("profile_id");
            }
            return ok();
        });
        SERVICES.put("connect/user_info/profile_set_active", (c, p) -> {
            JSONObject device = c.find("devices", "device_id", destination(p));
            if (device == null) throw new RpcError(32005, "no such device");
            device.put("profile_id", p.optString("profile_id")).putOpt("device_account_sid", p.opt("device_account_sid"));
            return ok();
        });
        SERVICES.put("connect/user_info/profile_set_inactive", (c, p) -> {
            JSONObject device = c.find("devices", "device_id", destination(p));
            if (device == null) throw new RpcError(32005, "no such device");
            device.remove("profile_id");
            return ok();
        });

        // Settings of a device's app, by dotted name.
        SERVICES.put("connect/settings/get_all", (c, p) -> new JSONObject().put("settings", c.settingsOf(destination(p))));
        SERVICES.put("connect/settings/get_one", (c, p) -> {
            Object value = getPath(c.settingsOf(destination(p)), p.optString("setting_name"));
            return value == null ? JSONObject.NULL : value;
        });
        SERVICES.put("connect/settings/set_one", (c, p) -> {
            putPath(c.settingsOf(destination(p)), p.getString("setting_name"), p.get("setting_value"));
            return ok();
        });

        // Subscriptions.
        // Frees the device's slot of the app in each plan (the plan's usage_summary and active_slots).
        SERVICES.put("connect/subscription/remove_device", (c, p) -> {
            JSONObject destination = p.optJSONObject("connect_destination");
            int freed = 0;
            JSONArray plans = c.list("subscriptions");
            for (int i = 0; destination != null && i < plans.length(); i++) {
                JSONArray accounts = plans.getJSONObject(i).optJSONArray("accounts");
                for (int a = 0; accounts != null && a < accounts.length(); a++) {
                    JSONArray usage = accounts.getJSONObject(a).optJSONArray("usage_summary");
                    for (int u = usage == null ? -1 : usage.length() - 1; u >= 0; u--) {
                        JSONObject slot = usage.getJSONObject(u);
                        if (slot.optString("slot_id").equals(destination.optString("device_id")) && slot.optString("app_id").equals(destination.optString("app_id"))) {
                            usage.remove(u);
                            plans.getJSONObject(i).put("active_slots", Math.max(0, plans.getJSONObject(i).optInt("active_slots") - 1));
                            freed++;
                        }
                    }
                }
            }
            if (freed == 0) throw new RpcError(32005, "the device has no slot of the app");
            return new JSONObject().put("status", 0);
        });

        // Notifications.
        NotificationsService.register();

        // Uploads: an upload URI on this stand-in for the picture's bytes.
        SERVICES.put("katastif/manager/add", (c, p) -> {
            String id = UUID.randomUUID().toString();
            return new JSONObject().put("id", id).put("uri", "http://127.0.0.1:" + c.port() + "/upload/" + id);
        });
        SERVICES.put("katastif/manager/remove", (c, p) -> {
            JSONObject uploads = c.state.optJSONObject("uploads");
            if (uploads == null || uploads.remove(p.optString("id")) == null) throw new RpcError(32005, "no such item");
            return ok();
        });
    }

    /** The account's user_info fields and the owner's profile fields of one person (user_info name, profile name). */
    private static final String[][] PERSON = {{"firstname", "first_name"}, {"birthdate", "birthday"}, {"email", "email"}};

    /** The account's user_info and its owner's profile are one person: after a change to one, the other follows. */
    void samePerson(JSONObject changed) throws JSONException {
        JSONObject info = state.getJSONObject("user_info");
        JSONObject owner = null;
        JSONArray profiles = list("profiles");
        for (int i = 0; i < profiles.length(); i++) if (profiles.getJSONObject(i).optBoolean("is_owner")) owner = profiles.getJSONObject(i);
        if (owner == null || (changed != info && changed != owner)) return;
        for (String[] names : PERSON) {
            Object value = changed == info ? info.opt(names[0]) : owner.opt(names[1]);
            if (value == null) continue;
            info.put(names[0], value);
            // the owner's profile is also read as the account (UserProfile2.parseJson)
            owner.put(names[0], value).put(names[1], value);
        }
    }

    /** Adds a notification to the account and pushes it to the apps registered for notifications. */
    public void addNotification(JSONObject notification) throws JSONException {
        synchronized (state) {
            list("notifications").put(notification);
            CloudPush.notified(this, NotificationsService.id(notification));
        }
    }

    /** The device named by the destination, or error 32005. */
    JSONObject device(JSONObject params) throws JSONException, RpcError {
        JSONObject device = find("devices", "device_id", destination(params));
        if (device == null) throw new RpcError(32005, "no such device");
        return device;
    }

    static {
        // Devices behind the box (connect/connect_mgmt) and their issues.
        SERVICES.put("connect/connect_mgmt/identify", (c, p) -> new JSONObject().put("ip", "127.0.0.1"));
        SERVICES.put("connect/connect_mgmt/list_devices_v2", (c, p) -> {
            JSONArray all = c.list("devices");
            int limit = p.optInt("limit", 30), page = p.optInt("page", 0);
            JSONArray devices = new JSONArray();
            for (int i = page * limit; i < Math.min(all.length(), (page + 1) * limit); i++) devices.put(all.get(i));
            return new JSONObject().put("devices", devices).put("count", devices.length()).put("page", page);
        });
        SERVICES.put("connect/connect_mgmt/get_device_info", (c, p) -> c.device(p));
        Method update = (c, p) -> {
            JSONObject device = c.device(p);
            merge(p, device);
            device.remove("connect_destination");
            // the name the app lists follows the one given
            if (!device.optString("friendly_name").isEmpty()) device.put("display_name", device.getString("friendly_name"));
            return ok();
        };
        SERVICES.put("connect/connect_mgmt/set_preferences", update);
        SERVICES.put("connect/connect_mgmt/set_extra_params", update);
        SERVICES.put("connect/connect_mgmt/set_protection_status", update);
        SERVICES.put("connect/connect_mgmt/enable_connect", (c, p) -> c.device(p).put("connect_enabled", 1).put("status", "ok"));
        SERVICES.put("connect/connect_mgmt/disable_connect", (c, p) -> c.device(p).put("connect_enabled", 0).put("status", "ok"));
        SERVICES.put("connect/app_mgmt/activate_app", (c, p) -> c.device(p).put("connect_active", 1).put("status", "ok"));
        SERVICES.put("connect/connect_mgmt/remove_device", (c, p) -> {
            if (!c.remove("devices", "device_id", destination(p))) throw new RpcError(32005, "no such device");
            return ok();
        });
        SERVICES.put("connect/connect_mgmt/unregister_box", (c, p) -> {
            c.remove("devices", "device_id", destination(p));
            return ok();
        });
        // DHCP records (ip_allocation, port_fwd) kept per box in its settings; DeviceJobsService reads them.
        SERVICES.put("connect/connect_mgmt/set_dhcp_settings", (c, p) -> {
            JSONObject box = c.settingsOf(destination(p));
            if (!box.has(p.optString("setting_name"))) box.put(p.optString("setting_name"), new JSONArray());
            box.getJSONArray(p.optString("setting_name")).put(new JSONObject(p.toString()));
            return ok();
        });
        SERVICES.put("connect/connect_mgmt/rm_dhcp_settings", (c, p) -> {
            JSONArray records = c.settingsOf(destination(p)).optJSONArray(p.optString("setting_name"));
            for (int i = records == null ? -1 : records.length() - 1; i >= 0; i--) {
                JSONObject r = records.getJSONObject(i);
                if (r.optString("mac").equals(p.optString("mac")) && r.optString("wan_port").equals(p.optString("wan_port"))
                        && r.optString("proto").equals(p.optString("proto"))) records.remove(i);
            }
            return ok();
        });
        SERVICES.put("connect/connect_mgmt/get_device_report", (c, p) -> new JSONObject().put("report", c.find("devices", "device_id", p.optString("device_id")) == null ? new JSONArray() : c.list("scan_reports")));
        // The device's traffic entries (its "traffic_log") from the timestamp asked on.
        SERVICES.put("connect/connect_mgmt/get_traffic_log", (c, p) -> {
            JSONArray all = c.device(p).optJSONArray("traffic_log"), log = new JSONArray();
            for (int i = 0; all != null && i < all.length(); i++) if (all.getJSONObject(i).optLong("timestamp") >= p.optLong("timestamp")) log.put(all.get(i));
            return new JSONObject().put("log", log);
        });
        SERVICES.put("connect/connect_mgmt/get_traffic_report", (c, p) -> new JSONObject().put("traffic", c.device(p).optJSONArray("traffic_report") == null ? new JSONArray() : c.device(p).getJSONArray("traffic_report")));
        SERVICES.put("connect/connect_mgmt/list_ghostr_exceptions", (c, p) -> c.list("exceptions"));
        SERVICES.put("connect/connect_mgmt/set_ghostr_exception", (c, p) -> {
            JSONObject exception = new JSONObject(p.toString()).put("exception_id", UUID.randomUUID().toString());
            c.list("exceptions").put(exception);
            return exception;
        });
        SERVICES.put("connect/connect_mgmt/rm_ghostr_exception", (c, p) -> {
            c.remove("exceptions", "exception_id", p.optString("exception_id"));
            return ok();
        });
        SERVICES.put("connect/issues_mgmt/get_device_issues", (c, p) -> new JSONObject().put("issues", c.device(p).optJSONArray("issues")));
        SERVICES.put("connect/issues_mgmt/fix_device_issues", (c, p) -> {
            // Only the issues that can be fixed remotely go; the others are left for the user.
            JSONArray all = c.device(p).optJSONArray("issues"), left = new JSONArray();
            for (int i = 0; all != null && i < all.length(); i++) if (all.getJSONObject(i).optInt("fixable") == 0) left.put(all.get(i));
            c.device(p).put("issues", left);
            if (c.device(p).optJSONObject("protection_status") != null) c.device(p).getJSONObject("protection_status").put("issues", left.length());
            return ok();
        });
        SERVICES.put("connect/issues_mgmt/get_all_issues", (c, p) -> {
            JSONObject issues = new JSONObject();
            JSONArray all = c.list("devices");
            for (int i = 0; i < all.length(); i++) issues.put(all.getJSONObject(i).optString("device_id"), all.getJSONObject(i).optJSONArray("issues"));
            return new JSONObject().put("issues", issues);
        });
        // Device merge (DeviceMergeManager): later records with the MAC of an earlier one are dropped.
        SERVICES.put("connect/connect_mgmt/merge_devices", (c, p) -> {
            JSONArray all = c.list("devices");
            java.util.Set<String> macs = new java.util.HashSet<>();
            int merged = 0;
            for (int i = 0; i < all.length(); i++) {
                String mac = all.getJSONObject(i).optString("mac");
                if (!mac.isEmpty() && !macs.add(mac)) {
                    all.remove(i--);
                    merged++;
                }
            }
            return new JSONObject().put("status", "ok").put("merged", merged);
        });
        SERVICES.put("parentaladvisor/schedules/getUserProfilesState", (c, p) -> new JSONObject().put("profiles", c.list("profiles")));

        // Threats and reports (connect/seccenter).
        SERVICES.put("connect/seccenter/get_threat_info", (c, p) -> new JSONObject().put("threats", c.list("threats")));
        // The threats of the group asked (their threat_group_id), as the array the app reads.
        SERVICES.put("connect/seccenter/get_group_threat_info", (c, p) -> {
            JSONArray all = c.list("threats"), group = new JSONArray();
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("threat_group_id").equals(p.optString("threats_group_id"))) group.put(all.get(i));
            return group;
        });

        for (String m : new String[]{"send_message", "locate", "lock", "wipe"}) {
            SERVICES.put("connect/antitheft_mgmt/" + m, (c, p) -> {
                c.device(p).put("antitheft_" + m, System.currentTimeMillis() / 1000).putOpt("lock_sequence", p.opt("lock_sequence"));
                return ok();
            });
        }
        SERVICES.put("connect/antitheft_mgmt/get_lock_status", (c, p) -> new JSONObject().put("locked", c.device(p).has("antitheft_lock")).put("lock_sequence", c.device(p).optString("lock_sequence")));
        SERVICES.put("connect/antitheft_mgmt/get_location", (c, p) -> c.device(p).optJSONObject("location") == null ? new JSONObject() : c.device(p).getJSONObject("location"));
        SERVICES.put("connect/antitheft_mgmt/get_pic_info", (c, p) -> c.device(p).optJSONArray("pictures") == null ? new JSONArray() : c.device(p).getJSONArray("pictures"));
        // Removes the pictures of the ids (their "_id") from every device.
        SERVICES.put("connect/antitheft_mgmt/remove_pic_info", (c, p) -> {
            String ids = String.valueOf(p.optJSONArray("ids"));
            JSONArray devices = c.list("devices");
            for (int i = 0; i < devices.length(); i++) {
                JSONArray pictures = devices.getJSONObject(i).optJSONArray("pictures");
                for (int j = pictures == null ? -1 : pictures.length() - 1; j >= 0; j--) {
                    if (ids.contains(JSONObject.quote(pictures.getJSONObject(j).optString("_id")))) pictures.remove(j);
                }
            }
            return ok();
        });

        // Install links.
        SERVICES.put("connect/download_agent/get_link", (c, p) -> new JSONObject().put("link", "http://127.0.0.1:" + c.port() + "/install?id=" + p.optString("app_id")));
        SERVICES.put("connect/download_agent/get_share_link", (c, p) -> new JSONObject().put("link", "http://127.0.0.1:" + c.port() + "/share/" + p.optString("profile_id")));
        RedeemService.register();
        // The box client certificate (request 58) exists only once a box stand-in issues one.
        SERVICES.put("connect/connect_mgmt/get_client_certificate", (c, p) -> {
            JSONObject certificate = c.state.optJSONObject("box_client_certificate");
            if (certificate == null) throw new RpcError(32005, "no box certificate");
            return certificate;
        });
        SERVICES.put("connect/app_bootstrap/retrieve", (c, p) -> {
            throw new RpcError(32004, "unknown bootstrap token");
        });
        // Industry news (GET, no token): the dashboard's news card reads the first of the articles.
        SERVICES.put("industry_news/articles", (c, p) -> new JSONObject().put("data", c.list("articles")));
        // Threats for Home (get_threats_v2); app enabling, remote tasks and DHCP reads.
        HomeService.register();
        DeviceJobsService.register();
        // Private mode and internet pause.
        BoxService.register();
        DeviceDetectionService.register();
        BrowsingService.register();
    }
}
