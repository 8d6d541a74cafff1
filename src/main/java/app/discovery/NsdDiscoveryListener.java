/*
 * Bridges Android network service discovery to a DiscoveryListener. NsdManager drives the
 * discovery callbacks, and each found service goes to resolveService with a fresh ResolveListener.
 * Each resolved IPv4 service is wrapped in an AvahiDevice and handed to the found listener. Failed
 * resolves are retried by calling onServiceFound again, bounded by one failure counter shared by
 * all services.
 */
package app.discovery;

import app.common2.Logger;
import app.common2.CrashUtils;

import kotlin.jvm.internal.Intrinsics;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.net.Inet4Address;

import app.network2.AvahiDevice;

import listeners.DiscoveryListener;

public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {

    private final NsdManager nsdManager;
    private final DiscoveryListener foundListener;
    
    public NsdDiscoveryListener(NsdManager nsdManager, DiscoveryListener deviceFoundListener) {
        Intrinsics.checkNotNullParameter(nsdManager, "nsdManager");
        Intrinsics.checkNotNullParameter(deviceFoundListener, "deviceFoundListener");
        this.nsdManager = nsdManager;
        this.foundListener = deviceFoundListener;
    }

    /**
     * Gates both starting a resolve and reporting a resolved service; stopped or failed events
     * clear it.
     */
    private boolean discovering;
    /**
     * Counts retries of failed resolves across every service of this listener. onResolveFailed
     * retries only while it is below 10, and FAILURE_MAX_LIMIT sets it straight to 10, which ends
     * retries for all services.
     */
    private int resolveFailures;
    
    public void onDiscoveryStarted(String serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        // Found events that arrive before this callback are ignored, so no resolve starts until
        // discovery has reported its start.
        discovering = true;
        Logger.logDebug("ServiceFoundListener", "onDiscoveryStarted serviceType{" + serviceType + "}");
    }
    
    public void onDiscoveryStopped(String serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        discovering = false;
    }
    
    
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");

        // A found event while not discovering is dropped without logging.
        if (discovering) {
            try {
                // Each call passes a new ResolveListener, so resolves of different services never
                // share a listener object.
                nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                        Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
                        // The switch only picks the log text, except FAILURE_MAX_LIMIT, which also
                        // saturates the shared counter; every error code then reaches the retry
                        // check.
                        switch(errorCode) {
                            case NsdManager.FAILURE_ALREADY_ACTIVE: {
                                // Another resolve is still running; this service is retried below
                                // while the failure limit allows it.
                                Logger.logInfo("ServiceFoundListener", "onResolveFailed service=" + serviceInfo.getServiceName() + " with errorCode=" + errorCode + " (FAILURE_ALREADY_ACTIVE)");
                                break;
                            }
                            case NsdManager.FAILURE_MAX_LIMIT: {
                                resolveFailures = 10;
                                Logger.logInfo("ServiceFoundListener", "onResolveFailed service=" + serviceInfo.getServiceName() + " with errorCode=" + errorCode + " (FAILURE_MAX_LIMIT)");
                                break;
                            }
                            case NsdManager.FAILURE_INTERNAL_ERROR: {
                                Logger.logInfo("ServiceFoundListener", "onResolveFailed service=" + serviceInfo.getServiceName() + " with errorCode=" + errorCode + " (FAILURE_INTERNAL_ERROR)");
                                break;
                            }
                            default: {
                                Logger.logInfo("ServiceFoundListener", "onResolveFailed service=" + serviceInfo.getServiceName() + " with errorCode=" + errorCode);
                                break;
                            }

                        }

                        // retry resolving until the failure limit is reached
                        if (resolveFailures < 10) {
                            // Example: the first failure moves the counter from 0 to 1 and
                            // resolves again. Once ten retries have happened across all services,
                            // the counter is 10 and any later failure is only logged.
                            resolveFailures++;
                            // Re-entering onServiceFound checks discovering again, so a retry
                            // after discovery has stopped does nothing.
                            onServiceFound(serviceInfo);
                        }
                    }


                    public void onServiceResolved(NsdServiceInfo serviceInfo) {
                        Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");

                        Logger.logInfo("ServiceFoundListener", "onServiceResolved service=" + serviceInfo.getServiceName());
                        // A null host or an IPv6 host fails the instanceof test, so such services
                        // are resolved but never reported.
                        if (discovering && serviceInfo.getHost() instanceof Inet4Address) {
                            String ip4 = serviceInfo.getHost().getHostAddress();
                            String serviceName = serviceInfo.getServiceName();
                            String serviceType = serviceInfo.getServiceType();
                            // txt carries the text of NsdServiceInfo.toString, not a parsed
                            // attribute map.
                            String txt = serviceInfo.toString();
                            // The port is passed as its decimal text, for example 8080 becomes
                            // "8080".
                            String port = String.valueOf(serviceInfo.getPort());


                            Intrinsics.checkNotNullExpressionValue(ip4, "getHostAddress(...)");
                            Intrinsics.checkNotNullExpressionValue(serviceName, "getServiceName(...)");
                            Intrinsics.checkNotNullExpressionValue(serviceType, "getServiceType(...)");
                            Intrinsics.checkNotNullExpressionValue(txt, "toString(...)");

                            AvahiDevice device = new AvahiDevice(ip4, serviceName, serviceType, txt, port);
                            foundListener.onAvahiDeviceFound(device);
                        }

                    }
                });
            } catch(IllegalArgumentException e) {
                // The failure is logged and this service is skipped; no retry starts from here.
                String msg = e.getMessage();
                CrashUtils.logMessage("ServiceFoundListener", "onServiceFound() failed for serviceInfo = " + serviceInfo + " with  " + msg);
            }
        }
    }
    
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
        // Losing a single service does not stop resolving the others.
        Logger.logDebug("ServiceFoundListener", "onServiceLost service=" + serviceInfo.getServiceName());
    }
    
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        // With the flag cleared, a resolve that is still running will not report its service.
        discovering = false;
        CrashUtils.logMessage("ServiceFoundListener", "onStartDiscoveryFailed() failed for serviceType = " + serviceType + " and errorCode = " + errorCode);
    }
    
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        discovering = false;
        CrashUtils.logMessage("ServiceFoundListener", "onStopDiscoveryFailed errorCode:{" + errorCode + "} serviceType{" + serviceType + "}");
    }
}
