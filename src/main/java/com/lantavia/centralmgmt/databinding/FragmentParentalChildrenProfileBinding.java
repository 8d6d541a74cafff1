/*
 * Binds the parental children profile layout, a LinearLayout root holding two buttons. inflate
 * with only an inflater calls the full form with no parent; the full form inflates, attaches when
 * asked, and lets the constructor find both buttons.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/** View binding of layout fragment_parental_children_profile. */
public final class FragmentParentalChildrenProfileBinding implements ViewBinding {
  private final LinearLayout root;
  public final Button actionButton;
  public final Button secondaryButton;

  private FragmentParentalChildrenProfileBinding(LinearLayout root) {
    this.root = root;
    // findChildViewById returns null rather than throwing when the ID is absent, so either button
    // field can be null.
    this.actionButton = ViewBindings.findChildViewById(root, R.id.action_button);
    this.secondaryButton = ViewBindings.findChildViewById(root, R.id.secondary_button);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentParentalChildrenProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentParentalChildrenProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_parental_children_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(view);
    }
    return new FragmentParentalChildrenProfileBinding((LinearLayout) view);
  }
}
