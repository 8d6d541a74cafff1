/*
 * Holds a Lottie loading animation, a message text and a retry button from the quiz presentation
 * layout, each found once under a LinearLayout root. Only the three-argument inflate is offered,
 * so callers always state the parent and whether to attach.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lantavia.centralmgmt.R;

/** View binding of layout fragment_quiz_presentation_screen. */
public final class FragmentQuizPresentationScreenBinding implements ViewBinding {
  private final LinearLayout root;
  public final LottieAnimationView loadingAnimation;
  public final TextView messageText;
  public final Button retryButton;

  private FragmentQuizPresentationScreenBinding(LinearLayout root) {
    this.root = root;
    // Each lookup searches the children of root; an id missing from the layout leaves its field
    // null.
    this.loadingAnimation = ViewBindings.findChildViewById(root, R.id.loading_animation);
    this.messageText = ViewBindings.findChildViewById(root, R.id.message_text);
    this.retryButton = ViewBindings.findChildViewById(root, R.id.retry_button);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentQuizPresentationScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_quiz_presentation_screen, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The cast requires the layout's top element to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new FragmentQuizPresentationScreenBinding((LinearLayout) view);
  }
}
