package callbacks;

/** Listener of incoming pushes that the SDK may be given; PushManager has none. */
public interface PushListener {
}
