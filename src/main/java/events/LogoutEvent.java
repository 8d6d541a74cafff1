package events;

/** Posted on the EventBus once the account is signed out. */
public class LogoutEvent {
}
