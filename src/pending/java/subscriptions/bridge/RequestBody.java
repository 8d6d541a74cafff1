package subscriptions.bridge;

import X7.j_2;
import X7.r_2;

import o7.a_2;
import o7.c_2;

/**
 * Laid out as a JSON-RPC 2.0 request (jsonrpc, method, id, params). hashCode reads all four fields
 * with no null guard, so none may be null.
 */
public final class RequestBody {

    @c_2("method")
    @a_2
    private String methodName;

    @c_2("id")
    @a_2
    private int id;

    @c_2("params")
    @a_2
    private Params params;

    @c_2("jsonrpc")
    @a_2
    private String jsonrpc;

    public RequestBody(String methodName, int id, Params params, String jsonrpc) {
        r_2.g(methodName, "method");
        r_2.g(params, "params");
        r_2.g(jsonrpc, "jsonrpc");
        this.methodName = methodName;
        this.id = id;
        this.params = params;
        this.jsonrpc = jsonrpc;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
    public RequestBody(String methodName, int id, Params params, String jsonrpc, int mask, j_2 marker) {
        // methodName and params have no default bits. For example, mask 10 (bits 2 and 8) gives id
        // 1 and jsonrpc "2.0".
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
        return r_2.b(this.methodName, requestBody.methodName) && this.id == requestBody.id && r_2.b(this.params, requestBody.params) && r_2.b(this.jsonrpc, requestBody.jsonrpc);
    }

    public int hashCode() {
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
