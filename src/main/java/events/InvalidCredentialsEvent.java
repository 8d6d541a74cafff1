package events;

/** Posted on the EventBus when the cloud rejects the stored credentials; the reason may be null. */
public class InvalidCredentialsEvent {
    public final String reason;

    public InvalidCredentialsEvent() {
        this(null);
    }

    public InvalidCredentialsEvent(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "InvalidCredentialsEvent{" + reason + "}";
    }
}
