/*
 * Holds typed references to a card layout with a ConstraintLayout root, four text views, an image
 * view, a ProgressBar and a button. bind resolves the seven children by id and throws, naming the
 * first missing one. The root is passed both as root and as contentLayout, so the two refer to the
 * same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressCardBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * Arguments go to the fields of the same name, not in field order. bind is the only caller and
   * must keep this order.
   */
  private ProgressCardBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView badgeText,
      @NonNull AppCompatImageView iconImage, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatButton actionButton,
      @NonNull AppCompatTextView valueText) {
    this.root = root;
    this.badgeText = badgeText;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(2131558532, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // id is set before each lookup, so a null result leaves the failing value for the exception
    // message.
    missingId: {
      id = 2131362590;
      AppCompatTextView badgeText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = 2131362669;
      AppCompatImageView iconImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363445;
      // The view with this id must be a ProgressBar or a subclass of it; anything else throws
      // ClassCastException.
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a ConstraintLayout fails only
      // after the first three children are found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = 2131363646;
      AppCompatTextView subtitleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363654;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363733;
      AppCompatButton actionButton = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The same id value serves as titleText in DetailPanelBinding2 and footerText in
      // OptionListBinding; here it resolves only within this card's root.
      id = 2131363740;
      AppCompatTextView valueText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // contentLayout fills both the root and the contentLayout parameters.
      return new ProgressCardBinding(contentLayout, badgeText, iconImage, progressBar,
          contentLayout, subtitleText, titleText, actionButton, valueText);
    }
    // Builds the message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
