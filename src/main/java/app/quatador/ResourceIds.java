/*
 * Holds the default theme resource ID used by QuataDor setup.
 */
package app.quatador;

public final class ResourceIds {
    public static final  int themeId = 0x7f170002;

}
