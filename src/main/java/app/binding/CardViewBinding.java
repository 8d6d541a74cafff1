/*
 * Binds the four required children of an inflated card layout (a button, an image and two texts)
 * to final typed fields, and exposes the root as a CardView. Callers inflate the layout themselves
 * and pass its root to bind(). bind() looks up each id in turn and stops at the first one that is
 * absent, throwing with that id's resource name. Only when all four are found does it build the
 * instance through the private constructor.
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

public final class CardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  private CardViewBinding(@NonNull CardView rootView, @NonNull Button actionButton,
      @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it is still the id that returned null,
    // which is what the exception message names.
    int id;
    missingId: {
      id = 2131363814;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363815;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363816;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363817;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a CardView, even when all
      // four children were found.
      return new CardViewBinding((CardView) rootView, actionButton, titleText, iconImage,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
