/*
 * Binds R.layout.network_scan_card_fragment. Either inflate overload creates the card and passes
 * its root to bind. bind finds five required child views in a fixed order and stores them with the
 * CardView root. It never builds a binding while any of them is absent, so every public field is
 * non-null once the object exists.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.IdleCircleAnimation;

/**
 * Binding for network_scan_card_fragment.xml
 */
public final class NetworkScanCardFragmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final IdleCircleAnimation circleAnimation;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView networkScanCardCta;

  @NonNull
  public final View networkScanCardSeparator;

  private NetworkScanCardFragmentBinding(@NonNull CardView rootView, @NonNull LinearLayout cardView, @NonNull IdleCircleAnimation circleAnimation, @NonNull ImageView iconImage, @NonNull TextView networkScanCardCta, @NonNull View networkScanCardSeparator) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.circleAnimation = circleAnimation;
    this.iconImage = iconImage;
    this.networkScanCardCta = networkScanCardCta;
    this.networkScanCardSeparator = networkScanCardSeparator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkScanCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have nothing to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkScanCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent; the addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.network_scan_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkScanCardFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup records its id first, so a break leaves id naming the first view absent in this
    // order. For example, if the content and animation views are found but the close view is not,
    // id stays R.id.network_scan_card_close.
    missingId: {
      id = R.id.network_scan_card_content;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.network_scan_card_animation;
      IdleCircleAnimation circleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (circleAnimation == null) {
        break missingId;
      }

      id = R.id.network_scan_card_close;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.network_scan_card_cta;
      TextView networkScanCardCta = ViewBindings.findChildViewById(rootView, id);
      if (networkScanCardCta == null) {
        break missingId;
      }

      id = R.id.network_scan_card_separator;
      View networkScanCardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (networkScanCardSeparator == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeed, and the root must be a CardView
      // for the cast to hold.
      return new NetworkScanCardFragmentBinding((CardView) rootView, cardView, circleAnimation, iconImage, networkScanCardCta, networkScanCardSeparator);
    }
    // getResourceName gives the package:type/entry form, so the message ends with something like
    // com.lantavia.centralmgmt:id/network_scan_card_cta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
