/*
 * Binds the install product page: a scrolling root, an image, a description and two included
 * cards, each wrapped in its own InstallProductCardBinding. Inflation builds the tree and may
 * attach it. The constructor then resolves every child once and hands the card contents to
 * InstallProductCardBinding.bind.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

/** View binding of layout install_product_fragment. */
public final class InstallProductFragmentBinding implements ViewBinding {
  private final NestedScrollView root;
  public final NestedScrollView installProductScroll;
  public final ImageView image;
  public final TextView description;
  public final InstallProductCardBinding headerSection;
  public final InstallProductCardBinding footerSection;

  private InstallProductFragmentBinding(NestedScrollView root) {
    this.root = root;
    // installProductScroll is the root itself, not a separate child lookup.
    this.installProductScroll = root;
    this.image = ViewBindings.findChildViewById(root, R.id.image);
    this.description = ViewBindings.findChildViewById(root, R.id.description);
    // header_section and footer_section must be CardView roots, because
    // InstallProductCardBinding.bind casts them. Each card's image and texts are then searched
    // only within that card, since the card binding looks them up from the card view.
    this.headerSection = InstallProductCardBinding.bind(ViewBindings.findChildViewById(root, R.id.header_section));
    this.footerSection = InstallProductCardBinding.bind(ViewBindings.findChildViewById(root, R.id.footer_section));
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }

  public static InstallProductFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InstallProductFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.install_product_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return new InstallProductFragmentBinding((NestedScrollView) view);
  }
}
