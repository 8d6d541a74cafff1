package events;

/** EventBus event: the user signed out. */
public class LogoutEvent {
}
