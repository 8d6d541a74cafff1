/*
 * A single compile-time int constant, layoutId.
 */
package app.resources.ids;

public final class SingleResIds {
  public static final int layoutId = 2131558429;
}
