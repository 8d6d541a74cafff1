package converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room converter of a device's MAC list: stored as one comma-separated text, null for no list.
 */
public final class DeviceStringConverter {

    public String serializeMacs(List<String> macs) {
        return macs == null ? null : String.join(",", macs);
    }

    public List<String> deserializeMacs(String value) {
        if (value == null) {
            return null;
        }
        return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
