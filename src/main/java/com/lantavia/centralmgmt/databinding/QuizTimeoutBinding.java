/*
 * Binds R.layout.quiz_timeout. inflate builds the layout with no parent, and the constructor finds
 * the countdown text, progress bar and the yes and no buttons.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

/** View binding of layout quiz_timeout (the quiz's timed prompt). */
public final class QuizTimeoutBinding implements ViewBinding {
  private final LinearLayout root;
  public final TextView countdownText;
  public final ProgressBar progressBar;
  public final Button yesButton;
  public final Button noButton;

  private QuizTimeoutBinding(LinearLayout root) {
    this.root = root;
    this.countdownText = ViewBindings.findChildViewById(root, R.id.countdown_text);
    this.progressBar = ViewBindings.findChildViewById(root, R.id.progress_bar);
    this.yesButton = ViewBindings.findChildViewById(root, R.id.yes_button);
    this.noButton = ViewBindings.findChildViewById(root, R.id.no_button);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static QuizTimeoutBinding inflate(LayoutInflater inflater) {
    // Nothing is attached and the root's layout_ attributes go unresolved, so whoever shows the
    // prompt must place getRoot() itself. A root that is not a LinearLayout fails the cast.
    return new QuizTimeoutBinding((LinearLayout) inflater.inflate(R.layout.quiz_timeout, null, false));
  }
}
