/*
 * Drives SetupBoxCommands through setCurrentCommand and onResponse and checks which result each
 * HTTP reply becomes. The listener records each report as command:request:result. A reply is a
 * JSON object holding the HTTP status and the body as a string, and setCurrentCommand is called
 * before each reply. The last test sends real HTTPS requests through CertManager.performRequest to
 * a local server and clears the trust-store system properties afterwards.
 */
package app.setupbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import app.common2.CertManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box client's rules: status polling, error mapping, and CertManager's reply wrapping. */
@RunWith(RobolectricTestRunner.class)
public class BoxClientRulesTest {
    private final List<String> results = new ArrayList<>();
    /**
     * The listener keeps command, request and result; the data argument is ignored.
     */
    private final SetupBoxCommands client = new SetupBoxCommands("127.0.0.1", (op, req, result, data) -> results.add(op + ":" + req + ":" + result), true);

    private static JSONObject reply(int status, String data) throws Exception {
        return new JSONObject().put("status", status).put("data", data);
    }

    @Test
    public void httpErrorsMapByRequest() throws Exception {
        client.setCurrentCommand(3);
        // A 500 maps by request: request 16 gives error_lua, while request 6 gives
        // error_connection_http.
        client.onResponse(16, reply(500, ""));
        client.setCurrentCommand(2);
        // The same 408 becomes error_api_status_timeout for request 5 but error_request_timeout
        // for request 4.
        client.onResponse(5, reply(408, ""));
        client.setCurrentCommand(2);
        client.onResponse(4, reply(408, ""));
        client.setCurrentCommand(4);
        client.onResponse(6, reply(500, ""));
        client.setCurrentCommand(4);
        // A 400 body's error field is reported as it stands; a 495 becomes
        // error_ssl_handshake_error.
        client.onResponse(6, reply(400, "{\"error\":\"error_mac\"}"));
        client.setCurrentCommand(4);
        client.onResponse(6, reply(495, ""));
        assertEquals(List.of("3:16:error_lua", "2:5:error_api_status_timeout", "2:4:error_request_timeout",
                "4:6:error_connection_http", "4:6:error_mac", "4:6:error_ssl_handshake_error"), results);
    }

    @Test
    public void pollingEndsOnResultWrongOperationOrTooManyRunningReplies() throws Exception {
        String running = "{\"operation\":{\"id\":\"check_internet_connection\",\"running\":true}}";
        client.setCurrentCommand(2);
        // Twelve running replies give a single report, error_command_is_running_too_long, and none
        // for the earlier ones.
        for (int i = 0; i < 12; i++) {
            client.onResponse(5, reply(200, running));
        }
        client.setCurrentCommand(2);
        // A finished operation whose id is not the one command 2 polls is reported as
        // error_wrong_command_executed.
        client.onResponse(5, reply(200, "{\"operation\":{\"id\":\"reboot\",\"running\":false,\"result\":\"ok\"}}"));
        client.setCurrentCommand(2);
        // A finished matching operation reports its own result.
        client.onResponse(5, reply(200, "{\"operation\":{\"id\":\"check_internet_connection\",\"running\":false,\"result\":\"error_cable_unplugged\"}}"));
        assertEquals(List.of("2:5:error_command_is_running_too_long", "2:5:error_wrong_command_executed", "2:5:error_cable_unplugged"), results);
    }

    @Test
    public void alreadyRunningIsReportedFiveTimesThenTheStatusIsFollowed() throws Exception {
        // Six 409 replies give six reports: the fifth is still error_command_already_running and
        // the sixth is ok.
        for (int i = 0; i < 6; i++) {
            client.setCurrentCommand(9);
            client.onResponse(14, reply(409, "{\"error\":\"error_command_already_running\"}"));
        }
        assertEquals(6, results.size());
        assertEquals("9:14:error_command_already_running", results.get(4));
        assertEquals("9:14:ok", results.get(5));
    }

    @Test
    public void certManagerWrapsCodeAndBodyLogsAsBytesAndRefusesAnUnpinnedBox() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back.
        BoxStandIn box = BoxStandIn.start(0);
        try {
            box.trustInThisJvm();
            String base = "https://127.0.0.1:" + box.port() + "/api/";
            // performRequest returns the HTTP code as first and the body as second; the same URL
            // first answers 200, then 409.
            assertEquals(200, (int) CertManager.performRequest(4, base + "check_internet_connection", null, 5000, false, true, null, null).first);
            Pair<Integer, Object> busy = CertManager.performRequest(4, base + "check_internet_connection", null, 5000, false, true, null, null);
            assertEquals(409, (int) busy.first);
            // The 409 body comes back as a JSON string holding the error.
            assertEquals("error_command_already_running", new JSONObject((String) busy.second).getString("error"));
            Pair<Integer, Object> logs = CertManager.performRequest(19, base + "get_logs", null, 5000, false, true, null, null);
            // For request 19 the body is returned as a byte array, not a string.
            assertTrue(logs.second instanceof byte[]);
            assertArrayEquals(new byte[]{31, -117}, java.util.Arrays.copyOf((byte[]) logs.second, 2));
            // With the fifth argument true the same server is refused with 495, the code the first
            // test maps to error_ssl_handshake_error.
            assertEquals(495, (int) CertManager.performRequest(1, base + "status", null, 5000, true, true, null, null).first);
        } finally {
            box.stop();
            // The JVM-wide trust-store properties are cleared so later tests in the same JVM do
            // not inherit them.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStoreType");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }
}
