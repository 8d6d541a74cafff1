/*
 * Holds references into a ConstraintLayout scan panel with nine required children: an action
 * button, a SwitchCompat, a frame layout, a LottieAnimationView, a divider and four text views.
 * inflate builds the panel from its layout resource, optionally attaches it to a parent and calls
 * bind, and bind can also wrap an existing tree. bind resolves the children in a fixed order and
 * fails on the first one absent with a NullPointerException carrying its resource name. Otherwise
 * it returns a holder with every field set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final FrameLayout animationLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView footerText;

  private LottieScanBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button actionButton, @NonNull final SwitchCompat switchCompat,
      @NonNull final FrameLayout animationLayout, @NonNull final TextView titleText,
      @NonNull final TextView subTitleText, @NonNull final LottieAnimationView lottieView,
      @NonNull final View divider, @NonNull final TextView statusText,
      @NonNull final TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.switchCompat = switchCompat;
    this.animationLayout = animationLayout;
    this.titleText = titleText;
    this.subTitleText = subTitleText;
    this.lottieView = lottieView;
    this.divider = divider;
    this.statusText = statusText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All nine lookups share one id variable and one labelled block, so the thrown message refers to
   * the earliest missing child in this order: button, switch, frame, title, subtitle, Lottie view,
   * divider, status, footer.
   */
  @NonNull
  public static LottieScanBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131362296;
      final Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362297;
      final SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompat == null) {
        break missingId;
      }

      id = 2131362298;
      final FrameLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLayout == null) {
        break missingId;
      }

      id = 2131362299;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362300;
      final TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = 2131362301;
      final LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = 2131362302;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362303;
      final TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362304;
      final TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all nine children are found.
      return new LottieScanBinding((ConstraintLayout) rootView, actionButton, switchCompat,
          animationLayout, titleText, subTitleText, lottieView, divider, statusText, footerText);
    }
    // This is reachable only by a break, and id is the ID whose findChildViewById call returned
    // null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LottieScanBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent supplies layout params without the view being attached, so the inflater returns the
    // panel root. addView then attaches it, which requires a non-null parent when attachToParent
    // is true.
    final View root = inflater.inflate(2131558482, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
