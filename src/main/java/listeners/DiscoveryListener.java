package listeners;

import app.network2.AvahiDevice;
import app.network2.UpnpDevice;
import app.network2.UserAgent;

/**
 * Receives what the UPnP (SSDP) and mDNS service scans find on the network.
 */
public interface DiscoveryListener {
    void onUserAgentFound(UserAgent userAgent);

    void onUpnpDeviceFound(UpnpDevice upnpDevice);

    void onAvahiDeviceFound(AvahiDevice avahiDevice);
}
