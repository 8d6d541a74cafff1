package events;

/** Posted on the EventBus once the account is signed in. */
public class LoginEvent {
}
