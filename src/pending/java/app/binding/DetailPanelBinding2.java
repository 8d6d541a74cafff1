/*
 * Holds typed references to a panel layout with a LinearLayout root, two image views, three
 * buttons, two plain views, two text views and a FrameLayout. inflate builds the tree, and bind
 * resolves all ten children by id in ascending id order. It throws a NullPointerException naming
 * the first missing id. Nothing here sets content or listeners; callers work with the public
 * fields directly.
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

public final class DetailPanelBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final AppCompatButton tertiaryButton;

  @NonNull
  public final AppCompatImageView iconPrimary;

  @NonNull
  public final AppCompatImageView iconSecondary;

  @NonNull
  public final View divider;

  @NonNull
  public final View spacer;

  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Parameter order differs from field order, and each argument goes to the field of the same
   * name. The single call in bind must match any change to this order.
   */
  private DetailPanelBinding2(@NonNull LinearLayout root, @NonNull AppCompatImageView iconPrimary,
      @NonNull AppCompatImageView iconSecondary, @NonNull AppCompatButton primaryButton,
      @NonNull View divider, @NonNull View spacer, @NonNull AppCompatButton secondaryButton,
      @NonNull AppCompatButton tertiaryButton, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView titleText, @NonNull FrameLayout footerFrame) {
    this.root = root;
    this.iconPrimary = iconPrimary;
    this.iconSecondary = iconSecondary;
    this.primaryButton = primaryButton;
    this.divider = divider;
    this.spacer = spacer;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.footerFrame = footerFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(2131558534, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPanelBinding2 bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // A failed lookup jumps past the return and leaves id at the value that failed.
    missingId: {
      id = 2131361988;
      // This id and the next also appear in OptionListBinding. Each lookup is confined to this
      // root, so the shared values do not clash between the two layouts.
      AppCompatImageView iconPrimary = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconPrimary == null) {
        break missingId;
      }

      id = 2131361990;
      AppCompatImageView iconSecondary = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconSecondary == null) {
        break missingId;
      }

      id = 2131362210;
      AppCompatButton primaryButton = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131362584;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363640;
      // Plain View fields skip the cast, so a view of any type with this id is accepted.
      View spacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363732;
      AppCompatButton secondaryButton = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131363734;
      AppCompatButton tertiaryButton = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = 2131363736;
      AppCompatTextView subtitleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363740;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363988;
      FrameLayout footerFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      // The root cast happens last, after all ten children have been found.
      return new DetailPanelBinding2((LinearLayout) rootView, iconPrimary, iconSecondary,
          primaryButton, divider, spacer, secondaryButton, tertiaryButton, subtitleText,
          titleText, footerFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
