/*
 * Binds a ConstraintLayout row holding a divider and four text views for detail, status, title and
 * value. inflate creates the row from its layout resource and delegates to bind. bind resolves
 * each child by ID and either returns a binding with all five references filled or throws, naming
 * the first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private PageItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView detailText, @NonNull final TextView statusText,
      @NonNull final View divider, @NonNull final TextView titleText,
      @NonNull final TextView valueText) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.statusText = statusText;
    this.divider = divider;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The five lookups run in a fixed order, so with both statusText and valueText absent the
   * exception names statusText. A root that is not a ConstraintLayout fails at the cast instead.
   */
  @NonNull
  public static PageItemBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131362985;
      final TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362986;
      final TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363075;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363698;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363699;
      final TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new PageItemBinding((ConstraintLayout) rootView, detailText, statusText, divider,
          titleText, valueText);
    }
    // id was last set just before the failing lookup, which is why it is declared outside the
    // labelled block.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PageItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating against parent without attaching gives the row layout params suited to that
    // parent. attachToParent true requires a non-null parent, as addView is called on it.
    final View root = inflater.inflate(2131558480, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
