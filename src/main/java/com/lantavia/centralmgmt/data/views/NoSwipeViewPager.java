/*
 * A ViewPager that never intercepts its pages' touches and never drags pages itself; it consumes
 * only down and up events, treating an up as a click.
 */
package com.lantavia.centralmgmt.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NoSwipeViewPager extends ViewPager {
    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer action = event != null ? event.getAction() : null;
        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP; every other action, moves included, is
        // declined.
        if (action != null && action == 0) {
            return true;
        } else if (action != null && action == 1) {
            this.performClick();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
