/*
 * Binds a CardView holding a button, an icon image, and title and subtitle text views. It offers
 * only bind, so the card must already be inflated by the caller. bind looks up the four children
 * in order and throws a NullPointerException naming the first missing one; otherwise it returns a
 * holder with all references set.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardActionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subTitleText;

  private CardActionBinding(@NonNull final CardView rootView, @NonNull final Button button,
      @NonNull final ImageView iconImage, @NonNull final TextView titleText,
      @NonNull final TextView subTitleText) {
    this.rootView = rootView;
    this.button = button;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subTitleText = subTitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The root passed in must be a CardView, as it is cast to one after all four lookups succeed.
   */
  @NonNull
  public static CardActionBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131362354;
      final Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362355;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362356;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362357;
      final TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      return new CardActionBinding((CardView) rootView, button, iconImage, titleText, subTitleText);
    }
    // id still holds the failed lookup's ID here because every exit from the block other than the
    // return is a break.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
