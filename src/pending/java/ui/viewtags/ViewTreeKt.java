/*
 * Runs the ViewTagCallbacks attached to views, either across every view yielded by ViewDescendants
 * or across a group's children from ViewGroupChildren. Each view's holder is kept as a tag under
 * tagKeyId and created on first access, so a view without one gets an empty holder and nothing
 * runs for it.
 */
package ui.viewtags;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import app.menu.ViewDescendants;
import app.menu.ViewGroupChildren;

import java.util.Iterator;

public final class ViewTreeKt {
   private static final int tagKeyId;
   private static final int flagTagId;

   public static final void runCallbacksInTree(View view) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      Iterator iterator = ViewDescendants.descendants(view).iterator();

      while(iterator.hasNext()) {
         View child = (View)iterator.next();
         getOrCreateTagHolder(child).runCallbacks();
      }

   }

   public static final void runCallbacksInGroup(ViewGroup viewGroup) {
      Intrinsics.checkNotNullParameter(viewGroup, "<this>");
      Iterator iterator = ViewGroupChildren.children(viewGroup).iterator();

      while(iterator.hasNext()) {
         View child = (View)iterator.next();
         getOrCreateTagHolder(child).runCallbacks();
      }

   }

   /**
    * Reuses the holder already on the view; the cast throws if something else was stored under the
    * same key.
    */
   private static final ViewTagCallbacks getOrCreateTagHolder(View view) {
      int key = tagKeyId;
      ViewTagCallbacks viewTagCallbacks;
      if ((viewTagCallbacks = (ViewTagCallbacks)view.getTag(key)) == null) {
         viewTagCallbacks = new ViewTagCallbacks();
         view.setTag(key, viewTagCallbacks);
      }

      return viewTagCallbacks;
   }

   /**
    * Stores the boxed value under flagTagId, replacing any earlier tag under that key.
    */
   public static final void setBooleanTag(View view, boolean value) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      view.setTag(flagTagId, value);
   }

   static {
      flagTagId = ViewTagIds.flagTagId;
      tagKeyId = ViewTagIds.tagKeyId;
   }
}
