package subscriptions.bridge;

import X7.j_2;
import X7.r_2;

import o7.a_2;
import o7.c_2;

import java.util.List;
import java.util.Map;

/**
 * The JSON params object: the shared common fields plus a list of event maps. commonFields may be
 * null. data may not, because hashCode reads it with no null guard.
 */
public final class Params {

    @c_2("common_fields")
    @a_2
    private CommonFields commonFields;

    @c_2("data")
    @a_2
    private List<? extends Map<String, ? extends Object>> data;

    public Params(CommonFields commonFields, List<? extends Map<String, ? extends Object>> data) {
        r_2.g(data, "data");
        this.commonFields = commonFields;
        this.data = data;
    }

    // Default-arguments constructor: bit 1 of mask takes the current common fields.
    public Params(CommonFields commonFields, List data, int mask, j_2 marker) {
        // getCommonFields refreshes the shared instance first. Before init it returns null, and
        // common_fields stays null.
        this((mask & 1) != 0 ? CommonFields.companion.getCommonFields() : commonFields, data);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Params)) {
            return false;
        }
        Params params = (Params) other;
        return r_2.b(this.commonFields, params.commonFields) && r_2.b(this.data, params.data);
    }

    public int hashCode() {
        CommonFields commonFields = this.commonFields;
        return ((commonFields == null ? 0 : commonFields.hashCode()) * 31) + this.data.hashCode();
    }

    public String toString() {
        return "Params(commonFields=" + this.commonFields + ", data=" + this.data + ')';
    }
}
