/*
 * Wraps the install child list layout: a LinearLayout root holding one RecyclerView of child
 * profiles, found by id when the binding is constructed. The inflate methods create the tree,
 * attach it only on request, and cast the root before handing it to the constructor.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/** View binding of layout install_child_list_fragment. */
public final class InstallChildListFragmentBinding implements ViewBinding {
  private final LinearLayout root;
  public final RecyclerView installListChildProfiles;

  private InstallChildListFragmentBinding(LinearLayout root) {
    this.root = root;
    this.installListChildProfiles = ViewBindings.findChildViewById(root, R.id.install_list_child_profiles);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static InstallChildListFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InstallChildListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.install_child_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The cast needs a LinearLayout as the layout's top element.
    return new InstallChildListFragmentBinding((LinearLayout) view);
  }
}
