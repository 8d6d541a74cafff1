/*
 * Binds the fifteen named child views of the card layout to public final fields, with a
 * LinearLayout as root; one of those children is a CardView. inflate builds the tree, optionally
 * adds it to a parent, and delegates to bind, which can also take a root inflated elsewhere. bind
 * checks each id in a fixed order, and the first one absent stops the search with a
 * NullPointerException naming it. The constructor therefore only runs with all fifteen views
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class CardBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout. The cast in bind is what enforces that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id like the other children, so this is the child carrying card_view, not the root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final TextView captionText;

  /**
   * Looked up by card_icon_image rather than an id matching the field name.
   */
  @NonNull
  public final ImageView iconImage;

  /**
   * The parameters follow bind's lookup order exactly. Several neighbours share a type (TextView,
   * ConstraintLayout), so a swap compiles but binds the wrong view.
   */
  private CardBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView avatarImage, @NonNull TextView nameText, @NonNull TextView dateText,
      @NonNull TextView amountText, @NonNull TextView statusText,
      @NonNull ConstraintLayout detailsLayout, @NonNull TextView noteText,
      @NonNull TextView tagText, @NonNull ConstraintLayout actionLayout,
      @NonNull TextView countText, @NonNull ConstraintLayout leftLayout,
      @NonNull ConstraintLayout rightLayout, @NonNull TextView captionText,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.dateText = dateText;
    this.amountText = amountText;
    this.statusText = statusText;
    this.detailsLayout = detailsLayout;
    this.noteText = noteText;
    this.tagText = tagText;
    this.actionLayout = actionLayout;
    this.countText = countText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.captionText = captionText;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done below with addView, so inflate
    // returns the LinearLayout root.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.details_layout;
      // The assignment checks the generic result. A details_layout view of another class throws
      // ClassCastException here instead of taking the missing-id path.
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.left_layout;
      ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.card_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Runs only after fifteen non-null lookups. The LinearLayout cast still fails with
      // ClassCastException for any other root type.
      return new CardBinding((LinearLayout) rootView, cardView, avatarImage, nameText, dateText,
          amountText, statusText, detailsLayout, noteText, tagText, actionLayout, countText,
          leftLayout, rightLayout, captionText, iconImage);
    }
    // For example, if card_view through status_text exist but details_layout does not, id equals
    // R.id.details_layout here and the message names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
