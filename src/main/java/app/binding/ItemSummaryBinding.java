/*
 * Binds the ten named child views of the item_summary layout, rooted at a ConstraintLayout, to
 * public final fields. inflate creates the tree, optionally adds it to a parent, and delegates to
 * bind. bind is also the entry point for a root inflated elsewhere. Lookups run in a fixed order,
 * and the first id that is absent ends the search with a NullPointerException naming it, so a
 * binding object exists only when all ten views were found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ItemSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView sixthLabel;

  /**
   * Typed as plain View, so any widget carrying the divider id satisfies the lookup. Only its View
   * methods are reachable without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Arguments must follow the order in which bind passes them. Four of them are TextViews, so a
   * swap among those would still compile.
   */
  private ItemSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull ImageView iconImage,
      @NonNull TextView fourthLabel, @NonNull LinearLayout firstContainer,
      @NonNull TextView fifthLabel, @NonNull LinearLayout secondContainer,
      @NonNull TextView sixthLabel, @NonNull View divider) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.iconImage = iconImage;
    this.fourthLabel = fourthLabel;
    this.firstContainer = firstContainer;
    this.fifthLabel = fifthLabel;
    this.secondContainer = secondContainer;
    this.sixthLabel = sixthLabel;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root. The parent, when non-null,
    // only contributes layout params.
    View root = inflater.inflate(R.layout.item_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSummaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.first_container;
      // The generic lookup is checked on assignment. A view with id first_container that is not a
      // LinearLayout causes a ClassCastException here.
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.second_container;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.sixth_label;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast needs the root to be a
      // ConstraintLayout.
      return new ItemSummaryBinding((ConstraintLayout) rootView, firstLabel, secondLabel,
          thirdLabel, iconImage, fourthLabel, firstContainer, fifthLabel, secondContainer,
          sixthLabel, divider);
    }
    // If first_label and second_label exist but third_label does not, id is still R.id.third_label
    // here and the message names that entry, even if later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
