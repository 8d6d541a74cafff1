/*
 * Binds the support topics page: a scrolling root, a caption, a RecyclerView of items, a divider
 * and an included contact section. Both inflate methods end in bind, which looks up the four
 * required children in a fixed order and binds the included section through
 * LayoutSupportContactBinding. bind builds the binding only when every lookup succeeds. A missing
 * child produces a NullPointerException that names its resource, so the failure points at the
 * exact id.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * Views of the support topics page.
 */
public final class FragmentSupportAreaListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Same object as rootView; both hold the root cast to NestedScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final View divider;

  @NonNull
  public final LayoutSupportContactBinding detailInclude;

  private FragmentSupportAreaListBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView scrollView, @NonNull TextView captionText, @NonNull RecyclerView itemList, @NonNull View divider, @NonNull LayoutSupportContactBinding detailInclude) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.captionText = captionText;
    this.itemList = itemList;
    this.divider = divider;
    this.detailInclude = detailInclude;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportAreaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportAreaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support_area_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportAreaListBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups matters only for the message: the first null lookup breaks here
    // with id set to its own id. If the caption, list and divider exist but the contact view does
    // not, id is R.id.support_list_contact and the message names that resource.
    missingId: {
      id = R.id.support_list_caption;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.support_list_items;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.support_list_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.support_list_contact;
      View detailIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (detailIncludeView == null) {
        break missingId;
      }
      // The included view is bound by its own bind method, which can itself throw if any of its
      // required children are absent.
      LayoutSupportContactBinding detailInclude = LayoutSupportContactBinding.bind(detailIncludeView);

      NestedScrollView scrollView = (NestedScrollView) rootView;
      return new FragmentSupportAreaListBinding((NestedScrollView) rootView, scrollView, captionText, itemList, divider, detailInclude);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
