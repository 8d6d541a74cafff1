/*
 * Holds references into a ConstraintLayout panel made of a content RelativeLayout, an
 * IdleCircleAnimation view, a button, a progress bar and three text views. inflate turns the
 * layout resource into views and passes the root to bind, and bind may also be used on an already
 * inflated tree. bind looks up the seven required children in a fixed order and stops at the first
 * one that is absent, throwing with that view's resource name. Otherwise it returns an immutable
 * holder whose fields are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.IdleCircleAnimation;

public final class ProgressPanelBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final IdleCircleAnimation circleAnimation;

  @NonNull
  public final Button button;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView subTitleText;

  private ProgressPanelBinding2(@NonNull final ConstraintLayout rootView,
      @NonNull final RelativeLayout contentLayout,
      @NonNull final IdleCircleAnimation circleAnimation, @NonNull final Button button,
      @NonNull final ProgressBar progressBar, @NonNull final TextView titleText,
      @NonNull final TextView textView10, @NonNull final TextView subTitleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.circleAnimation = circleAnimation;
    this.button = button;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.textView10 = textView10;
    this.subTitleText = subTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout. It is cast only after all lookups succeed, so a missing
   * child is reported before a wrong root type would be.
   */
  @NonNull
  public static ProgressPanelBinding2 bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131362088;
      final RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362793;
      final IdleCircleAnimation circleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (circleAnimation == null) {
        break missingId;
      }

      id = 2131363601;
      final Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131363603;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // titleText is looked up after progressBar, so when both are absent the error names the
      // progress bar.
      id = 2131363602;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364043;
      final TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131364044;
      final TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      return new ProgressPanelBinding2((ConstraintLayout) rootView, contentLayout, circleAnimation,
          button, progressBar, titleText, textView10, subTitleText);
    }
    // This is reached only via break missingId, and getResourceName converts the failed lookup's
    // ID into a name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProgressPanelBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot stays false, so the inflater only borrows parent for layout params and returns
    // the panel root. Attaching is then done by addView, which needs parent to be non-null when
    // attachToParent is true.
    final View root = inflater.inflate(2131558555, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
