/*
 * Inflates or binds the report card layout and keeps its LinearLayout root plus five child views
 * found by ID. bind checks them in a fixed order: the title, the three values, then valueView. It
 * stops at the first one missing and puts that view's resource name into the NullPointerException.
 * No partly built binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

/**
 * Holds the views of the optimize report card: its title, the three values and the link to the full report.
 */
public final class OptimizeReportCardFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  /**
   * Typed as plain View, so any widget class placed under value_view satisfies bind.
   */
  @NonNull
  public final View valueView;

  private OptimizeReportCardFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView valueOne, @NonNull TextView valueTwo, @NonNull TextView valueThree, @NonNull View valueView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptimizeReportCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false leaves the
    // attaching to the step below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.optimize_report_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptimizeReportCardFragmentBinding bind(@NonNull View rootView) {
    // After a break, id holds the last ID tried, which is the missing one. For example, with no
    // value_two the message names value_two, even if value_three is missing as well.
    int id;
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.value_one;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.value_two;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.value_three;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.value_view;
      View valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new OptimizeReportCardFragmentBinding((LinearLayout) rootView, titleView, valueOne, valueTwo, valueThree, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
