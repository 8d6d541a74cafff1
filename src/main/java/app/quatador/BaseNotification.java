package app.quatador;

/** A notification the Karma SDK set-up may be given to show; none is passed today. */
public class BaseNotification {
}
