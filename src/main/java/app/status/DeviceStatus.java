package app.status;

/**
 * Install state of a product (parental control) on a device.
 */
public enum DeviceStatus {
    INSTALLED,
    NOT_INSTALLED,
    PENDING,
    CANNOT_INSTALL
}
