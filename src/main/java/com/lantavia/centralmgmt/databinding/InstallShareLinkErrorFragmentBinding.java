/*
 * Wraps the share link error layout, whose only bound view is its LinearLayout root; no child is
 * looked up.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** View binding of layout install_share_link_error_fragment. */
public final class InstallShareLinkErrorFragmentBinding implements ViewBinding {
  private final LinearLayout root;
  public final LinearLayout rootLayout;

  private InstallShareLinkErrorFragmentBinding(LinearLayout root) {
    this.root = root;
    // rootLayout is the root itself, so it and getRoot give the same view.
    this.rootLayout = root;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static InstallShareLinkErrorFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InstallShareLinkErrorFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that parent can supply its LayoutParams. addView follows
    // only on request and needs a non-null parent.
    View view = inflater.inflate(R.layout.install_share_link_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return new InstallShareLinkErrorFragmentBinding((LinearLayout) view);
  }
}
