/*
 * Binds six child views of the action_card layout, whose root must be a ConstraintLayout. Both
 * inflate overloads end in bind, and the one-argument form passes no parent. bind looks the views
 * up in the order button, body, title, subtitle, thumbnail, footer and throws a
 * NullPointerException naming the first one absent. The constructor takes that same order, which
 * differs from the order the fields are declared in.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import app.R;

public final class ActionCardBinding2 implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Bound to the view with id action_card_button, not action_button.
   */
  @androidx.annotation.NonNull
  public final android.widget.Button actionButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleText;

  @androidx.annotation.NonNull
  public final android.widget.TextView subtitleText;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout bodyLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView footerText;

  @androidx.annotation.NonNull
  public final android.widget.ImageView thumbnailImage;

  /**
   * Parameters follow lookup order, not field order: bodyLayout comes second and thumbnailImage
   * comes before footerText. The three TextView parameters are the ones most easily swapped
   * without a type error.
   */
  private ActionCardBinding2(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.Button actionButton,
      @androidx.annotation.NonNull android.widget.LinearLayout bodyLayout,
      @androidx.annotation.NonNull android.widget.TextView titleText,
      @androidx.annotation.NonNull android.widget.TextView subtitleText,
      @androidx.annotation.NonNull android.widget.ImageView thumbnailImage,
      @androidx.annotation.NonNull android.widget.TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyLayout = bodyLayout;
    this.footerText = footerText;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no container layout params and is left detached for
   * the caller to add.
   */
  @androidx.annotation.NonNull
  public static ActionCardBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActionCardBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the card root. Any parent only supplies
    // layout params.
    android.view.View root = inflater.inflate(R.layout.action_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActionCardBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.action_card_button;
      android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.body_layout;
      android.widget.LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      android.widget.ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.footer_text;
      android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root. Any other root type gives a ClassCastException, and only
      // after all six lookups pass.
      return new ActionCardBinding2((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          actionButton, bodyLayout, titleText, subtitleText, thumbnailImage, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
