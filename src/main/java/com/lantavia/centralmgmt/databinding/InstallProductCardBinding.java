/*
 * Binds an image and two text views inside a card layout, for reuse wherever that card is
 * included. It offers only bind, so the caller supplies a view inflated elsewhere, such as the
 * included cards in InstallProductFragmentBinding.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

/** View binding of layout install_product_card (an install option card). */
public final class InstallProductCardBinding implements ViewBinding {
  private final CardView root;
  public final ImageView image;
  public final TextView installProductCardTitle;
  public final TextView detailText;

  private InstallProductCardBinding(CardView root) {
    this.root = root;
    this.image = ViewBindings.findChildViewById(root, R.id.image);
    this.installProductCardTitle = ViewBindings.findChildViewById(root, R.id.install_product_card_title);
    this.detailText = ViewBindings.findChildViewById(root, R.id.detail_text);
  }

  @Override
  public CardView getRoot() {
    return root;
  }

  public static InstallProductCardBinding bind(View rootView) {
    // The given view must be a CardView, or ClassCastException is thrown; any child missing from
    // it leaves its field null.
    return new InstallProductCardBinding((CardView) rootView);
  }
}
