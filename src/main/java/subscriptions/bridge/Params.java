/*
 * Pairs the shared CommonFields with a list of event maps as the params object of a request,
 * serialized by Gson under common_fields and data.
 */
package subscriptions.bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public final class Params {

    @SerializedName("common_fields")
    @Expose
    private CommonFields commonFields;

    @SerializedName("data")
    @Expose
    private List<? extends Map<String, ? extends Object>> data;

    public Params(CommonFields commonFields, List<? extends Map<String, ? extends Object>> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.commonFields = commonFields;
        this.data = data;
    }

    // Default-arguments constructor: bit 1 of mask takes the current common fields.
    public Params(CommonFields commonFields, List data, int mask, DefaultConstructorMarker marker) {
        // Bit 1 calls getCommonFields, which refreshes first, so building a Params this way
        // updates the shared instance and may add the subscription listener; the value is null if
        // init has not run.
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
        return Intrinsics.areEqual(this.commonFields, params.commonFields) && Intrinsics.areEqual(this.data, params.data);
    }

    public int hashCode() {
        CommonFields commonFields = this.commonFields;
        // A null commonFields hashes as 0, while data, checked non-null in the constructor, is
        // hashed directly.
        return ((commonFields == null ? 0 : commonFields.hashCode()) * 31) + this.data.hashCode();
    }

    public String toString() {
        return "Params(commonFields=" + this.commonFields + ", data=" + this.data + ')';
    }
}
