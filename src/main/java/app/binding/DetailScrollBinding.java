/*
 * Holds typed references to the fourteen child views of the detail_scroll layout, whose root must
 * be a ScrollView. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or hand an already inflated root to bind directly. bind looks up each
 * child by resource id in a fixed order and stops at the first one not found, throwing a
 * NullPointerException that names that id. Only when all fourteen are found does it build the
 * object, after which every field is final and non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import app.R;

public final class DetailScrollBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root is kept private and returned by getRoot typed as ScrollView, so callers can
   * use ScrollView methods without a cast.
   */
  @androidx.annotation.NonNull
  private final android.widget.ScrollView rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView iconOne;

  @androidx.annotation.NonNull
  public final android.widget.ImageView iconTwo;

  @androidx.annotation.NonNull
  public final android.widget.ImageView iconThree;

  @androidx.annotation.NonNull
  public final android.widget.TextView headerText;

  @androidx.annotation.NonNull
  public final android.widget.Button actionButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView textOne;

  @androidx.annotation.NonNull
  public final android.widget.TextView textTwo;

  @androidx.annotation.NonNull
  public final android.widget.TextView textThree;

  @androidx.annotation.NonNull
  public final android.widget.TextView textFour;

  @androidx.annotation.NonNull
  public final android.widget.TextView textFive;

  @androidx.annotation.NonNull
  public final android.widget.TextView textSix;

  @androidx.annotation.NonNull
  public final android.widget.TextView textSeven;

  @androidx.annotation.NonNull
  public final android.widget.TextView textEight;

  @androidx.annotation.NonNull
  public final android.widget.ImageView badgeImage;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found. Arguments arrive in the same order bind looks the views up.
   */
  private DetailScrollBinding(@androidx.annotation.NonNull android.widget.ScrollView rootView,
      @androidx.annotation.NonNull android.widget.ImageView iconOne,
      @androidx.annotation.NonNull android.widget.ImageView iconTwo,
      @androidx.annotation.NonNull android.widget.ImageView iconThree,
      @androidx.annotation.NonNull android.widget.TextView headerText,
      @androidx.annotation.NonNull android.widget.Button actionButton,
      @androidx.annotation.NonNull android.widget.TextView textOne,
      @androidx.annotation.NonNull android.widget.TextView textTwo,
      @androidx.annotation.NonNull android.widget.TextView textThree,
      @androidx.annotation.NonNull android.widget.TextView textFour,
      @androidx.annotation.NonNull android.widget.TextView textFive,
      @androidx.annotation.NonNull android.widget.TextView textSix,
      @androidx.annotation.NonNull android.widget.TextView textSeven,
      @androidx.annotation.NonNull android.widget.TextView textEight,
      @androidx.annotation.NonNull android.widget.ImageView badgeImage) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.headerText = headerText;
    this.actionButton = actionButton;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.badgeImage = badgeImage;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere. The caller must add getRoot() to a hierarchy itself.
   */
  @androidx.annotation.NonNull
  public static DetailScrollBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailScrollBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested. The parent, if given, only
    // supplies layout params for the root, and attachment is done separately below. This keeps the
    // return value as the layout's own top view rather than the parent, which inflate returns when
    // it attaches.
    android.view.View root = inflater.inflate(R.layout.detail_scroll, parent, false);
    if (attachToParent) {
      // addView happens before bind, so by the time the binding exists the root is already a child
      // of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailScrollBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it. The only
    // normal exit is the return inside, so reaching the lines after the block means a view was
    // missing.
    missingId: {
      id = R.id.icon_one;
      // findChildViewById returns a generic type, so the assignment checks the type. A view with
      // this id that is not an ImageView raises ClassCastException here rather than taking the
      // missing-id path.
      android.widget.ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      android.widget.ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      android.widget.ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.header_text;
      android.widget.TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.action_button;
      android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.text_one;
      android.widget.TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      android.widget.TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      android.widget.TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_four;
      android.widget.TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.text_five;
      android.widget.TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.text_six;
      android.widget.TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.text_seven;
      android.widget.TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.text_eight;
      android.widget.TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.badge_image;
      android.widget.ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ScrollView. Calling bind on any other root
      // type fails with ClassCastException, and only after all fourteen lookups have succeeded.
      return new DetailScrollBinding((android.widget.ScrollView) rootView, iconOne, iconTwo,
          iconThree, headerText, actionButton, textOne, textTwo, textThree, textFour, textFive,
          textSix, textSeven, textEight, badgeImage);
    }
    // Worked case: if icon_one and icon_two are found but icon_three is not, id still equals
    // R.id.icon_three here. getResourceName turns it into its package:type/entry form, so the
    // message ends with id/icon_three.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
