/*
 * A CommercialDetailsDao implementation with no fields, whose getDependencies reports an empty
 * list of required classes.
 */
package app.data.profile;

import java.util.Collections;
import java.util.List;

public final class ServiceDependencies implements CommercialDetailsDao {
  public ServiceDependencies() {
  }

  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
