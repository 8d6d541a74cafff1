/*
 * Call track() before creating an instance, because the constructor reads the default URL from the
 * stored context only then; an instance built earlier has no URL until one is set. call, append,
 * request and sendRequest each wrap one request, and callBatch builds an array of requests that
 * share the PDI. Both paths end in send, which reports transport failures as negative statuses in
 * an HttpResponse instead of throwing. Request ids come from one counter shared by all instances.
 */
package network;

import android.content.Context;

import androidx.core.util.Pair;

import com.lantavia.centralmgmt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cloud transport: posts JSON-RPC 2.0 requests ({"jsonrpc","id","method","params"}) to
 * {baseUrl}/{service}; the PDI travels as params.connect_source. Without setBaseUrl/setServerUrl
 * the URL is the service URL string resource of the context given to track().
 */
public class EventStore {
    /**
     * Static, so ids rise across the whole process: the first request gets 1 and the next gets 2.
     */
    private static final AtomicInteger nextId = new AtomicInteger();
    private static Context appContext;
    /**
     * While null, send adds no X-Client-Id header.
     */
    private static String clientId;

    private String baseUrl;
    private boolean debug;
    /**
     * Seconds, applied to both the connect and the read timeout.
     */
    private int timeoutSeconds = 30;

    public EventStore() {
        // Without an earlier track() the URL stays null, and send then returns -102 until a URL is
        // set.
        if (appContext != null) baseUrl = appContext.getString(R.string.cloud_service_url);
    }

    /** Gives the transport the application context its default URL comes from, and the client id. */
    public static void track(Context context, String id) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        clientId = id;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void setServerUrl(String url) {
        baseUrl = url;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    public HttpResponse call(String service, String method, JSONObject params, JSONObject pdi) {
        try {
            return post(service, buildRequest(method, params, pdi));
        } catch (JSONException e) {
            // The caller gets null rather than a response when the request cannot be built.
            return null;
        }
    }

    public HttpResponse append(String service, String method, JSONObject params, JSONObject pdi) {
        return call(service, method, params, pdi);
    }

    public HttpResponse request(String service, String method, JSONObject params, JSONObject pdi) {
        return call(service, method, params, pdi);
    }

    public HttpResponse sendRequest(String service, String method, JSONObject params, JSONObject pdi) {
        return call(service, method, params, pdi);
    }

    /** One JSON-RPC batch: each pair is a method and its params as alternating keys and values. */
    public HttpResponse callBatch(String service, JSONObject pdi, List<Pair<String, Object[]>> batches) {
        JSONArray body = new JSONArray();
        try {
            for (Pair<String, Object[]> pair : batches) {
                JSONObject params = new JSONObject();
                Object[] values = pair.second;
                // An odd count drops the last key: {"a",1,"b"} gives {"a":1}, and a null array
                // gives empty params.
                for (int i = 0; values != null && i + 1 < values.length; i += 2) {
                    params.put(String.valueOf(values[i]), values[i + 1]);
                }
                body.put(buildRequest(pair.first, params, pdi));
            }
        } catch (JSONException e) {
            // One bad pair fails the whole batch, and nothing is sent.
            return null;
        }
        return send(service, body.toString());
    }

    public HttpResponse post(String path, JSONObject json) {
        return send(path, json.toString());
    }

    private static JSONObject buildRequest(String method, JSONObject params, JSONObject pdi) throws JSONException {
        // Copies params through text so that adding connect_source leaves the caller's object
        // unchanged.
        JSONObject args = params != null ? new JSONObject(params.toString()) : new JSONObject();
        if (pdi != null) args.put("connect_source", pdi);
        return new JSONObject()
                .put("jsonrpc", "2.0")
                .put("id", nextId.incrementAndGet())
                .put("method", method)
                .put("params", args);
    }

    private HttpResponse send(String path, String body) {
        // A missing URL is reported with the same code as an unknown host.
        if (baseUrl == null) return new HttpResponse(-102, null);
        // Joins with exactly one slash: both "x/api" and "x/api/" with "rpc" give "x/api/rpc".
        String url = baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (clientId != null) connection.setRequestProperty("X-Client-Id", clientId);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // For 400 and above the error stream is read; if it is null the text is null.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? null : readAll(in);
            if (debug) System.out.println("EventStore " + url + " " + status + " " + text);
            return new HttpResponse(status, text);
        } catch (UnknownHostException e) {
            return new HttpResponse(-102, null);
        } catch (SocketTimeoutException e) {
            return new HttpResponse(-103, null);
        } catch (IOException e) {
            return new HttpResponse(-101, null);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            // Decodes as UTF-8 whatever charset the reply declares.
            return buffer.toString("UTF-8");
        }
    }
}
