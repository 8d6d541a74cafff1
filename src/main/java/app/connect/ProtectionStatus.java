/*
 * Names three protection states, enabled, disabled and delayed, with no attached data.
 */
package app.connect;

public enum ProtectionStatus {
    STATUS_ENABLED, STATUS_DISABLED, STATUS_DELAYED;
}
