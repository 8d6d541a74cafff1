/*
 * Holds typed references to a layout with a LinearLayout root, two image views, a FrameLayout,
 * three text views and a button. inflate builds the tree, and bind resolves the seven children by
 * id in ascending id order. It stops at the first missing child with a NullPointerException that
 * names it. The object only exposes views and sets no content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class OptionListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final FrameLayout thumbnailFrame;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView trailingIcon;

  /**
   * Each argument is assigned to the field of the same name. bind is the only caller and must keep
   * this parameter order.
   */
  private OptionListBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView leadingIcon,
      @NonNull AppCompatImageView trailingIcon, @NonNull FrameLayout thumbnailFrame,
      @NonNull AppCompatTextView descriptionText, @NonNull AppCompatTextView footerText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatButton actionButton) {
    this.root = root;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.thumbnailFrame = thumbnailFrame;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.titleText = titleText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate. Adding the view to parent needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(2131558533, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // On a failed lookup, id keeps the value being looked up, and the exception below reports it.
    missingId: {
      id = 2131361988;
      AppCompatImageView leadingIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = 2131361990;
      AppCompatImageView trailingIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = 2131362061;
      FrameLayout thumbnailFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFrame == null) {
        break missingId;
      }

      // This id and the next are the ones DetailPanelBinding2 stores as subtitleText and
      // titleText. Lookups are confined to this root, so the fields here follow this layout only.
      id = 2131363736;
      AppCompatTextView descriptionText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131363740;
      AppCompatTextView footerText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131363828;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363847;
      AppCompatButton actionButton = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // succeed.
      return new OptionListBinding((LinearLayout) rootView, leadingIcon, trailingIcon,
          thumbnailFrame, descriptionText, footerText, titleText, actionButton);
    }
    // id still holds the value that failed, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
