package ui.viewtags;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * Callbacks kept on one view through its tag. Views never share an instance.
 */
final class ViewTagCallbacks {
   private final ArrayList<ViewTagCallback> callbacks = new ArrayList<>();

   public ViewTagCallbacks() {
   }

   // Runs the callbacks from the last one added back to the first.
   public final void runCallbacks() {
      // getLastIndex is -1 for an empty list, so nothing runs.
      int index = CollectionsKt.getLastIndex(this.callbacks);

      if (0 <= index) {
         do {
            this.callbacks.get(index).invoke();
            if (index == 0) {
               break;
            }

            --index;
         } while(0 <= index);
      }

   }
}
