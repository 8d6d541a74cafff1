/*
 * A NestedScrollView whose scrolling can be switched off. While enableScrolling is false, both
 * interception and touch handling return false, so the view neither scrolls nor consumes the
 * gesture.
 */
package com.lantavia.centralmgmt.data.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {
  private boolean enableScrolling = true;

  public ObservableScrollView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public boolean getEnableScrolling() {
    return enableScrolling;
  }

  /**
   * The check short-circuits before super, so the base class's drag tracking sees no events while
   * scrolling is disabled.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return getEnableScrolling() && super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return getEnableScrolling() && super.onTouchEvent(ev);
  }

  public void setEnableScrolling(boolean enableScrolling) {
    this.enableScrolling = enableScrolling;
  }

  public void setScrollDirectionChangedListener(ScrollDirectionListener listener) {
  }

  public interface ScrollDirectionListener {
  }
}
