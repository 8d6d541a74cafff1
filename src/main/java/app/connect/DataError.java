/*
 * Models an error as an integer id plus an optional JSON payload, and supplies ErrorFactory, one
 * shared instance that builds such errors with a readable message looked up from the id. getId
 * returns the id given at construction, while getCode digs a code out of the payload, so the two
 * can differ. ErrorKind wraps an id known in advance and turns it into a DataError through the
 * same factory.
 */
package app.connect;

import org.json.JSONException;
import org.json.JSONObject;

public class DataError {
    public static final ErrorFactory factory = new ErrorFactory();
    // The same factory under the names the callers use.
    public static final ErrorFactory ErrorCode = factory;
    public static final ErrorFactory Companion = factory;
    /** A lock picture that the device's report no longer holds: the parameters name nothing (-2). */
    public static final ErrorKind PIC_MISSING = new ErrorKind(-2);

    /**
     * Fixed at construction; it is -1 when the no-argument constructor is used, and any value
     * below -1 counts as unrecoverable.
     */
    private int code;
    private JSONObject extraData;

    public DataError() {
        code = -1;
    }

    public DataError(int code, JSONObject extraData) {
        this();
        this.code = code;
        this.extraData = extraData;
    }

    public final JSONObject getExtraData() {
        return extraData;
    }

    public final int getId() {
        return code;
    }

    // Prefers the code nested under "data" (falling back to its "err_code"), else the top-level "code".
    public final int getCode() {
        int errorCode;
        JSONObject dataObj = null;
        // Example: {"data":{"err_code":1017}} gives 1017 and {"code":-8} gives -8. A "data" entry
        // that is a string, as ofAuthFailure stores, is not an object, so the top-level code is
        // used.
        if (extraData != null) {
            dataObj = extraData.optJSONObject("data");
        }
        if (dataObj != null) {
            errorCode = dataObj.optInt("code", -1);
            if (errorCode == -1) {
                errorCode = dataObj.optInt("err_code", -1);
            }
        } else if (extraData == null) {
            // No payload at all, as with the no-argument constructor, reads as -1.
            return -1;
        } else {
            errorCode = extraData.optInt("code", -1);
        }
        return errorCode;
    }

    public static DataError genericError() {
        return factory.ofCode(-8);
    }

    public final boolean isUnrecoverable() {
        // -1, the default id, is not unrecoverable; -2 and every lower id are.
        return code < -1;
    }

    /** The ids the app never shows (GlobalApp.getErrorStringId gives them no message). */
    public final boolean isSilent() {
        return code == -2 || code == -33;
    }

    @Override
    public String toString() {
        return "DataError " + hashCode() + " instance {id=" + code + " extraData=" + extraData + "}";
    }

    /** An error the app finds itself, before any request: toError gives its DataError. */
    public static final class ErrorKind {
        private final int code;

        ErrorKind(int code) {
            this.code = code;
        }

        public final DataError toError() {
            return factory.ofCode(code);
        }
    }

    /**
     * As a DataError itself it has id -1 and no payload; callers use it for its builder methods.
     */
    public static final class ErrorFactory extends DataError {
        private ErrorFactory() {
        }

        public final DataError ofCode(int code) {
            // The payload mirrors the id, so getCode and getId agree: ofCode(-4) has code -4 and
            // the no-internet message.
            JSONObject errData = new JSONObject();
            try {
                errData.put("code", code);
                errData.put("message", describeCode(code));
            } catch (Exception e) {
                // A failure to fill the payload is only logged; the error is still returned with
                // whatever entries were added.
                e.printStackTrace();
            }
            return new DataError(code, errData);
        }

        public final DataError ofAuthFailure(int httpCode, boolean isUserLogin) {
            // For isUserLogin true the payload code is -5 with "Login has failed", and for false
            // it is -6 with "Logout has failed". "data" holds the text for httpCode, e.g. 500
            // gives the generic http-error text. Unlike ofCode, a JSON failure here is rethrown
            // unchecked.
            try {
                JSONObject errData = new JSONObject();
                errData.put("code", isUserLogin ? -5 : -6);
                errData.put("message", describeCode(isUserLogin ? -5 : -6));
                errData.put("data", describeCode(httpCode));
                return new DataError(-5, errData);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        private final String describeCode(int errorCode) {
            // 1017 is tested before the switch. Any other id not listed falls to the default,
            // where 100 to 599 share one HTTP message (e.g. 404), and everything else (e.g. 700 or
            // 0) gives an empty string.
            if (errorCode == 1017) {
                return "Invalid partner user token";
            }
            switch (errorCode) {
                case -109:
                    return "Error no http response";
                case -108:
                    return "Malformed server response";
                case -107:
                    return "Receiving corrupted data";
                case -105:
                    return "Handshake exception";
                case -104:
                    return "Connection timeout";
                case -103:
                    return "Socket timeout";
                case -102:
                    return "Unknown host exception";
                case -101:
                    return "Unknown communication problem";
                case -11:
                    return "Wrong login credentials. csdklib class will be uninited";
                case -10:
                    return "Invalid mac format";
                case -9:
                    return "Unknown or incorrect cloud response";
                case -8:
                    return "Unknown exception";
                case -6:
                    return "Logout has failed";
                case -5:
                    return "Login has failed";
                case -4:
                    return "No internet connection. check your internet connection and try again";
                case -3:
                    return "Csdklib is not initialized. have you call a InitClass.init() method?";
                case -2:
                    return "Invalid parameters Check if Context, Service or a Method is correct";
                case -1:
                    return "Cloud unknown error. Received wrong data format from cloud";
                case -32000:
                    return "Cloud internal server error";
                case 32701:
                    return "Database error";
                case 32801:
                    return "Communication error";
                case 32004:
                    return "Wrong credentials code";
                case 32005:
                    return "Handler function error";
                default:
                    if (100 <= errorCode && errorCode < 600) {
                        return "http error. Check http status codes.";
                    }
                    return "";
            }
        }

        /**
         * The methods below are aliases of ofCode. unknownError, unknown, createUnknown and
         * unexpectedResponse give -9; create(), createDefault and defaultError give -1;
         * createError gives -8; fromCode, fromValue and create(int) pass the id through.
         */
        public final DataError unknownError() {
            return ofCode(-9);
        }

        public final DataError fromCode(int code) {
            return ofCode(code);
        }

        public final DataError fromValue(int code) {
            return ofCode(code);
        }

        public final DataError create(int code) {
            return ofCode(code);
        }

        public final DataError create() {
            return ofCode(-1);
        }

        public final DataError createDefault() {
            return ofCode(-1);
        }

        public final DataError defaultError() {
            return ofCode(-1);
        }

        public final DataError unknown() {
            return ofCode(-9);
        }

        public final DataError createUnknown() {
            return ofCode(-9);
        }

        public final DataError unexpectedResponse() {
            return ofCode(-9);
        }

        public final DataError createError() {
            return ofCode(-8);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the original checked exception leaves the
            // method unchanged. Callers write throw rethrow(e) so the compiler treats the call as
            // ending the path.
            throw (T) thrown;
        }
    }
}
