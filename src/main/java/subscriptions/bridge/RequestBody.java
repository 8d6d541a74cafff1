/*
 * Models a JSON-RPC style request with method, id, params and jsonrpc keys for Gson, where params
 * carries the common fields and the event data. The second constructor fills in defaults from a
 * bit mask, and the class has no setters, so the four values are fixed once it is built.
 */
package subscriptions.bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RequestBody {

    @SerializedName("method")
    @Expose
    private String methodName;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("params")
    @Expose
    private Params params;

    @SerializedName("jsonrpc")
    @Expose
    private String jsonrpc;

    public RequestBody(String methodName, int id, Params params, String jsonrpc) {
        // The null-check message names the parameter method, matching the JSON key, not
        // methodName.
        Intrinsics.checkNotNullParameter(methodName, "method");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(jsonrpc, "jsonrpc");
        this.methodName = methodName;
        this.id = id;
        this.params = params;
        this.jsonrpc = jsonrpc;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
    public RequestBody(String methodName, int id, Params params, String jsonrpc, int mask, DefaultConstructorMarker marker) {
        // Bit 2 defaults id to 1 and bit 8 defaults jsonrpc to 2.0; the method name and params
        // have no default, so callers must always supply both.
        this(methodName, (mask & 2) != 0 ? 1 : id, params, (mask & 8) != 0 ? "2.0" : jsonrpc);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestBody)) {
            return false;
        }
        RequestBody requestBody = (RequestBody) other;
        return Intrinsics.areEqual(this.methodName, requestBody.methodName) && this.id == requestBody.id && Intrinsics.areEqual(this.params, requestBody.params) && Intrinsics.areEqual(this.jsonrpc, requestBody.jsonrpc);
    }

    public int hashCode() {
        // All four fields are non-null after construction, so each is hashed without a null test,
        // in declaration order with multiplier 31.
        return (((((this.methodName.hashCode() * 31) + Integer.hashCode(this.id)) * 31) + this.params.hashCode()) * 31) + this.jsonrpc.hashCode();
    }

    public String toString() {
        String method = this.methodName;
        int id = this.id;
        Params params = this.params;
        String jsonrpc = this.jsonrpc;
        return "RequestBody(method=" + method + ", id=" + id + ", params=" + params + ", jsonrpc=" + jsonrpc + ")";
    }
}
