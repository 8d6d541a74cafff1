package app.optimize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One DeviceEntry per device id for the life of the process.
 */
public final class DeviceEntryRegistry {
    private static final Map<String, DeviceEntry> entries = new ConcurrentHashMap<>();

    private DeviceEntryRegistry() {
    }

    public static DeviceEntry findById(String deviceId) {
        return entries.get(deviceId);
    }

    public static void register(DeviceEntry entry) {
        entries.put(entry.getDeviceId(), entry);
    }
}
