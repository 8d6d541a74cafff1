/*
 * Binds two icon-and-text pairs found under a ConstraintLayout root to final fields. Callers
 * inflate the layout themselves and pass its root to bind(). bind() resolves the four ids in
 * order, throws a NullPointerException naming the first one that is missing, and constructs the
 * instance only when all four exist.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoIconTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondText;

  /**
   * firstIcon and secondIcon share a type, as do firstText and secondText, so swapped arguments in
   * the call from bind() would compile and cross the pairs.
   */
  private TwoIconTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstIcon,
      @NonNull TextView firstText, @NonNull ImageView secondIcon, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstText = firstText;
    this.secondIcon = secondIcon;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoIconTextBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that, after a break, the exception names exactly the
    // absent view.
    int id;
    missingId: {
      id = 2131362657;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131362658;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362659;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131362660;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // four children were found.
      return new TwoIconTextBinding((ConstraintLayout) rootView, firstIcon, firstText, secondIcon,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
