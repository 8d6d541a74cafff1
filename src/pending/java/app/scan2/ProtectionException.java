/*
 * Exception type that carries only a message, handed to BaseException. Its companion has no
 * members and is reachable only through the static Companion field.
 */
package app.scan2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProtectionException extends BaseException {
    public static final ProtectionException.ProtectionExceptionCompanion Companion = new ProtectionException.ProtectionExceptionCompanion(null);

    public ProtectionException(String message) {
        super(message);
    }

    public static final class ProtectionExceptionCompanion {
        private ProtectionExceptionCompanion() {
        }

        public ProtectionExceptionCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
