/*
 * A CoordinatorLayout behaviour that shows a floating action button when content scrolls up and
 * hides it when content scrolls down. Only nested scrolls it accepts reach the handler. The
 * button's tag can pin it: SHOW_LOCK_TAG stops it being shown, and HIDE_LOCK_TAG stops it being
 * hidden.
 */
package com.lantavia.centralmgmt.data.views;

import app.common2.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

  private static final String TAG = ScrollAwareFABBehavior.class.getSimpleName();

  public final static Object SHOW_LOCK_TAG = new Object();
  public final static Object HIDE_LOCK_TAG = new Object();

  public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void setFabVisibility(boolean visible, View target) {
    if (!(target instanceof FloatingActionButton)) {
      Logger.logError(TAG,"cannot setFabVisibility for unknown view=" + target);
      return;
    }

    final FloatingActionButton fab = (FloatingActionButton) target;
    // The tag is compared with equals against the shared lock objects; any other tag, or none,
    // allows both directions.
    boolean hideAllowed = fab.getTag() == null || !fab.getTag().equals(HIDE_LOCK_TAG);
    if (visible) {
      if (fab.getVisibility() != View.VISIBLE && (fab.getTag() == null || !fab.getTag().equals(SHOW_LOCK_TAG))) {
        fab.show();
      }
    } else if (fab.getVisibility() == View.VISIBLE && hideAllowed) {
        // Once the hide animation ends, the listener leaves the button INVISIBLE.
        fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {

          @SuppressLint("RestrictedApi")
          @Override
          public void onHidden(FloatingActionButton fab) {
            super.onHidden(fab);
            fab.setVisibility(View.INVISIBLE);
          }
        });
    }
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dx, int dy, int[] consumed, int type) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    // Reacts only when the base pre-scroll leaves some vertical distance unconsumed. A negative dy
    // (upward) shows the button and a positive dy hides it.
    if (consumed[1] != dy)
      setFabVisibility(dy < 0, child);
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
    // Accepts a purely vertical scroll so that onNestedPreScroll receives it; other axes defer to
    // the base behaviour.
    return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
      super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
  }
}
