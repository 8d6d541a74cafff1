/*
 * Binds the protection choice layout: a NestedScrollView root and the RecyclerView inside it,
 * found once by id. The inflate methods build the tree, optionally attach it to a parent, and cast
 * the root before constructing the binding.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

/** View binding of layout install_protection_choose_fragment. */
public final class InstallProtectionChooseFragmentBinding implements ViewBinding {
  private final NestedScrollView root;
  public final NestedScrollView installChooseScroll;
  public final RecyclerView recyclerView;

  private InstallProtectionChooseFragmentBinding(NestedScrollView root) {
    this.root = root;
    // installChooseScroll and root are the same object, so either reference reaches the scrolling
    // container.
    this.installChooseScroll = root;
    this.recyclerView = ViewBindings.findChildViewById(root, R.id.recycler_view);
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }

  public static InstallProtectionChooseFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InstallProtectionChooseFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.install_protection_choose_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The cast throws ClassCastException unless the layout's top element is a NestedScrollView.
    return new InstallProtectionChooseFragmentBinding((NestedScrollView) view);
  }
}
