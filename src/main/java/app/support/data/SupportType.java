package app.support.data;

/**
 * The support topics, in the order SupportViewModel lists them.
 */
public enum SupportType {
    TRY_BD,
    ACTIVATE_SUBSCRIPTION,
    ACTIVATION_CODE,
    SUBSCRIPTION_INFO,
    MOVE_DEVICE_SUBSCRIPTION,
    REMOVE_DEVICE,
    REQ_INTERNET_CONN
}
