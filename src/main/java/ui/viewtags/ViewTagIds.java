/*
 * View tag keys that ViewTreeKt copies into its own static fields.
 */
package ui.viewtags;

public final class ViewTagIds {
   public static final int tagKeyId = 2131363393;
   public static final int flagTagId = 2131362879;
}
