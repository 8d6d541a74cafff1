/*
 * Gives typed access to a ConstraintLayout action panel with two buttons, an icon, a title and a
 * linear content layout. Both inflate overloads build the panel from its layout resource, the
 * short one without a parent, and pass it to bind. bind finds the five children in a fixed order
 * and throws on the first one missing, naming it by resource name, so a returned binding has every
 * field set and non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionPanelBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button secondaryButton;

  private ActionPanelBinding3(@NonNull final ConstraintLayout rootView,
      @NonNull final Button actionButton, @NonNull final LinearLayout contentLayout,
      @NonNull final TextView titleText, @NonNull final ImageView iconImage,
      @NonNull final Button secondaryButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Suppose iconImage and secondaryButton are both missing: the first three lookups succeed, the
   * fourth breaks out, and the message names iconImage only. The ConstraintLayout cast happens
   * last.
   */
  @NonNull
  public static ActionPanelBinding3 bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131363361;
      final Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363362;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363363;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363364;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363365;
      final Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new ActionPanelBinding3((ConstraintLayout) rootView, actionButton, contentLayout,
          titleText, iconImage, secondaryButton);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActionPanelBinding3 inflate(@NonNull final LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a detached panel to place
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionPanelBinding3 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater receives parent only to build layout params. When attachToParent is true,
    // parent must be non-null for addView.
    final View root = inflater.inflate(2131558554, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
