/*
 * Binds R.layout.quiz_questions. inflate creates the layout, and the constructor finds the close
 * button, progress bar, question text and the yes and no buttons beneath the LinearLayout root.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

/** View binding of layout quiz_questions. */
public final class QuizQuestionsBinding implements ViewBinding {
  private final LinearLayout root;
  public final ImageButton closeButton;
  public final ProgressBar progressBar;
  public final TextView questionText;
  public final Button yesButton;
  public final Button noButton;

  private QuizQuestionsBinding(LinearLayout root) {
    this.root = root;
    // A lookup that finds nothing leaves its field null.
    this.closeButton = ViewBindings.findChildViewById(root, R.id.close_button);
    this.progressBar = ViewBindings.findChildViewById(root, R.id.progress_bar);
    this.questionText = ViewBindings.findChildViewById(root, R.id.question_text);
    this.yesButton = ViewBindings.findChildViewById(root, R.id.yes_button);
    this.noButton = ViewBindings.findChildViewById(root, R.id.no_button);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * This is the only entry point. A caller without a parent passes null and false, while
   * attachToParent true needs a parent to add the root to.
   */
  public static QuizQuestionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.quiz_questions, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The cast requires the layout to have a LinearLayout at its top.
    return new QuizQuestionsBinding((LinearLayout) view);
  }
}
