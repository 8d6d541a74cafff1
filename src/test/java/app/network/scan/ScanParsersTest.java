/*
 * Checks both sides of host identification. ScanResultJson.buildDeviceJson turns a DeviceDetails
 * into the data object of the cloud request, and NetworkUtils.fetchUpnpDevice reads a UPnP
 * description over HTTP into a UpnpDevice. Devices are compared through exposed, so only fields
 * marked with Gson's @Expose count. The HTTP check uses a local server on a free port, stopped in
 * a finally block.
 */
package app.network.scan;

import static org.junit.Assert.assertEquals;

import app.network2.DeviceDetails;
import app.network2.UpnpDevice;
import app.network2.UserAgent;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** What the LAN scan reads about a host (UPnP description, user agent) and what it sends the cloud to identify it. */
public class ScanParsersTest {
    private static String exposed(Object o) {
        // excludeFieldsWithoutExposeAnnotation makes Gson write only the @Expose fields.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(o);
    }

    @Test
    public void theDetectionRequestCarriesTheSectionsInOrderAndLeavesOutWhatIsUnknown() {
        DeviceDetails host = new DeviceDetails("127.0.2.10");
        host.setDeviceLocation("64");
        host.getServices().add(new UpnpDevice("127.0.2.10", "Sonance", "Speaker", "", "", "", "", "MediaRenderer", "S-1", "", "", "", ""));
        host.getAlerts().add(new UserAgent("127.0.2.10", "uuid:1", "Linux/5.10 UPnP/1.0", ""));
        host.setDeviceName("speaker.lan");
        host.setDisplayName("AA:BB:CC:00:11:22");
        host.setScanPending(true);
        // Expected order: ip, box_detected_name, then additional_info. That holds icmp (ttl 64,
        // from the device location), upnp, and user_agent, where the agent's two strings join with
        // a space. is_gateway 1 and macs (from the display name) close the object.
        assertEquals("{\"ip\":\"127.0.2.10\",\"box_detected_name\":\"speaker.lan\",\"additional_info\":["
                + "{\"type\":\"icmp\",\"data\":{\"ttl\":64}},"
                + "{\"type\":\"upnp\",\"data\":[{\"manufacturer_name\":\"Sonance\",\"friendly_name\":\"Speaker\",\"model_number\":\"\","
                + "\"description\":\"\",\"manufacturer_url\":\"\",\"upc\":\"\",\"type\":\"MediaRenderer\",\"model_name\":\"S-1\","
                + "\"presentation_url\":\"\",\"serial_number\":\"\",\"unique_device_name\":\"\",\"model_url\":\"\"}]},"
                + "{\"type\":\"user_agent\",\"data\":[{\"user_agent\":\"uuid:1 Linux/5.10 UPnP/1.0\"}]}],"
                + "\"is_gateway\":1,\"macs\":[\"AA:BB:CC:00:11:22\"]}", ScanResultJson.buildDeviceJson(host).get("data").toString());

        // No ttl, no services, a name that is only the address, not the gateway: only ip and macs.
        DeviceDetails silent = new DeviceDetails("127.0.2.11");
        silent.setDeviceLocation("");
        silent.setDeviceName("127.0.2.11");
        // An empty location drops the icmp section, and a name equal to the ip drops
        // box_detected_name; with no display name set, macs still holds one empty string.
        assertEquals("{\"ip\":\"127.0.2.11\",\"macs\":[\"\"]}", ScanResultJson.buildDeviceJson(silent).get("data").toString());
    }

    @Test
    public void aUpnpDescriptionIsReadFromTheHostThatAnsweredWithOnlyItsListedFields() throws Exception {
        byte[] xml = ("<?xml version=\"1.0\"?><root><specVersion><major>1</major></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>Old</friendlyName>"
                + "<friendlyName>Kitchen</friendlyName><manufacturer>Sonance</manufacturer><serviceList><service>"
                + "<serviceType>urn:x</serviceType></service></serviceList><UDN>uuid:7</UDN></device></root>").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, read back below through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/desc.xml", exchange -> {
            // Any query gets a 400, so a good read proves the query was dropped.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() == null ? 200 : 400, xml.length);
            exchange.getResponseBody().write(xml);
            exchange.close();
        });
        http.start();
        try {
            // The LOCATION names another host and a query: the scan asks the address that answered, without the query.
            UpnpDevice device = NetworkUtils.fetchUpnpDevice("127.0.0.1", "http://127.0.0.9:" + http.getAddress().getPort() + "/desc.xml?a=1");
            JsonObject fields = new GsonBuilder().create().fromJson(exposed(device), JsonObject.class);
            // The description has two friendlyName elements; the later one, Kitchen, is kept.
            assertEquals("Kitchen", fields.get("friendly_name").getAsString());
            assertEquals("Sonance", fields.get("manufacturer_name").getAsString());
            assertEquals("urn:schemas-upnp-org:device:MediaRenderer:1", fields.get("type").getAsString());
            assertEquals("uuid:7", fields.get("unique_device_name").getAsString());
            // A missing modelName element gives an empty string, not an absent field.
            assertEquals("", fields.get("model_name").getAsString());
        } finally {
            http.stop(0);
        }
        // A host that does not serve its description still gives a device, every field empty.
        assertEquals(exposed(new UpnpDevice("127.0.0.1", "", "", "", "", "", "", "", "", "", "", "", "")),
                exposed(NetworkUtils.fetchUpnpDevice("127.0.0.1", "http://127.0.0.1:9/desc.xml")));
    }
}
