/*
 * Keeps the standard AppBarLayout nested-scroll handling. After each pre-scroll and scroll pass,
 * it checks whether a non-touch scroll is pushing against either end of the app bar's range, and
 * if so it calls Y_2.M0 on the scrolling target.
 */
package com.lantavia.centralmgmt.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.menu.Y_2;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarLayoutBehaviorFix extends AppBarLayout.Behavior {
   public AppBarLayoutBehaviorFix(Context ctx, AttributeSet attrs) {
      super(ctx, attrs);
   }

   // For non-touch scrolls that reach either end of the app bar's range, calls Y_2.M0 on the target.
   private final void adjustAccessibilityOnScroll(int dy, AppBarLayout layout, View target, int type) {
      // 1 is ViewCompat.TYPE_NON_TOUCH, so finger-driven scrolls are skipped.
      if (type == 1) {
         int offset = this.I();
         // For example, with a total scroll range of 300, a positive dy needs I() to equal -300
         // and a negative dy needs I() to be 0.
         if (dy < 0 && offset == 0 || dy > 0 && offset == -layout.getTotalScrollRange()) {
            Y_2.M0(target, 1);
         }
      }

   }

   @Override
   public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
      super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
      // The pre-scroll pass checks the full requested dy.
      this.adjustAccessibilityOnScroll(dy, child, target, type);
   }

   @Override
   public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
      super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
      // This pass checks only the part of the scroll the target did not consume.
      this.adjustAccessibilityOnScroll(dyUnconsumed, child, target, type);
   }

   public AppBarLayoutBehaviorFix() {
   }
}
