/*
 * Fills in the default timestamp for ProfileDao.updateParentalStatus: when (i & 4) is non-zero the
 * current time replaces timestamp, and a non-null object throws instead.
 */
package app.data.profile;

public final class ParentalStatusDefaults {
  public static int updateParentalStatus(ProfileDao this0, String id, String parentalStatus,
      long timestamp, int i, Object object) {
    if (object != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateParentalStatus");
    }

    return this0.updateParentalStatus(id, parentalStatus, (i & 4) != 0 ? System.currentTimeMillis() : timestamp);
  }
}
