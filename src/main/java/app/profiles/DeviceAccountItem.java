/*
 * Holds one account of a device as an identifier, a display name and an enabled flag, all set at
 * construction. Two items are equal only when all three fields match, and hashCode mixes the same
 * three fields.
 */
package app.profiles;

import java.util.Objects;

/**
 * Account item of a device with its enabled state.
 */
public final class DeviceAccountItem {
    private final String sid;
    private final String name;
    private boolean isEnabled;

    public DeviceAccountItem(String sid, String name, boolean isEnabled) {
        this.sid = sid;
        this.name = name;
        this.isEnabled = isEnabled;
    }

    // isEnabled defaults to false
    public DeviceAccountItem(String sid, String name) {
        this(sid, name, false);
    }

    public final String getName() {
        return name;
    }

    public final String getSid() {
        return sid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceAccountItem)) {
            return false;
        }
        DeviceAccountItem other = (DeviceAccountItem) o;
        if (!Objects.equals(sid, other.sid)) {
            return false;
        }
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        return isEnabled == other.isEnabled;
    }

    @Override
    public int hashCode() {
        // Folds the fields as (h(sid) * 31 + h(name)) * 31 + h(isEnabled), so items that equals
        // matches also hash alike; sid and name are dereferenced directly here.
        return (sid.hashCode() * 31 + name.hashCode()) * 31 + Boolean.hashCode(isEnabled);
    }

    @Override
    public String toString() {
        return "DeviceAccountItem(sid=" + sid + ", name=" + name + ", isEnabled=" + isEnabled + ")";
    }
}
