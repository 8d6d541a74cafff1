/*
 * Holds references to the views of one chart layout: a custom chart view, seven text views, four
 * icons, two Group widgets, a divider and a separator. inflate builds
 * R.layout.bd_browsing_activity_chart and passes its root to bind, and bind can also be called on
 * a root that already exists. bind looks up each child by id in a fixed order. It returns a filled
 * object only when every lookup succeeds; otherwise it throws, naming the first id it could not
 * find. All references are final, so a binding stays tied to the view tree it was built from.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.ui.activity.BrowsingActivityChartView;

public final class BrowsingActivityChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BrowsingActivityChartView chartView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final TextView fourthText;

  /**
   * A Group is a ConstraintLayout helper that refers to other views by id; setting its visibility
   * sets the visibility of those views, so it is kept here alongside the views themselves.
   */
  @NonNull
  public final Group groupA;

  @NonNull
  public final Group groupB;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View separator;

  @NonNull
  public final View divider;

  /**
   * Private, so instances come only from bind. Parameters follow the order in which bind finds the
   * views, not the order of the field declarations, and each one is assigned to the field of the
   * same name.
   */
  private BrowsingActivityChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrowsingActivityChartView chartView, @NonNull TextView firstText, @NonNull View divider,
      @NonNull TextView secondText, @NonNull ImageView firstIcon, @NonNull TextView thirdText,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull TextView fourthText,
      @NonNull ImageView fourthIcon, @NonNull TextView fifthText, @NonNull Group groupA,
      @NonNull Group groupB, @NonNull TextView sixthText, @NonNull TextView seventhText,
      @NonNull View separator) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.firstText = firstText;
    this.divider = divider;
    this.secondText = secondText;
    this.firstIcon = firstIcon;
    this.thirdText = thirdText;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthText = fourthText;
    this.fourthIcon = fourthIcon;
    this.fifthText = fifthText;
    this.groupA = groupA;
    this.groupB = groupB;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.separator = separator;
  }

  /**
   * Returns the object that bind cast to ConstraintLayout, so the caller gets the layout root
   * typed as such.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attachToRoot false. That way the inflater returns the
   * layout's own root rather than parent, while parent still supplies the layout params. When
   * attachToParent is true, the root is added to parent afterwards, which means parent must then
   * be non-null.
   */
  @NonNull
  public static BrowsingActivityChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bd_browsing_activity_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so a lookup that returns null breaks out with id still
   * holding the failing view. Checking stops at the first miss: if both firstText and seventhText
   * were absent, only firstText would be reported. rootView must also be a ConstraintLayout, or
   * the cast in the final return throws ClassCastException.
   */
  @NonNull
  public static BrowsingActivityChartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The success path returns from inside this labeled block, so the code after the block runs
    // only when some break left it.
    missingId: {
      id = R.id.browsingChartView;
      BrowsingActivityChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.firstTextDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.thirdIcon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.fourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fourthIcon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.fifthText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.groupA;
      Group groupA = ViewBindings.findChildViewById(rootView, id);
      if (groupA == null) {
        break missingId;
      }

      id = R.id.groupB;
      Group groupB = ViewBindings.findChildViewById(rootView, id);
      if (groupB == null) {
        break missingId;
      }

      id = R.id.sixthText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventhText;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // This id is given as a literal rather than an R.id field, but it is looked up and checked
      // in the same way, and a miss is still reported through getResourceName.
      id = 2131363655;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups have returned non-null views, so every @NonNull
      // field is filled.
      return new BrowsingActivityChartBinding((ConstraintLayout) rootView, chartView, firstText,
          divider, secondText, firstIcon, thirdText, secondIcon, thirdIcon, fourthText, fourthIcon,
          fifthText, groupA, groupB, sixthText, seventhText, separator);
    }
    // Only reached through a break. getResourceName turns the numeric id back into its full
    // resource name, so a missing first text view gives a message ending in id/firstText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
