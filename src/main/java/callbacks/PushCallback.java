package callbacks;

/**
 * Results of the push set-up: the FCM token for a sender (null when none could be had), then the
 * push id that the cloud registration returned (null when it failed).
 */
public interface PushCallback {
    void onToken(String senderId, String token);

    void onRegistered(String pushId);
}
