/*
 * Holds an icon, a title, a second image and a value text inside a CardView root, which is also
 * exposed as contentCard. There is no inflate method, so callers must pass an existing root to
 * bind. bind looks up the children in order and either returns the object or throws, naming the
 * first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class CardItemBinding3 implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * The same object as the root, not a separate card.
   */
  @NonNull
  public final CardView contentCard;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Private; bind passes the icon, title and badge, then the root, then the value text.
   */
  private CardItemBinding3(@NonNull CardView rootView, @NonNull ImageView iconView,
      @NonNull TextView titleText, @NonNull ImageView badgeIcon, @NonNull CardView contentCard,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.badgeIcon = badgeIcon;
    this.contentCard = contentCard;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * id is set before every lookup, so a null result exits the block with id naming that view.
   * Checking stops at the first missing child.
   */
  @NonNull
  public static CardItemBinding3 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.data_card_cic;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.data_card_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.data_card_snav;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // The cast happens before the value text is looked up, so a root that is not a CardView
      // fails here even if data_card_value is also missing.
      CardView contentCard = (CardView) rootView;

      id = R.id.data_card_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new CardItemBinding3((CardView) rootView, iconView, titleText, badgeIcon, contentCard,
          valueText);
    }
    // Only reached through a break; the resource name of the failing id is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
