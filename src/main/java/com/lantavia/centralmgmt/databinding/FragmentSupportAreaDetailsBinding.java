/*
 * Binds the page of one support topic: a scrolling root, a caption, and an included contact
 * section bound through LayoutSupportContactBinding. Inflation builds the tree, attaches it if
 * asked, and hands the root to bind. bind checks each required child in order and fails with the
 * missing view's resource name rather than return a partly filled binding. bind can also be called
 * directly on a root inflated elsewhere.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * Views of the page of one support topic.
 */
public final class FragmentSupportAreaDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * scrollView is the same object as rootView; bind passes the root, cast to NestedScrollView, for
   * both.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LayoutSupportContactBinding detailInclude;

  private FragmentSupportAreaDetailsBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView scrollView, @NonNull TextView captionText, @NonNull LayoutSupportContactBinding detailInclude) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.captionText = captionText;
    this.detailInclude = detailInclude;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportAreaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportAreaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support_area_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportAreaDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that finds nothing breaks out of this block, which skips the constructor and
    // lands on the error code below with id still set to the missing view. For example, if the
    // caption is found but the contact view is not, id holds R.id.support_details_contact when the
    // exception is built.
    missingId: {
      id = R.id.support_details_caption;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.support_details_contact;
      View detailIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (detailIncludeView == null) {
        break missingId;
      }
      LayoutSupportContactBinding detailInclude = LayoutSupportContactBinding.bind(detailIncludeView);

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;
      return new FragmentSupportAreaDetailsBinding((NestedScrollView) rootView, scrollView, captionText, detailInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
