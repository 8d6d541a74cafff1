/*
 * Binds the install confirmation layout, a LinearLayout root with a subtitle text and an action
 * button. The single-argument inflate delegates to the three-argument one, which inflates,
 * optionally attaches, and passes the root to the constructor where both children are looked up.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/** View binding of layout fragment_install_confirmation. */
public final class FragmentInstallConfirmationBinding implements ViewBinding {
  private final LinearLayout root;
  public final TextView subtitleText;
  public final Button actionButton;

  private FragmentInstallConfirmationBinding(LinearLayout root) {
    this.root = root;
    // These lookups are not checked, so a field is null when no view below the root has that ID.
    this.subtitleText = ViewBindings.findChildViewById(root, R.id.subtitle_text);
    this.actionButton = ViewBindings.findChildViewById(root, R.id.action_button);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentInstallConfirmationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInstallConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_install_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new FragmentInstallConfirmationBinding((LinearLayout) view);
  }
}
