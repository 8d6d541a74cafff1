/*
 * Binds a ConstraintLayout status row made of an indicator view plus label, subtitle, title and
 * status text views. Callers either inflate the row's layout, optionally attaching it to a parent,
 * or pass an existing root to bind. Both paths end in bind, which requires all five children and
 * throws with the resource name of the first one missing.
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

public final class StatusRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  private StatusRowBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View indicator, @NonNull final TextView labelText,
      @NonNull final TextView subTitleText, @NonNull final TextView titleText,
      @NonNull final TextView statusText) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.labelText = labelText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go indicator, label, subtitle, title, status, so that is also the order in which a
   * missing view gets reported. Only a ConstraintLayout root survives the final cast.
   */
  @NonNull
  public static StatusRowBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131362248;
      final View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = 2131362249;
      final TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362250;
      final TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = 2131362251;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362252;
      final TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new StatusRowBinding((ConstraintLayout) rootView, indicator, labelText, subTitleText,
          titleText, statusText);
    }
    // id keeps the value from the lookup that broke out of the block, giving for example the
    // label's name if labelText was the first null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StatusRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater uses parent only for layout params here. addView below attaches the row and
    // requires parent to be non-null when attachToParent is true.
    final View root = inflater.inflate(2131558481, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
