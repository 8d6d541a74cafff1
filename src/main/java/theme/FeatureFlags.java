/*
 * Exposes one private static flag, false by default, through isEnabled.
 */
package theme;

@Deprecated
public class FeatureFlags {

  private static boolean enabled;

  public static boolean isEnabled() {
    return enabled;
  }
}
