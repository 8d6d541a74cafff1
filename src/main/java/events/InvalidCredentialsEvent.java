package events;

/** EventBus event: the cloud refused the user's credentials; reason says where it came from. */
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
        return "InvalidCredentialsEvent{reason=" + reason + "}";
    }
}
