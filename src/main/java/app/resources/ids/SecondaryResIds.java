/*
 * Three compile-time int constants: rootId, titleId and subtitleId.
 */
package app.resources.ids;

public final class SecondaryResIds {
  public static final int rootId = 2131362080;

  public static final int titleId = 2131363924;

  public static final int subtitleId = 2131363925;
}
