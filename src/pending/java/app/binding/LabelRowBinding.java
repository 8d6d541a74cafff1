/*
 * Holds five text labels and an icon found inside a linear-layout root. There is no inflate
 * method; bind takes an existing root, looks up the labels from first to fifth and then the icon,
 * and either returns the object or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class LabelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The labels are declared in alphabetical order of their names; the constructor assigns each one
   * by name, so this order does not matter.
   */
  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView iconView;

  /**
   * Private; bind passes the labels in lookup order (one to five), then the icon.
   */
  private LabelRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull TextView labelFive, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.labelFive = labelFive;
    this.labelFour = labelFour;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * id is set before each lookup, so the error names the view whose lookup returned null. Only the
   * first missing view is reported: if both the second and fourth labels were absent, the message
   * would name secondLabel.
   */
  @NonNull
  public static LabelRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.firstLabel;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.thirdLabel;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.forthLabel;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.fifthLabel;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      // The icon is checked last, so it is reported only when all five labels were found.
      id = R.id.labelIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root is cast only after all six lookups, so a root that is not a LinearLayout fails
      // with ClassCastException instead of the missing-view message.
      return new LabelRowBinding((LinearLayout) rootView, labelOne, labelTwo, labelThree,
          labelFour, labelFive, iconView);
    }
    // Only reached through a break; getResourceName turns the stored id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
