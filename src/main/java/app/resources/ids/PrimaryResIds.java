/*
 * Two compile-time int constants, primaryId and secondaryId.
 */
package app.resources.ids;

public final class PrimaryResIds {
  public static final int primaryId = 2131231096;

  public static final int secondaryId = 2131231097;
}
