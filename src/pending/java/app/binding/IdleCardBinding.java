/*
 * Binds a LinearLayout-rooted section made of an IdleCircleAnimation view, an icon, title and
 * subtitle texts, a CardView and a divider. inflate creates it from a layout resource, with the
 * one-argument form using no parent, and both forms pass the root to bind. bind requires all six
 * children, checking them in a fixed order and throwing with the first missing one's resource
 * name, so any returned binding has each reference non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.IdleCircleAnimation;

public final class IdleCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IdleCircleAnimation circleAnimation;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final CardView mainCard;

  @NonNull
  public final View divider;

  private IdleCardBinding(@NonNull final LinearLayout rootView,
      @NonNull final IdleCircleAnimation circleAnimation, @NonNull final ImageView iconImage,
      @NonNull final TextView titleText, @NonNull final TextView subTitleText,
      @NonNull final CardView mainCard, @NonNull final View divider) {
    this.rootView = rootView;
    this.circleAnimation = circleAnimation;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subTitleText = subTitleText;
    this.mainCard = mainCard;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout. mainCard is only one of the looked-up children, not the root,
   * so its absence is reported like any other.
   */
  @NonNull
  public static IdleCardBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131363148;
      final IdleCircleAnimation circleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (circleAnimation == null) {
        break missingId;
      }

      id = 2131363149;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363150;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363151;
      final TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = 2131363152;
      final CardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }

      id = 2131363153;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new IdleCardBinding((LinearLayout) rootView, circleAnimation, iconImage, titleText,
          subTitleText, mainCard, divider);
    }
    // id here equals the ID from the last lookup attempted, for example the divider's if only the
    // divider was absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IdleCardBinding inflate(@NonNull final LayoutInflater inflater) {
    // Behaves like the three-argument form with a null parent and no attaching, leaving the caller
    // to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdleCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attachToRoot false gets layout params based on the parent while keeping
    // the returned view as the section root. attachToParent true needs a non-null parent.
    final View root = inflater.inflate(2131558698, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
