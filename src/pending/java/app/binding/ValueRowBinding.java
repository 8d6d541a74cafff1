/*
 * Holds six value texts, an icon and a footer text inside a linear-layout root. There is no
 * inflate method; bind takes an existing root and looks up the six values in order, then the icon,
 * then the footer. It either returns the object or throws, naming the first id it could not find.
 * Every field is final and set once in the constructor.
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

/**
 * Fields are declared in alphabetical order of their names, while the constructor takes them in
 * lookup order and assigns each by name.
 */
public final class ValueRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView valueFive;

  @NonNull
  public final TextView valueFour;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueSix;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueTwo;

  /**
   * Private; bind passes the values from first to sixth, then the icon, then the footer.
   */
  private ValueRowBinding(@NonNull LinearLayout rootView, @NonNull TextView valueOne,
      @NonNull TextView valueTwo, @NonNull TextView valueThree, @NonNull TextView valueFour,
      @NonNull TextView valueFive, @NonNull TextView valueSix, @NonNull ImageView iconView,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.iconView = iconView;
    this.valueFive = valueFive;
    this.valueFour = valueFour;
    this.valueOne = valueOne;
    this.valueSix = valueSix;
    this.valueThree = valueThree;
    this.valueTwo = valueTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * id is set before each lookup, so a null result exits the labeled block with id naming that
   * view. Checking stops at the first miss: with both the third value and the footer absent, only
   * thirdValue is reported.
   */
  @NonNull
  public static ValueRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.firstValue;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.secondValue;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.thirdValue;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.forthValue;
      TextView valueFour = ViewBindings.findChildViewById(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = R.id.fifthValue;
      TextView valueFive = ViewBindings.findChildViewById(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = R.id.sixthValue;
      TextView valueSix = ViewBindings.findChildViewById(rootView, id);
      if (valueSix == null) {
        break missingId;
      }

      // This id is a literal rather than an R.id field; it is checked like the others, and a miss
      // is still reported through getResourceName.
      id = 2131363765;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The footer is checked last, so its absence is reported only when every other child was
      // found.
      id = R.id.labelFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // LinearLayout fails with ClassCastException instead of the missing-view message.
      return new ValueRowBinding((LinearLayout) rootView, valueOne, valueTwo, valueThree,
          valueFour, valueFive, valueSix, iconView, footerText);
    }
    // Only reached through a break; the resource name of the failing id is put into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
