/*
 * Wraps the FrameLayout root of activity_quiz_screen; the layout has no child views bound here.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** View binding of layout activity_quiz_screen (the quiz's navigation host). */
public final class ActivityQuizScreenBinding implements ViewBinding {
  private final FrameLayout root;

  private ActivityQuizScreenBinding(FrameLayout root) {
    this.root = root;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityQuizScreenBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes are dropped until a parent sets
    // new layout params.
    return new ActivityQuizScreenBinding((FrameLayout) inflater.inflate(R.layout.activity_quiz_screen, null, false));
  }
}
