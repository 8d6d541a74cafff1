/*
 * Wraps a RelativeLayout-rooted panel and keeps typed references to its two buttons, icon, title
 * and subtitle texts, and content and footer layouts, so callers can reach them without further
 * lookups. inflate builds the tree from a layout resource, optionally attaches it to a parent and
 * passes it to bind. bind can also be called directly on a tree that already exists. bind checks
 * the required children one by one and fails on the first absent one, so a returned object has
 * every field non-null and set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final Button secondaryButton;

  private ButtonPanelBinding(@NonNull final RelativeLayout rootView,
      @NonNull final Button primaryButton, @NonNull final RelativeLayout contentLayout,
      @NonNull final TextView titleText, @NonNull final ImageView iconImage,
      @NonNull final TextView subTitleText, @NonNull final Button secondaryButton,
      @NonNull final RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.footerLayout = footerLayout;
    this.subTitleText = subTitleText;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run top to bottom and the first null breaks out of the labelled block. If the title
   * and footer were both absent, only the title's ID would be named. The root must itself be a
   * RelativeLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static ButtonPanelBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131363240;
      final Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131363241;
      final RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363242;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363243;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363244;
      final TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = 2131363245;
      final Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131363271;
      final RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new ButtonPanelBinding((RelativeLayout) rootView, primaryButton, contentLayout,
          titleText, iconImage, subTitleText, secondaryButton, footerLayout);
    }
    // This is reached only by a break, so getResourceName turns the ID of the failed lookup into a
    // readable package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and the returned view is
    // the panel root rather than the parent. When attachToParent is true, parent must be non-null
    // for the addView below.
    final View root = inflater.inflate(2131558550, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
