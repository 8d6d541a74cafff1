/*
 * Binds the contact section shared by the support pages: a header and two cards, each card wrapped
 * in its own binding type. Inflation ends in bind, which checks the header and both cards in
 * order, binds each card through that card's bind method, and returns the binding only when all
 * three are found. The two support page bindings call bind on their included view instead of
 * inflating this layout themselves.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.CardViewBinding;
import app.binding.CompactCardBinding;
import com.lantavia.centralmgmt.R;

/**
 * The two support links shown under the support pages.
 */
public final class LayoutSupportContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final CompactCardBinding askCommunityCard;

  @NonNull
  public final CardViewBinding contactSupportCard;

  private LayoutSupportContactBinding(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull CompactCardBinding askCommunityCard, @NonNull CardViewBinding contactSupportCard) {
    this.rootView = rootView;
    this.header = header;
    this.askCommunityCard = askCommunityCard;
    this.contactSupportCard = contactSupportCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSupportContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSupportContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_support_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSupportContactBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the code after this block with id still naming that view. For
    // example, a missing contact card leaves id at R.id.support_contact_card, and the exception
    // names that resource.
    missingId: {
      id = R.id.support_contact_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.support_ask_community_card;
      View askCommunityCardView = ViewBindings.findChildViewById(rootView, id);
      if (askCommunityCardView == null) {
        break missingId;
      }
      // The card is bound as soon as it is found, so CompactCardBinding.bind runs even if the
      // later contact card lookup then fails.
      CompactCardBinding askCommunityCard = CompactCardBinding.bind(askCommunityCardView);

      id = R.id.support_contact_card;
      View contactSupportCard_ = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportCard_ == null) {
        break missingId;
      }
      CardViewBinding contactSupportCard = CardViewBinding.bind(contactSupportCard_);

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutSupportContactBinding((LinearLayout) rootView, header, askCommunityCard, contactSupportCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
