/*
 * Lists the four products the install screens can route, share and check.
 */
package install;

public enum Product {
    PROTECTION,
    VPN,
    PARENTAL,
    PASSWORD_MANAGER
}
