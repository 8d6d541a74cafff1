package app.common2;

import app.connect.DataError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Either Data with a non-null response or Error with a non-null DataError; both reject null at
 * construction.
 */
public abstract class Result<T> {

    private Result() {
    }

    public Result(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Data<T> extends Result<T> {
        private final T response;

        public Data(final T response) {
            super(null);
            Intrinsics.checkNotNullParameter(response, "response");
            this.response = response;
        }

        public final T getResponse() {
            return this.response;
        }
    }

    /**
     * Extends the raw Result so one Error value fits a Result of any type.
     */
    public static final class Error extends Result {
        private final DataError error;

        public Error(final DataError error) {
            super(null);
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
        }

        public final DataError getError() {
            return this.error;
        }
    }
}
