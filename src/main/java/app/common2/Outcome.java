package app.common2;

import app.connect.DataError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Either a Failure with a non-null DataError or a Success with optional data.
 */
public abstract class Outcome {

    private Outcome() {
    }

    public Outcome(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Failure extends Outcome {
        private final DataError error;

        public Failure(final DataError error) {
            super(null);
            // A null error throws at construction.
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
        }

        public final DataError getError() {
            return this.error;
        }
    }

    public static final class Success extends Outcome {
        private final Object data;

        public Success() {
            this(null, 1, null);
        }

        public Success(Object obj) {
            super(null);
            this.data = obj;
        }

        public final Object getData() {
            return this.data;
        }

        /**
         * When bit 0 of the mask is set, obj is ignored and null is stored. The no-argument
         * constructor passes 1, so Success() always holds null.
         */
        public Success(Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this((i & 1) != 0 ? null : obj);
        }
    }
}
