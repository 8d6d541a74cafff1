/*
 * Represents one event as a string-keyed HashMap, with the name and time also kept in fields. The
 * constructor seeds it from an optional map and then writes the standard keys. The overridden Map
 * methods route through public helpers that call the HashMap versions, and those taking Object
 * first reject keys that are not strings.
 */
package subscriptions.bridge;

import app.quatador.QuataDor;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Event extends HashMap<String, Object> {

    public static final Companion companion = new Companion();

    /**
     * Fixed at construction; a later put to event_name or event_time changes the map but not these
     * fields.
     */
    private String eventName;
    private long eventTime;

    public Event(String name, long time, Map<String, ? extends Object> map) {
        // The given map is copied first so the puts below win over caller keys. event_version
        // keeps the caller's value if present and otherwise becomes 2.0, bd_product_version is
        // added only when absent, and event_name and event_time always replace caller entries. For
        // example, a map holding event_name=x with name y ends with event_name=y.
        super(map == null ? MapsKt.emptyMap() : map);
        Intrinsics.checkNotNullParameter(name, "name");
        this.eventName = name;
        this.eventTime = time;
        put("event_version", (map == null || !map.containsKey("event_version")) ? "2.0" : MapsKt.getValue(map, "event_version"));
        if (map == null || !map.containsKey("bd_product_version")) {
            put("bd_product_version", QuataDor.companion.getThemeId());
        }
        put("event_name", this.eventName);
        put("event_time", Long.valueOf(this.eventTime));
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
    public Event(String name, long time, Map map, int mask, DefaultConstructorMarker marker) {
        // Bit 2 sets the time to the current Joda time in milliseconds and bit 4 drops the map;
        // the name has no default.
        this(name, (mask & 2) != 0 ? org.joda.time.DateTimeUtils.currentTimeMillis() : time, (Map<String, ? extends Object>) ((mask & 4) != 0 ? null : map));
    }

    public boolean hasKey(String key) {
        return super.containsKey(key);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object key) {
        return key instanceof String ? hasKey((String) key) : false;
    }

    public Object getValue(String key) {
        return super.get(key);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Set<Map.Entry<String, Object>> entrySet() {
        return getEntries();
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        return super.entrySet();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object get(Object key) {
        // A non-string key never matches, so get returns null and getOrDefault returns the given
        // default without searching.
        return key instanceof String ? getValue((String) key) : null;
    }

    @Override // java.util.HashMap, java.util.Map
    public final Object getOrDefault(Object key, Object defaultValue) {
        return !(key instanceof String) ? defaultValue : getValueOrDefault((String) key, defaultValue);
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Set<String> keySet() {
        return getKeys();
    }

    public final String getEventName() {
        return this.eventName;
    }

    public Object getValueOrDefault(String key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    public int getSize() {
        return super.size();
    }

    public final long getEventTime() {
        return this.eventTime;
    }

    public Collection<Object> getValues() {
        return super.values();
    }

    public Object removeValue(String key) {
        return super.remove(key);
    }

    public boolean removeEntry(String key, Object value) {
        return super.remove(key, value);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object key) {
        return key instanceof String ? removeValue((String) key) : null;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final int size() {
        return getSize();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Collection<Object> values() {
        return getValues();
    }

    @Override // java.util.HashMap, java.util.Map
    public final boolean remove(Object key, Object value) {
        // A null value always returns false, even when the key maps to null, and the entry is left
        // in place.
        if (!(key instanceof String)) {
            return false;
        }
        if (value != null) {
            return removeEntry((String) key, value);
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
