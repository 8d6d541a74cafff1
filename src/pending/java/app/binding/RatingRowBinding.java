/*
 * Binds the nine child views of the rating_row layout, rooted at a ConstraintLayout: two
 * TextViews, five star ImageViews, a score TextView and a divider. inflate creates the tree and
 * passes it to bind. bind checks the ids in that order and throws a NullPointerException naming
 * the first one missing, so a constructed binding always holds all nine views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class RatingRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * titleText and subtitleText are found by ids title_rating and subtitle_rating, not by ids
   * matching the field names.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView starOne;

  @NonNull
  public final ImageView starTwo;

  @NonNull
  public final ImageView starThree;

  @NonNull
  public final ImageView starFour;

  @NonNull
  public final ImageView starFive;

  @NonNull
  public final TextView scoreText;

  /**
   * Typed as View, so any widget with id divider_view passes the lookup.
   */
  @NonNull
  public final View dividerView;

  /**
   * The five star parameters share one type, so their order here must stay in step with bind.
   * Otherwise the stars bind to the wrong fields without any error.
   */
  private RatingRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ImageView starOne, @NonNull ImageView starTwo,
      @NonNull ImageView starThree, @NonNull ImageView starFour, @NonNull ImageView starFive,
      @NonNull TextView scoreText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.starOne = starOne;
    this.starTwo = starTwo;
    this.starThree = starThree;
    this.starFour = starFour;
    this.starFive = starFive;
    this.scoreText = scoreText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. The parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.rating_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.title_rating;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_rating;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Example of the ordering: with title_rating and subtitle_rating present but star_one
      // absent, the break leaves id at R.id.star_one. The error names it even if later stars are
      // missing too.
      id = R.id.star_one;
      ImageView starOne = ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }

      id = R.id.star_two;
      ImageView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      id = R.id.star_three;
      ImageView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_four;
      ImageView starFour = ViewBindings.findChildViewById(rootView, id);
      if (starFour == null) {
        break missingId;
      }

      id = R.id.star_five;
      ImageView starFive = ViewBindings.findChildViewById(rootView, id);
      if (starFive == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException.
      return new RatingRowBinding((ConstraintLayout) rootView, titleText, subtitleText, starOne,
          starTwo, starThree, starFour, starFive, scoreText, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
