/*
 * Tests how ServiceClient turns cloud replies into results and DataError ids. Most tests call the
 * private parseResponse through reflection with an HttpResponse made up in the test; two go
 * through requestSync and requestAsync instead. Before each test, setUp makes the active network
 * Wi-Fi and writes a token and a device id into the "bd.connect" preferences, so every call sees
 * an online state with a session. The ids asserted are -7 for an error object or an unrecognised
 * object, -11 for code 32004 together with a session reset, -4 for offline, and -2 for other
 * failures.
 */
package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import com.lantavia.centralmgmt.TestApp;
import com.sun.net.httpserver.HttpServer;

import network.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/** The error paths of ServiceClient's response parsing, called directly with the cloud's replies. */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    /**
     * The Robolectric application context is shared by the setup, the preferences and every call
     * under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        onlineThrough(NetworkCapabilities.TRANSPORT_WIFI);
        // commit writes synchronously, so the token and the device id are in place before the test
        // body runs.
        context.getSharedPreferences("bd.connect", 0).edit()
                .putString("user.token", "stale-token").putString("user.device.id", "d1").commit();
    }

    private void onlineThrough(int transport) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // The capabilities carry only the given transport, and they are attached to the active
        // network, so code that asks for its capabilities sees just this transport.
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private Object parse(int status, String body) throws Exception {
        // parseResponse is private, so it is looked up by name and parameter types and then made
        // accessible.
        Method parse = ServiceClient.class.getDeclaredMethod("parseResponse", Context.class, HttpResponse.class);
        parse.setAccessible(true);
        try {
            return parse.invoke(ServiceClient.DEFAULT, context, new HttpResponse(status, body));
        } catch (InvocationTargetException e) {
            // Unwrapping the InvocationTargetException lets the tests catch the parser's own
            // exception, such as a JSONException.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void anErrorObjectBecomesDataErrorMinus7CarryingIt() throws Exception {
        // An "error" object in a 200 reply becomes DataError -7, and the object's code is kept in
        // the extra data.
        DataError error = (DataError) parse(200, "{\"error\":{\"code\":32005,\"message\":\"no such device\"}}");
        assertEquals(-7, error.getId());
        assertEquals(32005, error.getExtraData().getInt("code"));
    }

    @Test
    public void error32004ResetsTheSessionAndGivesMinus11() throws Exception {
        // The SDK is checked as initialised first, so that the reset asserted below is a real
        // change.
        assertTrue(CentralSdk.isInitialized());
        Object result = parse(200, "{\"error\":{\"code\":32004,\"message\":\"Wrong credentials\"}}");
        assertEquals(-11, ((DataError) result).getId());
        // Code 32004 empties the stored user token and leaves the SDK uninitialised.
        assertEquals("", ConnectPrefs.getUserToken(context));
        assertTrue(!CentralSdk.isInitialized());
    }

    @Test
    public void anObjectWithoutResultOrOkStatusIsWrappedUnderData() throws Exception {
        // The object {"x":1} has neither a result nor an ok status, so it becomes -7 with the
        // whole object under "data".
        DataError error = (DataError) parse(200, "{\"x\":1}");
        assertEquals(-7, error.getId());
        assertEquals(1, error.getExtraData().getJSONObject("data").getInt("x"));
    }

    @Test
    public void aBodyThatIsNotJsonThrowsToTheCaller() throws Exception {
        try {
            // A body that is not JSON makes parseResponse throw JSONException instead of returning
            // a DataError.
            parse(200, "<html>gateway</html>");
            fail("no JSONException");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void anUnknownHostWithoutBodyIsOfflineAndOtherFailuresMinus2() throws Exception {
        // Status -102 with no body maps to -4, offline, while status 500 with no body maps to -2.
        assertEquals(-4, ((DataError) parse(-102, null)).getId());
        assertEquals(-2, ((DataError) parse(500, null)).getId());
    }

    @Test
    public void aNetworkOtherThanWifiCellularOrEthernetCountsAsOffline() {
        // With only a VPN transport on the active network, requestSync returns -4 just as it does
        // when no network is available.
        onlineThrough(NetworkCapabilities.TRANSPORT_VPN);
        Object result = ServiceClient.DEFAULT.requestSync(context, "connect/user_info", "getInfo", new JSONObject(), null);
        assertEquals(-4, ((DataError) result).getId());
    }

    @Test
    public void anAsyncCallWhoseReplyIsNotJsonReachesItsListenerAsMinus2() throws Exception {
        // a gateway page with status 200 in place of the cloud
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18642), 0);
        // The handler answers every path with an HTML page and status 200.
        gateway.createContext("/", exchange -> {
            byte[] page = "<html>gateway</html>".getBytes("UTF-8");
            // The content length is the page's byte count in UTF-8 and has to be sent before the
            // body is written.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        // An AtomicReference carries the answer safely from the listener's thread to the test's
        // thread.
        AtomicReference<Object> answer = new AtomicReference<>();
        try {
            ServiceClient.DEFAULT.ensureHandler();
            // Both callbacks store what they receive, so the type check afterwards shows which one
            // ran.
            ServiceClient.DEFAULT.requestAsync(context, "connect/notifications", "count", new ResultListener() {
                public void onSuccess(Object output) {
                    answer.set(output);
                }

                public void onError(DataError error) {
                    answer.set(error);
                }
            }, new JSONObject(), null);
            assertTrue("the listener was never called", TestApp.until(() -> answer.get() != null, 5000));
        } finally {
            // The server is stopped in finally so the port is freed even when the wait fails.
            gateway.stop(0);
        }
        // Unlike the direct parse, which throws JSONException, the asynchronous path delivers a
        // non-JSON reply to onError as -2.
        assertEquals(-2, ((DataError) answer.get()).getId());
    }
}
